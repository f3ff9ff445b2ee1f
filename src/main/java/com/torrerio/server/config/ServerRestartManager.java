package com.torrerio.server.config;

/**
 * 服务定时重启管理器，由服务器运行时实现
 */
public interface ServerRestartManager {
}
