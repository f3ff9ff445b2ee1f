/*
 * Configures HTTP archive logging: an on switch, a log name defaulting to iServerHTTPArchive, and
 * the URLs to monitor. Equality and hashing cover all three fields, and toString prints them for
 * logs.
 */
package com.torrerio.server.config;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class HarLogConfig implements Serializable{

	private static final long serialVersionUID = -6061249927268217080L;
	public boolean enabled = false;
    public String name = "iServerHTTPArchive";
    public String[] monitorURLs;

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        return preEqual(obj) && equalTo(obj);
    }

    /**
     * The direct superclass is Object, so this returns true and equality is decided by equalTo
     * alone.
     */
    private boolean preEqual(final Object obj) {
        if (HarLogConfig.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(obj);
    }

    /**
     * EqualsBuilder compares the monitorURLs arrays element by element, so two configs holding
     * separate arrays with the same URLs in the same order are equal.
     */
    private boolean equalTo(final Object obj) {
        final HarLogConfig rhs;

        if (!(obj instanceof HarLogConfig)) {
            return false;
        }
        rhs = (HarLogConfig) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.enabled, rhs.enabled);
        equalsBuilder.append(this.name, rhs.name);
        equalsBuilder.append(this.monitorURLs, rhs.monitorURLs);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        final int multiplier1 = 1304091431;
        final int multiplier2 = 1304091433;
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2);
        hashCodeBuilder.append(enabled);
        hashCodeBuilder.append(name);
        // HashCodeBuilder likewise hashes the array by its elements rather than by array identity.
        hashCodeBuilder.append(monitorURLs);
        return hashCodeBuilder.toHashCode();
    }

    @Override
    public String toString() {
        return "HarLogConfig{" +
                "enabled=" + enabled +
                ", name='" + name + '\'' +
                ", monitorURLs=" + Arrays.toString(monitorURLs) +
                '}';
    }
}
