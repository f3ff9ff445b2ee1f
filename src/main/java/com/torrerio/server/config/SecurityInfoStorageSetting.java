/*
 * The abstract base for security-storage settings: it holds the storage type and requires each
 * subclass to produce its own copy.
 */
package com.torrerio.server.config;

import java.io.Serializable;

public abstract class SecurityInfoStorageSetting implements Serializable {

	private static final long serialVersionUID = -3544396981488887294L;
	public SecurityInfoStorageType type;

	public SecurityInfoStorageType getType() {
		return type;
	}

	public void setType(SecurityInfoStorageType type) {
		this.type = type;
	}

	public SecurityInfoStorageSetting() {
	}

	public SecurityInfoStorageSetting(SecurityInfoStorageSetting setting) {
		// A null argument throws `NullPointerException` here.
		this.type = setting.type;
	}

	/**
	 * This sets the type like `setType` but returns this, so it can be chained after construction.
	 */
	public SecurityInfoStorageSetting type(SecurityInfoStorageType type) {
		this.type = type;
		return this;
	}

	public abstract SecurityInfoStorageSetting copy();

}
