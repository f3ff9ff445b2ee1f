package com.torrerio.server.api;

/**
 * 服务实例访问记录管理器
 */
public interface InstanceAccessRecordManager {
}
