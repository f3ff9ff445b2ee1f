/*
 * Holds the proxy cache switch, the cache backend type (EHCACHE or REDIS), and a server
 * configuration object. It has a copy constructor that tolerates null, plus equals and hashCode
 * over all three fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalProxyCacheConfig {

	/** 缓存类型 */
	public static enum CacheType {
		EHCACHE,
		REDIS
	}
	//=====================缓存服务配置====================
	/** 是否启用代理缓存	 */
	public boolean enable;
	/** 缓存类型 */
	public CacheType type;
	/** 缓存服务配置*/
	public IportalCacheServerConfig cacheServerConfig;


	public IportalProxyCacheConfig(){ }
	
	/**
	 * A null source leaves enable false and both references null. cacheServerConfig is copied by
	 * reference, so the copy and the source share one object.
	 */
	public IportalProxyCacheConfig(IportalProxyCacheConfig copy){
		
		if(copy != null){
			this.enable = copy.enable;
			this.type = copy.type;
			this.cacheServerConfig = copy.cacheServerConfig;
		}
		
	}

	/**
	 * Seeds must be odd for HashCodeBuilder. The enum type hashes through its own hashCode.
	 */
	@Override
	public int hashCode() {
		
		//开始构建hashCode值
		HashCodeBuilder builder = new HashCodeBuilder(2017072015, 2017072017);
		//加入各个属性
		builder.append(this.enable)
			.append(this.type)
			.append(this.cacheServerConfig);

		//返回
		return builder.toHashCode();
		
	}
	
	/**
	 * IportalCacheServerConfig declares no equals, so for instances of that class
	 * cacheServerConfig matches only when both sides hold the same object or both are null.
	 */
	@Override
	public boolean equals(Object obj) {
		
		//传入的对象为空或类型不匹配,不相等
		if (null == obj || !(obj instanceof IportalProxyCacheConfig)) {
			return false;
		}
		//开始构建EqualsBuilder
		EqualsBuilder builder = new EqualsBuilder();
		IportalProxyCacheConfig config = (IportalProxyCacheConfig) obj;
		//加入各个属性
		builder.append(this.enable, config.enable)
			.append(this.type, config.type)
			.append(this.cacheServerConfig, config.cacheServerConfig);

		//判断结果
		return builder.isEquals();
	}
	
}
