// Stand-in for the outside Spark engine: holds only what this tree calls, reached by reflection
// through SparkClassLoader; listens on 127.0.0.1 only; built with the test sources and, for
// mvn jetty:run, into target/spark/jars (a Spark home); never in the war.
package org.apache.spark;

/**
 * Spark configuration; the stand-in keeps no settings.
 */
public class SparkConf {
    public SparkConf() {
    }
}
