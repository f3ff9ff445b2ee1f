package com.torrerio.server.config;

import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;

import java.util.Map;

/**
 * 配置写入接口
 * Description: 配置修改写入接口
 */
public interface ConfigWriter extends ServiceConfigWriter,ServiceStorageConfigWriter {


	/**
	 * 新增资源信息
	 *
	 * @param storage 存储设置
	 */
	boolean addStorageSetting(StorageSetting storage);

	/**
	 * 更新资源信息
	 *
	 * @param storage 存储设置
	 */
	boolean updateStorageSetting(StorageSetting storage);

	/**
	 * 删除资源数据
	 *
	 * @param id 存储设置的 id
	 */
	boolean removeStorageSetting(String id);


	/**
	 * 删除的集群成员
	 * 
	 * @param id 集群成员id
	 */
	boolean removeClusterMemberInfo(String id);

	/**
	 * 向全局属性中添加属性
	 * 
	 * @param addMap 添加的属性和属性值
	 */
	boolean addGlobalProperties(Map<String, String> addMap);

	/**
	 * 删除全局属性中属性
	 * 
	 * @param keys 需要删除的属性名
	 */
	 boolean removeGlobalProperties(String[] keys);

	/**
	 * 更新全局属性中的属性
	 * 
	 * @param updateMap 需要更新的属性和属性值
	 */
	 boolean updateGlobalProperties(Map<String, String> updateMap);

	/**
	 * 更新安全设置
	 * 
	 * @param securitySetting 安全设置
	 */
	 boolean updateSecuritySetting(SecuritySetting securitySetting);
	
	/**
	 * 更新实例信息
	 * 
	 * @param preHost 实例原来的主机地址
	 * @param instanceInfo 更新实例后的实例信息
	 */
	 boolean updateInstanceInfo(String preHost, InstanceInfo instanceInfo);

	/**
	 * 添加实例
	 * 
	 * @param instanceInfo 实例信息
	 */
	boolean addInstanceInfo(InstanceInfo instanceInfo);

	/**
	 * 删除实例信息
	 * 
	 * @param host
	 */
	boolean removeInstanceInfo(String host);

	/**
	 * 更新集群的可控服务设置，集群名称、可控服务名称、可控服务别名不能修改
	 * 
	 * @param controllableInfo 更新后的可控服务设置
	 */
	boolean updateControllableSetting(ClusterControllableSetting controllableInfo);

	/**
	 * 更新集群成员信息，集群成员名称不能修改
	 * 
	 * @param memberInfo 更新后的集群成员
	 */
	boolean updateClusterMemberInfo(ClusterMemberInfo memberInfo);

	/**
	 * 更新集群设置
	 * 
	 * @param clusterSetting 集群设置
	 */
	boolean updateClusterSetting(ClusterSetting clusterSetting);

	/**
	 * 更新主机配置
	 * 
	 * @param hostInfo 主机配置
	 */
	void updateHostInfo(HostInfo hostInfo);

	/**
	 * 更新移动网关配置
	 * @param mobileAccessInfo 移动网关配置
	 */
	void updateMobileAccessInfo(MobileAccessInfo mobileAccessInfo);
	/**
	 * 更新许可服务器配置
	 * @param iExpressLicenseServerInfo 许可服务器配置
	 */
	void updateIExpressServerInfo(IExpressServerInfo iExpressLicenseServerInfo);

	/**
	 * 移除许可服务器配置
	 */
	void removeIExpressServerInfo();

	/**
	 * 更新消息队列管理配置
	 * @param mqInfo 消息队列配置文件
	 */
	boolean updateMQInfo(MQInfo mqInfo);

	/**
	 * 初始化serverId
	 */
	 String initServerId();

	/**
	 * 初始化tonkenkey
	 */
	 void initTokenKey();

	/**
	 * 更新集群状态监测配置
	 * @param clusterReporterConfig 状态监测配置
	 */
	 boolean updateClusterReporter(ClusterReporterConfig clusterReporterConfig);

	/**
	 * 更新集群服务配置
	 * @param clusterServiceConfig 集群服务配置
	 */
	 boolean updateClusterServiceConfig(ClusterServiceConfig clusterServiceConfig);

	/**
	 * 更新元信息
	 * @param metaInfo 元信息
	 */
	 boolean updateMetaInfo(MetaInfo metaInfo);

	/**
	 * 更新har相关的配置
	 * @param harLogConfig har相关的配置
	 */
	 boolean updateHarLogConfig(HarLogConfig harLogConfig);

	/**
	 * 更新重启服务配置
	 * @param scheduledRestartSetting 重启服务配置
	 */
	 boolean updateScheduledRebootSetting(ScheduledRestartSetting scheduledRestartSetting);

	/**
	 * 更新消息队列配置
	 * @param messageQueueConfig 消息队列配置
	 */
	 boolean updateMessageQueueConfig(MessageQueueConfig messageQueueConfig);

	/**
	 * 更新邮件设置
	 * @param emailNotifierSetting 邮件设置
	 */
	 boolean updateEmailNotifierSetting(EmailNotifierSetting emailNotifierSetting);

	/**
	 * 更新服务令牌配置
	 * @param serviceToken 服务令牌配置
	 */
	 boolean updateServiceToken(String serviceToken);

	/**
	 * 更新代理别名配置
	 * @param proxyAliasesSetting 代理别名配置
	 */
	 boolean updateProxyAliasesSetting(ProxyAliasesSetting proxyAliasesSetting);

	/**
	 * 更新Iportal配置
	 * @param iportalSetting  iportal配置
	 */
	@Deprecated
	 boolean updateIportalSetting(IportalSetting iportalSetting);

	/**
	 * 添加配置监听器
	 * @param configListener  监听器
	 */
	void addListener(ConfigListener configListener);

	/**
	 * 添加oAuth
	 * @param oAuthConfig oauth配置
	 */
	boolean addOAuthConfig(OAuthConfig oAuthConfig);

	/**
	 * 更新oAuth
	 * @param oAuthConfig oauth配置
	 */
	boolean updateOAuthConfig(OAuthConfig oAuthConfig);

	/**
	 * 移除OAuthConfig
	 * @param name 名称
	 */
	boolean removeOAuthConfig(String name);

	/**
	 * 更新性能统计配置
	 * @param performanceStatisticsSetting
	 */
	void updatePerformanceStatisticsSetting(PerformanceStatisticsSetting performanceStatisticsSetting);

	/**
	 * 更新oAuth元数据
	 * @param oAuthMeta oAuth元数据
	 */
	void updateOAuthMetaConfig(String oAuthMeta);


	/**
	 * The methods below come without docs. They return boolean like the documented update methods
	 * above.
	 */
	boolean updateServiceLanguageConfig(String serviceLanguage);

	boolean updateRelayServiceSetting(RelayServiceSetting relayServiceSetting);

	boolean updateProxyNetworkSegmentConfig(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig);

	/**
	 * Monitor nodes are added and updated with a full MonitorNodeInfo but removed only by server
	 * host. The host string therefore has to match the stored node.
	 */
	boolean addMonitorNode(MonitorNodeInfo nodeInfo);

	boolean removeMonitorNode(String serverHost);

	boolean updateMonitorNode(MonitorNodeInfo nodeInfo);

	/**
	 * Receiver and sender monitor settings are updated as whole objects, with no separate add or
	 * remove.
	 */
	boolean updateMonitorReceiverConfig(MonitorReceiverConfig receiverConfig);

	boolean updateMonitorSender(MonitorSenderConfig senderConfig);

	boolean updateMultiWorkerSetting(MultiWorkerSetting multiWorkerSetting);
	/**
	 * Alarm configs are added and updated as objects but removed by serverId, so serverId acts as
	 * the key.
	 */
	boolean addAlarmConfig(AlarmConfig alarmConfig);
	boolean updateAlarmConfig(AlarmConfig alarmConfig);
	boolean removeAlarmConfig(String serverId);

	/**
	 * Removal takes no key, so it always addresses the single data storage setting that
	 * Config.getDataStorageSetting returns.
	 */
	boolean removeDataStorageNode();
    boolean updateDataStorageNode(DataStorageSetting dataStorageSetting);
    boolean addDataStorageNode(DataStorageSetting dataStorageSetting);

	/**
	 * Remote storage and tile storage settings can only be added or removed. Removal takes no
	 * argument, and there is no update method for them.
	 */
	boolean removeIportalRSStorageSetting();
	boolean addIportalRSStorageSetting(IportalRSStorageSetting iportalRSStorageSetting);
	boolean removeIportalTileStorageSetting();
	boolean addIportalTileStorageSetting(IportalTileStorageSetting iportalTileStorageSetting);

	boolean updateRepoConfig(RepositoryConfig repositoryConfig);

	/**
	 * License settings are written per kind: cloud, web, edu, general, plus the mode that picks
	 * between them.
	 */
	boolean updateCloudLicenseSetting(CloudLicenseSetting cloudLicenseSetting);
	boolean updateWebLicenseInfo(WebLicenseInfo webLicenseInfo);
	boolean updateEduLicenseSetting(EduLicenseSetting eduLicenseSetting);
	boolean updateLicenseSetting(LicenseSetting licenseSetting);
	boolean updateLicenseMode(LicenseMode licenseMode);
    boolean updatePrcessingServerSetting(DistributeAnalysisSetting distributeAnalysisSetting);
	boolean updateSparkServerSetting(SparkServerSetting sparkServerSetting);
	/**
	 * Each iPortal section is replaced as a whole object through its own method.
	 */
	boolean updateRegisterSetting(RegisterSetting registerSetting);
	boolean updateDefaultInternetBuildinMap(IportalDefaultInternetBuildinMapSetting iportalDefaultInternetBuildinMapSetting);
	boolean updateCustomDirectorySetting(CustomDirectorySetting customDirectorySetting);
	boolean updateDepartmentSetting(IportalDepartmentSetting iportalDepartmentSetting);
	boolean updateDefaultLocalBuildinMapSetting(IportalDefaultLocalBuildinMapSetting iportalDefaultLocalBuildinMapSetting);
	boolean updateMapsSetting(IportalMapsSetting iportalMapsSetting);
	boolean updateShareSetting(IportalShareSetting iportalShareSetting);
	boolean updateGroupSetting(IportalGroupSetting iportalGroupSetting);
	boolean updateIportalEmailNotifierSetting(IportalEmailNotifierSetting iportalEmailNotifierSetting);
	boolean updateIportalServiceSetting(IportalServiceSetting iportalServiceSetting);
	/**
	 * Generic writers that store a setting object under the given tag name. The overloads add
	 * alias names with their classes, and then a parent tag path and attributes for the element.
	 */
	boolean updateSetting(Object setting, String tagName);
	boolean updateSetting(Object setting, String tagName, String[] aliasNames, Class[] aliasClasses);
	boolean updateSetting(String[] parentTagNames, Object setting, String tagName, String[] aliasNames, Class[] aliasClasses, Map<String, String> attributes);


}
