/*
 * Value object holding a service's load statistics for one reporting interval: the interval, the
 * historical access counts, the current count and the average response time. equals and hashCode
 * cover the same four fields, with the counts array compared by contents.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ServicesLoad implements Serializable {
	private static final long serialVersionUID = 1738055571939422319L;
	
	// 服务状态统计时间间隔
	public int interval;
	// 服务在间隔时间内历史访问总量
	public int[] historicalAccessCounts;
	// 服务当前访问量
	public int currentCount;
	// 服务平均单次响应时间
	public long averageTime;

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!preEqual(obj)) {
			return false;
		}
		return equalTo(obj);
	}

	private boolean preEqual(Object obj) {
		// The superclass is Object, so this returns true and skips Object.equals, whose identity
		// test would make any two distinct instances unequal; super.equals runs only under a
		// different superclass.
		if (ServicesLoad.class.getSuperclass().equals(Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	private boolean equalTo(Object objToEqual) {
		if (!(objToEqual instanceof ServicesLoad)) {
			return false;
		}
		ServicesLoad servicesLoad = (ServicesLoad) objToEqual;

		EqualsBuilder builder = new EqualsBuilder();
		// Array contents are compared element by element, not by reference.
		builder.append(this.historicalAccessCounts,
				servicesLoad.historicalAccessCounts);
		builder.append(this.interval, servicesLoad.interval);
		builder.append(this.currentCount, servicesLoad.currentCount);
		builder.append(this.averageTime, servicesLoad.averageTime);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1305101457, 1305101459);
		builder.append(this.historicalAccessCounts);
		builder.append(this.interval);
		builder.append(this.currentCount);
		builder.append(this.averageTime);
		return builder.toHashCode();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
