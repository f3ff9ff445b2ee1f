/*
 * Serializable group made of one base service and the services merged into it. The copy
 * constructor rebuilds every item, so a copy can be edited without touching the source group.
 * Equality covers the base and the merged list in order.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 集群服务分组：以一个服务为合并基准，收集与之类型、协议相同且有相同附加项的其它节点上的服务。
 */
public class ClusteredServiceGroup implements Serializable {
    private static final long serialVersionUID = 6092745137820968263L;

    /**
     * 合并的基准服务
     */
    public ClusteredServiceItem mergeBase;

    /**
     * 合并到基准服务的服务，不为 null
     */
    public List<ClusteredServiceItem> mergedItems = new LinkedList<ClusteredServiceItem>();

    /**
     * 默认构造函数
     */
    public ClusteredServiceGroup() {
    }

    /**
     * 拷贝构造函数，深拷贝基准服务和合并的服务。
     *
     * @param group 需要拷贝信息的对象
     */
    public ClusteredServiceGroup(ClusteredServiceGroup group) {
        if (group == null) {
            throw new IllegalArgumentException();
        }
        // Each service is rebuilt through ClusteredServiceItem's copy constructor, which also
        // carries over the source's server id.
        this.mergeBase = group.mergeBase == null ? null : new ClusteredServiceItem(group.mergeBase);
        // A null source list leaves this copy with its own empty list rather than null; null
        // entries are kept as null.
        if (group.mergedItems != null) {
            for (ClusteredServiceItem item : group.mergedItems) {
                this.mergedItems.add(item == null ? null : new ClusteredServiceItem(item));
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClusteredServiceGroup)) {
            return false;
        }
        ClusteredServiceGroup rhs = (ClusteredServiceGroup) obj;
        // List equality is order-sensitive: the same items merged in a different order make two
        // groups unequal.
        return new EqualsBuilder().append(mergeBase, rhs.mergeBase).append(mergedItems, rhs.mergedItems).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(mergeBase).append(mergedItems).toHashCode();
    }
}
