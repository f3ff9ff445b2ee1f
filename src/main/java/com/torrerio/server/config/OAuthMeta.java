/*
 * Pairs a property name with its content as a serializable value type. equals and hashCode both
 * use exactly these two fields, compared null-safely by EqualsBuilder, so instances holding the
 * same pair are interchangeable in sets and maps.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class OAuthMeta implements Serializable {

    private static final long serialVersionUID = -3652458293499202678L;

    public String property;
    public String content;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OAuthMeta)) {
            return false;
        }
        OAuthMeta oAuthMeta = (OAuthMeta)obj;
        return new EqualsBuilder().append(property, oAuthMeta.property).append(content, oAuthMeta.content).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(113, 115).append(property).append(content).toHashCode();
    }

}
