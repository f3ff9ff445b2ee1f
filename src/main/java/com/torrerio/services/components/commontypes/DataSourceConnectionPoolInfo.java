/*
 * Serializable connection-pool settings for a database: its type, driver, URL, credentials and
 * pool limits. The numeric limits and times are kept as text. The copy constructor copies every
 * field and tolerates a null source. Equality and hashing cover all ten fields in the same order.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 数据库连接池信息。
 */
public class DataSourceConnectionPoolInfo implements Serializable {
    private static final long serialVersionUID = -4726403458290781736L;

    /**
     * 数据库类型
     */
    public enum DataBaseType {
        /**
         * Java serializes enum constants by name, so renaming a constant makes previously
         * serialized instances unreadable.
         */
        SQLITE, MYSQL, ORACLE, POSTGRESQL
    }

    /**
     * 数据库类型
     */
    public DataBaseType dbType;

    /**
     * JDBC 驱动类名
     */
    public String driverClass;

    /**
     * JDBC 连接地址
     */
    public String jdbcUrl;

    /**
     * 连接池的最大连接数
     */
    public String maxPoolSize;

    /**
     * 连接池的初始连接数
     */
    public String initialPoolSize;

    /**
     * 连接池的最小连接数
     */
    public String minPoolSize;

    /**
     * 连接的最大空闲时间
     */
    public String maxIdleTime;

    /**
     * 获取连接的最大等待时间
     */
    public String maxWait;

    /**
     * 数据库用户名
     */
    public String username;

    /**
     * 数据库密码
     */
    public String password;

    /**
     * 默认构造函数
     */
    public DataSourceConnectionPoolInfo() {
    }

    /**
     * 拷贝构造函数，info 为 null 时构造空对象。
     *
     * @param info 需要拷贝信息的对象
     */
    public DataSourceConnectionPoolInfo(DataSourceConnectionPoolInfo info) {
        // A null source yields an all-null object instead of throwing, unlike the copy
        // constructors of AuthorizeSetting and ClusteredServiceGroup.
        if (info == null) {
            return;
        }
        // Every field is an immutable String or an enum constant, so copying references already
        // gives an independent object.
        this.dbType = info.dbType;
        this.driverClass = info.driverClass;
        this.jdbcUrl = info.jdbcUrl;
        this.maxPoolSize = info.maxPoolSize;
        this.initialPoolSize = info.initialPoolSize;
        this.minPoolSize = info.minPoolSize;
        this.maxIdleTime = info.maxIdleTime;
        this.maxWait = info.maxWait;
        this.username = info.username;
        this.password = info.password;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DataSourceConnectionPoolInfo)) {
            return false;
        }
        DataSourceConnectionPoolInfo rhs = (DataSourceConnectionPoolInfo) obj;
        // A new field must be added here and in hashCode in step; otherwise equal objects could
        // hash differently.
        return new EqualsBuilder().append(dbType, rhs.dbType).append(driverClass, rhs.driverClass)
                .append(jdbcUrl, rhs.jdbcUrl).append(maxPoolSize, rhs.maxPoolSize)
                .append(initialPoolSize, rhs.initialPoolSize).append(minPoolSize, rhs.minPoolSize)
                .append(maxIdleTime, rhs.maxIdleTime).append(maxWait, rhs.maxWait)
                .append(username, rhs.username).append(password, rhs.password).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(dbType).append(driverClass).append(jdbcUrl).append(maxPoolSize)
                .append(initialPoolSize).append(minPoolSize).append(maxIdleTime).append(maxWait)
                .append(username).append(password).toHashCode();
    }
}
