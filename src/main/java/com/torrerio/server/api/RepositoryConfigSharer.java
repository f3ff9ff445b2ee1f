package com.torrerio.server.api;

import com.torrerio.server.config.RepositoryConfig;

/**
 * 缓存配置管理
 *
 */
public interface RepositoryConfigSharer {

	/**
	 * 获取全局缓存配置
	 * @return 当前配置信息
	 */
	RepositoryConfig getRepositoryConfig();
									
	/**
	 * 更新全局缓存配置，跟读取基本相同，可以把信息存储在内存中，也可以本地化。
	 * @param config 缓存配置信息
	 */
	void setRepositoryConfig(RepositoryConfig config);
}
