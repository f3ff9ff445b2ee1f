/*
 * Holds two string settings, a config path and a cache name, on top of IportalCacheServerConfig.
 * Copying, equality and hashing are based on these two fields alone.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalProxyEhcacheConfig extends IportalCacheServerConfig {
    public String ehcacheConfigPath;
    public String cacheName;

    public IportalProxyEhcacheConfig() {
        super();
    }

    public IportalProxyEhcacheConfig(IportalProxyEhcacheConfig ehcacheConfig) {
        super();
        // A null source leaves both fields null, which is the same state the no-argument
        // constructor gives.
        if (ehcacheConfig != null) {
            this.ehcacheConfigPath = ehcacheConfig.ehcacheConfigPath;
            this.cacheName = ehcacheConfig.cacheName;
        }
    }

    @Override
    public boolean equals(Object object) {
        // The getClass comparison means a subclass instance never equals this one, and any state
        // inherited from IportalCacheServerConfig is not compared.
        if (object != null && getClass() == object.getClass()) {
            final IportalProxyEhcacheConfig other = (IportalProxyEhcacheConfig) object;
            EqualsBuilder eb = new EqualsBuilder();
            eb.append(this.ehcacheConfigPath, other.ehcacheConfigPath).append(this.cacheName, other.cacheName);
            return eb.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int oddNum1 = 2017072111;
        int oddNum2 = 2017072123;
        // HashCodeBuilder requires both seeds to be odd and non-zero. IportalProxyRedisConfig uses
        // the same pair.
        HashCodeBuilder hcb = new HashCodeBuilder(oddNum1, oddNum2);
        hcb.append(this.ehcacheConfigPath).append(this.cacheName);
        return hcb.toHashCode();
    }
}
