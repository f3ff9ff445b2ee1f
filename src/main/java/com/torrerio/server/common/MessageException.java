/*
 * Checked exception for a failed message send that carries only a text message.
 */
package com.torrerio.server.common;

/**
 * <p>
 * Title: 消息发送异常
 * </p>
 */
public class MessageException extends Exception {
	private static final long serialVersionUID = 1L;

	public MessageException(String message) {
		super(message);
	}
}
