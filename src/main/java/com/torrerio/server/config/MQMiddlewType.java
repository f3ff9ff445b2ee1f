package com.torrerio.server.config;

/**
 * MQ 中间件类型枚举
 */
public enum MQMiddlewType {
    /**
     * This is the only constant, so mqType is either RabbitMQ or null.
     */
    RabbitMQ;
}
