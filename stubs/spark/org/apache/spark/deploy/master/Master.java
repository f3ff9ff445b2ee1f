// Stand-in for the outside Spark engine: holds only what this tree calls, reached by reflection
// through SparkClassLoader; listens on 127.0.0.1 only; built with the test sources and, for
// mvn jetty:run, into target/spark/jars (a Spark home); never in the war.
package org.apache.spark.deploy.master;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.spark.SparkConf;
import org.apache.spark.rpc.RpcEnv;

import scala.Option;
import scala.Tuple3;

/**
 * Spark standalone master. Its RPC port (on 127.0.0.1, whatever host is asked) accepts and holds
 * connections; a worker registers by sending the line "REGISTER" and stays registered while its
 * connection is open. The web UI answers GET /json/ with the registered workers, all "ALIVE"; it
 * listens on a free port (Spark itself starts at the asked port), which _2 of the result names.
 */
public class Master {
    private Master() {
    }

    public static Tuple3<RpcEnv, Integer, Option<Object>> startRpcEnvAndEndpoint(String host, int port,
            int webUiPort, SparkConf conf) throws IOException {
        RpcEnv env = new RpcEnv("sparkMaster");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        Set<Socket> workers = ConcurrentHashMap.newKeySet();
        ServerSocket rpc = env.open(new ServerSocket(port, 50, loopback));
        Thread acceptor = new Thread(() -> {
            while (!rpc.isClosed()) {
                try {
                    Socket socket = env.open(rpc.accept());
                    Thread reader = new Thread(() -> serve(socket, workers), "sparkMaster-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "sparkMaster-rpc");
        acceptor.setDaemon(true);
        acceptor.start();
        HttpServer ui = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        ui.createContext("/json/", exchange -> {
            String json = "{\"workers\":[" + String.join(",", Collections.nCopies(workers.size(), "{\"state\":\"ALIVE\"}")) + "]}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        ui.start();
        env.open(() -> ui.stop(0));
        System.out.println("Spark master (stand-in) started on 127.0.0.1:" + rpc.getLocalPort()
                + " (asked for " + host + "), web UI port " + ui.getAddress().getPort());
        return new Tuple3<RpcEnv, Integer, Option<Object>>(env, ui.getAddress().getPort());
    }

    private static void serve(Socket socket, Set<Socket> workers) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.equals("REGISTER")) {
                    workers.add(socket);
                }
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            workers.remove(socket);
        }
    }
}
