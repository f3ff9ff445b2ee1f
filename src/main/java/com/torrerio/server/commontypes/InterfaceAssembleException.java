package com.torrerio.server.commontypes;

/**
 * 接口组装异常
 */
public final class InterfaceAssembleException extends Exception {
	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 默认无参构造
	 */
	public InterfaceAssembleException() {
	}

	/**
	 * 带有异常消息的构造
	 * 
	 * @param msg
	 *            异常消息
	 */
	public InterfaceAssembleException(String msg) {
		// Only a message is kept; no cause is passed on.
		super(msg);
	}
}
