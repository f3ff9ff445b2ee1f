package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * Spark Master 上保存的 jar 包信息（由 JarManager 的实现给出）。
 */
public class JarInfo implements Serializable {
    private static final long serialVersionUID = -6627581206473926415L;
}
