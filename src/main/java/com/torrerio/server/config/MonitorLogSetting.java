/*
 * Holds whether log metrics are recorded and at which level, defaulting to off and "ERROR". It is
 * Serializable, has a copy constructor, and compares both fields in equals and hashCode.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 记录日志的配置类。
 */
public class MonitorLogSetting implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized forms readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4408969190228252223L;

    /** 是否开始或关闭记录日志指标的记录 */
    public boolean enabled = false;

    /**
     * 记录日志的级别。
     */
    public String logLevel = "ERROR";

    public MonitorLogSetting() {
    }

    /**
     * 浅拷贝
     * @param rhs
     */
    public MonitorLogSetting(MonitorLogSetting rhs) {
        // A null rhs keeps the defaults: enabled false and logLevel "ERROR".
        if (rhs != null) {
            this.enabled = rhs.enabled;
            this.logLevel = rhs.logLevel;
        }
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null returns false without a separate check.
        if (o instanceof MonitorLogSetting) {
            MonitorLogSetting that = (MonitorLogSetting) o;

            EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(this.enabled, that.enabled);
            equalsBuilder.append(this.logLevel, that.logLevel);

            return equalsBuilder.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(5421, 5423);
        hashCodeBuilder.append(this.enabled);
        hashCodeBuilder.append(this.logLevel);

        return hashCodeBuilder.toHashCode();
    }
}
