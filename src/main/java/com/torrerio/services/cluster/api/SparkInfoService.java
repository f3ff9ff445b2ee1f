/*
 * Servlet-style entry point for Spark job information requests; its boolean result tells the
 * caller whether this service handled the request.
 */
package com.torrerio.services.cluster.api;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 提供 spark 任务相关信息获取的服务 api。
 */
public interface SparkInfoService
{
    /**
     * Interface constant, so it is implicitly public static final and shared by every
     * implementation.
     */
    String ROOT_PATH = "/sparkinfo/rest";

    /**
     * 服务处理请求调用方法
     *
     * @return true 服务能够处理该请求，否则不能
     */
    boolean service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    /**
     * 资源回收
     */
    void dispose();
}
