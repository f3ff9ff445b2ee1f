/*
 * Extends the hardware description with an id and an address and keeps equality and hashing
 * consistent with it. equals first applies the base comparison of cores, frequency and memory,
 * then compares id and address. hashCode folds the base hash together with the same two fields.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 功能说明：代表节点的硬件和系统基本信息，在基本信息之外增加了编号和地址<br>
 */
public class NodeBaseInfo extends SystemBaseInfo implements Serializable {

    /** uid */
    private static final long serialVersionUID = -1784724765009825338L;
    /** 编号 */
    public String id;
    /** 地址 */
    public String address;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Short-circuits on differing hardware fields, so id and address are compared only when
        // those match.
        if (!super.equals(obj)) {
            return false;
        }
        return equalTo(obj);
    }

    private boolean equalTo(Object objToEqual) {
        // Still needed: the base check accepts any SystemBaseInfo, not just this subclass.
        if (!(objToEqual instanceof NodeBaseInfo)) {
            return false;
        }

        NodeBaseInfo nodeBaseInfo = (NodeBaseInfo) objToEqual;

        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.id, nodeBaseInfo.id);
        builder.append(this.address, nodeBaseInfo.address);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(125, 127);
        builder.append(super.hashCode());
        builder.append(this.id);
        builder.append(this.address);
        return builder.toHashCode();
    }
}
