package com.torrerio.server.api;

/**
 * Worker 进程信息容器
 */
public interface WorkersInfoContainer {
}
