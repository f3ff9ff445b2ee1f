/*
 * Configuration type with no fields; IportalProxyCacheConfig holds one as its cacheServerConfig.
 */
package com.torrerio.server.config;

public class IportalCacheServerConfig {
	
}
