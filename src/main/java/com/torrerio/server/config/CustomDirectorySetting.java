/*
 * Holds a single allowCustomDirectory string, with a copy constructor and value equality.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CustomDirectorySetting{
    public String allowCustomDirectory;

    public CustomDirectorySetting() {}

    /**
     * Accepts a null template and leaves allowCustomDirectory null in that case.
     */
    public CustomDirectorySetting(CustomDirectorySetting template) {

        if (null != template) {
            this.allowCustomDirectory = template.allowCustomDirectory;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        if (!(objToEqual instanceof  CustomDirectorySetting)) {
            return false;
        }
        CustomDirectorySetting that = (CustomDirectorySetting) objToEqual;
        EqualsBuilder builder = new EqualsBuilder();
        // The value is a string compared exactly, so "true" and "TRUE" are not equal.
        builder.append(this.allowCustomDirectory, that.allowCustomDirectory);
        return  builder.isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the field that equals compares, starting from two odd seeds.
        HashCodeBuilder builder = new HashCodeBuilder(2014112405, 2014112407);
        builder.append(this.allowCustomDirectory);
        return builder.toHashCode();
    }
}
