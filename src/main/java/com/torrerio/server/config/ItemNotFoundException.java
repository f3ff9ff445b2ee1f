/*
 * Unchecked exception with no message that signals an item that was not found.
 */
package com.torrerio.server.config;

public class ItemNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
