/*
 * Adds a standalone search service address to the search module configuration, extending equality
 * and hashing to cover it.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class IndependentSearchConfig extends SearchModuleConfig {


    public String address;

    @Override
    public boolean equals(final Object obj) {
        // An exact class match is required, and null is rejected before the identity check.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        IndependentSearchConfig rhs = (IndependentSearchConfig) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // Folds in the parent's field comparison, so both the inherited fields and the address
        // must match.
        equalsBuilder.appendSuper(super.equals(rhs));
        equalsBuilder.append(this.address, rhs.address);
        return equalsBuilder.isEquals();
    }


    @Override
    public int hashCode() {
        final int multiplier1 = 201903211;
        final int multiplier2 = 201903215;
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2);
        // The parent's hash is appended as one more value ahead of the address.
        hashCodeBuilder.append(super.hashCode())
                .append(this.address);
        return hashCodeBuilder.toHashCode();
    }
}
