/*
 * Holds a nodes string, an int timeout and a password, with a copying constructor and value-based
 * equals and hashCode over all three fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalRedisServer {
    public String nodes;
    public int timeout;
    public String password;

    public IportalRedisServer() {
    }

    public IportalRedisServer(IportalRedisServer server) {
        // A null source leaves nodes and password null and timeout 0, which is what
        // IportalProxyRedisConfig ends up with when its source has no server.
        if (server != null) {
            this.nodes = server.nodes;
            this.timeout = server.timeout;
            this.password = server.password;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && getClass() == object.getClass()) {
            final IportalRedisServer other = (IportalRedisServer) object;
            EqualsBuilder eb = new EqualsBuilder();
            eb.append(this.nodes, other.nodes).append(this.timeout, other.timeout).append(this.password, other.password);
            return eb.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // These seeds differ from the pair in the proxy config classes. HashCodeBuilder rejects
        // even or zero values.
        int oddNum1 = 2017072119;
        int oddNum2 = 2017072121;
        HashCodeBuilder hcb = new HashCodeBuilder(oddNum1, oddNum2);
        hcb.append(this.nodes).append(this.timeout).append(this.password);
        return hcb.toHashCode();
    }
}
