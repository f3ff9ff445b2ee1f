/*
 * Runs Reporter against a local ClusterController. A member is PUT as JSON under its id and then
 * DELETEd. A member with no id is refused with an exception the first time and passed over quietly
 * later, while valid members still go through. Each test closes the controller with
 * try-with-resources and destroys the reporter at the end.
 */
package com.torrerio.services.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.services.components.commontypes.Member;
import com.torrerio.services.components.commontypes.ServiceInfo;
import com.torrerio.stubs.controller.ClusterController;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * 向集群控制器（stubs/controller 的替身）上报和移除成员
 */
class ReporterTest {

    @Test
    void reportsAMemberAndRemovesIt() throws Exception {
        try (ClusterController controller = new ClusterController()) {
            Reporter reporter = new Reporter();
            // The address ends in a slash here and in /members in the other test; both must reach
            // /members/{id}.json on the controller.
            reporter.setMonitorAddress(controller.address() + "/");
            reporter.report(member("127.0.0.1:8090"));
            JSONObject sent = new JSONObject(controller.members().get("127.0.0.1:8090"));
            assertEquals("127.0.0.1:8090", sent.getString("id"));
            assertEquals("map-world/rest", sent.getJSONArray("services").getJSONObject(0).getString("name"));
            // The controller keeps the Content-Type of the last PUT, so this checks the header
            // report sent.
            assertEquals("application/fastjson", controller.memberContentType());

            reporter.stop("127.0.0.1:8090", true);
            assertTrue(controller.members().isEmpty());
            // The order is fixed: the PUT from report, then the DELETE from stop, whose true flag
            // travels as the reporterRemoved query.
            assertEquals(List.of("PUT /iserver/services/cluster/members/127.0.0.1:8090.json",
                    "DELETE /iserver/services/cluster/members/127.0.0.1:8090.json?reporterRemoved=true"), controller.requests());
            reporter.destroy();
        }
    }

    @Test
    void memberWithoutIdIsRefusedThenReportingGoesOnQuietly() throws Exception {
        try (ClusterController controller = new ClusterController()) {
            Reporter reporter = new Reporter();
            reporter.setMonitorAddress(controller.address() + "/members");
            IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                    () -> reporter.report(member(null)));
            assertFalse(refused.getMessage().contains("REPORTER"), refused.getMessage());
            assertTrue(controller.requests().isEmpty());

            reporter.report(member(null));
            reporter.report(member("127.0.0.1:8091"));
            assertEquals(List.of("127.0.0.1:8091"), List.copyOf(controller.members().keySet()));
            reporter.destroy();
        }
    }

    private static Member member(String id) {
        ServiceInfo service = new ServiceInfo();
        service.name = "map-world/rest";
        service.address = "http://127.0.0.1:8090/iserver/services/map-world/rest";
        Member member = new Member();
        member.id = id;
        member.services = new ServiceInfo[] { service };
        return member;
    }
}
