/*
 * Hooks that the logging classes use to toggle tracing and pass a captured stack.
 */
package app.disklog;

public interface TraceFormatter {
    void setTraceFlag(boolean flag);

    boolean isTraceEnabled();

    void setTraceEnabled(boolean flag);

    void recordStack(StackTraceElement[] elements);
}
