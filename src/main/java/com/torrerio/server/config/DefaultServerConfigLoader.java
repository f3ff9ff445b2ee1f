/*
 * Pushes each section of a Config bean into the shared ServerConfiguration, one update call per
 * section, in a fixed order. load and update run the same sequence and differ only in that update
 * also writes the global properties.
 */
package com.torrerio.server.config;

import java.util.List;

public class DefaultServerConfigLoader implements ServerConfigLoader {

    private ServerConfiguration serverConfiguration;

    public DefaultServerConfigLoader(ServerConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    @Override
    public void load(Config configBean) {
        applyConfig(configBean, false);
    }

    @Override
    public void update(Config configBean) {
        applyConfig(configBean, true);
    }

    /**
     * The flag is the only difference between a first load and a later update. Cluster members are
     * applied one at a time, so getClusterMemberInfos must not return null or the loop throws
     * before the relay service setting is applied.
     */
    private void applyConfig(Config configBean, boolean saveGlobalProperties) {
        serverConfiguration.updateClusterServiceConfig(configBean.getClusterServiceConfig());
        serverConfiguration.updateClusterSetting(configBean.getClusterSetting());
        serverConfiguration.updateClusterReporter(configBean.getRepoterSettings());
        serverConfiguration.updateHarLogConfig(configBean.getHarLogConfig());
        serverConfiguration.updateEmailNotifierSetting(configBean.getEmailNotifierSetting());
        serverConfiguration.updateStorageSettings(configBean.getStorageSettings());
        serverConfiguration.updateProxyAliasesSetting(configBean.getProxyAliasesSetting());
        if (saveGlobalProperties) {
            this.serverConfiguration.updateGlobalProperties(configBean.getProperties());
        }
        serverConfiguration.updateScheduledRebootSetting(configBean.getScheduledRestartSetting());
        serverConfiguration.updateMessageQueueConfig(configBean.getMessageQueueConfig());
        List<ClusterMemberInfo> clusterMemberInfos = configBean.getClusterMemberInfos();
        // An empty member list simply moves on to the relay service setting.
        for (ClusterMemberInfo clusterMemberInfo : clusterMemberInfos) {
            serverConfiguration.updateClusterMemberInfo(clusterMemberInfo);
        }
        serverConfiguration.updateRelayServiceSetting(configBean.getRelayServiceSetting());
    }
}
