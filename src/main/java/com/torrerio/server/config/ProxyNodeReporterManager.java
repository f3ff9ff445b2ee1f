package com.torrerio.server.config;

/**
 * 代理节点报告器管理器，由服务器运行时实现
 */
public interface ProxyNodeReporterManager {
}
