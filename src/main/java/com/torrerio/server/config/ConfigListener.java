package com.torrerio.server.config;

/**
 * 配置变化监听器
 */
public interface ConfigListener {

    /**
     * 配置发生变化时被调用
     *
     * @param config 变化后的配置
     */
    void handleChange(Config config);
}
