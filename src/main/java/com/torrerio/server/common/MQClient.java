package com.torrerio.server.common;

/**
 * <p>
 * Title: 消息队列客户端
 * </p>
 */
public interface MQClient {

	/**
	 * 发送消息
	 * 
	 * @param message
	 *            要发送的消息
	 * @throws MessageException
	 *             发送失败时抛出
	 */
	void sendMessage(Message<?> message) throws MessageException;
}
