package com.torrerio.server.api;

/**
 * 服务分发器接口
 *
 */
public interface ServiceDistributor {
	/**
	 * 添加信息分发
	 * @param name
	 * @param httpService
	 */
	void add(String name, HttpService httpService);

	/**
	 * 移除
	 * @param names
	 */
	void remove(String[] names);

	/**
	 * 移除
	 * @param name
	 */
	void remove(String name);

	/**
	 * 移除
	 * @param name
	 * @param httpService
	 */
	void remove(String name,HttpService httpService);
}
