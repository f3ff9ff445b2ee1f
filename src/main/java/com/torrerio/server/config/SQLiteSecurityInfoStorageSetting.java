/*
 * Describes security storage kept in two SQLite databases, one URI for security data and one for
 * permission data, with the storage type fixed to SQLITE by the no-argument constructor. Every
 * other constructor and `createDefault()` chain through that constructor. Fluent setters allow
 * chained configuration, and equality and hashing depend only on the two URIs.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SQLiteSecurityInfoStorageSetting extends SecurityInfoStorageSetting {

	/**
	 * Both defaults are SQLite JDBC URLs whose paths are relative, so they resolve against the
	 * process working directory into WEB-INF.
	 */
	private static final String DEFAULT_SECURITY_FILEURI = "jdbc:sqlite:./WEB-INF/iserver-security.db";
	private static final String DEFAULT_PERMISSION_FILEURI = "jdbc:sqlite:./WEB-INF/iserver-services.db";
	
	private static final long serialVersionUID = 5599036530130895300L;
	public String securityFileURI;
	public String permissionFileURI;
	
	public SQLiteSecurityInfoStorageSetting() {
		this.type=SecurityInfoStorageType.SQLITE;
	}

	public SQLiteSecurityInfoStorageSetting(String securityFileURI, String permissionFileURI) {
		// Calling `this()` here is what sets the type to SQLITE on this path too.
		this();
		
		this.securityFileURI = securityFileURI;
		this.permissionFileURI = permissionFileURI;
	}

	/**
	 * This sets the same field as `setSecurityFileURI` but returns this for chaining, e.g.
	 * `createDefault().securityFileURL(u).permissionFileURL(p)`.
	 */
	public SQLiteSecurityInfoStorageSetting securityFileURL(String securityFileURL) {
		this.securityFileURI = securityFileURL;
		return this;
	}

	public SQLiteSecurityInfoStorageSetting permissionFileURL(String permissionFileURL) {
		this.permissionFileURI = permissionFileURL;
		return this;
	}

	@Override
	public boolean equals(Object objToEqual) {
		if (objToEqual == null) {
			return false;
		}
		if (!(objToEqual instanceof SQLiteSecurityInfoStorageSetting)) {
			return false;
		}
		SQLiteSecurityInfoStorageSetting tempObj = (SQLiteSecurityInfoStorageSetting) objToEqual;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append(this.securityFileURI, tempObj.securityFileURI)
				.append(this.permissionFileURI, tempObj.permissionFileURI);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(securityFileURI).append(permissionFileURI)
				.toHashCode();
	}

	@Override
	public SecurityInfoStorageSetting copy() {
		// The copy goes through the two-argument constructor, so its type is SQLITE whatever the
		// source's type field holds.
		return new SQLiteSecurityInfoStorageSetting(securityFileURI,permissionFileURI);
	}
	
	public static SQLiteSecurityInfoStorageSetting createDefault(){
		return new SQLiteSecurityInfoStorageSetting(DEFAULT_SECURITY_FILEURI, DEFAULT_PERMISSION_FILEURI);
	}

	public String getSecurityFileURI() {
		return securityFileURI;
	}

	public void setSecurityFileURI(String securityFileURI) {
		this.securityFileURI = securityFileURI;
	}

	public String getPermissionFileURI() {
		return permissionFileURI;
	}

	public void setPermissionFileURI(String permissionFileURI) {
		this.permissionFileURI = permissionFileURI;
	}
	
}
