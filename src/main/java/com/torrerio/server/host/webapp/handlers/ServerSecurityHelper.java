package com.torrerio.server.host.webapp.handlers;

/**
 * 服务器安全辅助对象的标记接口，由外部程序实现，并通过
 * {@link HandlerTools#InstallServerSecurityHelper(javax.servlet.ServletContext, ServerSecurityHelper)} 安装到 ServletContext 中。
 */
public interface ServerSecurityHelper {
}
