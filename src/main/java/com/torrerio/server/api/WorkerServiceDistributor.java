package com.torrerio.server.api;

import com.torrerio.server.commontypes.WorkerId;

/**
 * Keyed by app name and WorkerId, so an instance can leave one worker while the worker stays.
 */
public interface WorkerServiceDistributor {
	/**
	 * 移除对应实例，但不移除worker。
	 * @param appName
	 * @param workerId 移除之后对应实例服务不存在的workerId，如果都存在的workerId传空
	 * @param httpService
	 */
	void remove(String appName, WorkerId workerId, HttpService httpService);

	/**
	 * 移除对应实例，移除对应的worker。
	 * @param appName
	 */
	void remove(String appName);

	/**
	 * 移除对应实例，并移除对应的workers。
	 * @param appName
	 */
	void remove(String[] appName);
	/**
	 * 添加对应实例到worker。
	 * @param appName
	 * @param workerId
	 * @param httpService
	 */
	void add(String appName, WorkerId workerId, HttpService httpService);
}
