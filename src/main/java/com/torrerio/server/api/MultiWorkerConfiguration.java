/*
 * Stores and returns the MultiWorkerSetting, reacts to config changes as a ConfigListener, and
 * answers whether a named instance supports multiple instances.
 */
package com.torrerio.server.api;

import com.torrerio.server.config.ConfigListener;
import com.torrerio.server.config.MultiWorkerSetting;

/**
 * 负载均衡配置类
 *
 */
public interface MultiWorkerConfiguration extends ConfigListener{
    boolean updateMultiWorkerSetting(MultiWorkerSetting multiWorkerSetting);
    MultiWorkerSetting getMultiWorkerSetting();

	boolean supportMultiInstance(String name);
}
