/*
 * Read-only view of a time source: an offset, a limit and an active flag.
 */
package app.condition;

public interface TimeSource {

    long getOffset();

    long getLimit();

    boolean isActive();

    abstract class Predicates {
        // Accepts every time source.
        public static boolean isAllowed(TimeSource timeSource) {
            return true;
        }
    }
}
