/*
 * Global int threshold that starts at Integer.MAX_VALUE; debug mode lowers it to
 * Integer.MIN_VALUE.
 */
package app.flag;

public abstract class LogLevel {
    public static int level = Integer.MAX_VALUE;

    public static void setLevel(boolean debugMode) {
        if (debugMode) {
            level = Integer.MIN_VALUE;
        } else {
            level = Integer.MAX_VALUE;
        }
    }
}
