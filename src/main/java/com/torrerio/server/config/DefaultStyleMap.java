/*
 * Holds three strings naming a base map, a map and its CartoCSS style text, with field-by-field
 * equality and hashing so instances can be compared or used as keys.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DefaultStyleMap {
    public String basicMapName;
    public String mapName;
    public String mapCartoCSS;

    public DefaultStyleMap() {
    }

    /**
     * A null source gives an object whose three fields all stay null, the same as the no-argument
     * constructor.
     */
    public DefaultStyleMap(DefaultStyleMap defaultStyleMap) {
        if (defaultStyleMap != null) {
            this.basicMapName = defaultStyleMap.basicMapName;
            this.mapName = defaultStyleMap.mapName;
            this.mapCartoCSS = defaultStyleMap.mapCartoCSS;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (null == objToEqual) {
            return false;
        }
        if (!(objToEqual instanceof DefaultStyleMap)) {
            return false;
        }

        // Null fields are compared as values: two maps with mapCartoCSS null on both sides still
        // match if the other two fields do.
        DefaultStyleMap rhs = (DefaultStyleMap) objToEqual;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.basicMapName, rhs.basicMapName)
                .append(this.mapName, rhs.mapName)
                .append(this.mapCartoCSS, rhs.mapCartoCSS);

        return equalsBuilder.isEquals();
    }


    @Override
    public int hashCode() {
        int multiplier1 = 1400000067;
        int multiplier2 = 1400000069;

        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2);
        hashCodeBuilder.append(this.basicMapName)
                .append(this.mapName)
                .append(this.mapCartoCSS);

        return hashCodeBuilder.toHashCode();
    }
}
