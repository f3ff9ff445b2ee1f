/*
 * Holds the filters for querying instance access records: a time range, user, instance, component
 * type, interface type and proxy node. It also holds paging values startRecord and expectCount,
 * and equality and hashing cover all nine fields.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InstanceAccessQueryParameter {
	public long startTime;
	public long endTime;
	public String userName;
	public String instanceName;
	public String componentType;
	public String interfaceType;
	public String proxyNode;
	public int startRecord;
	public int expectCount = 0;

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		return (preEqual(obj) && equalTo(obj));
	}

	private boolean preEqual(Object obj) {
		// The direct superclass is Object, so the first test is always true and super.equals,
		// which would be identity, is never reached.
		return InstanceAccessQueryParameter.class.getSuperclass().equals(Object.class) || super.equals(obj);
	}

	private boolean equalTo(Object obj) {
		// Also covers null, since null is not an instance of any class.
		if (!(obj instanceof InstanceAccessQueryParameter)) {
			return false;
		}

		InstanceAccessQueryParameter rhs = (InstanceAccessQueryParameter) obj;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.startTime, rhs.startTime);
		builder.append(this.endTime, rhs.endTime);
		builder.append(this.userName, rhs.userName);
		builder.append(this.instanceName, rhs.instanceName);
		builder.append(this.componentType, rhs.componentType);
		builder.append(this.interfaceType, rhs.interfaceType);
		builder.append(this.startRecord, rhs.startRecord);
		builder.append(this.expectCount, rhs.expectCount);
		builder.append(this.proxyNode, rhs.proxyNode);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same nine fields as equalTo, so equal parameters give equal hash codes.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.startTime);
		builder.append(this.endTime);
		builder.append(this.userName);
		builder.append(this.instanceName);
		builder.append(this.componentType);
		builder.append(this.interfaceType);
		builder.append(this.startRecord);
		builder.append(this.expectCount);
		builder.append(this.proxyNode);
		return builder.toHashCode();
	}
}
