/*
 * Serializable description of where service configuration is stored: the storage type, the
 * database connection info, a version, the table and metadata table names, and the schema. A copy
 * constructor and value equality cover all six fields.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServiceStorageInfo implements Serializable {
	private static final long serialVersionUID = -6633034894455024671L;
	/**
	 * 数据库连接信息
	 */
	public DataSourceConnectionPoolInfo connInfo;
	/**
	 * 存储类型
	 */
	public ServiceStorageType type;
	/**
	 * 存储配置信息版本号
	 */
	public String version;
	/**
	 * 服务数据表名（仅限oracle,pg）
	 */
	public String tableName;
	/**
	 * 元数据表名（仅限oracle,pg）
	 */
	public String metaTableName;

	/**
	 * schema名（仅限pg）
	 */
	public String schemaName;

	public ServiceStorageInfo() {

	}
	/**
	 * Shallow copy: connInfo refers to the same object in both instances, so changing its contents
	 * affects both. other must be non-null, or the first field read throws NullPointerException.
	 */
	public ServiceStorageInfo(ServiceStorageInfo other) {
		this.connInfo = other.connInfo;
		this.type = other.type;
		this.version = other.version;
		this.tableName = other.tableName;
		this.metaTableName = other.metaTableName;
		this.schemaName = other.schemaName;
	}
	@Override
	public boolean equals(Object obj) {

		if (null == obj) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		// instanceof, unlike the getClass checks in the sibling settings, lets a subclass instance
		// compare equal on these six fields.
		if ((obj instanceof ServiceStorageInfo) == false) {
			return false;
		}

		ServiceStorageInfo other = (ServiceStorageInfo) obj;

		// @formatter:off
		return new EqualsBuilder()
				.append(this.connInfo, other.connInfo)
				.append(this.type, other.type)
				.append(this.version, other.version)
				.append(this.tableName, other.tableName)
				.append(this.metaTableName, other.metaTableName)
				.append(this.schemaName, other.schemaName)
				.isEquals();
		// @formatter:on
	}

	/**
	 * Hashes the same six fields that equals compares; in lang3, HashCodeBuilder.hashCode returns
	 * the toHashCode value.
	 */
	@Override
	public int hashCode() {
		// @formatter:off
		return new HashCodeBuilder()
				.append(this.connInfo)
				.append(this.type)
				.append(this.version)
				.append(this.tableName)
				.append(this.metaTableName)
				.append(this.schemaName)
				.hashCode();
		// @formatter:on
	}
}
