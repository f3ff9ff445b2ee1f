package com.torrerio.services.cluster.api;

/**
 * 集群成员变化的监听器，通过 {@link Monitor#addClusterMembersListener} 注册。
 */
public interface ClusterMembersListener
{
}
