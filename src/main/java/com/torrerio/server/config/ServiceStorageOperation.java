/*
 * Serializable record of one operation on a stored service: the service name, its service type and
 * the operation type.
 */
package com.torrerio.server.config;

import java.io.Serializable;

public class ServiceStorageOperation implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 操作的服务名称
     */
    public String           name;
    /**
     * 操作的服务类型
     */
    public ServiceType      type;
    /**
     * 操作类型
     */
    public OperationType    operation;

}
