package com.torrerio.server.config;

/**
 * 存储类型
 * 
 */
public enum ServiceStorageType {
	/**
	 * xml文件存储
	 */
	XML,

	/**
	 * oracle数据库存储
	 * 
	 */
	ORACLE,

	/**
	 * postgresql数据库存储
	 */
	POSTGRESQL
}
