package com.torrerio.server.api;

import javax.servlet.http.HttpServletRequest;

/**
 * 生成服务的地址
 *
 */
public interface ServiceUrlDispatcher {
    /**
     * 获取服务的地址
     *
     * @param request 请求
     * @return 服务的url
     */
    String dispatch(HttpServletRequest request);

    /**
     * @param request         请求
     * @param serviceName     服务名
     * @param needFullAddress 组成的地址是否需要包含host（请求的服务所在的服务器）
     * @return 服务的url
     */
    String dispatch(HttpServletRequest request, String serviceName, boolean needFullAddress);
}
