/*
 * Abstract base for custom security-info storage settings. The no-argument constructor sets the
 * type to CUSTOM, and the copy constructor adds impl and storageSetting to what the superclass
 * copies.
 */
package com.torrerio.server.config;

public abstract class CustomSecurityInfoStorageSetting extends SecurityInfoStorageSetting {
	private static final long serialVersionUID = -5968706234774790398L;
	public String impl;
	public String storageSetting;

	public CustomSecurityInfoStorageSetting() {
		super();
		this.type = SecurityInfoStorageType.CUSTOM;
	}

	public CustomSecurityInfoStorageSetting(CustomSecurityInfoStorageSetting setting) {
		super(setting);
		this.impl = setting.impl;
		this.storageSetting = setting.storageSetting;
	}
	
}
