/*
 * Pairs a portal custom type with a multi-language support setting. The copy constructor copies
 * both references, and equals and hashCode compare exactly these two fields. The nested enum
 * supplies the custom type values.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class PortalCustomSetting{
    public PortalCustomType customType;
    public IportalSupportMultiLanguages supportMultiLanguages;

    /**
     * A null source returns early, leaving both fields null.
     */
    public PortalCustomSetting(PortalCustomSetting portalCustomSetting) {
        if (portalCustomSetting == null) {
            return;
        }

        this.customType = portalCustomSetting.customType;
        // The reference is shared rather than copied, so if that object is mutable, a change made
        // through it is seen by both instances.
        this.supportMultiLanguages = portalCustomSetting.supportMultiLanguages;
    }

    public PortalCustomSetting(){}

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }

        if (!(objToEqual instanceof PortalCustomSetting)) {
            return false;
        }

        PortalCustomSetting objResult = (PortalCustomSetting) objToEqual;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.customType, objResult.customType)
                .append(this.supportMultiLanguages, objResult.supportMultiLanguages);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1405800025, 1406900027);
        builder.append(this.customType);
        builder.append(this.supportMultiLanguages);
        return builder.toHashCode();
    }

    /**
     * Declares a single constant, so customType is either that value or null.
     */
    public enum PortalCustomType {
        SuperMapOL, 
    }
}
