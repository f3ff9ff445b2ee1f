package com.torrerio.server.api;

/**
 * 代理服务管理器
 */
public interface ProxyServiceManager {
}
