/*
 * Performance statistics switches. A new instance is enabled but not started.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 性能统计设置，对应 &lt;server&gt;&lt;performanceStatistics&gt;
 */
public class PerformanceStatisticsSetting implements Serializable {
    private static final long serialVersionUID = -1858236204907384113L;

    /** 是否启用性能统计 */
    public boolean enabled = true;

    /** 是否已开始统计 */
    public boolean started;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PerformanceStatisticsSetting)) {
            return false;
        }
        PerformanceStatisticsSetting that = (PerformanceStatisticsSetting) obj;
        // Both flags are compared, so an enabled setting that has not started differs from one
        // that has already started. hashCode uses the same two flags.
        return new EqualsBuilder().append(this.enabled, that.enabled).append(this.started, that.started).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1503241, 1503243).append(enabled).append(started).toHashCode();
    }
}
