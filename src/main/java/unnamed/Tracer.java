/*
 * Keeps two global call counters, each read and changed under the class lock; trace counts each
 * call whatever point it gets.
 */
package unnamed;

/**
 * Counts trace points and ticks.
 */
public class Tracer {
    private static int traces;
    private static int ticks;

    public static synchronized void trace(int point) {
        traces++;
    }

    public static synchronized void tick() {
        ticks++;
    }

    public static synchronized int traceCount() {
        return traces;
    }

    public static synchronized int tickCount() {
        return ticks;
    }
}
