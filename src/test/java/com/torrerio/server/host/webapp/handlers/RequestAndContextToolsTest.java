/*
 * Tests WebAppRequestDispatcher, RequestAttributeUtil, ServletContextAttributions and HandlerTools
 * without a container. TestHandlers.fake supplies proxy requests and contexts that keep attributes
 * in a map and answer other getters from a table. Each test sets values with one helper and reads
 * them back with another.
 */
package com.torrerio.server.host.webapp.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.GenericServlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class RequestAndContextToolsTest {

    @Test
    void dispatcherForwardsUnderRewrittenServletPath() throws Exception {
        // The target servlet records "servletPath|pathInfo|kept attribute" as it sees them after
        // the forward.
        List<String> seen = new ArrayList<>();
        GenericServlet servlet = new GenericServlet() {
            @Override
            public void service(ServletRequest req, ServletResponse res) {
                HttpServletRequest request = (HttpServletRequest) req;
                seen.add(request.getServletPath() + "|" + request.getPathInfo() + "|" + request.getAttribute("kept"));
            }
        };
        // 过滤器映射在 /* 上、由默认 servlet 处理时，原 servletPath 是整个路径
        HttpServletRequest request = TestHandlers.fake(HttpServletRequest.class, Map.of("getServletPath", "/manager/a/b"));
        // Setting this attribute on the original request and reading it in the target shows the
        // forwarded request still reaches the original's attributes.
        request.setAttribute("kept", "yes");
        new WebAppRequestDispatcher("/manager/*", servlet).forward(request, null);
        assertEquals(List.of("/manager|/a/b|yes"), seen);
    }

    @Test
    void dispatcherKeepsRestServletPathAfterPathInfo() throws Exception {
        List<HttpServletRequest> forwarded = new ArrayList<>();
        new WebAppRequestDispatcher("/map-x/rest/*", new GenericServlet() {
            @Override
            public void service(ServletRequest req, ServletResponse res) {
                forwarded.add((HttpServletRequest) req);
            }
        }).forward(TestHandlers.fake(HttpServletRequest.class, Map.of("getServletPath", "/map-x/rest/maps")), null);
        HttpServletRequest request = forwarded.get(0);
        request.getPathInfo();
        assertEquals("/map-x/rest", request.getServletPath(), "取过 pathInfo 后 servletPath 不变");
    }

    @Test
    void requestPathSetsResourcePathAfterServiceSegments() {
        HttpServletRequest request = TestHandlers.fake(HttpServletRequest.class, Map.of());
        // The resource path is what follows "/services" and the service name:
        // "/services/map-world/rest/maps" gives "/rest/maps".
        RequestAttributeUtil.setRequestPath(request, "/services/map-world/rest/maps");
        assertEquals("/rest/maps", RequestAttributeUtil.getResourcePath(request));

        HttpServletRequest shortPath = TestHandlers.fake(HttpServletRequest.class, Map.of());
        // A path that ends at the service name has no resource path, so getResourcePath returns
        // null.
        RequestAttributeUtil.setRequestPath(shortPath, "/services/map-world");
        assertNull(RequestAttributeUtil.getResourcePath(shortPath));
    }

    @Test
    void servletContextAttributionsAndHandlerToolsShareObjects() {
        // The empty HashMap is the getter table. Attributes live in the proxy's own map, so the
        // context starts with none.
        ServletContext context = TestHandlers.fake(ServletContext.class, new HashMap<>());
        // A missing key returns the given default.
        assertEquals("none", ServletContextAttributions.get(context, "x", String.class, "none"));
        ServletContextAttributions.set(context, "x", 42);
        assertEquals("none", ServletContextAttributions.get(context, "x", String.class, "none"), "类型不符时返回默认值");
        assertEquals(42, ServletContextAttributions.get(context, "x", Integer.class, 0));
        // add creates the list when the key is absent, and addAll appends in order, which gives a,
        // b, c.
        ServletContextAttributions.add(context, ServletContextAttributions.REST_MANAGEMENT_EXTENTIONS, "a");
        ServletContextAttributions.addAll(context, ServletContextAttributions.REST_MANAGEMENT_EXTENTIONS, List.of("b", "c"));
        assertEquals(List.of("a", "b", "c"), ServletContextAttributions.get(context, ServletContextAttributions.REST_MANAGEMENT_EXTENTIONS, List.class, null));
        assertThrows(IllegalStateException.class, () -> ServletContextAttributions.add(context, "x", 2), "已有的值不是列表");

        // Installing null stores nothing that a later lookup returns; the lookup gives null.
        HandlerTools.installTileMasterToServletContext(null, context);
        assertNull(HandlerTools.getTileMasterFromServletContext(context, null));
        HandlerTools.installTileMasterToServletContext("tiles", context);
        assertEquals("tiles", HandlerTools.getTileMasterFromServletContext(context, String.class));
        // A stored value of a different type gives null instead of a ClassCastException.
        assertNull(HandlerTools.getTileMasterFromServletContext(context, Integer.class));
        // A null context is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> HandlerTools.installTileMasterToServletContext("tiles", null));
    }
}
