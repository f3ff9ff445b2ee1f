// Stand-in for the outside Spark engine: holds only what this tree calls, reached by reflection
// through SparkClassLoader; listens on 127.0.0.1 only; built with the test sources and, for
// mvn jetty:run, into target/spark/jars (a Spark home); never in the war.
package org.apache.spark.deploy.worker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.spark.SparkConf;
import org.apache.spark.rpc.RpcEnv;

import scala.Option;

/**
 * Spark 2.x standalone worker: registers with each master URL ("spark://host:port") over a
 * connection it keeps open until its RpcEnv shuts down. A master that cannot be reached leaves the
 * worker unregistered.
 */
public class Worker {
    private Worker() {
    }

    public static RpcEnv startRpcEnvAndEndpoint(String host, int port, int webUiPort, int cores, int memory,
            String[] masterUrls, String workDir, Option<Object> workerNumber, SparkConf conf) {
        RpcEnv env = new RpcEnv("sparkWorker");
        for (String masterUrl : masterUrls) {
            URI uri = URI.create(masterUrl.trim());
            try {
                Socket socket = env.open(new Socket(uri.getHost(), uri.getPort()));
                OutputStream out = socket.getOutputStream();
                out.write("REGISTER\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // master not reachable
            }
        }
        return env;
    }

    public static Option<Object> startRpcEnvAndEndpoint$default$8() {
        return Option.empty();
    }
}
