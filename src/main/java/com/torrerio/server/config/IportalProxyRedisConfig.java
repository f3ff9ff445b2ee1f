/*
 * Holds an IportalRedisServer (nodes, timeout, password) and an IportalJedisPoolConfig on top of
 * IportalCacheServerConfig. The copy constructor rebuilds both through their own copy
 * constructors, and equals and hashCode delegate to the nested objects' equals and hashCode.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalProxyRedisConfig extends IportalCacheServerConfig {
    public IportalRedisServer server;
    public IportalJedisPoolConfig jedisPoolConfig;

    public IportalProxyRedisConfig() {
        super();
    }

    public IportalProxyRedisConfig(IportalProxyRedisConfig redisConfig) {
        super();
        // With a non-null source, a null server becomes an IportalRedisServer with null nodes and
        // password and a timeout of 0, not a null field.
        if (redisConfig != null) {
            this.server = new IportalRedisServer(redisConfig.server);
            this.jedisPoolConfig = new IportalJedisPoolConfig(redisConfig.jedisPoolConfig);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && getClass() == object.getClass()) {
            final IportalProxyRedisConfig other = (IportalProxyRedisConfig) object;
            EqualsBuilder eb = new EqualsBuilder();
            // EqualsBuilder calls the nested equals, so IportalRedisServer's field-by-field
            // comparison decides the server part.
            eb.append(this.server, other.server).append(this.jedisPoolConfig, other.jedisPoolConfig);
            return eb.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int oddNum1 = 2017072111;
        int oddNum2 = 2017072123;
        HashCodeBuilder hcb = new HashCodeBuilder(oddNum1, oddNum2);
        hcb.append(this.server).append(this.jedisPoolConfig);
        return hcb.toHashCode();
    }
}
