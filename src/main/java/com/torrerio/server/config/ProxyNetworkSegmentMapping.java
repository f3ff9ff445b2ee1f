/*
 * Serializable pair of a segment string in the a.b.c.d/prefix form that ProxyNetworkSegmentManager
 * parses and the proxy nodes mapped to that segment. The manager reads both fields when it picks
 * nodes for a client address.
 */
package com.torrerio.server.config;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 网段到节点的映射
 */
public class ProxyNetworkSegmentMapping implements Serializable {
    private static final long serialVersionUID = 1L;
    private String networkSegment;
    private List<ProxyNetworkSegmentNode> nodes;

    public String getNetworkSegment() {
        return networkSegment;
    }

    public void setNetworkSegment(String networkSegment) {
        this.networkSegment = networkSegment;
    }

    public List<ProxyNetworkSegmentNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<ProxyNetworkSegmentNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        // The class check is exact, so a subclass instance never equals a plain mapping.
        if (object.getClass() != getClass()) {
            return false;
        }
        ProxyNetworkSegmentMapping rhs = (ProxyNetworkSegmentMapping) object;
        // Compares the segment text and the node list, with list order counted, through the list's
        // own equals.
        return new EqualsBuilder().append(this.networkSegment, rhs.networkSegment).append(this.nodes, rhs.nodes)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal mappings give equal hashes.
        return new HashCodeBuilder(611331, 611333).append(networkSegment).append(nodes).toHashCode();
    }

}
