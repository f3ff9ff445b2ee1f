package com.torrerio.server.config;

/**
 * HAR日志配置管理器，由服务器运行时实现
 */
public interface HarLogConfigManager {
}
