/*
 * Provides two java.util.logging handlers and picks one at class load as HANDLER. Where
 * android.os.Build can be loaded, records go to logcat line by line; elsewhere they go to a
 * ConsoleHandler redirected to System.out. Both handlers drop a record when it is not loggable at
 * their level or when no formatter is set.
 */
package app.disklog;

import android.util.Log;

import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * 默认的 Handler 处理器
 */
public abstract class LogHandlers {

    /**
     * 基于 {@link ConsoleHandler} 的处理器，输出到 System.out
     */
    public static class ConsoleLogHandler extends Handler {

        public final Handler consoleHandler = new ConsoleHandler() {
            @Override
            public synchronized void setOutputStream(OutputStream out) {
                // Whatever stream the ConsoleHandler is given is replaced by System.out, so output
                // goes to standard output, not standard error.
                super.setOutputStream(System.out);
            }
        };

        public ConsoleLogHandler() {
            Log2.ERROR.intValue();
            // The inner handler accepts everything down to TRACE; filtering is left to this
            // wrapper's own level check in publish.
            consoleHandler.setLevel(Log2.TRACE);
        }

        @Override
        public void close() {
            // Only flushes; the inner handler is not closed.
            consoleHandler.flush();
        }

        @Override
        public void flush() {
            consoleHandler.flush();
        }

        @Override
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }
            if (getFormatter() == null) {
                return;
            }
            consoleHandler.publish(record);
        }

        @Override
        public synchronized void setFormatter(Formatter format) {
            super.setFormatter(format);
            // Set on both, because the inner handler does the formatting when publish forwards the
            // record.
            consoleHandler.setFormatter(format);
        }
// ============================ Overridden Methods ============================ //

        @Override
        public synchronized void setLevel(Level newLevel) {
            super.setLevel(newLevel);
        }

    }

    /**
     * 按行输出到 logcat 的处理器
     */
    public static class LogcatHandler extends Handler {

        public ReentrantLock lock = new ReentrantLock(true);

        @Override
        public void close() {
        }

        @Override
        public void flush() {
        }

        @Override
        public synchronized void setFormatter(Formatter format) {
            // Stack output is switched off for any TraceFormatter given to logcat.
            if (format instanceof TraceFormatter) {
                ((TraceFormatter) format).setTraceFlag(false);
            }
            super.setFormatter(format);
        }

        @Override
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }

            final Formatter fm = getFormatter();
            if (null == fm) {
                return;
            }

            String message = fm.format(record);
            // The logcat tag is the record's source method name.
            String tag = record.getSourceMethodName();
            final Level lv = record.getLevel();
            int logPriority;
            if (Log2.TRACE == lv) {
                logPriority = Log.VERBOSE;
            } else if (Log2.DEBUG == lv) {
                logPriority = Log.DEBUG;
            } else if (Log2.INFO == lv) {
                logPriority = Log.INFO;
            } else if (Log2.WARN == lv) {
                logPriority = Log.WARN;
            } else {
                // Levels are compared by identity, so any level other than these four Log2
                // constants maps to ERROR.
                logPriority = Log.ERROR;
            }

            // 每一行单独调用 Log.println
            lock.lock();
            // Example: "a\nb" finds the newline at i=1, prints "a", sets lastPos to 2, then finds
            // none and prints "b". A trailing newline adds no empty line, and an empty message
            // prints nothing.
            int i = -1;
            int lastPos = 0;
            try {
                while (++i < message.length()) {
                    i = message.indexOf("\n", i);
                    if (i < 0) {
                        // 已经没有那么多换行符了
                        if (lastPos < message.length()) {
                            Log.println(logPriority, tag, message.substring(lastPos));
                        }
                        break;
                    }
                    // found
                    Log.println(logPriority, tag, message.substring(lastPos, i));
                    lastPos = i + 1;
                }
            } catch (Exception e) {
                // 忽略输出异常
                e.printStackTrace();
            } finally {
                // The fair lock keeps lines of one record from interleaving with another record
                // sent through this handler; releasing in finally keeps it from staying held if
                // printing throws.
                lock.unlock();
            }
        }

    }

    public static final Handler HANDLER;

    static {
        Handler h;
        try {
            // Loading android.os.Build serves as the Android check; ClassNotFoundException means a
            // plain JVM and the console handler.
            Class.forName("android.os.Build");
            h = new LogcatHandler();
        } catch (ClassNotFoundException ignore) {
            h = null;
        }

        if (null == h) {
            h = new ConsoleLogHandler();
        }
        HANDLER = h;
    }
}
