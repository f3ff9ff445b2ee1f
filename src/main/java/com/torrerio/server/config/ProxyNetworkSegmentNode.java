/*
 * The proxy node that a network segment maps to, holding an address and aliases. Aliases have a
 * setter but no getter here; they still take part in equality and hash code.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 网段映射到的代理节点
 */
public class ProxyNetworkSegmentNode implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 节点地址 */
    private String address;
    /** 节点别名 */
    private String aliases;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAliases(String aliases) {
        this.aliases = aliases;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        // This compares exact classes rather than using instanceof, so a subclass instance never
        // equals a base instance and equals stays symmetric across the hierarchy.
        if (object.getClass() != getClass()) {
            return false;
        }
        ProxyNetworkSegmentNode rhs = (ProxyNetworkSegmentNode) object;
        return new EqualsBuilder().append(this.address, rhs.address).append(this.aliases, rhs.aliases).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(611341, 611343).append(address).append(aliases).toHashCode();
    }
}
