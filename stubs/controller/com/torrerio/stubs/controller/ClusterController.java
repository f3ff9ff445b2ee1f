// Stand-in for the cluster controller, the outside server that commands the cluster's machines:
// holds only the requests this tree sends; listens on 127.0.0.1 only; test sources only, never shipped.
package com.torrerio.stubs.controller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * On a free port of 127.0.0.1:
 * <ul>
 * <li>GET /iserver/services/sparkinfo/rest/v1/sparkMasterAddress.json answers the master address and
 * timestamp last given to {@link #sparkMaster}, or 404 before that;</li>
 * <li>PUT /iserver/services/cluster/members/{id}.json keeps the body sent under id, DELETE of the same
 * path drops it (the Content-Type of the last PUT is kept too).</li>
 * </ul>
 * Every request is noted as "METHOD path?query".
 */
public class ClusterController implements AutoCloseable {
    private static final String MEMBERS = "/iserver/services/cluster/members/";
    private final HttpServer server;
    private volatile String sparkInfo;
    private final Map<String, String> members = new ConcurrentHashMap<String, String>();
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private volatile String memberContentType;

    public ClusterController() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/iserver/services/sparkinfo/rest/v1/sparkMasterAddress.json", exchange -> {
            note(exchange);
            String json = sparkInfo;
            answer(exchange, json == null || !"GET".equals(exchange.getRequestMethod()) ? 404 : 200, json);
        });
        server.createContext(MEMBERS, exchange -> {
            note(exchange);
            String id = exchange.getRequestURI().getPath().substring(MEMBERS.length()).replaceFirst("\\.json$", "");
            if ("PUT".equals(exchange.getRequestMethod())) {
                memberContentType = exchange.getRequestHeaders().getFirst("Content-Type");
                try (InputStream in = exchange.getRequestBody()) {
                    members.put(id, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                answer(exchange, 200, "{\"succeed\":true}");
            } else if ("DELETE".equals(exchange.getRequestMethod())) {
                members.remove(id);
                answer(exchange, 200, "{\"succeed\":true}");
            } else {
                answer(exchange, 405, null);
            }
        });
        server.start();
    }

    /** The address a reporter setting names: http://127.0.0.1:PORT/iserver/services/cluster */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/iserver/services/cluster";
    }

    /** What sparkMasterAddress.json answers from now on; a null address makes it answer 404. */
    public void sparkMaster(String masterAddress, String timestamp) {
        sparkInfo = masterAddress == null ? null
                : "{\"sparkMasterAddress\":\"" + masterAddress + "\",\"timestamp\":\"" + timestamp + "\"}";
    }

    /** Members kept: id to the body of its last PUT. */
    public Map<String, String> members() {
        return members;
    }

    /** Content-Type of the last member PUT. */
    public String memberContentType() {
        return memberContentType;
    }

    public List<String> requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void note(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (query == null ? "" : "?" + query));
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
