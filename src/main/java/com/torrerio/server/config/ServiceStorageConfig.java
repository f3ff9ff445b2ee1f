/*
 * Exposes the current service storage settings as one ServiceStorageInfo.
 */
package com.torrerio.server.config;

public interface ServiceStorageConfig {
	/**
	 * 获取服务存储配置信息
	 * 
	 * @return
	 */
	ServiceStorageInfo getServiceStorageConfigInfo();
}
