package com.torrerio.server.config;

/**
 * 将加载的配置应用到服务配置中
 */
public interface ServerConfigLoader {

    /** 首次加载配置（不包含全局属性） */
    void load(Config config);

    /** 重新加载配置（包含全局属性） */
    void update(Config config);
}
