package com.torrerio.server.config;

/**
 *请求Iportal时使用那种类型的令牌
 *
 */
public enum ReferServicesType {

    /**
     * iserver
     */
    ISERVER,
    /**
     * 可视化分析
     */
    ICNDashbord
}
