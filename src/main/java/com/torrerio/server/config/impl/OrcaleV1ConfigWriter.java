/*
 * Writer for the CLOB-based configuration storage; it adds no behaviour of its own and hands the
 * wrapped writer and storage info straight to SQLConfigWriter.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.services.components.spi.InvalidConfigException;

import java.io.IOException;
import java.sql.SQLException;

public class OrcaleV1ConfigWriter extends SQLConfigWriter {

    public OrcaleV1ConfigWriter(ConfigWriter writer,ServiceStorageInfo info)
            throws InvalidConfigException, IOException, SQLException {
        super(writer,info);
    }
}
