package com.torrerio.server.api;

/**
 * 服务实例，处理请求时作为请求属性传递
 */
public interface ServiceInstance {
}
