/*
 * Holds the list of enabled module names and a master server address. Copy constructors clone the
 * array so a copy never shares it with its source, and equals and hashCode compare both fields by
 * value.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class LicenseSetting {
    public String[] enabledmodules;
    public String masterServerAddress;

    public LicenseSetting() {
    }

    public LicenseSetting(String[] enabledmodules) {
        super();
        if (enabledmodules != null) {
            // Cloning keeps later writes into the caller's array from changing this setting.
            this.enabledmodules = enabledmodules.clone();
        } else {
            this.enabledmodules = null;
        }
    }

    public LicenseSetting(String[] enabledmodules, String masterServerAddress) {
        this(enabledmodules);
        this.masterServerAddress = masterServerAddress;
    }

    public LicenseSetting(LicenseSetting setting) {
        // Reads the fields of setting directly, so a null argument throws NullPointerException.
        this(setting.enabledmodules, setting.masterServerAddress);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        LicenseSetting rhs = (LicenseSetting) obj;
        // EqualsBuilder compares the arrays element by element, so two separately cloned arrays
        // holding the same names are equal.
        return new EqualsBuilder().append(enabledmodules, rhs.enabledmodules)
                .append(masterServerAddress, rhs.masterServerAddress).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(6121331, 6121333)
                .append(enabledmodules).append(masterServerAddress)
                .toHashCode();
    }
}
