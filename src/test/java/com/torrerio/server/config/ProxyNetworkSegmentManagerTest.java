/*
 * Checks how ProxyNetworkSegmentManager picks proxy nodes for a client address. The first
 * configured segment that holds the address gives those of its nodes that are known and online; an
 * address with no matching segment falls back to all known online nodes. The known nodes come from
 * a node manager set as a lambda.
 */
package com.torrerio.server.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ProxyNetworkSegmentManagerTest {

    private static ProxyNodeInfo node(String address, String aliases, boolean offLine) {
        ProxyNodeInfo info = new ProxyNodeInfo();
        info.address = address;
        info.aliases = aliases;
        info.isOffLine = offLine;
        return info;
    }

    private static ProxyNetworkSegmentNode segmentNode(String address, String aliases) {
        ProxyNetworkSegmentNode n = new ProxyNetworkSegmentNode();
        n.setAddress(address);
        n.setAliases(aliases);
        return n;
    }

    private static ProxyNetworkSegmentMapping mapping(String cidr, ProxyNetworkSegmentNode... nodes) {
        ProxyNetworkSegmentMapping m = new ProxyNetworkSegmentMapping();
        m.setNetworkSegment(cidr);
        m.setNodes(Arrays.asList(nodes));
        return m;
    }

    private static ProxyNetworkSegmentConfig config(ProxyNetworkSegmentMapping... mappings) {
        ProxyNetworkSegmentConfig c = new ProxyNetworkSegmentConfig();
        c.setMappingList(Arrays.asList(mappings));
        return c;
    }

    /**
     * These configured nodes are shared by the tests, and the assertions compare against them by
     * equality.
     */
    private static final ProxyNetworkSegmentNode A = segmentNode("http://node-a:8090", "a");
    private static final ProxyNetworkSegmentNode B = segmentNode("http://node-b:8090", "b");
    private static final ProxyNetworkSegmentNode C = segmentNode("http://node-c:8090", "c");

    @Test
    public void clientGetsOnlineNodesOfTheFirstSegmentHoldingItElseAllOnlineNodes() {
        // The /24 segment lies inside the /16 one and comes first; it also lists a node that the
        // node manager does not know.
        ProxyNetworkSegmentManager manager = new ProxyNetworkSegmentManager(config(
                mapping("192.168.1.0/24", A, B, segmentNode("http://unknown:8090", "u")),
                mapping("192.168.0.0/16", C)));
        // A's known address is written in capitals, and B is offline.
        List<ProxyNodeInfo> known = Arrays.asList(node("HTTP://NODE-A:8090", "a", false),
                node("http://node-b:8090", "b", true), node("http://node-c:8090", "c", false));
        manager.setProxyNodesManager(() -> known);

        assertEquals(Collections.singletonList(A), manager.getProxyNetworkSegmentNodes("192.168.1.77"));
        assertEquals(Collections.singletonList(C), manager.getProxyNetworkSegmentNodes("192.168.7.1"));
        // An address in no segment gets every online known node, built from the known entries, so
        // A keeps its capitalised address.
        assertEquals(Arrays.asList(segmentNode("HTTP://NODE-A:8090", "a"), C),
                manager.getProxyNetworkSegmentNodes("10.1.2.3"));
    }

    @Test
    public void noAddressNoConfigOrNoNodeManagerGiveNoNodes() {
        ProxyNetworkSegmentManager manager = new ProxyNetworkSegmentManager(config(mapping("192.168.1.0/24", A)));
        // With no node manager set, even a client inside a segment gets nothing.
        assertTrue(manager.getProxyNetworkSegmentNodes("192.168.1.5").isEmpty());
        assertTrue(manager.getProxyNetworkSegmentNodes("10.1.2.3").isEmpty());
        manager.setProxyNodesManager(() -> Collections.singletonList(node("http://node-a:8090", "a", false)));
        // A blank address gives nothing, and so does a null config.
        assertTrue(manager.getProxyNetworkSegmentNodes(" ").isEmpty());
        assertTrue(new ProxyNetworkSegmentManager(null).getProxyNetworkSegmentNodes("192.168.1.5").isEmpty());
    }

    @Test
    public void clientsOutsideIpv4OrWithoutMappingsGetAllOnlineNodes() {
        List<ProxyNodeInfo> known = Arrays.asList(node("http://node-a:8090", "a", false),
                node("http://node-b:8090", "b", true));
        List<ProxyNetworkSegmentNode> allOnline = Collections.singletonList(segmentNode("http://node-a:8090", "a"));
        ProxyNetworkSegmentManager manager = new ProxyNetworkSegmentManager(config(mapping("192.168.1.0/24", B)));
        manager.setProxyNodesManager(() -> known);
        // The IPv6 loopback and a host name are not matched to any segment, so they fall back to
        // all online nodes, as does a config with no mappings.
        assertEquals(allOnline, manager.getProxyNetworkSegmentNodes("0:0:0:0:0:0:0:1"));
        assertEquals(allOnline, manager.getProxyNetworkSegmentNodes("client.example.com"));

        ProxyNetworkSegmentManager unmapped = new ProxyNetworkSegmentManager(new ProxyNetworkSegmentConfig());
        unmapped.setProxyNodesManager(() -> known);
        assertEquals(allOnline, unmapped.getProxyNetworkSegmentNodes("192.168.1.5"));
    }
}
