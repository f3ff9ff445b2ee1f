/*
 * Value object for one cluster member: an id and an authorization flag.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 集群成员信息，对应 &lt;clustering&gt;&lt;members&gt;&lt;member&gt;
 */
public class ClusterMemberInfo implements Serializable {
    private static final long serialVersionUID = -6207496158934786117L;

    /** 成员标识 */
    public String id;

    /** 是否已授权加入集群 */
    public boolean authorized;

    @Override
    public boolean equals(Object obj) {
        // Equality and hash code use both fields, so two entries with the same id but different
        // authorization are not equal. instanceof also rejects null.
        if (!(obj instanceof ClusterMemberInfo)) {
            return false;
        }
        ClusterMemberInfo that = (ClusterMemberInfo) obj;
        return new EqualsBuilder().append(this.id, that.id).append(this.authorized, that.authorized).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1503211, 1503213).append(id).append(authorized).toHashCode();
    }
}
