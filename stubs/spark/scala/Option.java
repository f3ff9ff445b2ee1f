// Stand-in for the outside Spark engine (Scala library part): holds only what this tree calls,
// reached by reflection through SparkClassLoader; test sources only, never shipped.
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
