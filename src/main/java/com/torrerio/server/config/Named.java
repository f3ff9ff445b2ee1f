/*
 * Base value type identified only by its name: equals and hashCode both use name alone. Two
 * instances with the same name are equal, and so are two whose names are both null, since
 * StringUtils.equals treats that pair as equal.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.StringUtils;

public class Named implements Serializable {
    private static final long serialVersionUID = -5039491073177736389L;

    public String name;

    @Override
    public boolean equals(Object obj) {
        return obj == this ||
                (obj instanceof Named && StringUtils.equals(((Named) obj).name, name));
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1504241401, 1504241403)
                .append(name)
                .toHashCode();
    }
}
