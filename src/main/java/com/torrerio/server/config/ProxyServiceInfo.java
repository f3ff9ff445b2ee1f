/*
 * Wraps a single service URL. Arrays of these entries sit inside ProxyNodeInfo, and equality and
 * hashing depend on the URL alone. Because of this, node comparison treats two service arrays as
 * equal when they list the same URLs in the same order.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProxyServiceInfo implements Serializable {
    private static final long serialVersionUID = 9110907702670766091L;

    public String servicesURL;

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, and a subclass instance with the same URL counts as equal.
        if (obj instanceof ProxyServiceInfo) {
            ProxyServiceInfo proxyServiceInfo = (ProxyServiceInfo) obj;
            EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(this.servicesURL, proxyServiceInfo.servicesURL);
            return equalsBuilder.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(111, 113);
        hashCodeBuilder.append(this.servicesURL);
        return hashCodeBuilder.toHashCode();
    }
}
