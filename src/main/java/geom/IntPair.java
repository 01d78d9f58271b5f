/*
 * Mutable holder of two public int fields; equality is by identity.
 */
package geom;

/**
 * Simple int pair
 */
 public class IntPair {
    public int first;
    public int second;
    public IntPair(int f, int s) {
        first = f;
        second = s;
    }
}
