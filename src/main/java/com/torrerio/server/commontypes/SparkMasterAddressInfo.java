/*
 * Value object pairing a Spark master address with a timestamp string. Equality and hashing cover
 * both fields, and the copy helper is built on the copy constructor.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 功能说明：传递Spark主节点地址信息<br>
 */
public class SparkMasterAddressInfo {
	public String sparkMasterAddress;
	public String timestamp;

	public SparkMasterAddressInfo() {
	}

	public SparkMasterAddressInfo(String masterAddress, String timestamp) {
		this.sparkMasterAddress = masterAddress;
		this.timestamp = timestamp;
	}

	public SparkMasterAddressInfo(SparkMasterAddressInfo masterAddressInfo) {
		// Both fields are immutable Strings, so the copy is fully independent; a null source
		// throws NullPointerException.
		this.sparkMasterAddress = masterAddressInfo.sparkMasterAddress;
		this.timestamp = masterAddressInfo.timestamp;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof SparkMasterAddressInfo)) {
			return false;
		}
		SparkMasterAddressInfo masterInfo = (SparkMasterAddressInfo) obj;
		// EqualsBuilder handles null fields and treats two nulls as equal.
		return new EqualsBuilder().append(this.sparkMasterAddress,
				masterInfo.sparkMasterAddress)
				.append(this.timestamp, masterInfo.timestamp).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(3, 5).append(this.sparkMasterAddress)
				.append(this.timestamp).toHashCode();
	}

	public SparkMasterAddressInfo copy() {
		return new SparkMasterAddressInfo(this);
	}
}
