package com.torrerio.services.components.commontypes;

/**
 * 集群监控的运行状态。
 */
public enum ClusterStatus {
    /** 监控已启动 */
    STARTED,
    /** 监控已停止 */
    STOPPED
}
