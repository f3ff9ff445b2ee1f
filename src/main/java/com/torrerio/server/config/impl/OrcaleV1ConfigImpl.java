/*
 * Converts query rows from an Oracle database into configuration model objects by reading the CLOB
 * held in each row's "SETTING" column and parsing it as JSON with fastjson. The SQLConfigImpl
 * subclass supplies the row conversions, and its factory methods return an instance or writer of
 * this same storage family.
 */
package com.torrerio.server.config.impl;

import com.alibaba.fastjson.JSON;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.services.components.spi.InvalidConfigException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.sql.CLOB;

import org.apache.commons.lang3.StringUtils;

public class OrcaleV1ConfigImpl extends SQLConfigImpl {

    public OrcaleV1ConfigImpl() {
        super();
    }

    public OrcaleV1ConfigImpl(XMLConfigImpl config) {
        super(config);
    }

    public OrcaleV1ConfigImpl(ServiceStorageInfo info) {
        super(info);
    }

    @Override
    protected <T> List<T> toInstances(List<Map<String, Object>> resources, Class<T> modelClass) {
        List<T> resource = new ArrayList<>();
        for (Map<String, Object> map : resources) {
            Object setting = map.get("SETTING");
            String json = readClob(setting);
            if (StringUtils.isNotBlank(json)) {
                resource.add(JSON.parseObject(json, modelClass, JSON_PARSER_CONFIG));
            }
        }
        return resource;
    }

    @Override
    protected <T> T toInstance(Map<String, Object> resource, Class<T> modelClass) {
        if (resource == null) {
            return null;
        }
        Object result = resource.get("SETTING");
        String json = readClob(result);
        if (StringUtils.isNotBlank(json)) {
            return JSON.parseObject(json, modelClass, JSON_PARSER_CONFIG);
        }
        return null;
    }

    // Reads the whole CLOB content line by line; anything other than a CLOB yields an empty string.
    private String readClob(Object clob) {
        // Lines are joined with no separator, so a CLOB holding "{\"a\":" and "1}" on two lines
        // yields "{\"a\":1}"; JSON stays valid because line breaks between tokens carry no
        // meaning.
        StringBuilder json = new StringBuilder();
        if (clob instanceof CLOB) {
            try (Reader characterStream = ((CLOB) clob).getCharacterStream();
                    BufferedReader br = new BufferedReader(characterStream)) {
                String line = br.readLine();
                while (line != null) {
                    json.append(line);
                    line = br.readLine();
                }
            } catch (IOException | SQLException e) {
                // On a read failure only the message is logged, and the text appended before the
                // failure is still returned to the caller.
                locLogger.warn(e.getMessage());
            }
        }
        return json.toString();
    }

    @Override
    protected SQLConfigImpl newInstance() {
        return new OrcaleV1ConfigImpl();
    }

    @Override
    protected SQLConfigWriter newWriter(ConfigWriter writer,ServiceStorageInfo info)
            throws InvalidConfigException, IOException, SQLException {
        // Pairs this reader with the CLOB-storage writer, passing the wrapped writer and storage
        // info through unchanged.
        return new OrcaleV1ConfigWriter(writer,info);
    }
}
