/*
 * Declares the full server configuration contract. It joins the cluster, monitoring, security,
 * service and system config interfaces. On top of those it adds listener registration, reload,
 * refurbish, copy and writer access, plus getters for further setting groups.
 */
package com.torrerio.server.config;

import com.torrerio.server.config.impl.InstanceInfoManager;
import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;
import com.torrerio.services.components.spi.InvalidConfigException;

/**
 * An implementing class must supply every method of the five extended interfaces as well as those
 * declared below.
 */
public interface Config extends ClusterConfig, MonitorAndStaticsConfig, SecurityConfig, ServiceConfig, SystemConfig {
	public static final String IPORTAL_FILE_NAME = "iportal.xml";
	/**
	 * A slash-separated path that mirrors this package's directory, naming a default portal XML
	 * there.
	 */
	public static final String DEFAULT_IPORTAL_CONFIG = "com/torrerio/server/config/default_iportal.xml";
	public static final String IPORTAL_STORAGE_FILE_NAME = "iportal-storage.xml";
	/**
	 * Implementations report themselves as available unless they override this.
	 */
	default boolean isAvailable()
	{
		return true;
	}

    /**
     * 添加配置监听器
     *
     * @param configListener 配置监听器
     */
    void addListener(ConfigListener configListener);

    /**
     * 重新加载配置
     * @throws InvalidConfigException
     */
    void reload() throws InvalidConfigException;

    /**
     * 刷新配置累
     * @throws InvalidConfigException
     */
    void refurbish() throws InvalidConfigException;

    /**
     * 复制一份配置类
     * @return 配置类
     */
    Config copy();

    /**
     * 获取配置写入器
     *
     * @return 配置写入器
     */
    ConfigWriter getWriter();



	MobileAccessInfo getMobileAccessInfo();

	IExpressServerInfo getiExpressLicenseServer();

	/**
	 * Deprecated, yet every implementation must still provide it.
	 */
	@Deprecated
	InstanceInfoManager getInstanceInfoManager();

	MessageQueueConfig getMessageQueueConfig();

	ProxyAliasesSetting getProxyAliasesSetting();

	RelayServiceSetting getRelayServiceSetting();

	ProxyNetworkSegmentConfig getProxyNetworkSegmentConfig();

	IportalSetting getIportalSetting();
	
	DataStorageSetting getDataStorageSetting();
	
	CloudLicenseSetting getCloudLicenseSetting();
	
	DistributeAnalysisSetting getProcessingSetting();

	SparkServerSetting getSparkServerSetting();
	String getServiceLanguage();

	MQInfo getMQInfo();

	WebLicenseInfo getWebLicenseInfo();

	LicenseMode getLicenseMode();
	EduLicenseSetting getEduLicenseSetting();
}
