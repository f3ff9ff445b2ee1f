package com.torrerio.server.config;

import java.util.List;
import java.util.Map;

/**
 * Because this extends ServiceStorageConfig, getServiceStorageConfigInfo() is also reachable
 * through this interface.
 */
public interface SystemConfig extends ServiceStorageConfig {

	/**
	 *
	 * 获取服务系统配置
	 * @return
	 */
	Map<String, String> getProperties();

	/**
	 * 获取配置元数据信息
	 * @return 配置元数据信息
	 */
	MetaInfo getConfigMetaInfo();

	/**
	 * 获取主机列表
	 *
	 * @return
	 */
	List<HostInfo> getHostInfos();

	/**
	 * 获取storage设置
	 * 
	 * @return
	 */
	List<StorageSetting> getStorageSettings();

	/**
	 * 获取storage设置
	 * 
	 * @return
	 */
	StorageSetting getStorageSetting(String storageID);

	HarLogConfig getHarLogConfig();

	QueryFilterConfig getQueryFilterConfig();

	ScheduledRestartSetting getScheduledRestartSetting();

	/**
	 * 获取多Worker配置信息
	 * 
	 * @return
	 */
	MultiWorkerSetting getMultiWorkerSetting();

	/**
	 * 获取仓库配置
	 * @return
	 */
	RepositoryConfig getRepositoryConfig();

	/**
	 * 获取License配置
	 * @return
	 */
	LicenseSetting getLicenseSetting();
}
