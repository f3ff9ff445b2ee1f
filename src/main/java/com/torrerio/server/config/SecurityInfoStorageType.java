/*
 * The storage back ends a security storage setting can name as its type.
 */
package com.torrerio.server.config;

public enum SecurityInfoStorageType {
	SQLITE, MYSQL, CUSTOM, ORACLE, POSTGRESQL;
}
