/*
 * Holds node server alarm settings: an on/off flag, an offline check count and a log level string.
 * A copy constructor duplicates them, and equals and hashCode cover exactly these three fields.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点服务器告警配置
 */
public class NodeServerAlarmConfig implements Serializable{

	private static final long serialVersionUID = -4841481855247077808L;
	
	public boolean enabled = false;

	/**
	 * Default of 2; the copy constructor keeps this and the other defaults when given null.
	 */
	public int offlineCheckTimes = 2;

	public String logLevel = "ERROR";
	

	/**
	 * A null source returns early, leaving enabled false, offlineCheckTimes 2 and logLevel
	 * "ERROR".
	 */
	public NodeServerAlarmConfig(NodeServerAlarmConfig nodeServerAlarmConfig) {
		if(nodeServerAlarmConfig == null){
			return;
		}
		
		this.enabled = nodeServerAlarmConfig.enabled;
		this.offlineCheckTimes = nodeServerAlarmConfig.offlineCheckTimes;
		this.logLevel = nodeServerAlarmConfig.logLevel;
	}

	public NodeServerAlarmConfig() {
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so no separate null check is needed.
		if(obj instanceof NodeServerAlarmConfig){
			NodeServerAlarmConfig that = (NodeServerAlarmConfig) obj;
			EqualsBuilder builder = new EqualsBuilder();
			builder.append(this.enabled, that.enabled);
			builder.append(this.offlineCheckTimes, that.offlineCheckTimes);
			builder.append(this.logLevel, that.logLevel);
			return builder.isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1421, 1423);
		builder.append(this.enabled);
		builder.append(this.offlineCheckTimes);
		builder.append(this.logLevel);
		return builder.toHashCode();
	}
	
	
}
