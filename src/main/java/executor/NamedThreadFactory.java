/*
 * Creates threads that all carry the given name and the same uncaught-exception handler. That
 * handler is a CrashHandler made on first use, unless handler was assigned beforehand.
 */
package executor;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public String threadName = "";
    public Thread.UncaughtExceptionHandler handler = null;
    public NamedThreadFactory(String name) {
        this.threadName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, threadName);
        if (handler == null) {
            handler = new CrashHandler();
        }
        thread.setUncaughtExceptionHandler(handler);
        return thread;
    }
}
