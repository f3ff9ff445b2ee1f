/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.torrerio.server.config;

public class ItemExistsException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ItemExistsException(String msg) {
		super(msg);
	}
}
