package com.torrerio.server.commontypes;

import com.torrerio.server.commontypes.MonitorExceptionInfo.MonitorExceptionLevel;
import com.torrerio.server.commontypes.MonitorExceptionInfo.MonitorExceptionStatus;
import com.torrerio.server.commontypes.MonitorExceptionInfo.MonitorExceptionType;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 监控异常信息的查询参数。
 */
public class MonitorExceptionQueryParameter {

	/*
	 * 异常信息所属节点的ID列表，为 null 时表示所有节点
	 */
	public List<String> nodeIds;

	/*
	 * 异常信息类型
	 */
	public MonitorExceptionType type;

	/*
	 * 异常等级
	 */
	public MonitorExceptionLevel level;

	/*
	 * 异常信息状态
	 */
	public MonitorExceptionStatus status;

	/*
	 * 查询的开始时间 long型
	 */
	public long startTime;

	/*
	 * 查询的结束时间 long型
	 */
	public long endTime;

	/*
	 * 分页查询的起始记录
	 */
	public int startRecord;

	/*
	 * 期望返回的记录数
	 */
	public int expectCount;

	@Override
	public boolean equals(Object oth) {
		if (oth == null) {
			return false;
		}

		if (oth == this) {
			return true;
		}

		if (!(oth instanceof MonitorExceptionQueryParameter)) {
			return false;
		}

		MonitorExceptionQueryParameter parameter = (MonitorExceptionQueryParameter) oth;
		return new EqualsBuilder().append(this.nodeIds, parameter.nodeIds).append(this.type, parameter.type)
				.append(this.level, parameter.level).append(this.status, parameter.status)
				.append(this.startTime, parameter.startTime).append(this.endTime, parameter.endTime)
				.append(this.startRecord, parameter.startRecord).append(this.expectCount, parameter.expectCount)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.nodeIds).append(this.type).append(this.level).append(this.status)
				.append(this.startTime).append(this.endTime).append(this.startRecord).append(this.expectCount)
				.toHashCode();
	}
}
