/*
 * Starts an embedded Jetty with a temporary webapp and sends real HTTP requests to it. The trace
 * that TestHandlers writes into each response shows the order of handle and after calls. The test
 * checks the Config, config path and Spark manager attributes put on the ServletContext, early
 * finishing, and pass-through to the default servlet. After the server stops, the destroy and
 * dispose events recorded in TestHandlers.EVENTS are checked.
 */
package com.torrerio.server.host.webapp.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.server.config.Config;
import com.torrerio.server.config.impl.ConfigFolder;
import com.torrerio.services.cluster.DefaultSparkServerManager;
import com.torrerio.services.util.Tool;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import javax.servlet.ServletContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 入口过滤器在 Jetty 中运行：发布的 WEB-INF 配置 + 测试的 web.xml、handlers.xml。
 */
class HandlerFilterTest {

    @Test
    void startRunsRequestsThroughHandlerTreeAndStops(@TempDir Path webapp) throws Exception {
        Path webInf = Files.createDirectories(webapp.resolve("WEB-INF"));
        // The shipped configuration goes into WEB-INF, and the config path attribute below is
        // expected to point at this folder.
        ConfigFolder.copyShipped(webInf.toFile());
        Files.copy(Paths.get("src/test/resources/handlers/web.xml"), webInf.resolve("web.xml"));
        Files.copy(Paths.get("src/test/resources/handlers/handlers.xml"), webInf.resolve("handlers.xml"));
        Files.writeString(webapp.resolve("hello.txt"), "hello");
        // EVENTS is static and shared with other tests, so it is cleared here to let the "init
        // handlers" check be exact.
        TestHandlers.EVENTS.clear();

        // Port 0 lets the system choose a free port, which is read back from the connector below.
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext context = new WebAppContext(webapp.toString(), "/");
        server.setHandler(context);
        server.start();
        try {
            ServletContext servletContext = context.getServletContext();
            assertInstanceOf(Config.class, servletContext.getAttribute(AbstractHandler.CONFIG_KEY));
            // The expected path is webInf.toRealPath(), so the stored attribute must be the fully
            // resolved path.
            assertEquals(webInf.toRealPath().toString(), servletContext.getAttribute(AbstractHandler.CONFIG_PATH_KEY));
            assertInstanceOf(DefaultSparkServerManager.class, servletContext.getAttribute(AbstractHandler.SPARKSERVERMANAGER));
            assertEquals(List.of("init handlers"), TestHandlers.EVENTS);

            String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            // 高优先级子处理器、根处理器、低优先级子处理器，然后各 after；缺类、无合适构造函数、属性不符的子处理器已被跳过
            assertEquals("h10,h5,h0,a0,a10,a5", get(base + "/trace"));
            // 优先级 10 的处理器结束请求后，其余 handle 不再调用，after 照常
            assertEquals("h10,a0,a10,a5", get(base + "/trace?finish=10"));
            // 未结束的请求沿过滤器链交给默认 servlet
            assertEquals("hello", get(base + "/hello.txt"));
        } finally {
            server.stop();
            // Clears Tool's static application path so it does not carry into later tests in the
            // same JVM.
            Tool.setApplicationPath(null);
        }
        // containsAll checks that every destroy and dispose happened without fixing their order.
        // The event list is the failure message.
        assertTrue(TestHandlers.EVENTS.containsAll(List.of("destroy5", "destroy10", "destroy0", "dispose5", "dispose10", "dispose0", "dispose helper")),
                TestHandlers.EVENTS.toString());
    }

    private static String get(String url) throws Exception {
        // The timeouts make a hung server fail the test instead of blocking it.
        HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
        HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).build(),
                HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 fails the test with the URL as the message, before the body is
        // used.
        assertEquals(200, response.statusCode(), url);
        return response.body();
    }
}
