package app.care.report;

/**
 * Mutable pair of two ints, set by the constructor and reassignable afterwards.
 */
public class IntPair {
    public int first;
    public int second;

    public IntPair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }
}
