package com.torrerio.server.common;

/**
 * <p>
 * Title: 消息类型
 * </p>
 */
public enum MessageType {
	/**
	 * 服务配置变更消息
	 */
	ServiceConfigMessage
}
