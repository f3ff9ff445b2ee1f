/*
 * Declares the operations for reading and changing the server's configuration: host info, cluster
 * and reporter settings, HarLogConfig, notifier and restart settings, message queue config,
 * storage, providers, components, interfaces and their sets, service instances, proxy and relay
 * settings, the Iportal settings, and a string-keyed map of global properties. Many settings pair
 * a getter with an update method that takes the whole setting object. Providers, components,
 * interfaces and their sets also get add, remove, update-by-name and bulk remove-by-name methods.
 * The set...Manager methods hand in collaborating manager objects, and addListener registers a
 * ServerConfigurationListener whose callbacks are named after many of these changes.
 * ServerConfigurationWrapper implements each method here by forwarding, so a method added here
 * must be added there too.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.spi.InvalidConfigException;

import java.util.List;
import java.util.Map;

public interface ServerConfiguration {
    
    HostInfo getHostInfo();
    
    /**
     * Read here, but written through updateScheduledRebootSetting, which takes the same
     * ScheduledRestartSetting type.
     */
    ScheduledRestartSetting getScheduledRestartSetting();

    /**
     * The only mutator that returns a value; every other add, update, remove and set method
     * returns void, and what the returned String holds is left to the implementation.
     */
    String setGlobalProperty(String key, String value);

    /**
     * Varargs, so a call with no keys passes an empty array.
     */
    void removeGlobalProperties(String... keys);

    Map<String, String> getGlobalProperties();

    void addListener(ServerConfigurationListener listener);

    void setClusterManager(ClusterManager clusterManager);

    void setServerRestartManager(ServerRestartManager serverRestartManager);

    void setMessageQueueConfigManager(MessageQueueConfigManager config);
    
    ClusterSetting getClusterSetting();
    
    void updateClusterSetting(ClusterSetting clusterSetting);

    /**
     * Writes ReporterSetting objects, while getReporterInfos returns ReporterInfo objects, so what
     * is written is not read back as the same type through this interface.
     */
    void updateClusterReporter(List<ReporterSetting> reporterSettings);
    
    List<ReporterInfo> getReporterInfos();
    
    void setHarLogConfigManager(HarLogConfigManager harLogConfigManager);

    void updateHarLogConfig(HarLogConfig harLogConfig);
    
    HarLogConfig getHarLogConfig();

    EmailNotifierSetting getEmailNotifierSetting();
    
    void updateEmailNotifierSetting(EmailNotifierSetting emailNotifierSettings);

    void updateScheduledRebootSetting(ScheduledRestartSetting scheduledRestartSetting);

    MessageQueueConfig getMessageQueueConfig();

    void updateMessageQueueConfig(MessageQueueConfig messageQueueConfig);

    void updateGlobalProperties(Map<String, String> globalProperties);

    void addStorageSetting(StorageSetting storageSetting);

    void removeStorageSetting(String storageConfigId);

    void updateStorageSettings(List<StorageSetting> storageSettings);

    void setClusterServiceManager(ClusterServiceManager clusterServiceManager);

    void updateClusterServiceConfig(ClusterServiceConfig clusterServiceConfig);

    ClusterServiceConfig getClusterServiceConfig();

    void updateClusterMemberInfo(ClusterMemberInfo clusterMemberInfo);

    List<ClusterMemberInfo> getClusterMemberInfos();

    void updateHostInfo(HostInfo hostInfo);

    List<ComponentSetting> listComponentSettings();

    List<ComponentSettingSet> listComponentSettingSets();

    List<ProviderSetting> listProviderSettings();

    List<ProviderSettingSet> listProviderSettingSets();

    List<InterfaceSetting> listInterfaceSettings();

    List<InstanceInfo> getAllInstanceInfos();

    List<InstanceInfo> getParticularInstancesOfClusterMembers();

    ProviderSettingSet getProviderSettingSet(String providerSetName);

    ProviderSetting getProviderSetting(String name);

    ComponentSettingSet getComponentSettingSet(String componentSetName);

    ComponentSetting getComponentSetting(String name);

    InstanceInfo getInstanceInfo(String instanceName);

    /**
     * Only this method and updateProviderSetting declare the checked InvalidConfigException; the
     * component, interface and set counterparts declare none, so callers must catch or rethrow it
     * only for providers.
     */
    void addProviderSetting(ProviderSetting providerSetting) throws InvalidConfigException;

    void removeProviderSetting(String name);

    void updateProviderSetting(String name, ProviderSetting providerSetting) throws InvalidConfigException;

    void updateProviderSettingSet(String providerType, ProviderSettingSet providerSettingSet);

    void removeProviderSettingSet(String providerType);

    void addProviderSettingSet(ProviderSettingSet providerSettingSet);

    void addComponentSettingSet(ComponentSettingSet componentSettingSet);

    void removeComponentSettingSet(String componentType);

    void updateComponentSettingSet(String componentType, ComponentSettingSet componentSettingSet);

    void removeInterfaceSetting(String interfaceType);

    void updateInterfaceSetting(String interfaceType, InterfaceSetting interfaceSetting);

    void addComponentSetting(ComponentSetting componentSetting);

    void removeComponentSetting(String componentType);

    void updateComponentSetting(String componentType, ComponentSetting componentSetting);

    void addInterfaceSetting(InterfaceSetting interfaceSetting);

    /**
     * The bulk removals take a list of names, whereas the single removals above take one name
     * string per call.
     */
    void removeInterfaces(List<String> instanceNames);

    void removeComponentSets(List<String> instanceNames);

    void removeComponents(List<String> instanceNames);

    void removeProviderSets(List<String> instanceNames);

    void removeProviders(List<String> instanceNames);

    void removeServices(List<String> instanceNames);

    void disableServices(List<String> instanceNames);

    void enableServices(List<String> instanceNames);

    void restartAllServiceInstances();

    String getServiceToken();

    void updateServiceToken(String newToken);

    List<ProxyNodeInfo> getProxyNodeInfos();

    List<ProxyServiceInfo> getProxyServiceInfos();

    ProxyAliasesSetting getProxyAliasesSetting();

    void updateProxyAliasesSetting(ProxyAliasesSetting proxyAliasesSetting);

    IportalSetting getIportalSetting();

    @Deprecated
    void updateIportalSetting(IportalSetting iportalSetting);
    
    RelayServiceSetting getRelayServiceSetting();

    void updateRelayServiceSetting(RelayServiceSetting relayServiceSetting);

    ProxyNetworkSegmentConfig getProxyNetworkSegmentConfig();

    void updateProxyNetworkSegmentConfig(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig);
    
    void updateCustomDirectorySetting(CustomDirectorySetting customDirectorySetting);
    
    void updateRegisterSetting(RegisterSetting registerSetting);

    void updateDefaultInternetBuildinMap(IportalDefaultInternetBuildinMapSetting internetBuildinMapSetting);

    void updateDepartmentSetting(IportalDepartmentSetting departmentSettings);

    void updateDefaultLocalBuildinMapSetting(IportalDefaultLocalBuildinMapSetting localBuildinMapSetting);

    void updateGroupSetting(IportalGroupSetting groupSettings);

    void updateIportalEmailNotifierSetting(IportalEmailNotifierSetting emailNotifierSettings);

    void updateMapsSetting(IportalMapsSetting mapsSettings);
    
    /**
     * ServerConfigurationWrapper answers this with itself rather than asking its delegate.
     */
    ServerConfiguration getInstanceWithoutSecurity();

    /**
     * Three overloads of a generic update that takes any setting Object and a tag name. The second
     * adds arrays of alias names and alias classes, and the third adds parent tag names and an
     * attribute map. ServerConfigurationListener declares the same three signatures.
     */
    void updateSetting(Object setting, String tagName);

    void updateSetting(Object setting, String tagName, String[] aliasNames, Class[] aliasClasses);

    void updateSetting(String[] parentTagNames, Object setting, String tagName, String[] aliasNames,
            Class[] aliasClasses, Map<String, String> attributes);
            
    /**
     * Written here but read with getServiceStorageConfigInfo; both use ServiceStorageInfo.
     */
    void updateServiceStorageConfig(ServiceStorageInfo info);
    
    ServiceStorageInfo getServiceStorageConfigInfo();

    void updateMQInfo(MQInfo info);

    MQInfo getMQInfo();
}
