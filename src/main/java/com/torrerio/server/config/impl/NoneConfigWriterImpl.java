/*
 * Supplies a ConfigWriter that changes nothing. Each boolean add, update or remove method returns
 * false, each void method returns without effect, and initServerId returns null. No method reads
 * its arguments or any field, so null or malformed arguments never cause an exception, and calls
 * may be repeated, made in any order or made from several threads with the same outcome. A caller
 * that checks the boolean results sees every change refused. A caller that uses only the void
 * methods gets no sign that nothing was stored.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.AlarmConfig;
import com.torrerio.server.config.ClusterControllableSetting;
import com.torrerio.server.config.ClusterMemberInfo;
import com.torrerio.server.config.ClusterReporterConfig;
import com.torrerio.server.config.ClusterServiceConfig;
import com.torrerio.server.config.ClusterSetting;
import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.ConfigListener;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.CustomDirectorySetting;
import com.torrerio.server.config.DataStorageSetting;
import com.torrerio.server.config.DistributeAnalysisSetting;
import com.torrerio.server.config.EmailNotifierSetting;
import com.torrerio.server.config.HarLogConfig;
import com.torrerio.server.config.HostInfo;
import com.torrerio.server.config.IExpressServerInfo;
import com.torrerio.server.config.InstanceInfo;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.IportalDefaultInternetBuildinMapSetting;
import com.torrerio.server.config.IportalDefaultLocalBuildinMapSetting;
import com.torrerio.server.config.IportalDepartmentSetting;
import com.torrerio.server.config.IportalEmailNotifierSetting;
import com.torrerio.server.config.IportalGroupSetting;
import com.torrerio.server.config.IportalMapsSetting;
import com.torrerio.server.config.IportalRSStorageSetting;
import com.torrerio.server.config.IportalServiceSetting;
import com.torrerio.server.config.IportalSetting;
import com.torrerio.server.config.IportalShareSetting;
import com.torrerio.server.config.IportalTileStorageSetting;
import com.torrerio.server.config.LicenseSetting;
import com.torrerio.server.config.MQInfo;
import com.torrerio.server.config.MessageQueueConfig;
import com.torrerio.server.config.MetaInfo;
import com.torrerio.server.config.MobileAccessInfo;
import com.torrerio.server.config.MonitorNodeInfo;
import com.torrerio.server.config.MonitorReceiverConfig;
import com.torrerio.server.config.MonitorSenderConfig;
import com.torrerio.server.config.MultiWorkerSetting;
import com.torrerio.server.config.OAuthConfig;
import com.torrerio.server.config.PerformanceStatisticsSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.ProxyAliasesSetting;
import com.torrerio.server.config.ProxyNetworkSegmentConfig;
import com.torrerio.server.config.RegisterSetting;
import com.torrerio.server.config.RelayServiceSetting;
import com.torrerio.server.config.RepositoryConfig;
import com.torrerio.server.config.ScheduledRestartSetting;
import com.torrerio.server.config.SecuritySetting;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.StorageSetting;
import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;

import java.util.Map;

/**
 * Writer that persists nothing: every update reports failure and every void mutator does nothing.
 */
public class NoneConfigWriterImpl implements ConfigWriter {
	/**
	 * False tells the caller the storage info was not saved. The info is not kept, so nothing a
	 * later read returns reflects it.
	 */
	@Override
	public boolean updateServiceStorageConfigInfo(ServiceStorageInfo info) {
		return false;
	}

	/**
	 * Adding, updating and removing storage settings all return false, so a caller that adds and
	 * then removes by ID sees both steps fail.
	 */
	@Override
	public boolean addStorageSetting(StorageSetting setting) {
		return false;
	}

	@Override
	public boolean updateStorageSetting(StorageSetting setting) {
		return false;
	}

	@Override
	public boolean removeStorageSetting(String storageID) {
		return false;
	}

	@Override
	public boolean addComponentSetting(ComponentSetting componentSetting) {
		return false;
	}

	/**
	 * The name and the setting are both ignored, so a rename or replacement is never applied.
	 */
	@Override
	public boolean updateComponentSetting(String name,
			ComponentSetting componentSetting) {
		return false;
	}

	@Override
	public boolean removeComponentSetting(String name) {
		return false;
	}

	/**
	 * Returns false for any id, whether or not it names a known member.
	 */
	@Override
	public boolean removeClusterMemberInfo(String id) {
		return false;
	}

	/**
	 * The properties map is neither read nor kept, so null, an empty map and a full map all give
	 * the same false.
	 */
	@Override
	public boolean addGlobalProperties(Map<String, String> properties) {

		return false;
	}

	/**
	 * The array is never read, so a null array does not throw and no name in it is removed.
	 */
	@Override
	public boolean removeGlobalProperties(String[] propertyNames) {

		return false;
	}

	/**
	 * Gives the same result as addGlobalProperties: false, with the map untouched.
	 */
	@Override
	public boolean updateGlobalProperties(Map<String, String> properties) {

		return false;
	}

	@Override
	public boolean addComponentSettingSet(
			ComponentSettingSet componentSettingSet) {
		return false;
	}

	@Override
	public boolean updateComponentSettingSet(String name,
			ComponentSettingSet componentSettingSet) {
		return false;
	}

	@Override
	public boolean removeComponentSettingSet(String name) {
		return false;
	}

	@Override
	public boolean addProviderSetting(ProviderSetting providerSetting) {
		return false;
	}

	@Override
	public boolean updateProviderSetting(String name,
			ProviderSetting providerSetting) {
		return false;
	}

	@Override
	public boolean removeProviderSetting(String name) {
		return false;
	}

	@Override
	public boolean addProviderSettingSet(
			ProviderSettingSet providerSettingSet) {
		return false;
	}

	@Override
	public boolean updateProviderSettingSet(String name,
			ProviderSettingSet providerSettingSet) {
		return false;
	}

	/**
	 * The security setting is dropped, so a caller that must not run without stored security
	 * settings has to stop on this false.
	 */
	@Override
	public boolean updateSecuritySetting(SecuritySetting setting) {
		return false;
	}

	@Override
	public boolean removeProviderSettingSet(String name) {
		return false;
	}

	@Override
	public boolean addInterfaceSetting(InterfaceSetting interfaceSetting) {
		return false;
	}

	@Override
	public boolean updateInterfaceSetting(String name,
			InterfaceSetting interfaceSetting) {
		return false;
	}

	/**
	 * Both the id and the InstanceInfo are ignored, so an update for an id that was never added
	 * fails the same way as any other.
	 */
	@Override
	public boolean updateInstanceInfo(String id, InstanceInfo intanceInfo) {
		return false;
	}

	@Override
	public boolean addInstanceInfo(InstanceInfo intanceInfo) {
		return false;
	}

	@Override
	public boolean removeInstanceInfo(String name) {
		return false;
	}

	@Override
	public boolean updateControllableSetting(
			ClusterControllableSetting value) {
		return false;
	}

	@Override
	public boolean updateClusterMemberInfo(ClusterMemberInfo memberInfo) {
		return false;
	}

	@Override
	public boolean updateClusterSetting(ClusterSetting setting) {
		return false;
	}

	/**
	 * Void with an empty body, so the host info is dropped and the caller gets no failure signal,
	 * unlike with the boolean update methods.
	 */
	@Override
	public void updateHostInfo(HostInfo hostInfo) {

	}

	/**
	 * Also void, so the mobile access info is lost without any result to check.
	 */
	@Override
	public void updateMobileAccessInfo(MobileAccessInfo mobileAccessInfo){

	}
	@Override
	public void updateIExpressServerInfo(IExpressServerInfo iExpressServerInfo) {

	}

	/**
	 * Nothing was ever stored, so there is nothing to remove, and the call has no effect.
	 */
	@Override
	public void removeIExpressServerInfo() {

	}

	/**
	 * Gives null instead of a server ID, so a caller that stores or prints the result must handle
	 * null.
	 */
	@Override
	public String initServerId() {
		return null;
	}

	/**
	 * No token key is created or kept, and the call reports nothing.
	 */
	@Override
	public void initTokenKey() {

	}

	@Override
	public boolean updateClusterReporter(ClusterReporterConfig config) {
		return false;
	}

	@Override
	public boolean updateClusterServiceConfig(ClusterServiceConfig config) {
		return false;
	}

	@Override
	public boolean updateMetaInfo(MetaInfo metaInfo) {
		return false;
	}

	@Override
	public boolean removeInterfaceSetting(String name) {
		return false;
	}

	@Override
	public boolean updateHarLogConfig(HarLogConfig harLogConfig) {
		return false;
	}

	@Override
	public boolean updateScheduledRebootSetting(
			ScheduledRestartSetting setting) {
		return false;
	}

	@Override
	public boolean updateMessageQueueConfig(MessageQueueConfig messageQueueConfig) {
		return false;
	}

	@Override
	public boolean updateEmailNotifierSetting(EmailNotifierSetting emailNotifier) {
		return false;
	}

	/**
	 * The new token is discarded and false is returned, so the token in use does not change.
	 */
	@Override
	public boolean updateServiceToken(String newToken) {
		return false;
	}

	@Override
	public boolean updateProxyAliasesSetting(ProxyAliasesSetting proxyAliasesSetting) {
		return false;
	}

	@Override
	public boolean updateIportalSetting(IportalSetting iportalSetting) {
		return false;
	}

	/**
	 * The listener is not stored, so it is never notified; no method here changes anything, so
	 * there is nothing to report.
	 */
	@Override
	public void addListener(ConfigListener configListener) {

	}

	@Override
	public boolean addOAuthConfig(OAuthConfig oAuthConfig) {
		return false;
	}

	@Override
	public boolean updateOAuthConfig(OAuthConfig oAuthConfig) {
		return false;
	}

	@Override
	public boolean removeOAuthConfig(String configID) {
		return false;
	}

	/**
	 * Void, so callers get no result showing that the statistics setting was dropped.
	 */
	@Override
	public void updatePerformanceStatisticsSetting(
			PerformanceStatisticsSetting value){

	}

	/**
	 * The metas string is ignored whatever its content, including null.
	 */
	@Override
	public void updateOAuthMetaConfig(String metas){

	}
	@Override
	public boolean updateServiceLanguageConfig(String serviceLanguage) {
		return false;
	}

	@Override
	public boolean updateRelayServiceSetting(RelayServiceSetting relayServiceSetting) {
		return false;
	}

	@Override
	public boolean updateProxyNetworkSegmentConfig(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig) {
		return false;
	}

	/**
	 * Adding, removing and updating monitor nodes all return false, so a sequence such as add,
	 * update, remove fails at each step.
	 */
	@Override
	public boolean addMonitorNode(MonitorNodeInfo monitorNodeInfo) {
		return false;
	}

	@Override
	public boolean removeMonitorNode(String nodeID) {
		return false;
	}

	@Override
	public boolean updateMonitorNode(MonitorNodeInfo monitorNodeInfo) {
		return false;
	}

	@Override
	public boolean updateMonitorReceiverConfig(
			MonitorReceiverConfig config) {
		return false;
	}

	@Override
	public boolean updateMonitorSender(MonitorSenderConfig senderConfig) {
		return false;
	}

	@Override
	public boolean updateMultiWorkerSetting(MultiWorkerSetting toUpdate) {
		return false;
	}

	@Override
	public boolean addAlarmConfig(AlarmConfig alarmConfig) {
		return false;
	}

	@Override
	public boolean updateAlarmConfig(AlarmConfig alarmConfig) {
		return false;
	}

	@Override
	public boolean removeAlarmConfig(String id) {
		return false;
	}

	/**
	 * Removing with nothing added still returns false, the same as adding or updating a data
	 * storage node.
	 */
	@Override
	public boolean removeDataStorageNode() {
		return false;
	}

	@Override
	public boolean updateDataStorageNode(DataStorageSetting storageSetting) {
		return false;
	}

	@Override
	public boolean addDataStorageNode(DataStorageSetting storageSetting) {
		return false;
	}

	/**
	 * Takes no argument and returns false, the same as the matching add method below.
	 */
	@Override
	public boolean removeIportalRSStorageSetting() {
		return false;
	}

	@Override
	public boolean addIportalRSStorageSetting(
			IportalRSStorageSetting storageSetting) {
		return false;
	}

	/**
	 * Same behaviour as the RS storage pair above: the remove and the add both return false.
	 */
	@Override
	public boolean removeIportalTileStorageSetting() {
		return false;
	}

	@Override
	public boolean addIportalTileStorageSetting(
			IportalTileStorageSetting storageSetting) {
		return false;
	}

	@Override
	public boolean updateRepoConfig(RepositoryConfig config){
		return false;
	}
	@Override
	public boolean updateCloudLicenseSetting(CloudLicenseSetting licenseCloudUserInfo){
		return false;
	}

	@Override
	public boolean updateLicenseSetting(LicenseSetting licenseSetting){
		return false;
	}

	/**
	 * The DistributeAnalysisSetting is ignored and false is returned, the same as for the Spark
	 * server setting below.
	 */
	@Override
	public boolean updatePrcessingServerSetting(DistributeAnalysisSetting prcessServerSetting) {
		return false;
	}

	@Override
	public boolean updateSparkServerSetting(SparkServerSetting prcessServerSetting) {
		return false;
	}
	@Override
	public boolean updateRegisterSetting(RegisterSetting registerSetting) {
		return false;
	}

	@Override
	public boolean updateDefaultInternetBuildinMap(
			IportalDefaultInternetBuildinMapSetting internetBuildinMapSetting) {
		return false;
	}

	@Override
	public boolean updateCustomDirectorySetting(
			CustomDirectorySetting customDirectorySetting) {
		return false;
	}

	@Override
	public boolean updateDepartmentSetting(
			IportalDepartmentSetting departmentSetting) {
		return false;
	}

	@Override
	public boolean updateDefaultLocalBuildinMapSetting(
			IportalDefaultLocalBuildinMapSetting localBuildinMapSetting) {
		return false;
	}

	@Override
	public boolean updateMapsSetting(IportalMapsSetting mapsSetting) {
		return false;
	}

	@Override
	public boolean updateShareSetting(IportalShareSetting shareSetting) {
		return false;
	}

	@Override
	public boolean updateGroupSetting(IportalGroupSetting groupSetting) {
		return false;
	}

	@Override
	public boolean updateIportalEmailNotifierSetting(
			IportalEmailNotifierSetting emailNotifierSetting) {
		return false;
	}

	@Override
	public boolean updateIportalServiceSetting(
			IportalServiceSetting iportalServiceSetting) {
		return false;
	}

	/**
	 * The setting object and nodeName are ignored, so the result is false for any pair, including
	 * nulls.
	 */
	@Override
	public boolean updateSetting(Object setting, String nodeName) {
		return false;
	}

	/**
	 * This overload also ignores the alias names and types, so arrays of any length, or null,
	 * cause no error.
	 */
	@Override
	public boolean updateSetting(Object setting, String nodeName, String[] aliasNames,
			Class[] aliasTypes) {
		return false;
	}

	/**
	 * The widest overload ignores parent node names, aliases and attributes, and returns false
	 * like the two shorter overloads.
	 */
	@Override
	public boolean updateSetting(String[] parentNodeNames, Object setting, String nodeName,
			String[] aliasNames, Class[] aliasTypes, Map<String,String> attributes) {
		return false;
	}

	@Override
	public boolean updateMQInfo(MQInfo info) {
		return false;
	}

	@Override
	public boolean updateWebLicenseInfo(WebLicenseInfo webLicenseInfo) {
		return false;
	}

	/**
	 * The mode is ignored, and NoneConfigImpl.getLicenseMode still returns null afterwards.
	 */
	@Override
	public boolean updateLicenseMode(LicenseMode mode) {
		return false;
	}

	/**
	 * Returns false, like every boolean method in this class.
	 */
	@Override
	public boolean updateEduLicenseSetting(EduLicenseSetting setting) {
		return false;
	}
}
