/*
 * Describes one extra user field by its name and whether it is required. It has a copy constructor
 * that tolerates null, plus equals and hashCode over both values.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Iportal扩展用户信息类
 */
public class IportalExtendUserField {
    //字段名
    public String name;
    //是否必须
    public boolean required;


    public IportalExtendUserField(){}

    /**
     * A null source leaves name null and required false.
     */
    public IportalExtendUserField(IportalExtendUserField extendUserField){
        if (extendUserField != null) {
            this.name = extendUserField.name;
            this.required = extendUserField.required;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (null == objToEqual) {
            return false;
        }
        if (!(objToEqual instanceof IportalExtendUserField)) {
            return false;
        }
        IportalExtendUserField other = (IportalExtendUserField) objToEqual;
        EqualsBuilder builder = new EqualsBuilder();
        // Both the name and the required flag must match. Two fields with the same name but
        // different required values are not equal.
        builder.append(this.name, other.name).append(this.required, other.required);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // Seeds must be odd for HashCodeBuilder. It hashes the same two values equals compares.
        HashCodeBuilder builder = new HashCodeBuilder(1400000009, 1400000011);
        builder.append(name).append(required);
        return builder.toHashCode();
    }

}
