/*
 * Converts PostGIS query rows into configuration model objects by parsing the JSON string held in
 * each row's "setting" column with fastjson. It also adds the configured schema name to query
 * parameters, and its factory methods return an instance or writer of this same storage family.
 */
package com.torrerio.server.config.impl;

import com.alibaba.fastjson.JSON;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.services.components.spi.InvalidConfigException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PostGisV1ConfigImpl extends SQLConfigImpl {

    public PostGisV1ConfigImpl() {
        super();
    }

    public PostGisV1ConfigImpl(XMLConfigImpl xmlConfigImpl) {
        super(xmlConfigImpl);
    }

    public PostGisV1ConfigImpl(ServiceStorageInfo info) {
        super(info);
    }

    @Override
    protected Map<String, String> correctParameters(Map<String, String> parameter) {
        if (StringUtils.isNotBlank(serviceStorageInfo.schemaName)) {
            parameter.put(SCHEMA_NAME, serviceStorageInfo.schemaName);
        }
        return parameter;
    }

    @Override
    protected <T> List<T> toInstances(List<Map<String, Object>> resources, Class<T> modelClass) {
        List<T> resource = new ArrayList<>();
        for (Map<String, Object> map : resources) {
            Object json = map.get("setting");
            if (json instanceof String) {
                resource.add(JSON.parseObject((String) json, modelClass, JSON_PARSER_CONFIG));
            }
        }
        return resource;
    }

    @Override
    protected <T> T toInstance(Map<String, Object> resource, Class<T> modelClass) {
        if (resource == null) {
            return null;
        }
        Object json = resource.get("setting");
        if (json instanceof String) {
            return JSON.parseObject((String) json, modelClass, JSON_PARSER_CONFIG);
        }
        return null;
    }

    @Override
    protected SQLConfigImpl newInstance() {
        return new PostGisV1ConfigImpl();
    }

    @Override
    protected SQLConfigWriter newWriter(ConfigWriter writer,ServiceStorageInfo info)
            throws InvalidConfigException, IOException, SQLException {
        return new PostGisV1ConfigWriter(writer,info);
    }
}
