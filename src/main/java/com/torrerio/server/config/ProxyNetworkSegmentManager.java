/*
 * Chooses proxy nodes for a client IPv4 address. getProxyNetworkSegmentNodes walks the configured
 * mappings in list order. The first mapping whose CIDR segment contains the address decides the
 * answer: its nodes, narrowed to those the node manager reports online. When no segment matches,
 * it builds an entry for every online node the manager lists instead. The config comes in through
 * the constructor and can be replaced with updateProxyNetworkSegmentConfig. The node manager
 * arrives only through setProxyNodesManager, and until it is set every lookup returns an empty
 * list.
 */
package com.torrerio.server.config;

import com.torrerio.server.api.ProxyNodeManager;
import com.torrerio.services.components.spi.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class ProxyNetworkSegmentManager implements Disposable {
    /**
     * Only the dotted four-number shape is checked, so isIpInSegment turns away any other text,
     * such as IPv6, before parsing.
     */
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");
    private ProxyNetworkSegmentConfig networkSegmentConfig = null;
    private ProxyNodeManager proxyNodeManager = null;

    /**
     * 设置节点管理器，方便获取在线数据
     */
    public void setProxyNodesManager(ProxyNodeManager proxyNodeManager) {
        this.proxyNodeManager = proxyNodeManager;
    }

    public ProxyNetworkSegmentManager(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig) {
        this.networkSegmentConfig = proxyNetworkSegmentConfig;
    }

    /**
     * 查询某个ip地址所在网段下所映射的ProxyNetworkSegmentNode
     * 
     * @param ipString
     * @return ProxyNetworkSegmentNode的列表,未查询到有映射的情况下,固定返回所有的在线集群节点
     */
    public List<ProxyNetworkSegmentNode> getProxyNetworkSegmentNodes(String ipString) {
        if (StringUtils.isBlank(ipString) || networkSegmentConfig == null) {
            return new ArrayList<>();
        }
        // A missing mapping list counts as empty, so the lookup falls through to the answer built
        // from all online nodes.
        List<ProxyNetworkSegmentMapping> mappingList = ObjectUtils.defaultIfNull(this.networkSegmentConfig.getMappingList(),
                new ArrayList<>());
        for (ProxyNetworkSegmentMapping proxyNetworkSegmentMapping : mappingList) {
            if (isIpInSegment(ipString, proxyNetworkSegmentMapping.getNetworkSegment())) {
                // The first matching segment wins even when none of its nodes is online; in that
                // case an empty list comes back and there is no fallback.
                return filterOnlineNodes(proxyNetworkSegmentMapping.getNodes());
            }
        }
        // 未查询到地址映射的情况下，返回所有的在线节点信息
        List<ProxyNetworkSegmentNode> result = new ArrayList<>();
        // Without a node manager, the fallback has no nodes to list.
        if (proxyNodeManager == null) {
            return new ArrayList<>();
        }
        List<ProxyNodeInfo> proxyNodes = proxyNodeManager.getProxyNodes();
        for (ProxyNodeInfo proxyNodeInfo : proxyNodes) {
            if (proxyNodeInfo.isOffLine) {
                continue;
            }
            // Fallback entries carry only the address and aliases of each online node.
            ProxyNetworkSegmentNode segmentNode = new ProxyNetworkSegmentNode();
            segmentNode.setAddress(proxyNodeInfo.address);
            segmentNode.setAliases(proxyNodeInfo.aliases);
            result.add(segmentNode);
        }
        return result;
    }

    private List<ProxyNetworkSegmentNode> filterOnlineNodes(List<ProxyNetworkSegmentNode> orignalNodes) {
        List<ProxyNetworkSegmentNode> result = new ArrayList<>();
        for (ProxyNetworkSegmentNode proxyNetworkSegmentNode : orignalNodes) {
            if (isNodeOnline(proxyNetworkSegmentNode.getAddress())) {
                result.add(proxyNetworkSegmentNode);
            }
        }
        return result;
    }

    /**
     * A node counts as online only if the manager lists a node with the same address, ignoring
     * case, and the first such node is not marked offline. Unknown addresses count as offline, and
     * so does every node when no manager is set.
     */
    private boolean isNodeOnline(String nodeAddress) {
        if (proxyNodeManager == null) {
            return false;
        }
        List<ProxyNodeInfo> proxyNodes = proxyNodeManager.getProxyNodes();
        for (ProxyNodeInfo proxyNodeInfo : proxyNodes) {
            if (StringUtils.equalsIgnoreCase(nodeAddress, proxyNodeInfo.address)) {
                if (proxyNodeInfo.isOffLine) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判定某个ip是否在网段中
     */
    private static boolean isIpInSegment(String ipString, String networkSegement) {
        if (!IPV4.matcher(ipString).matches()) {
            return false;
        }
        String[] ips = ipString.split("\\.");
        // Packs the four octets into one int, high octet first. First octets of 128 and above make
        // the value negative, which is harmless because only bit patterns are compared.
        int ipAddr = (Integer.parseInt(ips[0]) << 24) | (Integer.parseInt(ips[1]) << 16) | (Integer.parseInt(ips[2]) << 8)
                | Integer.parseInt(ips[3]);
        // The prefix length is whatever follows the last slash. A segment with no slash leaves the
        // whole text, which parseInt rejects with NumberFormatException.
        int type = Integer.parseInt(networkSegement.replaceAll(".*/", ""));
        int mask = type == 0 ? 0 : 0xFFFFFFFF << (32 - type);
        String cidrIp = networkSegement.replaceAll("/.*", "");
        String[] cidrIps = cidrIp.split("\\.");
        int cidrIpAddr = (Integer.parseInt(cidrIps[0]) << 24) | (Integer.parseInt(cidrIps[1]) << 16) | (Integer.parseInt(cidrIps[2]) << 8)
                | Integer.parseInt(cidrIps[3]);
        return (ipAddr & mask) == (cidrIpAddr & mask);
    }

    /**
     * The manager keeps only references to its config and node manager, and this method does
     * nothing.
     */
    @Override
    public void dispose() {

    }

    /**
     * 更新网段分区规则配置
     * 
     * @param proxyNetworkSegmentConfig
     * @return 是否被更新
     */
    public boolean updateProxyNetworkSegmentConfig(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig) {
        // A null config is ignored and the current one is kept; the false return reports this.
        if (proxyNetworkSegmentConfig != null) {
            this.networkSegmentConfig = proxyNetworkSegmentConfig;
            return true;
        }
        return false;
    }

}
