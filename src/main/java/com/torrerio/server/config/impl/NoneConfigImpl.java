/*
 * Supplies a Config that holds no state and answers every query with nothing. Object, list, map
 * and string lookups all come back null, lifecycle calls return at once, and listeners are
 * dropped. No method reads a field or its arguments, so any number of instances behave alike,
 * calls may come in any order or from any thread, and no argument, including null, changes a
 * result. Code that receives this Config must check each result for null before use. A list lookup
 * gives null rather than an empty list, so iterating it directly throws NullPointerException.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.AlarmConfig;
import com.torrerio.server.config.ClusterControllableSetting;
import com.torrerio.server.config.ClusterMemberInfo;
import com.torrerio.server.config.ClusterServiceConfig;
import com.torrerio.server.config.ClusterServiceFilterTypeInfo;
import com.torrerio.server.config.ClusterSetting;
import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.Config;
import com.torrerio.server.config.ConfigListener;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.DataStorageSetting;
import com.torrerio.server.config.DistributeAnalysisSetting;
import com.torrerio.server.config.EmailNotifierSetting;
import com.torrerio.server.config.HarLogConfig;
import com.torrerio.server.config.HostInfo;
import com.torrerio.server.config.IExpressServerInfo;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.IportalCloudNodeSelectStrategy;
import com.torrerio.server.config.IportalSetting;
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
import com.torrerio.server.config.OAuthMeta;
import com.torrerio.server.config.PerformanceStatisticsSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.ProxyAliasesSetting;
import com.torrerio.server.config.ProxyNetworkSegmentConfig;
import com.torrerio.server.config.QueryFilterConfig;
import com.torrerio.server.config.RelayServiceSetting;
import com.torrerio.server.config.ReporterSetting;
import com.torrerio.server.config.RepositoryConfig;
import com.torrerio.server.config.ScheduledRestartSetting;
import com.torrerio.server.config.SecuritySetting;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.StorageSetting;
import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.tilesource.TileSourceInfo;

import java.util.List;
import java.util.Map;

/**
 * Empty configuration: every getter returns null and every mutator does nothing.
 */
public class NoneConfigImpl implements Config {

	@Override
	public ProviderSettingSet getProviderSettingSet(String name) {
		// The name is ignored, so a null, empty or unknown name all give the same null. Callers
		// cannot tell a missing set apart from this empty configuration.
		return null;
	}

	@Override
	public ProviderSetting getProviderSetting(String name) {
		return null;
	}

	@Override
	public List<ProviderSetting> getProviderSettings(String setName) {
		// Gives null, not an empty list, so a for-each loop over the result throws
		// NullPointerException unless the caller checks first.
		return null;
	}

	@Override
	public ComponentSettingSet getComponentSettingSet(String name) {
		return null;
	}

	@Override
	public InterfaceSetting getInterfaceSetting(String name) {
		return null;
	}

	@Override
	public List<ComponentSetting> listComponentSettings() {
		return null;
	}

	@Override
	public List<ComponentSettingSet> listComponentSettingSets() {
		return null;
	}

	@Override
	public List<ProviderSetting> listProviderSettings() {
		return null;
	}

	@Override
	public List<InterfaceSetting> listInterfaceSettings() {
		return null;
	}

	@Override
	public List<ProviderSettingSet> listProviderSettingSets() {
		return null;
	}

	@Override
	public ComponentSetting getComponentSetting(String name) {
		return null;
	}

	/**
	 * As with the other name lookups, the argument is never read and the result is null for every
	 * name.
	 */
	@Override
	public List<ComponentSetting> getComponentSettings(String name) {
		return null;
	}

	@Override
	public ClusterServiceConfig getClusterServiceConfig() {
		return null;
	}

	@Override
	public ClusterSetting getClusterSetting() {
		return null;
	}

	@Override
	public ClusterControllableSetting getClusterControllableSetting() {
		return null;
	}

	@Override
	public List<ClusterServiceFilterTypeInfo> getClusterServiceFilterTypeInfos() {
		return null;
	}

	@Override
	public List<ClusterServiceFilterTypeInfo> getDefaultClusterServiceFilterTypeInfos() {
		return null;
	}

	/**
	 * The list of reporter settings is null rather than empty, so a caller counting reporters must
	 * treat null as zero itself.
	 */
	@Override
	public List<ReporterSetting> getRepoterSettings() {
		return null;
	}

	/**
	 * No token is held, so a caller comparing a request token against this value must handle null;
	 * calling equals on the result throws NullPointerException.
	 */
	@Override
	public String getServiceToken() {
		return null;
	}

	@Override
	public List<ClusterMemberInfo> getClusterMemberInfos() {
		return null;
	}

	@Override
	public Map<String, String> getProperties() {
		// Gives null rather than an empty map, so a lookup such as getProperties().get(key) throws
		// NullPointerException.
		return null;
	}

	@Override
	public MetaInfo getConfigMetaInfo() {
		return null;
	}

	@Override
	public List<HostInfo> getHostInfos() {
		return null;
	}

	@Override
	public List<StorageSetting> getStorageSettings() {
		return null;
	}

	/**
	 * The storageID is not consulted; every ID, including null, yields null.
	 */
	@Override
	public StorageSetting getStorageSetting(String storageID) {
		return null;
	}

	@Override
	public HarLogConfig getHarLogConfig() {
		return null;
	}

	@Override
	public QueryFilterConfig getQueryFilterConfig() {
		return null;
	}

	@Override
	public ScheduledRestartSetting getScheduledRestartSetting() {
		return null;
	}

	@Override
	public MultiWorkerSetting getMultiWorkerSetting() {
		return null;
	}

	@Override
	public RepositoryConfig getRepositoryConfig() {
		return null;
	}

	@Override
	public LicenseSetting getLicenseSetting() {
		return null;
	}

	@Override
	public ServiceStorageInfo getServiceStorageConfigInfo() {
		return null;
	}

	@Override
	public List<OAuthConfig> getOAuthConfigs() {
		return null;
	}

	@Override
	public SecuritySetting getSecuritySetting() {
		return null;
	}

	@Override
	public String getOAuthMetas() {
		return null;
	}

	@Override
	public EmailNotifierSetting getEmailNotifierSetting() {
		return null;
	}

	@Override
	public String getInstanceAccessDBConnectString() {
		return null;
	}


	@Override
	public PerformanceStatisticsSetting getPerformanceStatisticsSetting() {
		return null;
	}

	@Override
	public List<MonitorNodeInfo> getMonitorNodeInfos() {
		return null;
	}

	@Override
	public MonitorReceiverConfig getMonitorReceiverConfig() {
		return null;
	}

	
	@Override
	public MonitorSenderConfig getMonitorSenderConfig() {
		return null;
	}

	@Override
	public List<OAuthMeta> listOAuthMetas() {
		return null;
	}

	@Override
	public DataSourceConnectionPoolInfo getMonitorRecordDSCPInfo() {
		return null;
	}

	@Override
	public List<AlarmConfig> getAlarmConfigs() {
		return null;
	}

	@Override
	public List<TileSourceInfo> getIportalTileSourceInfos() {
		return null;
	}

	@Override
	public List<IportalCloudNodeSelectStrategy> getIportalCloudNodeSelectStrategies() {
		return null;
	}

	/**
	 * The listener is discarded and never stored, so it is never called back, and later reload or
	 * refurbish calls notify no one.
	 */
	@Override
	public void addListener(ConfigListener listener) {

	}

	/**
	 * Declares InvalidConfigException but never throws it: there is nothing to reread, so the call
	 * returns at once.
	 */
	@Override
	public void reload() throws InvalidConfigException {
		
	}

	/**
	 * Like reload, this returns at once without throwing, and nothing is rebuilt because no state
	 * exists.
	 */
	@Override
	public void refurbish() throws InvalidConfigException {
		
	}
	
	/**
	 * Gives null rather than a new NoneConfigImpl, so a caller that copies a Config and then reads
	 * from the copy gets NullPointerException.
	 */
	@Override
	public Config copy() {
		return null;
	}

	/**
	 * No writer is given, so changes cannot be made through this Config. Callers must check for
	 * null before calling update methods on the result.
	 */
	@Override
	public ConfigWriter getWriter() {
		return null;
	}

	@Override
	public MobileAccessInfo getMobileAccessInfo() {
		return null;
	}

	@Override
	public IExpressServerInfo getiExpressLicenseServer() {
		return null;
	}

	/**
	 * No manager exists, so a caller must not chain calls on the result without a null check.
	 */
	@Override
	public InstanceInfoManager getInstanceInfoManager() {
		return null;
	}

	@Override
	public MessageQueueConfig getMessageQueueConfig() {
		return null;
	}

	@Override
	public ProxyAliasesSetting getProxyAliasesSetting() {
		return null;
	}

	@Override
	public RelayServiceSetting getRelayServiceSetting() {
		return null;
	}

	@Override
	public ProxyNetworkSegmentConfig getProxyNetworkSegmentConfig() {
		return null;
	}

	@Override
	public IportalSetting getIportalSetting() {
		return null;
	}

	@Override
	public DataStorageSetting getDataStorageSetting() {
		return null;
	}

	@Override
	public CloudLicenseSetting getCloudLicenseSetting(){
		return null;
	}

	@Override
	public DistributeAnalysisSetting getProcessingSetting() {
		return null;
	}

	@Override
	public SparkServerSetting getSparkServerSetting() {
		return null;
	}

	/**
	 * With no language stored, a caller that needs a language must supply its own default when
	 * this gives null.
	 */
	@Override
	public String getServiceLanguage() {
		return null;
	}

	@Override
	public MQInfo getMQInfo() {
		return null;
	}

	@Override
	public WebLicenseInfo getWebLicenseInfo() {
		return null;
	}

	/**
	 * Gives null instead of any LicenseMode constant, so a switch statement on the result throws
	 * NullPointerException.
	 */
	@Override
	public LicenseMode getLicenseMode() {
		return null;
	}

	/**
	 * Like getCloudLicenseSetting and getWebLicenseInfo, this gives null, so no license kind is
	 * available from this configuration.
	 */
	@Override
	public EduLicenseSetting getEduLicenseSetting() {
		return null;
	}

}
