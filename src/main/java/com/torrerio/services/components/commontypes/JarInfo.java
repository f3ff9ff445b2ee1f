package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * Spark Master 上保存的 jar 包信息。
 */
public class JarInfo implements Serializable {
    private static final long serialVersionUID = -6627581206473926415L;

    /**
     * jar 包文件名
     */
    public String name;

    /**
     * jar 包的相对路径
     */
    public String path;

    /**
     * 文件大小，单位字节
     */
    public long size;

    /**
     * 最后修改时间，毫秒
     */
    public long lastModified;

    /**
     * 默认构造函数
     */
    public JarInfo() {
    }
}
