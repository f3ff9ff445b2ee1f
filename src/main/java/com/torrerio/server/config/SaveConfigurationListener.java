/*
 * Receives server-configuration change events and writes each one through a `ConfigWriter`, mostly
 * by forwarding the argument to the matching update, add or remove method. Provider, component and
 * interface settings and their sets take a second step. Only when the `ConfigWriter` call returns
 * true, and an MQ client was given at construction, is the same change passed to a
 * `ServiceConfigNotifierImpl` wrapping that client. A failed or no-op local write is therefore
 * never announced. With the one-argument constructor `serviceConfigWriter` stays null, and every
 * event only touches the `ConfigWriter`.
 */
package com.torrerio.server.config;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;
import com.torrerio.server.common.MQClient;
import com.torrerio.server.common.ServiceConfigNotifierImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class SaveConfigurationListener extends AbstractServerConfigurationListener implements ServerConfigurationListener {
    /**
     * Receives every persisted change; it is never null-checked, so it must be non-null before any
     * event arrives.
     */
    private ConfigWriter configWriter;
    /**
     * Null unless the two-argument constructor got a non-null MQ client; every forwarding site
     * checks it for null first.
     */
    private ServiceConfigWriter serviceConfigWriter;

    public SaveConfigurationListener(ConfigWriter configWriter) {
        this.configWriter = configWriter;
    }

    public SaveConfigurationListener(ConfigWriter configWriter, MQClient mqClient) {
        this.configWriter = configWriter;
        if (mqClient != null) {
            this.serviceConfigWriter = new ServiceConfigNotifierImpl(mqClient);
        }
    }


    @Override
    public void onUpdateMQInfo(MQInfo mqInfo) {
        configWriter.updateMQInfo(mqInfo);
    }

    @Override
    public void onUpdateServiceStorageConfig(ServiceStorageInfo serviceStorageInfo) {
        configWriter.updateServiceStorageConfigInfo(serviceStorageInfo);
    }

    @Override
    public void onGlobalPropertyUpdated(ServerConfiguration serverConfig, String propName) {
        // A single name is handled as a one-element list, so only that key is written.
        onGlobalPropertiesUpdated(serverConfig, propName);
    }


    @Override
    public void onGlobalPropertiesUpdated(final ServerConfiguration serverConfig, final String... propName) {
        // Only the named keys are written: with globals {a=1, b=2, c=3} and names ["a", "c"], the
        // writer gets {a=1, c=3}. A null map or an empty or null name array writes nothing.
        Map m = serverConfig.getGlobalProperties();
        if (m != null && !ArrayUtils.isEmpty(propName)) {
            // Guava's `filterKeys` returns a filtered view of the configuration's map rather than
            // a separate map.
            m = Maps.filterKeys(m, new Predicate<String>() {
                @Override
                public boolean apply(String input) {
                    return ArrayUtils.contains(propName, input);
                }
            });
            configWriter.updateGlobalProperties(m);
        }
    }

    @Override
    public void onGlobalPropertiesRemoved(ServerConfiguration serverConfig, String... names) {
        configWriter.removeGlobalProperties(names);
    }

    @Override
    public void onClusterSettingUpdated(ClusterSetting clusterSetting) {
        configWriter.updateClusterSetting(clusterSetting);
    }

    @Override
    public void onClusterReportersUndated(List<? extends ReporterSetting> reporterSettings) {
        // The reporters are gathered into a fresh `ArrayList` sized to the input, and a second
        // config built from that one is what reaches the writer; a null list throws
        // `NullPointerException` at `size()`.
        ClusterReporterConfig clusterReporterConfig = new ClusterReporterConfig();
        clusterReporterConfig.reporters = new ArrayList<ReporterSetting>(reporterSettings.size());
        clusterReporterConfig.reporters.addAll(reporterSettings);
        configWriter.updateClusterReporter(new ClusterReporterConfig(clusterReporterConfig));
    }

    @Override
    public void onClusterControllableSettingUpdated(ClusterControllableSetting setting) {

    }

    @Override
    public void onWebappHostInfoUpdated(WebappHostInfo webappHostInfo) {

    }

    @Override
    public void onHarLogConfigUpdated(HarLogConfig harLogConfig) {
        configWriter.updateHarLogConfig(harLogConfig);
    }

    @Override
    public void onEmailNotifierSettingUpdated(EmailNotifierSetting emailNotifierSetting) {
        configWriter.updateEmailNotifierSetting(emailNotifierSetting);
    }

    @Override
    public void onScheduledRebootSettingUpdated(ScheduledRestartSetting scheduledRestartSetting) {
        configWriter.updateScheduledRebootSetting(scheduledRestartSetting);
    }

    @Override
    public void onMessageQueueConfigUpdated(MessageQueueConfig messageQueueConfig) {
        configWriter.updateMessageQueueConfig(messageQueueConfig);
    }

    @Override
    public void onStorageSettingAdded(StorageSetting storageSetting) {
        configWriter.addStorageSetting(storageSetting);

    }

    @Override
    public void onStorageSettingRemoved(String storageId) {
        configWriter.removeStorageSetting(storageId);
    }

    @Override
    public void onClusterServiceConfigUpdated(ClusterServiceConfig clusterServiceConfig) {
        configWriter.updateClusterServiceConfig(clusterServiceConfig);
    }

    @Override
    public void onClusterMemberInfoUpdated(ClusterMemberInfo clusterMemberInfo) {
        configWriter.updateClusterMemberInfo(clusterMemberInfo);
    }

    @Override
    public void onHostInfoUpdated(HostInfo hostInfo) {
        configWriter.updateHostInfo(hostInfo);
    }

    @Override
    public void onAddProviderSetting(ProviderSetting providerSetting) {
        // This is the pattern every add, edit and remove method below follows: the
        // `ConfigWriter`'s boolean result decides whether the MQ notifier hears of the change, and
        // the notifier gets the same arguments.
        boolean isAdded = configWriter.addProviderSetting(providerSetting);
        if (isAdded && serviceConfigWriter != null)
            serviceConfigWriter.addProviderSetting(providerSetting);
    }

    @Override
    public void onAddProviderSettingSet(ProviderSettingSet providerSettingSet) {
        boolean isAdded = configWriter.addProviderSettingSet(providerSettingSet);
        if (isAdded && serviceConfigWriter != null)
            serviceConfigWriter.addProviderSettingSet(providerSettingSet);
    }

    @Override
    public void onAddComponentSetting(ComponentSetting componentSetting) {

    }

    @Override
    public void onComponentSettingAdded(ComponentSetting componentSetting) {
        boolean isAdded = configWriter.addComponentSetting(componentSetting);
        if (isAdded && serviceConfigWriter != null)
            serviceConfigWriter.addComponentSetting(componentSetting);
    }

    @Override
    public void onAddComponentSettingSet(ComponentSettingSet componentSettingSet) {
        boolean isAdded = configWriter.addComponentSettingSet(componentSettingSet);
        if (isAdded && serviceConfigWriter != null)
            serviceConfigWriter.addComponentSettingSet(componentSettingSet);
    }

    @Override
    public void onAddInterfaceSetting(InterfaceSetting interfaceSetting) {
        boolean isAdded = configWriter.addInterfaceSetting(interfaceSetting);
        if (isAdded && serviceConfigWriter != null)
            serviceConfigWriter.addInterfaceSetting(interfaceSetting);
    }


    @Override
    public void onEditProviderSetting(String providerName, ProviderSetting newProviderSetting) {
        // The old name is passed alongside the new setting, so the entry can be looked up under a
        // name that may differ from the new setting's own.
        boolean isEdited = configWriter.updateProviderSetting(providerName, newProviderSetting);
        if (isEdited && serviceConfigWriter != null)
            serviceConfigWriter.updateProviderSetting(providerName, newProviderSetting);

    }

    @Override
    public void onEditProviderSettingSet(String providerSetName, ProviderSettingSet providerSettingSet) {
        boolean isEdited = configWriter.updateProviderSettingSet(providerSetName, providerSettingSet);
        if (isEdited && serviceConfigWriter != null)
            serviceConfigWriter.updateProviderSettingSet(providerSetName, providerSettingSet);
    }

    @Override
    public void onEditComponentSetting(String componentName, ComponentSetting componentSetting) {
        boolean isEdited = configWriter.updateComponentSetting(componentName, componentSetting);
        if (isEdited && serviceConfigWriter != null)
            serviceConfigWriter.updateComponentSetting(componentName, componentSetting);
    }

    @Override
    public void onEditComponentSettingSet(String componentSetName, ComponentSettingSet componentSettingSet) {
        boolean isEdited = configWriter.updateComponentSettingSet(componentSetName, componentSettingSet);
        if (isEdited && serviceConfigWriter != null)
            serviceConfigWriter.updateComponentSettingSet(componentSetName, componentSettingSet);
    }

    @Override
    public void onEditInterfaceSetting(String interfaceName, InterfaceSetting interfaceSetting) {
        boolean isEdited = configWriter.updateInterfaceSetting(interfaceName, interfaceSetting);
        if (isEdited && serviceConfigWriter != null)
            serviceConfigWriter.updateInterfaceSetting(interfaceName, interfaceSetting);
    }


    @Override
    public void onRemoveProviderSetting(String providerName) {
        // A false result from the writer, such as for a name it did not remove, means nothing is
        // sent to the notifier.
        boolean isRemoved = configWriter.removeProviderSetting(providerName);
        if (isRemoved && serviceConfigWriter != null)
            serviceConfigWriter.removeProviderSetting(providerName);
    }

    @Override
    public void onRemoveProviderSettingSet(String providerSetName) {
        boolean isRemoved = configWriter.removeProviderSettingSet(providerSetName);
        if (isRemoved && serviceConfigWriter != null)
            serviceConfigWriter.removeProviderSettingSet(providerSetName);
    }

    @Override
    public void onRemoveComponentSetting(String componentName) {
        boolean isRemoved = configWriter.removeComponentSetting(componentName);
        if (isRemoved && serviceConfigWriter != null)
            serviceConfigWriter.removeComponentSetting(componentName);
    }

    @Override
    public void onRemoveComponentSettingSet(String componentSetName) {
        boolean isRemoved = configWriter.removeComponentSettingSet(componentSetName);
        if (isRemoved && serviceConfigWriter != null)
            serviceConfigWriter.removeComponentSettingSet(componentSetName);
    }

    @Override
    public void onRemoveInterfaceSetting(String interfaceName) {
        boolean isRemoved = configWriter.removeInterfaceSetting(interfaceName);
        if (isRemoved && serviceConfigWriter != null)
            serviceConfigWriter.removeInterfaceSetting(interfaceName);
    }


    @Override
    public void onRemoveProviders(List<String> list) {
        // Each name goes through the single-item remove, so each one is notified on its own,
        // depending on whether it was removed; an empty list does nothing and a null list throws
        // `NullPointerException`.
        for (String name : list) {
            onRemoveProviderSetting(name);
        }
    }

    @Override
    public void onRemoveProviderSets(List<String> list) {
        for (String name : list) {
            onRemoveProviderSettingSet(name);
        }
    }

    @Override
    public void onRemoveComponents(List<String> list) {
        for (String name : list) {
            onRemoveComponentSetting(name);
        }
    }

    @Override
    public void onRemoveComponentSets(List<String> list) {
        for (String name : list) {
            onRemoveComponentSettingSet(name);
        }
    }

    @Override
    public void onRemoveInterfaces(List<String> list) {
        for (String name : list) {
            onRemoveInterfaceSetting(name);
        }
    }

    @Override
    public void onUpdateServiceInstances(List<Object> serviceInstances) {
        // Only `ComponentSetting` and `ComponentSettingSet` entries are written, each keyed by its
        // own name field; other objects are skipped. The writer's result is ignored, and the MQ
        // notifier is never called here.
        for (Object obj : serviceInstances) {
            if (obj instanceof ComponentSetting) {
                ComponentSetting componentSetting = (ComponentSetting) obj;
                configWriter.updateComponentSetting(componentSetting.name, componentSetting);
            } else if (obj instanceof ComponentSettingSet) {
                ComponentSettingSet componentSettingSet = (ComponentSettingSet) obj;
                configWriter.updateComponentSettingSet(componentSettingSet.name, componentSettingSet);
            }
        }

    }

    @Override
    public void onServiceTokenUpdated(String newToken) {
        this.configWriter.updateServiceToken(newToken);
    }

    @Override
    public void onProxyAliasesSettingUpdated(ProxyAliasesSetting proxyAliasesSetting) {
        this.configWriter.updateProxyAliasesSetting(proxyAliasesSetting);
    }

    @Deprecated
    @Override
    public void onIportalSettingUpdated(IportalSetting iportalSetting) {
        this.configWriter.updateIportalSetting(iportalSetting);
    }
    
    @Override
    public void onRelayServiceSetting(RelayServiceSetting relayServiceSetting) {
        this.configWriter.updateRelayServiceSetting(relayServiceSetting);
    }

    @Override
    public void onProxyNetworkSegmentConfigUpdated(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig) {
        configWriter.updateProxyNetworkSegmentConfig(proxyNetworkSegmentConfig);
    }
    
    @Override
    public void onDataStorageSettingUpdated(DataStorageSetting dataStorageSetting) {
        // The old data-storage node is removed before the new one is added, so the update acts as
        // a replacement; in the reverse order the remove would run after the new node is already
        // in place.
        configWriter.removeDataStorageNode();
        configWriter.addDataStorageNode(dataStorageSetting);
        
    }
    
    @Override
    public void onCustomDirectorySettingUpdated(CustomDirectorySetting customDirectorySetting) {
        configWriter.updateCustomDirectorySetting(customDirectorySetting);
        
    }
    @Override
    public void onRegisterSettingUpdated(RegisterSetting registerSetting) {
        configWriter.updateRegisterSetting(registerSetting);
    }

	@Override
	public void onDefaultInternetBuildinMapUpdated(IportalDefaultInternetBuildinMapSetting internetBuildinMapSetting) {
		configWriter.updateDefaultInternetBuildinMap(internetBuildinMapSetting);
		
	}

	@Override
	public void onDepartmentSettingUpdated(IportalDepartmentSetting departmentSetting) {
		configWriter.updateDepartmentSetting(departmentSetting);
	}

	@Override
	public void onDefaultLocalBuildinMapSettingUpdated(
			IportalDefaultLocalBuildinMapSetting defaultLocalBuildinMapSetting) {
		configWriter.updateDefaultLocalBuildinMapSetting(defaultLocalBuildinMapSetting);
	}

	@Override
	public void onIportalEmailNotifierSettingUpdated(IportalEmailNotifierSetting emailNotifierSetting) {
		configWriter.updateIportalEmailNotifierSetting(emailNotifierSetting);
	}
	
	@Override
	public void onIportalMapsSettingUpdated(IportalMapsSetting iportalMapsSetting) {
		configWriter.updateMapsSetting(iportalMapsSetting);
	}
	
    @Override
    public void updateSetting(Object setting, String tagName) {
        // The `updateSetting` overloads pass every argument through unchanged, leaving tag naming,
        // aliases and parent placement to the `ConfigWriter`.
        configWriter.updateSetting(setting, tagName);
    }

    @Override
    public void updateSetting(Object setting, String tagName, String[] aliasNames, Class[] aliasClasses) {
        configWriter.updateSetting(setting, tagName, aliasNames, aliasClasses);
    }
    
    @Override
    public void updateSetting(String[] parentTagNames, Object setting, String tagName, String[] aliasNames, Class[] aliasClasses, Map<String, String> attributes) {
        configWriter.updateSetting(parentTagNames, setting, tagName, aliasNames, aliasClasses, attributes);
    }	
	
}
