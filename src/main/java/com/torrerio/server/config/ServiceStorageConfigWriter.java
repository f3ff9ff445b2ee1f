/*
 * Replaces the service storage settings and reports success as a boolean.
 */
package com.torrerio.server.config;

public interface ServiceStorageConfigWriter {
	/**
	 * 更新服务存储配置信息
	 * 
	 * @param storageInfo
	 * @return
	 */
	boolean updateServiceStorageConfigInfo(ServiceStorageInfo storageInfo);
}
