package com.torrerio.server.config;

/**
 * 消息队列配置管理器，由服务器运行时实现
 */
public interface MessageQueueConfigManager {
}
