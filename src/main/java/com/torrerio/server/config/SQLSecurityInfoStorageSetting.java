/*
 * Holds the settings for keeping security information in a SQL database, described by a
 * connection-pool info object, along with a flag for using a stored admin. The three-argument
 * constructor chains to the type constructor and then fills the other two fields. `copy()`
 * rebuilds an instance from the current fields. `equals` and `hashCode` read the connection's
 * dbType, jdbcUrl, username and password directly instead of calling the connection-info object's
 * own equality.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SQLSecurityInfoStorageSetting extends SecurityInfoStorageSetting {

	private static final long serialVersionUID = 2237091299665615800L;
	private DataSourceConnectionPoolInfo connInfo;
	private boolean useStoredAdmin;

	public boolean isUseStoredAdmin() {
		return useStoredAdmin;
	}

	public void setUseStoredAdmin(boolean useStoredAdmin) {
		this.useStoredAdmin = useStoredAdmin;
	}

	/**
	 * Leaves `type` and `connInfo` null and `useStoredAdmin` false until setters or the inherited
	 * fluent `type(...)` fill them.
	 */
	public SQLSecurityInfoStorageSetting() {
	}

	public SQLSecurityInfoStorageSetting(SecurityInfoStorageType dbType) {
		this.type = dbType;
	}

	public SQLSecurityInfoStorageSetting(DataSourceConnectionPoolInfo connInfo, boolean useStoredAdmin,
			SecurityInfoStorageType dbType) {
		this(dbType);
		this.connInfo = connInfo;
		this.useStoredAdmin = useStoredAdmin;
	}

	public DataSourceConnectionPoolInfo getConnInfo() {
		return connInfo;
	}

	public void setConnInfo(DataSourceConnectionPoolInfo connInfo) {
		this.connInfo = connInfo;
	}

	@Override
	public boolean equals(Object objToEqual) {
		if (objToEqual == null) {
			return false;
		}
		if (!(objToEqual instanceof SQLSecurityInfoStorageSetting)) {
			return false;
		}
		SQLSecurityInfoStorageSetting tempObj = (SQLSecurityInfoStorageSetting) objToEqual;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// The null-ness of both connInfo values is appended first, so one null and one non-null
		// connInfo already make the result false before the early return below.
		equalsBuilder.append(this.type, tempObj.type).append(this.useStoredAdmin, tempObj.useStoredAdmin)
				.append(this.connInfo == null, tempObj.connInfo == null);
		// The connection fields can't be read through a null reference, so comparison stops here;
		// two settings with null connInfo are equal when type and useStoredAdmin match.
		if (this.connInfo == null || tempObj.connInfo == null) {
			return equalsBuilder.isEquals();
		}
		equalsBuilder.append(this.connInfo.dbType, tempObj.connInfo.dbType)
				.append(this.connInfo.jdbcUrl, tempObj.connInfo.jdbcUrl)
				.append(this.connInfo.username, tempObj.connInfo.username)
				.append(this.connInfo.password, tempObj.connInfo.password);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		// Only the four connection fields feed the hash, so settings that differ only in type or
		// useStoredAdmin hash alike, which still agrees with equals; every setting with null
		// connInfo gets the same seed-only hash.
		HashCodeBuilder builder = new HashCodeBuilder(1400000003, 1400000005);
		if (connInfo == null) {
			return builder.toHashCode();
		}
		builder.append(connInfo.dbType).append(connInfo.jdbcUrl).append(connInfo.username).append(connInfo.password);
		
		return builder.toHashCode();
	}

	@Override
	public SecurityInfoStorageSetting copy() {
		// The new instance points at the same connInfo object, so later changes to that object's
		// fields show through both copies.
		return new SQLSecurityInfoStorageSetting(connInfo, useStoredAdmin, type);
	}

}
