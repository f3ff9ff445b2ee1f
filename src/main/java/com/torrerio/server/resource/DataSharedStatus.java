package com.torrerio.server.resource;

/**
 * 描述共享数据状态的枚举
 */
public enum  DataSharedStatus {
	/**
	 * 数据正在部署。
	 */
	DEPLOYING,

	/**
	 * 暂停部署
	 */
	PAUSEDEPLOY,

	/**
	 * 数据已经部署到服务器。
	 */
	DEPLOYED
}
