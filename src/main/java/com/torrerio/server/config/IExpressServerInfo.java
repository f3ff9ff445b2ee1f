/*
 * Holds a single server address, with equality and hashing based on that address alone.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class IExpressServerInfo {

    public String address;

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof IExpressServerInfo)) {
            return false;
        }

        // Two instances whose addresses are both null are equal.
        IExpressServerInfo rhs = (IExpressServerInfo) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.address, rhs.address);
        return equalsBuilder.isEquals();
    }


    /**
     * Declared final, so subclasses cannot replace this address-only hash; a null address is
     * accepted and hashes to a fixed value.
     */
    @Override
    public final int hashCode() {
        int multiplier1 = 101;
        int multiplier2 = 103;

        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2);
        hashCodeBuilder.append(this.address);
        return hashCodeBuilder.toHashCode();
    }
}
