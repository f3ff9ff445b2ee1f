/*
 * Public-field record of one proxy cluster node as the node manager lists it: identifiers,
 * addresses, aliases, service entries, home, protocol and an offline flag.
 * ProxyNetworkSegmentManager matches these records by address and skips those with isOffLine set.
 * Equality and hashing both cover every instance field, so two records are interchangeable only
 * when all of them agree.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProxyNodeInfo implements Serializable {
    private static final long serialVersionUID = 9110907702670766091L;
    // 节点ID
    public String proxyNodeID;
    /**
     * 服务本身的独立地址
     */
    public String reportAddress;
    // 域用户访问地址
    public String address;
    public String aliases;
    public ProxyServiceInfo[] proxyServiceInfos;
    public String home;
    // 协议，默认为http
    public String protocol = "http";
    /**
     * When set, the node is left out of the fallback list and counts as offline in segment
     * lookups.
     */
    public boolean isOffLine;

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof rather than an exact class check, so a subclass instance can equal a
        // base record.
        if (obj instanceof ProxyNodeInfo) {
            ProxyNodeInfo proxyNodeInfo = (ProxyNodeInfo) obj;
            EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(this.proxyNodeID, proxyNodeInfo.proxyNodeID);
            equalsBuilder.append(this.reportAddress, proxyNodeInfo.reportAddress);
            equalsBuilder.append(this.address, proxyNodeInfo.address);
            // The builder compares arrays element by element through ProxyServiceInfo.equals, so
            // distinct arrays holding the same URLs count as equal.
            equalsBuilder.append(this.proxyServiceInfos, proxyNodeInfo.proxyServiceInfos);
            equalsBuilder.append(this.isOffLine, proxyNodeInfo.isOffLine);
            equalsBuilder.append(this.aliases, proxyNodeInfo.aliases);
            equalsBuilder.append(this.home, proxyNodeInfo.home);
            equalsBuilder.append(this.protocol, proxyNodeInfo.protocol);
            return equalsBuilder.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(111, 113);
        hashCodeBuilder.append(this.proxyNodeID);
        hashCodeBuilder.append(this.reportAddress);
        hashCodeBuilder.append(this.address);
        // The array is hashed by its contents here as well, which keeps hashCode consistent with
        // equals.
        hashCodeBuilder.append(this.proxyServiceInfos);
        hashCodeBuilder.append(this.isOffLine);
        hashCodeBuilder.append(this.aliases);
        hashCodeBuilder.append(this.home);
        hashCodeBuilder.append(this.protocol);
        return hashCodeBuilder.toHashCode();
    }
}
