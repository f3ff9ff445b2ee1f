// Stand-in for the outside Spark engine: holds only what this tree calls, reached by reflection
// through SparkClassLoader; listens on 127.0.0.1 only; built with the test sources and, for
// mvn jetty:run, into target/spark/jars (a Spark home); never in the war.
package org.apache.spark.deploy.worker;

import org.apache.spark.SparkConf;

/**
 * Worker command-line arguments: the master URLs, the other values as defaults.
 */
public class WorkerArguments {
    private final String[] masters;

    public WorkerArguments(String[] args, SparkConf conf) {
        this.masters = args.clone();
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return 0;
    }

    public int webUiPort() {
        return 0;
    }

    public int cores() {
        return 1;
    }

    public int memory() {
        return 1024;
    }

    public String[] masters() {
        return masters.clone();
    }

    public String workDir() {
        return null;
    }
}
