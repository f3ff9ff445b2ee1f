/*
 * Describes one cluster service filter type: the implementation class name and the interface and
 * component types it applies to. Equality and hash code use all three fields, so it can serve as a
 * set or map key. The fields are public and mutable, so a value used as a key must not change
 * after it is inserted.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 集群服务过滤器类型信息，由类路径 META-INF/extensions/cluster/filters 下的扩展描述解析而来
 */
public class ClusterServiceFilterTypeInfo implements Serializable {
    private static final long serialVersionUID = 3021685446215630874L;

    /** 过滤器实现类名 */
    public String className;

    /** 适用的接口类型 */
    public String interfaceType;

    /** 适用的组件类型 */
    public String componentType;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClusterServiceFilterTypeInfo)) {
            return false;
        }
        ClusterServiceFilterTypeInfo that = (ClusterServiceFilterTypeInfo) obj;
        return new EqualsBuilder().append(this.className, that.className)
                .append(this.interfaceType, that.interfaceType)
                .append(this.componentType, that.componentType).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1503231, 1503233).append(className).append(interfaceType).append(componentType)
                .toHashCode();
    }
}
