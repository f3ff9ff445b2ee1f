/*
 * Serializable record of one monitoring alert: its id, node, category, severity, text, read state
 * and time. Equality and hash cover all seven fields.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MonitorExceptionInfo implements Serializable {
	private static final long serialVersionUID = 2151693818502941545L;
	/*
	 * 异常信息ID
	 */
	public Integer id;

	/*
	 * 异常信息所属节点
	 */
	public String nodeId;

	/*
	 * 异常信息类型
	 */
	public MonitorExceptionType type;

	/*
	 * 异常等级
	 */
	public MonitorExceptionLevel level;

	/*
	 * 异常信息内容
	 */
	public String content;

	/*
	 * 异常信息状态
	 */
	public MonitorExceptionStatus status;

	/*
	 * 异常信息发生时间
	 */
	public Long occurTime;

	public enum MonitorExceptionLevel {
		WARNING, SEVERITY
	}

	public enum MonitorExceptionType {
		RESOURCEUTILIZATION, SERVERCONNECTION, NODESERVICES, INSTANCEACCESS
	}

	public enum MonitorExceptionStatus {
		READ, UNREAD
	}

	/**
	 * instanceof accepts subclasses, so a MonitorExceptionContent equals a plain info that has the
	 * same seven fields, whatever its extra fields hold.
	 */
	@Override
	public boolean equals(Object oth) {
		if (oth == null) {
			return false;
		}

		if (oth == this) {
			return true;
		}

		if (!(oth instanceof MonitorExceptionInfo)) {
			return false;
		}

		MonitorExceptionInfo other = (MonitorExceptionInfo) oth;

		return new EqualsBuilder().append(this.id, other.id).append(this.nodeId, other.nodeId).append(this.type, other.type)
				.append(this.level, other.level).append(this.content, other.content).append(this.status, other.status)
				.append(this.occurTime, other.occurTime).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder rejects even or zero seeds with IllegalArgumentException, so both values
		// must stay odd. Fixed seeds give equal records the same hash in every run.
		final int initialNonZeroOddNumber = 11235;
		final int multiplierNonZeroOddNumber = 11237;

		HashCodeBuilder hcb = new HashCodeBuilder(initialNonZeroOddNumber, multiplierNonZeroOddNumber);

		hcb.append(this.id);
		hcb.append(this.nodeId);
		hcb.append(this.type);
		hcb.append(this.level);
		hcb.append(this.content);
		hcb.append(this.status);
		hcb.append(this.occurTime);
		return hcb.toHashCode();
	}
}
