/*
 * Adds an alias to the name-based identity. equals requires another NamedSetting whose name and
 * alias both match, compared null-safely, and hashCode mixes the same two fields, so instances
 * that differ only in alias are unequal.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.StringUtils;

public class NamedSetting extends Named implements Serializable {
    private static final long serialVersionUID = -2436553704856097540L;
    public String alias;

    @Override
    public boolean equals(Object obj) {
        return obj == this ||
                (obj instanceof NamedSetting) &&
                        StringUtils.equals(((NamedSetting) obj).name, name) &&
                        StringUtils.equals(((NamedSetting) obj).alias, alias);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1409231643, 1409231645)
                .append(name)
                .append(alias)
                .toHashCode();
    }
}
