// Stand-in for the outside Spark engine (Scala library part): holds only what this tree calls,
// reached by reflection through SparkClassLoader; built with the test sources and, for
// mvn jetty:run, into target/spark/jars (a Spark home); never in the war.
package scala;

/**
 * An optional value; this tree uses it as a parameter type only.
 */
public final class Option<A> {
    private static final Option<Object> NONE = new Option<Object>();

    private Option() {
    }

    @SuppressWarnings("unchecked")
    public static <A> Option<A> empty() {
        return (Option<A>) NONE;
    }
}
