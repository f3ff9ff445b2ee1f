package com.torrerio.server.common;

import java.io.Serializable;

/**
 * <p>
 * Title: 消息队列中传递的消息
 * </p>
 */
public class Message<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 消息内容
	 */
	public T messageEntity;
	/**
	 * 消息类型
	 */
	public MessageType messageType;
}
