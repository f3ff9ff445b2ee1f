/*
 * A reporter setting that also carries a control token. Two instances are equal when they are the
 * same object, or when the parent's equals holds and the tokens match. hashCode combines the
 * parent's hash with the token.
 */
package com.torrerio.server.config;

import java.util.Objects;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class ClusterControllableSetting extends ReporterSetting {
    public String controlToken;

    public ClusterControllableSetting() {
    }

    public ClusterControllableSetting(ClusterControllableSetting clusterControllableSetting) {
        super(clusterControllableSetting);
        // A null argument throws NullPointerException when its token is read, unless the parent
        // constructor throws first.
        this.controlToken = clusterControllableSetting.controlToken;
    }

    public boolean equals(final Object obj) {
        // The same instance returns true right away. Otherwise both the parent check and the field
        // check must pass.
        return obj == this || equalsSuper(obj) && equalsFields(obj);
    }

    private boolean equalsSuper(final Object o) {
        // The superclass here is ReporterSetting, not Object, so the first test is false and
        // super.equals(o) decides.
        return ClusterControllableSetting.class.getSuperclass().equals(Object.class) || super.equals(o);
    }

    private boolean equalsFields(final Object o) {
        // instanceof is false for null. Objects.equals treats two null tokens as equal.
        return o instanceof ClusterControllableSetting
                && Objects.equals(this.controlToken, ((ClusterControllableSetting) o).controlToken);
    }

    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1304171125, 1304171127);
        builder.append(super.hashCode());
        builder.append(this.controlToken);
        return builder.toHashCode();
    }
}
