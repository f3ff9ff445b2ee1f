package com.torrerio.server.api;

/**
 * 数据（工作空间）文件监视器
 */
public interface DataFileMonitor {
}
