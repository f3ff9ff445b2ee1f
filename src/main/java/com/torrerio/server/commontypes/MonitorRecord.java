/*
 * One monitoring sample: a timestamp with CPU and memory ratios, compared and hashed by all three
 * values.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MonitorRecord implements Serializable {
	private static final long serialVersionUID = -153141168142664848L;

	/*
	 * 监控记录的获取时间
	 */
	public long time;

	/*
	 * 监控的cpu运行比例记录
	 */
	public double cpuRatio;

	/*
	 * 监控的内存运行比例记录
	 */
	public double memoryRatio;

	/**
	 * override equals
	 */
	@Override
	public boolean equals(Object oth) {
		if (oth == null) {
			return false;
		}

		if (oth == this) {
			return true;
		}

		if (!(oth instanceof MonitorRecord)) {
			return false;
		}

		MonitorRecord record = (MonitorRecord) oth;
		// EqualsBuilder compares doubles through Double.doubleToLongBits, so NaN equals NaN and
		// 0.0 differs from -0.0. HashCodeBuilder hashes them the same way, so the two stay
		// consistent.
		return new EqualsBuilder().append(this.time, record.time).append(this.cpuRatio, record.cpuRatio).append(this.memoryRatio, record.memoryRatio)
				.isEquals();
	}

	/**
	 * override hashCode
	 */
	@Override
	public int hashCode() {
		// Both seeds must be odd and non-zero, or HashCodeBuilder throws IllegalArgumentException.
		final int initialNonZeroOddNumber = 11115;
		final int multiplierNonZeroOddNumber = 11117;

		HashCodeBuilder hcb = new HashCodeBuilder(initialNonZeroOddNumber, multiplierNonZeroOddNumber);

		hcb.append(this.time);
		hcb.append(this.cpuRatio);
		hcb.append(this.memoryRatio);
		return hcb.toHashCode();
	}

}
