package com.torrerio.server.api;

/**
 * 服务元数据管理器
 */
public interface ServiceMetadataManager {
}
