/*
 * Value object for a node's hardware totals, namely CPU core count, CPU frequency and memory size,
 * with equals and hashCode over those three fields. NodeBaseInfo builds its own equality on top of
 * this comparison.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 功能说明：代表服务具有的硬件和系统的基本信息，目前包括cpu核数、cpu频率和内存总量<br>
 */
public class SystemBaseInfo implements Serializable {

    /** uid */
    private static final long serialVersionUID = -4795649761877905029L;
    /**
     * CPU总核数
     */
    public int                cpuTotalCores;
    /**
     * CPU主频
     */
    public long               cpuFrequency;

    /** 内存总量 */
    public long               memorySize;

    /**
     * 默认构造函数
     */
    public SystemBaseInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // instanceof admits subclasses, which lets NodeBaseInfo call this first and then check its
        // own fields.
        if (!(obj instanceof SystemBaseInfo)) {
            return false;
        }
        SystemBaseInfo infoToEqual = (SystemBaseInfo) obj;
        return new EqualsBuilder().append(this.cpuTotalCores, infoToEqual.cpuTotalCores)
                .append(this.memorySize, infoToEqual.memorySize).append(this.cpuFrequency, infoToEqual.cpuFrequency)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, which keeps the two consistent.
        HashCodeBuilder builder = new HashCodeBuilder(115, 117);
        builder.append(this.cpuTotalCores);
        builder.append(this.cpuFrequency);
        builder.append(this.memorySize);
        return builder.toHashCode();
    }

}
