/*
 * Base formatter that holds the trace switches and a per-thread stack snapshot for subclasses to
 * use while formatting. enabled and stackEnabled are volatile, so a change made on one thread is
 * seen by threads that format. recordStack stores the array only for the calling thread.
 */
package app.disklog;

import java.util.Date;
import java.util.logging.Formatter;

/**
 * 保存跟踪开关和线程调用栈的格式化器基类
 */
public abstract class AbstractLogFormatter extends Formatter implements TraceFormatter {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public volatile boolean enabled;
    public final ThreadLocal stackTraces = new ThreadLocal(); // storage for StackTraceElement[]
    public final Date date = new Date();
    public volatile boolean stackEnabled = true;

    @Override
    public boolean isTraceEnabled() {
        return this.enabled;
    }

    @Override
    public void setTraceFlag(boolean enableStack) {
        this.stackEnabled = enableStack;
    }

    @Override
    public void setTraceEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void recordStack(StackTraceElement[] stackTraceElement) {
        this.stackTraces.set(stackTraceElement);
    }
}
