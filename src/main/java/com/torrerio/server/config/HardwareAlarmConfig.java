/*
 * Holds the alarm switch and the warning and severity thresholds for CPU and memory, with the
 * warning level at 75 and the severity level at 85 for both by default. The copy constructor
 * duplicates another instance, and equals and hashCode compare all five fields.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class HardwareAlarmConfig implements Serializable {
    private static final long serialVersionUID = -3261883044563469174L;

    public boolean enabled = false;
    public double cpuWarningLevel = 75d;
    public double cpuSeverityLevel = 85d;
    public double memoryWarningLevel = 75d;
    public double memorySeverityLevel = 85d;

    public HardwareAlarmConfig() {
    }

    /**
     * A null argument leaves every field at its default, disabled with thresholds 75 and 85,
     * rather than throwing.
     */
    public HardwareAlarmConfig(HardwareAlarmConfig hardWareAlarmConfig) {
        if(hardWareAlarmConfig == null) {
            return;
        }
        this.enabled = hardWareAlarmConfig.enabled;
        this.cpuWarningLevel = hardWareAlarmConfig.cpuWarningLevel;
        this.cpuSeverityLevel = hardWareAlarmConfig.cpuSeverityLevel;
        this.memoryWarningLevel = hardWareAlarmConfig.memoryWarningLevel;
        this.memorySeverityLevel = hardWareAlarmConfig.memorySeverityLevel;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so null input falls through to false. EqualsBuilder
        // compares the doubles through their bit patterns, so 75.0 matches 75.0, NaN matches NaN,
        // but 0.0 does not match -0.0.
        if (obj instanceof HardwareAlarmConfig) {
            HardwareAlarmConfig hwAlarmObj = (HardwareAlarmConfig) obj;
            EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(this.enabled, hwAlarmObj.enabled);
            equalsBuilder.append(this.cpuWarningLevel, hwAlarmObj.cpuWarningLevel);
            equalsBuilder.append(this.cpuSeverityLevel, hwAlarmObj.cpuSeverityLevel);
            equalsBuilder.append(this.memoryWarningLevel, hwAlarmObj.memoryWarningLevel);
            equalsBuilder.append(this.memorySeverityLevel, hwAlarmObj.memorySeverityLevel);
            return equalsBuilder.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int multiplier1 = 1321;
        final int multiplier2 = 1323;
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2);
        hashCodeBuilder.append(this.enabled);
        hashCodeBuilder.append(this.cpuWarningLevel);
        hashCodeBuilder.append(this.cpuSeverityLevel);
        hashCodeBuilder.append(this.memoryWarningLevel);
        hashCodeBuilder.append(this.memorySeverityLevel);
        return hashCodeBuilder.toHashCode();
    }
}
