package com.torrerio.services.components.commontypes;

/**
 * 集群向成员节点发送请求的方式。
 */
public enum ClusterSendRequestMode {
    /** 同步发送请求 */
    SYNC,
    /** 异步发送请求 */
    ASYNC
}
