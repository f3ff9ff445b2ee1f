// Stand-in for the outside Spark engine: holds only what this tree calls, reached by reflection
// through SparkClassLoader; listens on 127.0.0.1 only; built with the test sources and, for
// mvn jetty:run, into target/spark/jars (a Spark home); never in the war.
package org.apache.spark.rpc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a started master or worker opened (sockets, web UI); shutdown() closes all of it.
 */
public class RpcEnv {
    private static final List<RpcEnv> RUNNING = new CopyOnWriteArrayList<RpcEnv>();
    private final List<AutoCloseable> opened = new CopyOnWriteArrayList<AutoCloseable>();
    private final String name;

    /**
     * Spark's RpcEnv is abstract and built from a SparkConf; this stub takes only a name.
     */
    public RpcEnv(String name) {
        this.name = name;
        RUNNING.add(this);
    }

    /** Keeps something to close on shutdown and returns it. */
    public <T extends AutoCloseable> T open(T closeable) {
        opened.add(closeable);
        return closeable;
    }

    public void shutdown() {
        RUNNING.remove(this);
        for (AutoCloseable closeable : opened) {
            try {
                closeable.close();
            } catch (Exception e) {
                // already closed
            }
        }
        opened.clear();
    }

    /** Names of the environments started and not shut down yet ("sparkMaster", "sparkWorker"). */
    public static List<String> running() {
        List<String> names = new ArrayList<String>();
        for (RpcEnv env : RUNNING) {
            names.add(env.name);
        }
        return names;
    }
}
