/*
 * Prepares PostGIS storage for configuration writes by obtaining a SQL session, creating the
 * configured schema when the database does not yet list it, and then creating the tables. Schema
 * parameters are filled from the storage info, and schemaExists compares against the mapped
 * "Service.selectSchemas" result.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.common.DatabaseContextManager;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.resource.ServerConfigResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PostGisV1ConfigWriter extends SQLConfigWriter {

    public PostGisV1ConfigWriter(ConfigWriter writer,ServiceStorageInfo info) {
        super(writer,info);
    }

    @Override
    protected Map<String, String> correctParameters(Map<String, String> parameter) {
        // The map is changed in place and returned, and the schema name is added only when it is
        // non-blank.
        if (StringUtils.isNotBlank(info.schemaName)) {
            parameter.put(SCHEMA_NAME, info.schemaName);
        }
        return parameter;
    }

    @Override
    protected void initStorage(ServiceStorageInfo info) {
        // The session is fetched only when none is set yet; if none can be obtained, isAvailable
        // is false and neither the schema nor the tables are touched.
        if (sqlSession == null) {
            sqlSession = DatabaseContextManager.getInstance().getSqlSession(info);
        }
        if (sqlSession == null) {
            isAvailable = false;
            return;
        }
        isAvailable = true;
        boolean schemaNotExists = !schemaExists(info.schemaName);
        // The schema is created before initTables runs, so the tables have a schema to be created
        // in.
        if (schemaNotExists) {
            Map<String, String> parameter = new HashMap<>();
            parameter.put(SCHEMA_NAME, info.schemaName);
            sqlSession.update("Service.createSchema", parameter);
            locLogger.info(message.getMessage(ServerConfigResource.SQLConfigWriter_CREATE_SCHEMA_SUCCESS,
                    new Object[]{info.schemaName}));
        }
        initTables();
    }

    // Checks whether the given schema is among the schemas reported by the database.
    private boolean schemaExists(String schemaName) {
        try {
            List<Object> resource = sqlSession.selectList("Service.selectSchemas");
            if (resource != null && !resource.isEmpty()) {
                for (Object map : resource) {
                    if (map instanceof Map) {
                        String schema = (String) ((Map) map).get("schema_name");
                        // The match ignores case, so a configured "Public" matches a listed
                        // "public".
                        if (schemaName.equalsIgnoreCase(schema)) {
                            return true;
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (Exception exp) {
            locLogger.debug(message.getMessage(ServerConfigResource.SQLConfigWriter_TABLE_NOT_EXISTED,
                    new Object[]{schemaName}));
        }
        return false;
    }
}
