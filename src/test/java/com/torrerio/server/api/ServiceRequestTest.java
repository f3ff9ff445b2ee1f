package com.torrerio.server.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

public class ServiceRequestTest {

    /** 只回答路径相关方法的请求 */
    private static ServiceRequest request(String uri, String servletPath, String pathInfo) {
        Map<String, Object> attributes = new HashMap<>();
        HttpServletRequest raw = (HttpServletRequest) Proxy.newProxyInstance(ServiceRequestTest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getRequestURI":
                        return uri;
                    case "getContextPath":
                        return "/iserver";
                    case "getServletPath":
                        return servletPath;
                    case "getPathInfo":
                        return pathInfo;
                    case "setAttribute":
                        return attributes.put((String) args[0], args[1]);
                    case "getAttribute":
                        return attributes.get(args[0]);
                    default:
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        return new ServiceRequest(raw);
    }

    @Test
    public void servicePathSplitsIntoBaseServiceNameAndPathInfo() {
        ServiceRequest request = request("/iserver/services/map-x/rest/maps.json", "/map-x/rest/maps.json", null);

        assertEquals("/services", request.getUriBase());
        assertEquals("/services", request.getAttribute("uriBase"));
        assertEquals("map-x/rest", request.getServiceName());
        assertEquals("/rest/maps.json", request.getPathInfo());

        request.dispatcher("/rest-handler");
        assertEquals("/rest-handler", request.getServletPath());
    }

    @Test
    public void nameWithoutInterfaceLosesItsExtensionAndAPathWithoutServiceHasNoName() {
        assertEquals("map-x", request("/iserver/services/map-x.json", "", "/map-x.json").getServiceName());
        assertEquals("", request("/iserver/services", "", "/services").getServiceName());
        ServiceRequest root = request("/iserver", "", "/");
        assertEquals("", root.getUriBase());
        assertEquals("", root.getServiceName());
    }

    @Test
    public void withoutRestThePathInfoIsTheServletPathOrElseTheContainerPathInfo() {
        assertEquals("/wms/map-x", request("/iserver/services/wms/map-x", "", "/wms/map-x").getPathInfo());
        assertEquals("/services/wms/map-x", request("/iserver/services/wms/map-x", "/services/wms/map-x", null).getPathInfo());
    }
}
