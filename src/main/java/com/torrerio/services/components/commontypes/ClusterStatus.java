package com.torrerio.services.components.commontypes;

/**
 * 集群监控的运行状态。
 */
public enum ClusterStatus {
}
