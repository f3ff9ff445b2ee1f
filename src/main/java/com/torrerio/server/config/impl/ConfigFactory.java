/*
 * Chooses the Config implementation for a storage type: POSTGRESQL and ORACLE get their
 * database-backed implementations, and any other type uses the XML file configuration. One factory
 * method starts from a configuration path, the other from storage info.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.Config;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.ServiceStorageType;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.Tool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.cal10n.LocLogger;

public final class ConfigFactory {
    protected static final ResourceManager message = ResourceManager.getCommontypesResource();
    protected static final LocLogger locLogger = LogUtil.getLocLogger(ConfigFactory.class, message);

    public static Config newInstance(String configPath) throws InvalidConfigException {
        // A null, empty or whitespace-only path gives null instead of an exception.
        if (StringUtils.isBlank(configPath)) {
            return null;
        }
        XMLConfigImpl xmlConfig = new XMLConfigImpl(configPath);
        // The XML file is loaded first because it records the storage type; for the database types
        // it is then passed into their constructor.
        ServiceStorageType type = xmlConfig.getServiceStorageConfigInfo().type;
        switch (type) {
            case POSTGRESQL: {
                return new PostGisV1ConfigImpl(xmlConfig);
            }
            case ORACLE: {
                return new OrcaleV1ConfigImpl(xmlConfig);
            }
            default: {
                return xmlConfig;
            }
        }
    }

    public static Config newInstance(ServiceStorageInfo storageInfo) throws InvalidConfigException {
        switch (storageInfo.type) {
            case POSTGRESQL: {
                return new PostGisV1ConfigImpl(storageInfo);
            }
            case ORACLE: {
                return new OrcaleV1ConfigImpl(storageInfo);
            }
            default: {
                // For other types the storageInfo is not used, and the XML configuration is read
                // from Tool.getConfigPath().
                return new XMLConfigImpl(Tool.getConfigPath());
            }
        }
    }

}
