/*
 * Serializable report of one cluster member: its "ip:port" id, the agent id it runs under, and the
 * services it offers. It has no equals, so instances compare by identity.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 集群成员（节点）及其提供的服务，由节点上报给集群监控中心。
 */
public class Member implements Serializable {
    private static final long serialVersionUID = 7719452268380312059L;

    /**
     * 成员标识，形如“ip:端口”
     */
    public String id;

    /**
     * 成员所在代理（agent）的标识，取自系统属性 agentId
     */
    public String agentId;

    /**
     * 成员提供的服务
     */
    public ServiceInfo[] services;
}
