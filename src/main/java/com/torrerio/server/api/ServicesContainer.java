package com.torrerio.server.api;

/**
 * 服务实例容器，由 ServiceBeansManager 持有
 */
public interface ServicesContainer {
}
