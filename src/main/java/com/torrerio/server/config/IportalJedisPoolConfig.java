/*
 * Holds Jedis connection pool limits: total and idle connection caps, borrow wait time in
 * milliseconds, and whether to test connections on borrow. It has a copy constructor that
 * tolerates null, plus equals and hashCode over all four values.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalJedisPoolConfig {
	
    /** 最大连接数 */
    public int maxTotal;
    /** 最大空闲连接数 */
    public int maxIdle;
    /** 请求超时时间，单位毫秒 */
    public long maxWaitMillis;
    /** 是否校验连接可用性 */
    public boolean testOnBorrow;
	
    public IportalJedisPoolConfig(){ }
    
    /**
     * A null source leaves every value at its Java default: 0, 0, 0L and false.
     */
    public IportalJedisPoolConfig(IportalJedisPoolConfig config){
    	if(config != null){
        	this.maxTotal = config.maxTotal;
        	this.maxIdle = config.maxIdle;
        	this.maxWaitMillis = config.maxWaitMillis;
        	this.testOnBorrow = config.testOnBorrow;
    	}
    }
    
    @Override
    public boolean equals(Object obj) {
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // IportalJedisPoolConfig.
        if (obj == null||getClass()!=obj.getClass()) {
            return false;
        }

        IportalJedisPoolConfig jedisPoolConfig = (IportalJedisPoolConfig)obj;
        EqualsBuilder builder = new EqualsBuilder();
        // All four values must match exactly; for example, configs differing only in
        // maxWaitMillis, 2000 against 3000, are not equal.
        builder.append(this.maxTotal, jedisPoolConfig.maxTotal).append(this.maxIdle, jedisPoolConfig.maxIdle)
                .append(this.maxWaitMillis, jedisPoolConfig.maxWaitMillis).append(this.testOnBorrow, jedisPoolConfig.testOnBorrow);
        return builder.isEquals();
    }
    
    /**
     * HashCodeBuilder folds the long maxWaitMillis into an int by combining its high and low 32
     * bits. The seeds must be odd.
     */
    @Override
    public int hashCode() {
    	
    	//开始构建hashCode值
    	HashCodeBuilder builder = new HashCodeBuilder(2017072119, 2017072121);
    	//加入各个属性
    	builder.append(this.maxTotal)
    		.append(this.maxIdle)
    		.append(this.maxWaitMillis)
    		.append(this.testOnBorrow);
    	//返回
    	return builder.toHashCode();
    	
    }
    
}
