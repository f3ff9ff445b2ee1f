/*
 * Implements every ServerConfigurationListener callback as an empty method. A listener can extend
 * it and override only the events it reacts to. The class is concrete, so an instance can also be
 * created directly as a listener that ignores every event. The callbacks cover global properties,
 * cluster and host settings, portal settings, provider, component and interface settings, and
 * generic updateSetting calls. No method here reads or keeps its arguments.
 */
package com.torrerio.server.config;

import java.util.List;
import java.util.Map;

/**
 * 监听 ServerConfiguration 服务的变更
 */
public class AbstractServerConfigurationListener implements ServerConfigurationListener {

	/**
	 * This is the single-tag form. The varargs forms below are separate methods, so overriding one
	 * does not cover the other.
	 */
	@Override
	public void onGlobalPropertyUpdated(ServerConfiguration serverConfiguration, String strTag) {
		//do nothing
	}

	/**
	 * Receives several tags in one call. An override should handle an empty array, since varargs
	 * allow zero tags.
	 */
	@Override
	public void onGlobalPropertiesUpdated(ServerConfiguration serverConfiguration, String... strTag) {
		//do nothing
	}

	@Override
	public void onGlobalPropertiesRemoved(ServerConfiguration serverConfiguration, String... strTag) {
		//do nothing
	}

	@Override
	public void onClusterSettingUpdated(ClusterSetting cluster) {
		//do nothing
	}

	/**
	 * Receives the whole reporter list in one call rather than one reporter at a time.
	 */
	@Override
	public void onClusterReportersUndated(List<? extends ReporterSetting> reporterSettings) {
		// do nothing
	}

	@Override
	public void onClusterControllableSettingUpdated(ClusterControllableSetting clusterControllableSetting) {
		//do nothing
	}

	@Override
	public void onWebappHostInfoUpdated(WebappHostInfo webappHostInfo) {
		//do nothing
	}

	@Override
	public void onHarLogConfigUpdated(HarLogConfig harLogConfig) {
		//do nothing
	}

	@Override
	public void onEmailNotifierSettingUpdated(EmailNotifierSetting emailNotifierSetting) {
		//do nothing
	}

	@Override
	public void onScheduledRebootSettingUpdated(ScheduledRestartSetting scheduledRebootSetting) {
		//do nothing
	}

	@Override
	public void onMessageQueueConfigUpdated(MessageQueueConfig config) {
		//do nothing
	}

	@Override
	public void onStorageSettingAdded(StorageSetting storageSetting) {
		//do nothing
	}

	@Override
	public void onStorageSettingRemoved(String storageID) {
		//do nothing
	}

	@Override
	public void onClusterServiceConfigUpdated(ClusterServiceConfig clusterServiceConfig) {
		//do nothing
	}

	@Override
	public void onClusterMemberInfoUpdated(ClusterMemberInfo clusterMemberInfo) {
		//do nothing
	}

	@Override
	public void onHostInfoUpdated(HostInfo hostInfo) {
		//do nothing
	}

	/*Service 配置变动相关回调接口*/

	@Override
	public void onAddProviderSetting(ProviderSetting providerSetting) {
		//do nothing
	}

	/**
	 * Two sets of service callbacks follow. The onAdd/onEdit/onRemove set identifies edited and
	 * removed items by name. The later ...Added/...Updated/...Removed set passes the setting
	 * objects themselves.
	 */
	@Override
	public void onAddProviderSettingSet(ProviderSettingSet providerSettingSet) {
		//do nothing
	}

	@Override
	public void onAddComponentSetting(ComponentSetting componentSetting) {
		//do nothing
	}

	@Override
	public void onAddComponentSettingSet(ComponentSettingSet componentSetSetting) {
		//do nothing
	}

	@Override
	public void onAddInterfaceSetting(InterfaceSetting interfaceSetting) {
		//do nothing
	}

	/**
	 * Edit callbacks get only the former name, not the former setting. A handler that needs the
	 * old values must look them up by that name.
	 */
	@Override
	public void onEditProviderSetting(String oldProviderName, ProviderSetting newProviderSetting) {
		//do nothing
	}

	@Override
	public void onEditProviderSettingSet(String oldProviderSetName, ProviderSettingSet newProviderSetSetting) {
		//do nothing
	}

	@Override
	public void onEditComponentSetting(String oldComponentName, ComponentSetting newComponentSetting) {
		//do nothing
	}

	@Override
	public void onEditComponentSettingSet(String oldComponentSetName, ComponentSettingSet newComponentSetSetting) {
		//do nothing
	}

	@Override
	public void onEditInterfaceSetting(String oldInterfaceName, InterfaceSetting interfaceSetting) {
		//do nothing
	}

	@Override
	public void onRemoveProviderSetting(String strName) {
		//do nothing
	}

	@Override
	public void onRemoveProviderSettingSet(String strName) {
		//do nothing
	}

	@Override
	public void onRemoveComponentSetting(String strName) {
		//do nothing
	}

	@Override
	public void onRemoveComponentSettingSet(String strName) {
		//do nothing
	}

	@Override
	public void onRemoveInterfaceSetting(String strName) {
		//do nothing
	}

	/**
	 * Batch removal by a list of names, next to the single-name removal callbacks above.
	 */
	@Override
	public void onRemoveProviders(List<String> strProviderName) {
		//do nothing
	}

	@Override
	public void onRemoveProviderSets(List<String> strProviderSetName) {
		//do nothing
	}

	@Override
	public void onRemoveComponents(List<String> strComponentName) {
		//do nothing
	}

	@Override
	public void onRemoveComponentSets(List<String> strComponentSetName) {
		//do nothing
	}

	@Override
	public void onRemoveInterfaces(List<String> strInterfaceName) {
		//do nothing
	}

	/**
	 * The list is typed List<Object>, so this class fixes no element type for the instances.
	 */
	@Override
	public void onUpdateServiceInstances(List<Object> instances) {
		//do nothing
	}

	@Override
	public void onServiceTokenUpdated(String newToken) {
		//do nothing
	}

	@Override
	public void onProxyAliasesSettingUpdated(ProxyAliasesSetting proxyAliasesSetting) {
		//do nothing
	}

	/**
	 * Marked deprecated here as well. The interface still declares it, so this concrete class must
	 * keep the empty body.
	 */
	@Override
    @Deprecated
	public void onIportalSettingUpdated(IportalSetting iportalSetting) {
		//do nothing
	}

	@Override
	public void onProviderSettingAdded(ProviderSetting providerSetting) {
		//do nothing
	}

	@Override
	public void onProviderSettingSetAdded(ProviderSettingSet providerSettingSet) {
		//do nothing
	}

	@Override
	public void onComponentSettingAdded(ComponentSetting componentSetting) {
		//do nothing
	}

	@Override
	public void onComponentSettingSetAdded(ComponentSettingSet componentSettingSet) {
		//do nothing
	}

	@Override
	public void onInterfaceSettingAdded(InterfaceSetting interfaceSetting) {
		//do nothing
	}

	/**
	 * Updated callbacks pass both the old and the new object, so a handler can compare them
	 * without a lookup.
	 */
	@Override
	public void onProviderSettingUpdated(ProviderSetting oldProviderSetting, ProviderSetting newProviderSetting) {
		//do nothing
	}

	@Override
	public void onProviderSettingSetUpdated(ProviderSettingSet oldProviderSettingSet,
	                                        ProviderSettingSet newProviderSettingSet) {
		//do nothing
	}

	@Override
	public void onComponentSettingUpdated(ComponentSetting oldComponentSetting, ComponentSetting newComponentSetting) {
		//do nothing
	}

	@Override
	public void onComponentSettingSetUpdated(ComponentSettingSet oldComponentSettingSet,
	                                         ComponentSettingSet newComponentSettingSet) {
		//do nothing
	}

	@Override
	public void onInterfaceSettingUpdated(InterfaceSetting oldInterfaceSetting, InterfaceSetting newInterfaceSetting) {
		//do nothing
	}

	@Override
	public void onProviderSettingRemoved(ProviderSetting providerSetting) {
		//do nothing
	}

	@Override
	public void onProviderSettingSetRemoved(ProviderSettingSet providerSettingSet) {
		//do nothing
	}

	@Override
	public void onComponentSettingRemoved(ComponentSetting componentSetting) {
		//do nothing
	}

	@Override
	public void onComponentSettingSetRemoved(ComponentSettingSet componentSettingSet) {
		//do nothing
	}

	@Override
	public void onInterfaceSettingRemoved(InterfaceSetting interfaceSetting) {
		//do nothing
	}

	/**
	 * Batch removals that pass the removed setting objects, the counterparts of the name-list
	 * batches earlier.
	 */
	@Override
	public void onProvidersRemoved(List<ProviderSetting> providers) {
		//do nothing
	}

	@Override
	public void onProviderSetsRemoved(List<ProviderSettingSet> providerSets) {
		//do nothing
	}

	@Override
	public void onComponentsRemoved(List<ComponentSetting> components) {
		//do nothing
	}

	@Override
	public void onComponentSetsRemoved(List<ComponentSettingSet> componentSets) {
		//do nothing
	}

	@Override
	public void onInterfacesRemoved(List<InterfaceSetting> interfaces) {
		//do nothing
	}

	@Override
	public void onRelayServiceSetting(RelayServiceSetting relayServiceSetting) {
		//do nothing
	}

	/**
	 * The data storage, directory, register and portal callbacks from here on each pass only the
	 * new setting object.
	 */
	@Override
	public void onDataStorageSettingUpdated(DataStorageSetting dataStorageSetting) {
		// do noting
	}
	
	@Override
	public void onCustomDirectorySettingUpdated(CustomDirectorySetting customDirectorySetting) {
		// do noting
	}

	@Override
	public void onRegisterSettingUpdated(RegisterSetting registerSetting) {
		// do noting
	}

    @Override
    public void onDefaultInternetBuildinMapUpdated(IportalDefaultInternetBuildinMapSetting internetBuildinMapSetting){
        // do noting
    }
	
	@Override
	public void onDepartmentSettingUpdated(IportalDepartmentSetting departmentSetting) {
		// do noting
	}

	/**
	 * portal默认的内置底图配置
	 * @param defaultLocalBuildinMapSetting portal默认的内置底图配置
	 */
	@Override
	public void onDefaultLocalBuildinMapSettingUpdated(IportalDefaultLocalBuildinMapSetting defaultLocalBuildinMapSetting) {
		// do noting
	}

	@Override
	public void onProxyNetworkSegmentConfigUpdated(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig) {
		// do noting
	}

	@Override
	public void onGroupSettingUpdated(IportalGroupSetting iportalGroupSetting) {
		// do noting
	}

	@Override
	public void onIportalEmailNotifierSettingUpdated(IportalEmailNotifierSetting iportalEmailNotifierSetting) {
		// do noting
	}

	@Override
	public void onIportalMapsSettingUpdated(IportalMapsSetting iportalMapsSetting) {
		// do noting
	}

	/**
	 * The generic updateSetting overloads pass a setting object with its tag name. The wider forms
	 * add alias names and classes. The widest also adds parent tag names and an attribute map.
	 */
	@Override
	public void updateSetting(Object setting, String tagName) {
		// do noting

	}

	@Override
	public void updateSetting(Object setting, String tagName, String[] aliasNames, Class[] aliasClasses) {
		// do noting
	}

	@Override
	public void updateSetting(String[] parentTagNames, Object setting, String tagName, String[] aliasNames,
                              Class[] aliasClasses, Map<String, String> attributes) {
		// do noting
	}

	/**
	 * The storage and MQ info callbacks are empty like the rest, so a subclass must override them
	 * to react to those updates.
	 */
	@Override
	public void onUpdateServiceStorageConfig(ServiceStorageInfo config) {
		// do noting
	}

	@Override
	public void onUpdateMQInfo(MQInfo mqInfo) {
		// do noting
	}
}
