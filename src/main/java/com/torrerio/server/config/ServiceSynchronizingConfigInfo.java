/*
 * Names a target storage and the set of setting kinds to synchronize to it.
 */
package com.torrerio.server.config;

import java.util.Set;

public class ServiceSynchronizingConfigInfo {
	/**
	 * 目标服务存储信息
	 */
	public ServiceStorageInfo targetStorage;

	/**
	 * 需要同步的服务类型
	 */
	public Set<ServiceSynchronizingType> types;
}
