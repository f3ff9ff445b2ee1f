package com.torrerio.services.components.commontypes;

/**
 * Spark Master 上保存的 jar 包信息（由 JarManager 的实现给出）。
 */
public class JarInfo {
}
