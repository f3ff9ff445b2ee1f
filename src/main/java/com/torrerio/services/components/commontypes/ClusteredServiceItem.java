/*
 * A service entry that also records which node serves it. The copy constructor takes the node id
 * from a source item that has one, and otherwise derives "host:port" from the service address.
 * Equality and hashing add that id to ServiceInfo's own comparison.
 */
package com.torrerio.services.components.commontypes;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 集群中某个节点上的服务，在 {@link ServiceInfo} 的基础上记录服务所在节点的标识。
 */
public class ClusteredServiceItem extends ServiceInfo {
    private static final long serialVersionUID = -3851473380419036502L;

    /**
     * 服务所在节点的标识，形如“ip:端口”，与集群成员 {@link Member#id} 一致，不为 null。
     */
    public String serverId;

    /**
     * 拷贝构造函数
     * <p>
     * 若 serviceInfo 为 ClusteredServiceItem，则同时拷贝其 serverId；否则由服务地址得到“主机:端口”作为 serverId。
     *
     * @param serviceInfo 需要拷贝信息的对像
     */
    public ClusteredServiceItem(ServiceInfo serviceInfo) {
        super(serviceInfo);
        // A source item whose serverId is null falls through and gets one derived from its
        // address, so the copy never keeps a null id.
        if (serviceInfo instanceof ClusteredServiceItem && ((ClusteredServiceItem) serviceInfo).serverId != null) {
            this.serverId = ((ClusteredServiceItem) serviceInfo).serverId;
        } else {
            this.serverId = toServerId(serviceInfo.address);
        }
    }

    /**
     * 由服务地址得到节点标识“主机:端口”。地址未带端口时，http 取 80，https 取 443；无法解析出主机时返回地址本身，地址为 null 时返回空串。
     */
    private static String toServerId(String address) {
        if (address == null) {
            return "";
        }
        try {
            URI uri = new URI(address.trim());
            String host = uri.getHost();
            if (host != null) {
                int port = uri.getPort();
                if (port < 0 && "http".equalsIgnoreCase(uri.getScheme())) {
                    port = 80;
                } else if (port < 0 && "https".equalsIgnoreCase(uri.getScheme())) {
                    port = 443;
                }
                // Schemes other than http and https that have no port give the bare host, with no
                // colon.
                return port < 0 ? host : host + ":" + port;
            }
        } catch (URISyntaxException e) {
            // 不是合法的 URI，使用地址本身
        }
        // Reached when the text isn't a URI or has no host part, such as a relative path; the
        // original, untrimmed address is returned.
        return address;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // super.equals must agree first, so two items on the same node are still unequal if any
        // inherited service field differs.
        if (!(obj instanceof ClusteredServiceItem) || !super.equals(obj)) {
            return false;
        }
        return new EqualsBuilder().append(serverId, ((ClusteredServiceItem) obj).serverId).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(serverId).toHashCode();
    }
}
