/*
 * Holds whether service auditing is allowed and a string of audited attributes, with a copy
 * constructor that accepts null and value equality over both fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ServiceAuditSetting {
    /**
     * Boxed Boolean starting at false; it can still be set to null, which EqualsBuilder and
     * HashCodeBuilder both accept.
     */
    public Boolean allowServiceAudit = false;
    public String  auditedAttributes;

    public ServiceAuditSetting() {
    }

    /**
     * A null source leaves the defaults in place: allowServiceAudit false and auditedAttributes
     * null.
     */
    public ServiceAuditSetting(ServiceAuditSetting serviceAuditSetting) {
        if (serviceAuditSetting != null) {
            this.allowServiceAudit = serviceAuditSetting.allowServiceAudit;
            this.auditedAttributes = serviceAuditSetting.auditedAttributes;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        // Objects of any other class, subclasses included, are never equal.
        if (objToEqual == null || objToEqual.getClass() != this.getClass()) {
            return false;
        }
        if (objToEqual == this) {
            return true;
        }
        ServiceAuditSetting rhs = (ServiceAuditSetting) objToEqual;
        final EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.allowServiceAudit, rhs.allowServiceAudit);
        builder.append(this.auditedAttributes, rhs.auditedAttributes);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs an odd initial value and an odd multiplier, and both of these are
        // odd.
        final HashCodeBuilder builder = new HashCodeBuilder(1405800025, 1406900027);
        builder.append(this.allowServiceAudit);
        builder.append(this.auditedAttributes);
        return builder.toHashCode();
    }
}
