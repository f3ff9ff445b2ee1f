/*
 * Value object for two check intervals, single and batch, kept as strings; it copies them from
 * another setting and compares and hashes both.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class ServiceCheckSetting {
	public String singleCheckInterval;
	public String batchCheckInterval;

	public ServiceCheckSetting() {

	}

	/**
	 * With a null source both intervals stay null.
	 */
	public ServiceCheckSetting(ServiceCheckSetting serviceCheckSetting) {
		if (serviceCheckSetting != null) {
			this.singleCheckInterval = serviceCheckSetting.singleCheckInterval;
			this.batchCheckInterval = serviceCheckSetting.batchCheckInterval;
		}
	}

	@Override
	public boolean equals(Object objToEqual) {
		// Objects of another class, subclasses included, are never equal; otherwise the two
		// intervals are compared as strings.
		if (objToEqual == null || objToEqual.getClass() != this.getClass()) {
			return false;
		}
		if (objToEqual == this) {
			return true;
		}
		ServiceCheckSetting rhs = (ServiceCheckSetting) objToEqual;
		final EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.singleCheckInterval, rhs.singleCheckInterval);
		builder.append(this.batchCheckInterval, rhs.batchCheckInterval);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		// Both builder seeds are odd, which HashCodeBuilder requires.
		final HashCodeBuilder builder = new HashCodeBuilder(111, 113);
		builder.append(this.singleCheckInterval);
		builder.append(this.batchCheckInterval);
		return builder.toHashCode();
	}
}
