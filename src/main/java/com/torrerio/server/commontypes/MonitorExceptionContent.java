/*
 * Extends a monitor exception record with address, alias and a disused flag. One constructor lifts
 * a plain info record, and copy duplicates all ten fields.
 */
package com.torrerio.server.commontypes;

/**
 * 具体监控异常类，继承自异常信息类。
 * 
 * @see MonitorExceptionInfo
 */
public class MonitorExceptionContent extends MonitorExceptionInfo {
	private static final long serialVersionUID = -7591780941093167625L;
	public String address;
	public String alias;
	public Boolean disused;

	public MonitorExceptionContent() {

	}

	/**
	 * address, alias and disused stay null; info must not be null.
	 */
	public MonitorExceptionContent(MonitorExceptionInfo info) {
		this.id = info.id;
		this.nodeId = info.nodeId;
		this.type = info.type;
		this.level = info.level;
		this.status = info.status;
		this.content = info.content;
		this.occurTime = info.occurTime;
	}

	/**
	 * 复制异常信息详细内容，返回新的异常信息类
	 */
	public MonitorExceptionContent copy() {
		// equals and hashCode are inherited and ignore address, alias and disused, so the copy's
		// extra fields never affect equality.
		MonitorExceptionContent content = new MonitorExceptionContent();
		content.id = this.id;
		content.nodeId = this.nodeId;
		content.type = this.type;
		content.level = this.level;
		content.status = this.status;
		content.content = this.content;
		content.occurTime = this.occurTime;
		content.address = this.address;
		content.alias = this.alias;
		content.disused = this.disused;
		return content;
	}

}
