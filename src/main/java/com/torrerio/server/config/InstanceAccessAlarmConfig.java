/*
 * Holds the switch for the instance access alarm and its access increment multiple, which starts
 * at 5; the alarm starts disabled. A copy constructor and field-wise equals and hashCode complete
 * it.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InstanceAccessAlarmConfig implements Serializable {
    private static final long serialVersionUID = -2173660661073364333L;

    public boolean enabled = false;
    public int accessIncrementTimes = 5;//访问增量倍数

    public InstanceAccessAlarmConfig() {
    }

    /**
     * A null argument keeps the defaults, disabled with a multiple of 5, instead of throwing.
     */
    public InstanceAccessAlarmConfig(InstanceAccessAlarmConfig instanceAccessAlarmConfig) {
        if(instanceAccessAlarmConfig == null) {
            return;
        }
        this.enabled = instanceAccessAlarmConfig.enabled;
        this.accessIncrementTimes = instanceAccessAlarmConfig.accessIncrementTimes;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so null yields false; subclass instances are compared on
        // the same two fields.
        if (obj instanceof InstanceAccessAlarmConfig) {
            InstanceAccessAlarmConfig that = (InstanceAccessAlarmConfig) obj;
            EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(this.enabled, that.enabled);
            equalsBuilder.append(this.accessIncrementTimes, that.accessIncrementTimes);
            return equalsBuilder.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int multiplier1 = 1421;
        final int multiplier2 = 1423;
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2);
        hashCodeBuilder.append(this.enabled);
        hashCodeBuilder.append(this.accessIncrementTimes);
        return hashCodeBuilder.toHashCode();
    }
}
