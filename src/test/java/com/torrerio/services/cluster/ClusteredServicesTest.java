package com.torrerio.services.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.services.components.commontypes.ClusteredServiceGroup;
import com.torrerio.services.components.commontypes.ClusteredServiceItem;
import com.torrerio.services.components.commontypes.ControversialInfo;
import com.torrerio.services.components.commontypes.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * 本机与集群服务的分组，以及集群客户端的本机判断和冲突服务过滤
 */
class ClusteredServicesTest {

    @AfterEach
    void clearUid() {
        // The UID is static, so it is reset here to keep one test's node identity from affecting
        // the next.
        ClusterClientUtils.setUID(null);
    }

    @Test
    void groupsLocalAndClusterServices() {
        ClusteredServicesContainer container = new ClusteredServicesContainer();
        // Local services are registered first, and the cluster list below is grouped against them.
        container.updateLocaleServices(List.of(service("local:8090", "map-a", "REST", "world")));
        container.availableServicesChanged("http://127.0.0.1:8090/iserver/services/cluster", List.of(
                service("node2:8090", "map-a", "REST", "world"), service("node1:8090", "data-b", "REST", "china"),
                service("node2:8090", "data-b", "REST", "china"), service("node2:8090", "map-c", "REST", "moon"),
                service("node1:8090", "map-a", "WMS", "world")));

        List<String> groups = new ArrayList<String>();
        for (ClusteredServiceGroup group : container.getClusteredServiceGroups()) {
            StringBuilder text = new StringBuilder(group.mergeBase.serverId + " " + group.mergeBase.name + " <");
            group.mergedItems.forEach(item -> text.append(" ").append(item.serverId));
            groups.add(text.append(" >").toString());
        }
        // node2's REST map-a merges into the local map-a. The two data-b entries merge under
        // node1. node1's WMS map-a stays separate because its protocol differs. map-c has no match
        // and forms its own group.
        assertEquals(List.of("local:8090 map-a < node2:8090 >", "node1:8090 data-b < node2:8090 >",
                "node1:8090 map-a < >", "node2:8090 map-c < >"), groups);

        // node2's items come back in the order they were reported, including ones merged into
        // other groups.
        List<ClusteredServiceItem> node2 = container.getItemsByMemberId("node2:8090");
        assertEquals(List.of("map-a", "data-b", "map-c"), node2.stream().map(item -> item.name).toList());
    }

    @Test
    void tellsLocalClusterAndService() throws Exception {
        ClusterClientUtils.setUID("node-a_8090");
        assertTrue(ClusterClientUtils.isLocalCluster("http://127.0.0.1:8090/iserver/services/cluster"));
        assertTrue(ClusterClientUtils.isLocalCluster("http://node-a:8090/iserver/services/cluster"));
        assertFalse(ClusterClientUtils.isLocalCluster("http://localhost:8091/iserver/services/cluster"));
        assertFalse(ClusterClientUtils.isLocalCluster("not a url"));
        assertTrue(ClusterClientUtils.isLocalService(service("localhost:8090", "m", "REST", "a")));
        assertFalse(ClusterClientUtils.isLocalService(service("node-b:8090", "m", "REST", "a")));
        // Same host and port but the RMI protocol is not local, because the address ends with
        // /rmi.
        assertFalse(ClusterClientUtils.isLocalService(service("node-a:8090", "m", "RMI", "a")));
    }

    @Test
    void invalidatesTheLosingSideOfAConflict() {
        ControversialInfo conflict = new ControversialInfo();
        conflict.id = "map-a";
        conflict.firstResults = new ServiceInfo[] { named("node-b:8090/map-a") };
        conflict.secondResults = new ServiceInfo[] { named("node-a:8090/map-a") };
        List<ServiceInfo> services = List.of(named("node-b:8090/map-a"), named("node-b:8090/map-b"));
        ClusterClientUtils utils = new ClusterClientUtils();

        // With local member node-a and a conflict on map-a, node-b's map-a comes back invalid and
        // map-b stays valid.
        List<ServiceInfo> filtered = utils.filterServiceInfos(services, List.of(conflict), "node-a:8090", "map-a");
        assertEquals(List.of(false, true), filtered.stream().map(service -> service.isValid).toList());
        // The input entry is still valid, so the filter marks copies rather than the originals.
        assertTrue(services.get(0).isValid);
        // A service id that matches no conflict returns the input list itself.
        assertSame(services, utils.filterServiceInfos(services, List.of(conflict), "node-a:8090", "map-x"));
    }

    private static ServiceInfo service(String server, String name, String protocol, String addition) {
        ServiceInfo service = named(name);
        service.address = "http://" + server + "/iserver/services/" + name + "/" + protocol.toLowerCase();
        service.type = "MAP";
        service.protocol = protocol;
        service.additions = new String[] { addition };
        return service;
    }

    private static ServiceInfo named(String name) {
        ServiceInfo service = new ServiceInfo();
        service.name = name;
        return service;
    }
}
