/*
 * Implements ServerConfiguration by forwarding each call to the same-named method of a delegate
 * given at construction, passing every argument through and returning the delegate's result
 * unchanged. getInstanceWithoutSecurity is the one method that does not forward. No state is kept
 * besides the delegate reference, so listeners, managers and settings all live in the delegate,
 * and two wrappers around one delegate see the same configuration. Nothing is caught, so every
 * exception from the delegate reaches the caller as thrown. The class is not final, so a subclass
 * can override selected methods and inherit plain forwarding for the rest.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.spi.InvalidConfigException;

import java.util.List;
import java.util.Map;

/**
 * Wraps a ServerConfiguration and delegates calls to it.
 */
public class ServerConfigurationWrapper implements ServerConfiguration {
    /**
     * Only the constructor assigns it, and because it is private no subclass can reassign it, so a
     * wrapper forwards to one delegate for its whole life.
     */
    private ServerConfiguration delegate;

    /**
     * A null delegate is stored as is; the failure then shows up as a NullPointerException at the
     * first forwarded call, not here.
     */
    public ServerConfigurationWrapper(ServerConfiguration delegate) {
        this.delegate = delegate;
    }

    /**
     * The String the delegate returns is handed back as is, including null.
     */
    @Override
    public String setGlobalProperty(String key, String value) {
        return delegate.setGlobalProperty(key, value);
    }

    /**
     * The varargs array goes on unchanged: removeGlobalProperties("a", "b") reaches the delegate
     * as a two-element array, and a call with no keys as an empty one.
     */
    @Override
    public void removeGlobalProperties(String... keys) {
        delegate.removeGlobalProperties(keys);
    }

    /**
     * No copy is made here; whether the caller may change the returned map depends on what the
     * delegate returns.
     */
    @Override
    public Map<String, String> getGlobalProperties() {
        return delegate.getGlobalProperties();
    }

    /**
     * The wrapper keeps no listener list; registration is handed straight to the delegate.
     */
    @Override
    public void addListener(ServerConfigurationListener listener) {
        delegate.addListener(listener);
    }

    /**
     * This method and the other set...Manager methods keep no reference in the wrapper; the
     * manager object is handed to the delegate only.
     */
    @Override
    public void setClusterManager(ClusterManager clusterManager) {
        delegate.setClusterManager(clusterManager);
    }

    @Override
    public void setServerRestartManager(ServerRestartManager serverRestartManager) {
        delegate.setServerRestartManager(serverRestartManager);
    }

    @Override
    public void setMessageQueueConfigManager(MessageQueueConfigManager messageQueueConfigManager) {
        delegate.setMessageQueueConfigManager(messageQueueConfigManager);
    }

    @Override
    public ClusterSetting getClusterSetting() {
        return delegate.getClusterSetting();
    }

    /**
     * Setting objects are passed by reference; the wrapper neither validates nor copies them
     * before the delegate sees them.
     */
    @Override
    public void updateClusterSetting(ClusterSetting clusterSetting) {
        delegate.updateClusterSetting(clusterSetting);
    }

    @Override
    public void updateClusterReporter(List<ReporterSetting> clusterReporters) {
        delegate.updateClusterReporter(clusterReporters);
    }

    @Override
    public List<ReporterInfo> getReporterInfos() {
        return delegate.getReporterInfos();
    }

    @Override
    public void setHarLogConfigManager(HarLogConfigManager harLogConfigManager) {
        delegate.setHarLogConfigManager(harLogConfigManager);
    }

    @Override
    public void updateHarLogConfig(HarLogConfig harLogConfig) {
        delegate.updateHarLogConfig(harLogConfig);
    }

    @Override
    public HarLogConfig getHarLogConfig() {
        return delegate.getHarLogConfig();
    }

    @Override
    public EmailNotifierSetting getEmailNotifierSetting() {
        return delegate.getEmailNotifierSetting();
    }

    @Override
    public void updateEmailNotifierSetting(EmailNotifierSetting emailNotifierSettings) {
        delegate.updateEmailNotifierSetting(emailNotifierSettings);
    }

    /**
     * Reads the schedule, which is written through updateScheduledRebootSetting below; both
     * forward the same ScheduledRestartSetting type.
     */
    @Override
    public ScheduledRestartSetting getScheduledRestartSetting() {
        return delegate.getScheduledRestartSetting();
    }

    @Override
    public void updateMessageQueueConfig(MessageQueueConfig messageQueueConfig) {
        delegate.updateMessageQueueConfig(messageQueueConfig);
    }

    @Override
    public MessageQueueConfig getMessageQueueConfig() {
        return delegate.getMessageQueueConfig();
    }

    @Override
    public void updateScheduledRebootSetting(ScheduledRestartSetting scheduledRestartConfig) {
        delegate.updateScheduledRebootSetting(scheduledRestartConfig);
    }

    @Override
    public void updateGlobalProperties(Map<String, String> globalProperties) {
        delegate.updateGlobalProperties(globalProperties);
    }

    /**
     * Single add, remove by name and updateStorageSettings with a whole list all go straight to
     * the delegate, so their combined effect is decided there.
     */
    @Override
    public void addStorageSetting(StorageSetting storageSetting) {
        delegate.addStorageSetting(storageSetting);
    }

    @Override
    public void removeStorageSetting(String storageName) {
        delegate.removeStorageSetting(storageName);
    }

    @Override
    public void updateStorageSettings(List<StorageSetting> storageSettings) {
        delegate.updateStorageSettings(storageSettings);
    }

    @Override
    public void setClusterServiceManager(ClusterServiceManager clusterServiceManager) {
        delegate.setClusterServiceManager(clusterServiceManager);
    }

    @Override
    public void updateClusterServiceConfig(ClusterServiceConfig clusterServiceConfig) {
        delegate.updateClusterServiceConfig(clusterServiceConfig);
    }

    @Override
    public ClusterServiceConfig getClusterServiceConfig() {
        return delegate.getClusterServiceConfig();
    }

    /**
     * Cluster member info is written one member at a time, while getClusterMemberInfos returns the
     * delegate's whole list.
     */
    @Override
    public void updateClusterMemberInfo(ClusterMemberInfo clusterMemberInfo) {
        delegate.updateClusterMemberInfo(clusterMemberInfo);
    }

    @Override
    public List<ClusterMemberInfo> getClusterMemberInfos() {
        return delegate.getClusterMemberInfos();
    }

    @Override
    public void updateHostInfo(HostInfo hostInfo) {
        delegate.updateHostInfo(hostInfo);
    }

    @Override
    public List<ComponentSetting> listComponentSettings() {
        return delegate.listComponentSettings();
    }

    @Override
    public List<ComponentSettingSet> listComponentSettingSets() {
        return delegate.listComponentSettingSets();
    }

    @Override
    public List<ProviderSetting> listProviderSettings() {
        return delegate.listProviderSettings();
    }

    @Override
    public List<ProviderSettingSet> listProviderSettingSets() {
        return delegate.listProviderSettingSets();
    }

    @Override
    public List<InterfaceSetting> listInterfaceSettings() {
        return delegate.listInterfaceSettings();
    }

    /**
     * getAllInstanceInfos and getParticularInstancesOfClusterMembers further down both return the
     * delegate's list as is.
     */
    @Override
    public List<InstanceInfo> getAllInstanceInfos() {
        return delegate.getAllInstanceInfos();
    }

    @Override
    public ProviderSettingSet getProviderSettingSet(String providerSetName) {
        return delegate.getProviderSettingSet(providerSetName);
    }

    @Override
    public ProviderSetting getProviderSetting(String name) {
        return delegate.getProviderSetting(name);
    }

    @Override
    public ComponentSettingSet getComponentSettingSet(String componentSetName) {
        return delegate.getComponentSettingSet(componentSetName);
    }

    @Override
    public ComponentSetting getComponentSetting(String name) {
        return delegate.getComponentSetting(name);
    }

    @Override
    public InstanceInfo getInstanceInfo(String instanceName) {
        return delegate.getInstanceInfo(instanceName);
    }

    /**
     * InvalidConfigException from the delegate propagates unchanged; this method and
     * updateProviderSetting are the only ones here that declare it.
     */
    @Override
    public void addProviderSetting(ProviderSetting providerSetting) throws InvalidConfigException {
        delegate.addProviderSetting(providerSetting);
    }

    @Override
    public void removeProviderSetting(String name) {
        delegate.removeProviderSetting(name);
    }

    @Override
    public void updateProviderSetting(String name, ProviderSetting setting) throws InvalidConfigException {
        delegate.updateProviderSetting(name, setting);
    }

    @Override
    public void updateProviderSettingSet(String providerType, ProviderSettingSet providerSettingSet) {
        delegate.updateProviderSettingSet(providerType, providerSettingSet);
    }

    /**
     * The set methods take a name string for removal and a name plus the new object for update,
     * and forward both unchanged.
     */
    @Override
    public void removeProviderSettingSet(String providerType) {
        delegate.removeProviderSettingSet(providerType);
    }

    @Override
    public void addProviderSettingSet(ProviderSettingSet providerSettingSet) {
        delegate.addProviderSettingSet(providerSettingSet);
    }

    @Override
    public void addComponentSettingSet(ComponentSettingSet componentSettingSet) {
        delegate.addComponentSettingSet(componentSettingSet);
    }

    @Override
    public void removeComponentSettingSet(String componentType) {
        delegate.removeComponentSettingSet(componentType);
    }

    @Override
    public void updateComponentSettingSet(String componentType, ComponentSettingSet componentSettingSet) {
        delegate.updateComponentSettingSet(componentType, componentSettingSet);
    }

    @Override
    public void removeInterfaceSetting(String interfaceType) {
        delegate.removeInterfaceSetting(interfaceType);
    }

    @Override
    public void updateInterfaceSetting(String interfaceType, InterfaceSetting interfaceSetting) {
        delegate.updateInterfaceSetting(interfaceType, interfaceSetting);
    }

    @Override
    public void addComponentSetting(ComponentSetting componentSetting) {
        delegate.addComponentSetting(componentSetting);
    }

    @Override
    public void removeComponentSetting(String componentType) {
        delegate.removeComponentSetting(componentType);
    }

    @Override
    public void updateComponentSetting(String componentType, ComponentSetting componentSetting) {
        delegate.updateComponentSetting(componentType, componentSetting);
    }

    @Override
    public void addInterfaceSetting(InterfaceSetting interfaceSetting) {
        delegate.addInterfaceSetting(interfaceSetting);
    }

    /**
     * The bulk removals forward the same List object; an empty list reaches the delegate as an
     * empty list, with no short-cut here.
     */
    @Override
    public void removeInterfaces(List<String> interfaceNames) {
        delegate.removeInterfaces(interfaceNames);
    }

    @Override
    public void removeComponentSets(List<String> componentSets) {
        delegate.removeComponentSets(componentSets);
    }

    @Override
    public void removeComponents(List<String> components) {
        delegate.removeComponents(components);
    }

    @Override
    public void removeProviderSets(List<String> providerSets) {
        delegate.removeProviderSets(providerSets);
    }

    @Override
    public void removeProviders(List<String> providers) {
        delegate.removeProviders(providers);
    }

    /**
     * Service removal, disabling and enabling take lists of instance names and forward them
     * untouched, with no filtering of unknown or duplicate names here.
     */
    @Override
    public void removeServices(List<String> instanceNames) {
        delegate.removeServices(instanceNames);
    }

    @Override
    public void disableServices(List<String> instanceNames) {
        delegate.disableServices(instanceNames);
    }

    @Override
    public void enableServices(List<String> instanceNames) {
        delegate.enableServices(instanceNames);
    }

    /**
     * Forwards with no arguments; the wrapper does nothing before or after the delegate call.
     */
    @Override
    public void restartAllServiceInstances() {
        delegate.restartAllServiceInstances();
    }

    @Override
    public String getServiceToken() {
        return delegate.getServiceToken();
    }

    /**
     * The new token goes to the delegate unchanged, and getServiceToken above asks the same
     * delegate, so the wrapper never holds a token of its own.
     */
    @Override
    public void updateServiceToken(String newToken) {
        delegate.updateServiceToken(newToken);
    }

    @Override
    public List<InstanceInfo> getParticularInstancesOfClusterMembers() {
        return delegate.getParticularInstancesOfClusterMembers();
    }

    @Override
    public List<ProxyNodeInfo> getProxyNodeInfos() {
        return delegate.getProxyNodeInfos();
    }

    @Override
    public List<ProxyServiceInfo> getProxyServiceInfos() {
        return delegate.getProxyServiceInfos();
    }

    @Override
    public ProxyAliasesSetting getProxyAliasesSetting() {
        return delegate.getProxyAliasesSetting();
    }

    @Override
    public void updateProxyAliasesSetting(ProxyAliasesSetting proxyAliasesSetting) {
        delegate.updateProxyAliasesSetting(proxyAliasesSetting);
    }

    @Override
    public IportalSetting getIportalSetting() {
        return delegate.getIportalSetting();
    }

    @Override
    @Deprecated
    public void updateIportalSetting(IportalSetting iportalSetting) {
        delegate.updateIportalSetting(iportalSetting);
    }

    @Override
    public RelayServiceSetting getRelayServiceSetting() {
        return delegate.getRelayServiceSetting();
    }

    @Override
    public void updateRelayServiceSetting(RelayServiceSetting relayServiceSetting) {
        delegate.updateRelayServiceSetting(relayServiceSetting);
    }

    @Override
    public ProxyNetworkSegmentConfig getProxyNetworkSegmentConfig() {
        return delegate.getProxyNetworkSegmentConfig();
    }

    @Override
    public void updateProxyNetworkSegmentConfig(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig) {
        delegate.updateProxyNetworkSegmentConfig(proxyNetworkSegmentConfig);
    }

    /**
     * The custom directory, register and Iportal sub-settings below are update-only in this
     * interface; there is no matching getter to forward.
     */
    @Override
    public void updateCustomDirectorySetting(CustomDirectorySetting customDirectorySetting) {
        delegate.updateCustomDirectorySetting(customDirectorySetting);
    }

    @Override
    public void updateRegisterSetting(RegisterSetting registerSetting) {
        delegate.updateRegisterSetting(registerSetting);
    }

    @Override
    public void updateDefaultInternetBuildinMap(IportalDefaultInternetBuildinMapSetting internetBuildinMapSetting) {
        delegate.updateDefaultInternetBuildinMap(internetBuildinMapSetting);
    }

    @Override
    public void updateDepartmentSetting(IportalDepartmentSetting departmentSetting) {
        delegate.updateDepartmentSetting(departmentSetting);
    }

    @Override
    public void updateDefaultLocalBuildinMapSetting(IportalDefaultLocalBuildinMapSetting localBuildinMapSetting) {
        delegate.updateDefaultLocalBuildinMapSetting(localBuildinMapSetting);
    }

    @Override
    public void updateGroupSetting(IportalGroupSetting groupSetting) {
        delegate.updateGroupSetting(groupSetting);
    }

    @Override
    public void updateIportalEmailNotifierSetting(IportalEmailNotifierSetting iportalEmailNotifierSetting) {
        delegate.updateIportalEmailNotifierSetting(iportalEmailNotifierSetting);
    }

    @Override
    public void updateMapsSetting(IportalMapsSetting mapsSettings) {
        delegate.updateMapsSetting(mapsSettings);
    }

    /**
     * Returns this wrapper itself; the call is not passed on to the delegate.
     */
    @Override
    public ServerConfiguration getInstanceWithoutSecurity() {
        // Since the result is this wrapper, calls on it still pass through any subclass overrides,
        // and the delegate's own getInstanceWithoutSecurity is never consulted.
        return this;
    }

    /**
     * Each overload forwards on its own rather than calling a shorter one, so a subclass
     * overriding only one leaves the other two forwarding straight to the delegate.
     */
    @Override
    public void updateSetting(Object setting, String tagName) {
        delegate.updateSetting(setting, tagName);
    }

    @Override
    public void updateSetting(Object setting, String tagName, String[] aliasNames, Class[] aliasClasses) {
        delegate.updateSetting(setting, tagName, aliasNames, aliasClasses);
    }

    /**
     * All six arguments, including the arrays and the attribute map, go on as the same objects; no
     * array is copied here.
     */
    @Override
    public void updateSetting(String[] parentTagNames, Object setting, String tagName, String[] aliasNames,
            Class[] aliasClasses, Map<String, String> attributes) {
        delegate.updateSetting(parentTagNames, setting, tagName, aliasNames, aliasClasses, attributes);
    }

    @Override
    public HostInfo getHostInfo() {
        return delegate.getHostInfo();
    }

    /**
     * Written with ServiceStorageInfo here and read back by getServiceStorageConfigInfo below;
     * despite their different names, both forward to the delegate's same-named methods.
     */
    @Override
    public void updateServiceStorageConfig(ServiceStorageInfo serviceStorageInfo) {
        delegate.updateServiceStorageConfig(serviceStorageInfo);
    }

    @Override
    public ServiceStorageInfo getServiceStorageConfigInfo() {
        return delegate.getServiceStorageConfigInfo();
    }

    /**
     * updateMQInfo and getMQInfo are plain pass-throughs, like every other method apart from
     * getInstanceWithoutSecurity.
     */
    @Override
    public void updateMQInfo(MQInfo mqInfo) {
        delegate.updateMQInfo(mqInfo);
    }

    @Override
    public MQInfo getMQInfo() {
        return delegate.getMQInfo();
    }
}
