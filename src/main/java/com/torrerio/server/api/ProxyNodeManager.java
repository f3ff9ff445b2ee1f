package com.torrerio.server.api;

import com.torrerio.server.config.ProxyNodeInfo;

import java.util.List;

/**
 * 代理节点管理器
 */
public interface ProxyNodeManager {

	/**
	 * 获取所有代理节点信息
	 * 
	 * @return 代理节点信息列表
	 */
	List<ProxyNodeInfo> getProxyNodes();
}
