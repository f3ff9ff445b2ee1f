/*
 * Enumerates the four output type constants declared below.
 */
package com.torrerio.server.config;

public enum OutputType {
    UDB,
    RDD,
    ISERVERDATASTORE,
    REGISTEREDDATABASE
}
