/*
 * Picks the service configuration files for the controllable arrangement mode. Only the two fixed
 * "controler" XML names are listed, and the interfaces one is also the interface file.
 */
package com.torrerio.server.config.impl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 可控排模式下查找服务配置文件
 */
class ControllableModeServiceFilesFinder implements ServiceFilesFinder {
    @Override
    public File[] listServiceFiles(File configFolder) {
        // File.listFiles returns null when configFolder is not a readable directory, so callers
        // can get null instead of an empty array.
        return configFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return "iserver-services-controler.xml".equals(name)
                        || "iserver-services-interfaces-controler.xml".equals(name);

            }
        });
    }

    @Override
    public File getInterfaceFile(File configFolder) {
        return new File(configFolder, "iserver-services-interfaces-controler.xml");
    }
}
