package com.torrerio.server.api;

/**
 * 可接收并处理 HTTP 请求的服务，由服务分发器按名称管理
 */
public interface HttpService {
}
