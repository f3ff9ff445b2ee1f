package com.torrerio.server.config;

/**
 * 配置更新后通知
 *
 */
public interface RepositoryConfigListener {
    /**
     * 配置更新
     *
     * @param config 更新后的配置
     */
    public void onConfigUpdated(RepositoryConfig config);
}
