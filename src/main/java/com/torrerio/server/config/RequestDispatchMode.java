/*
 * The request dispatch strategies that a configuration can choose between.
 */
package com.torrerio.server.config;

public enum RequestDispatchMode {
    /**
     * 随机调度
     */
    RANDOM,
    /**
     * 调度至请求数最少的节点
     */
    TO_LEAST_REQUEST_WORKER
}
