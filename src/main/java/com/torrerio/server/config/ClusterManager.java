package com.torrerio.server.config;

/**
 * 集群管理器，由服务器运行时实现
 */
public interface ClusterManager {
}
