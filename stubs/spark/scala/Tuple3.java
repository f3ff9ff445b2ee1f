// Stand-in for the outside Spark engine (Scala library part): holds only what this tree calls,
// reached by reflection through SparkClassLoader; built with the test sources and, for
// mvn jetty:run, into target/spark/jars (a Spark home); never in the war.
package scala;

/**
 * A triple, as returned by Master.startRpcEnvAndEndpoint; this tree reads the first two.
 */
public class Tuple3<T1, T2, T3> {
    private final T1 first;
    private final T2 second;

    public Tuple3(T1 first, T2 second) {
        this.first = first;
        this.second = second;
    }

    public T1 _1() {
        return first;
    }

    public T2 _2() {
        return second;
    }
}
