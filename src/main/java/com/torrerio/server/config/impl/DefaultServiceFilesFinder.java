/*
 * Picks the service configuration files outside the controllable mode: each iserver-services*.xml
 * in the folder, except deprecated copies and the two controllable-mode files. The interface file
 * is iserver-services-interfaces.xml.
 */
package com.torrerio.server.config.impl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 非可控排列模式下查找服务配置文件
 */
class DefaultServiceFilesFinder implements ServiceFilesFinder {
    @Override
    public File[] listServiceFiles(File configFolder) {
        return configFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                // For example, iserver-services-foo.xml passes and
                // iserver-services-foo_deprecated.xml does not. iserver-services-interfaces.xml
                // also passes, so the interface file is listed among the service files.
                return fileName.startsWith("iserver-services") &&
                        fileName.endsWith(".xml") &&
                        !fileName.endsWith("_deprecated.xml") &&
                        !fileName.equals("iserver-services-interfaces-controler.xml") &&
                        !fileName.equals("iserver-services-controler.xml");
            }
        });
    }

    @Override
    public File getInterfaceFile(File configFolder) {
        return new File(configFolder, "iserver-services-interfaces.xml");
    }
}
