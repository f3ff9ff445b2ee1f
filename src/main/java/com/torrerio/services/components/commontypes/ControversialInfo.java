/*
 * Serializable record of one conflict between nodes, identified by id, holding the services that
 * share an address and those that share a name.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 集群节点之间的服务冲突信息。
 */
public class ControversialInfo implements Serializable {
    private static final long serialVersionUID = -2084963177164501483L;

    /**
     * 冲突的标识
     */
    public String id;

    /**
     * 地址相同的服务
     */
    public ServiceInfo[] firstResults;

    /**
     * 名称相同的服务
     */
    public ServiceInfo[] secondResults;
}
