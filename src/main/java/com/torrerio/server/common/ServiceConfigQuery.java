package com.torrerio.server.common;

import com.torrerio.server.config.ServiceType;

/**
 * <p>
 * Title: 服务配置查询类
 * </p>
 */
public interface ServiceConfigQuery {

	/**
	 * 查询配置信息
	 * 
	 * @param serviceType
	 *            服务类型
	 * @param name
	 *            要查询的组件名
	 * @return 查询结果：组件集或提供者集或服务或组件或提供者
	 */
	public abstract <T> T querySetting(ServiceType serviceType, String name);

}
