/*
 * The order of steps in init matters. The config must load before it is published and before the
 * Spark server manager is built from its writer and Spark settings. The handler beans and the root
 * handler are set up between those steps. State created in init is shared by every request, and
 * destroy releases each member only if it was created.
 */
package com.torrerio.server.host.webapp.handlers;

import com.torrerio.server.config.Config;
import com.torrerio.server.config.impl.ConfigFactory;
import com.torrerio.services.cluster.DefaultSparkServerManager;
import com.torrerio.services.cluster.api.SparkServerManager;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.util.Tool;

import java.io.File;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web 应用的入口过滤器：
 * 启动时加载 WEB-INF 下的配置，按 handlers 配置文件构建处理器树，创建 Spark 服务管理器；
 * 每个请求交给根处理器，处理器未结束请求时继续过滤器链。
 */
public class HandlerFilter implements Filter {

    /** 初始化参数：handlers 配置文件，相对于 Web 应用根目录（找不到文件时按类路径查找） */
    private static final String HANDLERS_CONFIG = "handlersConfig";

    /** 初始化参数：根处理器的 bean 名称，未配置时请求直接继续过滤器链 */
    private static final String ROOT_HANDLER = "rootHandler";

    private static final String DEFAULT_HANDLERS_CONFIG = "WEB-INF/handlers.xml";

    private BeanFactory beanFactory;

    private AbstractHandler root;

    private SparkServerManager sparkServerManager;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        ServletContext servletContext = filterConfig.getServletContext();
        Tool.setApplicationPath(servletContext.getRealPath("/"));
        String configPath = Tool.getConfigPath();
        Config config;
        try {
            config = ConfigFactory.newInstance(configPath);
        } catch (InvalidConfigException e) {
            // An invalid config makes init fail, and the container does not put the filter into
            // service.
            throw new ServletException(e);
        }
        // Handlers find the config and its path in these servlet context attributes, under
        // AbstractHandler's keys.
        servletContext.setAttribute(AbstractHandler.CONFIG_PATH_KEY, configPath);
        servletContext.setAttribute(AbstractHandler.CONFIG_KEY, config);

        String handlersConfig = filterConfig.getInitParameter(HANDLERS_CONFIG);
        if (handlersConfig == null) {
            handlersConfig = DEFAULT_HANDLERS_CONFIG;
        }
        String realPath = servletContext.getRealPath(handlersConfig);
        // For example, in a packed archive where getRealPath returns null, the second branch
        // passes the same string to BeanFactory.
        beanFactory = realPath != null && new File(realPath).isFile() ? new BeanFactory(new File(realPath)) : new BeanFactory(handlersConfig);
        String rootName = filterConfig.getInitParameter(ROOT_HANDLER);
        // The root must be an AbstractHandler bean, and it is initialized with the same
        // FilterConfig as this filter.
        root = rootName == null ? null : beanFactory.getBean(rootName, AbstractHandler.class);
        if (root != null) {
            root.init(filterConfig);
        }

        // This is created last, so an exception from the bean or root handler setup leaves it
        // uncreated.
        sparkServerManager = new DefaultSparkServerManager(config.getWriter(), config.getSparkServerSetting());
        servletContext.setAttribute(AbstractHandler.SPARKSERVERMANAGER, sparkServerManager);
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Non-HTTP requests skip the handlers and go straight to the chain.
        if (root != null && request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            HttpServletResponse httpResponse = (HttpServletResponse) response;
            String pathInfo = httpRequest.getPathInfo();
            // The stored path is the servlet path followed by the path info. For example, "/api"
            // and "/users/1" give "/api/users/1", and a null path info adds nothing.
            RequestAttributeUtil.setRequestPath(httpRequest, httpRequest.getServletPath() + (pathInfo == null ? "" : pathInfo));
            root.process(httpRequest, httpResponse);
            // 根处理器自身的 after 只能由这里调用（process 只调用子处理器的 after）
            root.after(httpRequest, httpResponse);
            // A committed response also ends the request here, even if the root did not mark it
            // finished.
            if (root.handleFinished(httpRequest) || httpResponse.isCommitted()) {
                return;
            }
        }
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
        // Each resource is released only if init got far enough to create it.
        if (root != null) {
            root.destroy();
        }
        if (beanFactory != null) {
            beanFactory.dispose();
        }
        if (sparkServerManager != null) {
            sparkServerManager.dispose();
        }
    }
}
