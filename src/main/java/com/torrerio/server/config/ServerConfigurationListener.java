/*
 * Declares the callbacks that a listener registered through ServerConfiguration.addListener must
 * implement, grouped by the kind of configuration change. It has no default methods, so each
 * implementer must define every callback, and a method added here breaks every existing
 * implementer until it does. Provider, component and interface changes each appear in several
 * shapes: an onAdd form and an on...Added form with the same argument, an onEdit form taking a
 * name and the new setting, an on...Updated form taking old and new objects, single and bulk
 * removal by name, and removal forms carrying the removed setting objects. It ends with the same
 * three updateSetting signatures as ServerConfiguration.
 */
package com.torrerio.server.config;

import java.util.List;
import java.util.Map;

/**
 * 服务配置的监听器，所有服务配置管理上的操作都可以监听
 */
public interface ServerConfigurationListener {

    /**
     * Only the three global property callbacks receive the ServerConfiguration that raised them.
     * They take one key for a single update and varargs for bulk removal and update, where a call
     * with no keys gives an empty array.
     */
    void onGlobalPropertyUpdated(ServerConfiguration sender, String key);

    void onGlobalPropertiesRemoved(ServerConfiguration sender, String... keys);

    void onGlobalPropertiesUpdated(ServerConfiguration sender, String... keys);

    void onClusterSettingUpdated(ClusterSetting clusterSetting);

    /**
     * The wildcard accepts a list of any ReporterSetting subtype; an implementer can read elements
     * as ReporterSetting but can add nothing except null.
     */
    void onClusterReportersUndated(List<? extends ReporterSetting> reporterSettings);
    
    /**
     * ClusterControllableSetting, WebappHostInfo and DataStorageSetting appear only in callbacks;
     * no ServerConfiguration method takes or returns them.
     */
    void onClusterControllableSettingUpdated(ClusterControllableSetting clusterControllableSetting);

    void onWebappHostInfoUpdated(WebappHostInfo webappHostInfo);

    void onHarLogConfigUpdated(HarLogConfig harLogConfig);

    void onEmailNotifierSettingUpdated(EmailNotifierSetting emailNotifierSettings);

    /**
     * Carries a ScheduledRestartSetting, the same type that
     * ServerConfiguration.updateScheduledRebootSetting takes.
     */
    void onScheduledRebootSettingUpdated(ScheduledRestartSetting scheduledRebootSetting);

    void onMessageQueueConfigUpdated(MessageQueueConfig messageQueueConfig);

    void onStorageSettingAdded(StorageSetting storageSetting);

    void onStorageSettingRemoved(String storageName);

    void onClusterServiceConfigUpdated(ClusterServiceConfig clusterServiceConfig);

    void onClusterMemberInfoUpdated(ClusterMemberInfo clusterMemberInfo);

    void onHostInfoUpdated(HostInfo hostInfo);

    void onAddProviderSetting(ProviderSetting providerSetting);

    void onProviderSettingAdded(ProviderSetting providerSetting);

    void onAddProviderSettingSet(ProviderSettingSet providerSettingSet);

    void onProviderSettingSetAdded(ProviderSettingSet providerSettingSet);

    void onAddComponentSetting(ComponentSetting componentSetting);

    void onComponentSettingAdded(ComponentSetting componentSetting);

    void onAddComponentSettingSet(ComponentSettingSet componentSettingSet);

    void onComponentSettingSetAdded(ComponentSettingSet componentSettingSet);

    void onAddInterfaceSetting(InterfaceSetting interfaceSetting);

    void onInterfaceSettingAdded(InterfaceSetting interfaceSetting);

    /**
     * The onEdit forms get a name string plus the new setting, whereas the on...Updated forms
     * below get both the old and the new object, which lets a listener compare them.
     */
    void onEditProviderSetting(String providerName, ProviderSetting providerSetting);

    void onEditProviderSettingSet(String providerSetName, ProviderSettingSet providerSettingSet);

    void onEditComponentSetting(String componentName, ComponentSetting componentSetting);

    void onEditComponentSettingSet(String componentSetName, ComponentSettingSet componentSettingSet);

    void onEditInterfaceSetting(String interfaceName, InterfaceSetting interfaceSetting);

    void onProviderSettingUpdated(ProviderSetting oldProvider, ProviderSetting newProvider);

    void onProviderSettingSetUpdated(ProviderSettingSet oldProvider, ProviderSettingSet newProvider);

    void onComponentSettingUpdated(ComponentSetting oldComponent, ComponentSetting newComponent);

    void onComponentSettingSetUpdated(ComponentSettingSet oldComponent, ComponentSettingSet newComponent);

    void onInterfaceSettingUpdated(InterfaceSetting oldInterface, InterfaceSetting newInterface);

    /**
     * Removals by name carry only strings; the on...Removed forms further down carry the setting
     * objects, so a listener can still read fields of what was removed.
     */
    void onRemoveProviderSetting(String providerName);

    void onRemoveProviderSettingSet(String providerSet);

    void onRemoveComponentSetting(String componentName);

    void onRemoveComponentSettingSet(String componentSet);

    void onRemoveInterfaceSetting(String interfaceName);

    void onRemoveProviders(List<String> providerNames);

    void onRemoveProviderSets(List<String> providerSetNames);

    void onRemoveComponents(List<String> componentNames);

    void onRemoveComponentSets(List<String> componentSets);

    void onRemoveInterfaces(List<String> interfaceNames);

    void onProviderSettingRemoved(ProviderSetting providerSetting);

    void onProviderSettingSetRemoved(ProviderSettingSet providerSettingSet);

    void onComponentSettingRemoved(ComponentSetting componentSetting);

    void onComponentSettingSetRemoved(ComponentSettingSet componentSettingSet);

    void onInterfaceSettingRemoved(InterfaceSetting interfaceSetting);

    void onProvidersRemoved(List<ProviderSetting> providerSetting);

    void onProviderSetsRemoved(List<ProviderSettingSet> providerSettingSets);

    void onComponentsRemoved(List<ComponentSetting> componentSettings);

    void onComponentSetsRemoved(List<ComponentSettingSet> componentSettingSets);

    void onInterfacesRemoved(List<InterfaceSetting> interfaceSettingList);

    /**
     * Elements are typed Object, so an implementer must check each one's type before using it.
     */
    void onUpdateServiceInstances(List<Object> settingObjects);

    void onServiceTokenUpdated(String newToken);

    void onProxyAliasesSettingUpdated(ProxyAliasesSetting proxyAliasesSetting);

    /**
     * Deprecated, like ServerConfiguration.updateIportalSetting.
     */
    @Deprecated
    void onIportalSettingUpdated(IportalSetting iportalSetting);

    void onRelayServiceSetting(RelayServiceSetting relayServiceSetting);

    void onProxyNetworkSegmentConfigUpdated(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig);

    void onDataStorageSettingUpdated(DataStorageSetting dataStorageSetting);
    
    void onUpdateServiceStorageConfig(ServiceStorageInfo serviceStorageInfo);

    void onUpdateMQInfo(MQInfo mqInfo);

    void onRegisterSettingUpdated(RegisterSetting registerSetting);

    void onDefaultInternetBuildinMapUpdated(IportalDefaultInternetBuildinMapSetting internetBuildinMapSetting);
    
    void onCustomDirectorySettingUpdated(CustomDirectorySetting customDirectorySetting);

    void onDepartmentSettingUpdated(IportalDepartmentSetting departmentSetting);

    void onDefaultLocalBuildinMapSettingUpdated(IportalDefaultLocalBuildinMapSetting localBuildinMapSetting);

    void onGroupSettingUpdated(IportalGroupSetting groupSetting);

    void onIportalEmailNotifierSettingUpdated(IportalEmailNotifierSetting emailNotifierSetting);

    void onIportalMapsSettingUpdated(IportalMapsSetting mapsSetting);

    /**
     * The public modifier is implicit in interfaces. These match ServerConfiguration's
     * updateSetting overloads, so a class implementing both interfaces satisfies both with one set
     * of methods.
     */
    public void updateSetting(Object setting, String tagName);

    public void updateSetting(Object setting, String tagName, String[] aliasNames, Class[] aliasClasses);

    public void updateSetting(String[] parentTagNames, Object setting, String tagName, String[] aliasNames,
            Class[] aliasClasses, Map<String, String> attributes);
}
