/*
 * Query filter for monitoring records: a node id, a time window given as two long values, and a
 * content type. It is compared and hashed by all four fields.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MonitorRecordQueryParameter {

	/*
	 * 监控节点的ID
	 */
	public String nodeId;

	/*
	 * 查询监控记录的开始时间 long型
	 */
	public long startTime;

	/*
	 * 查询监控记录的结束时间 long型
	 */
	public long endTime;

	/*
	 * 监控的数据类型
	 */
	public String contentType;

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

		if (!(oth instanceof MonitorRecordQueryParameter)) {
			return false;
		}

		MonitorRecordQueryParameter parameter = (MonitorRecordQueryParameter) oth;
		// Compares all four fields; nulls in nodeId or contentType match only other nulls.
		return new EqualsBuilder().append(this.nodeId, parameter.nodeId).append(this.startTime, parameter.startTime)
				.append(this.endTime, parameter.endTime).append(this.contentType, parameter.contentType).isEquals();
	}

	/**
	 * override hashCode
	 */
	@Override
	public int hashCode() {
		// Both seeds must be odd and non-zero, or HashCodeBuilder throws IllegalArgumentException.
		// They differ from the other monitor types' seeds.
		final int initialNonZeroOddNumber = 12115;
		final int multiplierNonZeroOddNumber = 12117;

		HashCodeBuilder hcb = new HashCodeBuilder(initialNonZeroOddNumber, multiplierNonZeroOddNumber);

		hcb.append(this.nodeId);
		hcb.append(this.startTime);
		hcb.append(this.endTime);
		hcb.append(this.contentType);
		return hcb.toHashCode();
	}
}
