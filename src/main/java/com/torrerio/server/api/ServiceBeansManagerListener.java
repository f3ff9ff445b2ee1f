package com.torrerio.server.api;

/**
 * ServiceBeansManager 的监听器
 */
public interface ServiceBeansManagerListener {
}
