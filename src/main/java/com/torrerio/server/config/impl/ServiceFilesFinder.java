package com.torrerio.server.config.impl;

import java.io.File;

/**
 * 查找配置目录下的服务配置文件
 */
interface ServiceFilesFinder {

    /**
     * 列出配置目录下参与加载的服务配置文件
     */
    File[] listServiceFiles(File configFolder);

    /**
     * 获取保存接口配置的文件
     */
    File getInterfaceFile(File configFolder);
}
