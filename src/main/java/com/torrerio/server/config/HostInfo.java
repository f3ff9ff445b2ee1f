/*
 * Describes a host by its type, its base URI and the list of interface types it offers. equals,
 * hashCode and toString all run over those same three fields, so instances can act as map keys and
 * show their contents in logs.
 */
package com.torrerio.server.config;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class HostInfo {

    public HostType hostType;
    public String uriBase;
    public List<String> interfaceTypes;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        return preEqual(obj) && equalTo(obj);
    }

    /**
     * HostInfo extends Object directly, so this always returns true and only equalTo decides.
     */
    private boolean preEqual(final Object obj) {
        if (HostInfo.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(obj);
    }

    private boolean equalTo(final Object obj) {
        final HostInfo rhs;

        if (!(obj instanceof HostInfo)) {
            return false;
        }
        // interfaceTypes is compared with the list's own equals, so order matters: a list of "a",
        // "b" does not match "b", "a".
        rhs = (HostInfo) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.hostType, rhs.hostType);
        equalsBuilder.append(this.uriBase, rhs.uriBase);
        equalsBuilder.append(this.interfaceTypes, rhs.interfaceTypes);
        return equalsBuilder.isEquals();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int multiplier1 = 1306151157;
        final int multiplier2 = 1306151159;
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2);
        hashCodeBuilder.append(hostType);
        hashCodeBuilder.append(uriBase);
        hashCodeBuilder.append(interfaceTypes);
        return hashCodeBuilder.toHashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints the class name and identity hash followed by the three fields as name=value
        // pairs.
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("hostType", this.hostType);
        builder.append("uriBase", this.uriBase);
        builder.append("interfaceTypes", this.interfaceTypes);
        return builder.toString();
    }

}
