/*
 * Plain holder grouping the repository setting, global properties map, service storage and message
 * queue info.
 */
package com.torrerio.server.config;

import com.torrerio.services.repository.RepositorySetting;

import java.util.Map;

public class GlobalSettings {
    public RepositorySetting repositorySetting;
    public Map<String, String> properties;
    public ServiceStorageInfo serviceStorage;
    public MQInfo mqInfo;
}
