package com.torrerio.server.config;

/**
 * 服务同步类型
 */
public enum ServiceSynchronizingType {
    /**
     * Provider服务
     */
    PROVIDER,

    /**
     * ProviderSet服务
     */
    PROVIDERSET,

    /**
     * Component服务
     */
    COMPONENT,

    /**
     * ComponentSet服务
     */
    COMPONENTSET,

    /**
     * 接口配置
     * 
     */
    INTERFACE;
}
