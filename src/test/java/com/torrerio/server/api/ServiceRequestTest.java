/*
 * Checks how ServiceRequest splits a servlet request into a URI base, a service name and the rest
 * of the path. It uses a fake request whose context path is always "/iserver".
 */
package com.torrerio.server.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torrerio.server.host.webapp.handlers.TestHandlers;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

public class ServiceRequestTest {

    /**
     * The map pairs each getter name with the value the fake request is given for it.
     */
    private static ServiceRequest request(String uri, String servletPath, String pathInfo) {
        Map<String, Object> getters = new HashMap<>();
        getters.put("getRequestURI", uri);
        getters.put("getContextPath", "/iserver");
        getters.put("getServletPath", servletPath);
        getters.put("getPathInfo", pathInfo);
        return new ServiceRequest(TestHandlers.fake(HttpServletRequest.class, getters));
    }

    @Test
    public void servicePathSplitsIntoBaseServiceNameAndPathInfo() {
        // Here the servlet path carries the service, and the service name runs up to and including
        // the "rest" segment.
        ServiceRequest request = request("/iserver/services/map-x/rest/maps.json", "/map-x/rest/maps.json", null);

        assertEquals("/services", request.getUriBase());
        assertEquals("/services", request.getAttribute("uriBase"));
        assertEquals("map-x/rest", request.getServiceName());
        assertEquals("/rest/maps.json", request.getPathInfo());

        // dispatcher replaces the servlet path that the request reports.
        request.dispatcher("/rest-handler");
        assertEquals("/rest-handler", request.getServletPath());
    }

    @Test
    public void nameWithoutInterfaceLosesItsExtensionAndAPathWithoutServiceHasNoName() {
        // Without an interface segment the ".json" extension is dropped from the name. A path
        // ending at "/services" names no service, and the bare context root has neither a base nor
        // a name.
        assertEquals("map-x", request("/iserver/services/map-x.json", "", "/map-x.json").getServiceName());
        assertEquals("", request("/iserver/services", "", "/services").getServiceName());
        ServiceRequest root = request("/iserver", "", "/");
        assertEquals("", root.getUriBase());
        assertEquals("", root.getServiceName());
    }

    @Test
    public void withoutRestThePathInfoIsTheServletPathOrElseTheContainerPathInfo() {
        // A non-empty servlet path wins over the path info the container gives.
        assertEquals("/wms/map-x", request("/iserver/services/wms/map-x", "", "/wms/map-x").getPathInfo());
        assertEquals("/services/wms/map-x", request("/iserver/services/wms/map-x", "/services/wms/map-x", null).getPathInfo());
    }
}
