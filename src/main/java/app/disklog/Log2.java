/*
 * Static logging facade over one LoggerImpl backed by a java.util.logging Logger. Class
 * initialization creates the instance, sets a formatter on the shared handler and registers it.
 * Calls route through write, which resolves the tag and passes it to the Logger as the source
 * method name. A tag from withTag waits in a thread-local until that thread's next write.
 */
package app.disklog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Log2 {

    public static final Level TRACE = Level.FINER;
    public static final Level DEBUG = Level.FINE;
    public static final Level INFO = Level.INFO;
    public static final Level WARN = Level.WARNING;
    public static final Level ERROR = Level.SEVERE;

    public static Log3 instance;
    public static Handler handler;
    public static String tag;

    static {

        instance = new LoggerImpl();

        handler = LogHandlers.HANDLER;
        tag = "logger";
        LogFormatter.Builder config = new LogFormatter.Builder();
        config.flag = true;
        LogFormatter formatter = new LogFormatter(config);
        // Set before addHandler, which reads the formatter and turns tracing off if it is a
        // TraceFormatter.
        handler.setFormatter(formatter);

        LoggerImpl loggerImpl = (LoggerImpl) instance;
        loggerImpl.addHandler(handler);

    }

    /**
     * Null or empty tags are ignored; the returned instance is shared and not bound to the tag.
     */
    public static Log3 withTag(String tag) {
        LoggerImpl impl = (LoggerImpl) instance;
        if (tag != null) {
            if (!tag.isEmpty()) {
                impl.localTag.set(tag);
            }
        }
        return instance;
    }

    /**
     * If a withTag tag is pending on this thread, write throws.
     */
    public static void debug(String tag, String msg) {
        ((LoggerImpl) instance).logTagged(DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        ((LoggerImpl) instance).logTagged(ERROR, tag, msg);
    }

    public static void info(String tag, String message) {
        ((LoggerImpl) instance).logTagged(INFO, tag, message);
    }

    public static void warn(String tag, String message) {
        ((LoggerImpl) instance).logTagged(WARN, tag, message);
    }


    public static class LoggerImpl implements Log3 {

        /**
         * Integer.MAX_VALUE; an OFF-level record would pass the >= test when level is OFF, hence
         * the separate check in write.
         */
        public static final int offValue = Level.OFF.intValue();
        public final ThreadLocal localTag = new ThreadLocal();
        public final Logger logger;
        public final List handlers;
        public final ReentrantLock lock;
        public volatile int level;

        public LoggerImpl() {
            // getLogger returns any existing logger with the same name, so the nanoTime suffix
            // gives each instance its own. Records reach only the handlers added here, and
            // filtering is left to write and the handlers.
            logger = Logger.getLogger(String.valueOf(System.nanoTime()) + "_logger");
            handlers = new ArrayList();
            lock = new ReentrantLock(true);
            level = Level.ALL.intValue();
            logger.setUseParentHandlers(false);
            logger.setLevel(Level.ALL);

        }

        public Log3 addHandler(Handler handler) {
            lock.lock();
            // A duplicate handler is not added again, but its formatter still has tracing turned
            // off.
            if (!handlers.contains(handler)) {
                Formatter formatter = handler.getFormatter();
                if (formatter != null) {
                    if ((formatter instanceof TraceFormatter)) {
                        ((TraceFormatter) formatter).setTraceEnabled(false);
                    }
                }
                logger.addHandler(handler);
                handlers.add(handler);
            } else {
                Formatter formatter = handler.getFormatter();
                if (formatter != null) {
                    if ((formatter instanceof TraceFormatter)) {
                        ((TraceFormatter) formatter).setTraceEnabled(false);
                    }
                }
            }
            lock.unlock();
            return this;
        }

        public void logTagged(Level level, String tag, String message) {
            write(level, tag, message, null);
        }

        public void debug(String message) {
            log(DEBUG, message);
        }

        public void error(String message) {
            log(ERROR, message);
        }

        public void errorWithCause(String message, Throwable cause) {
            write(ERROR, null, message, cause);
        }

        public void log(Level level, String message) {
            write(level, null, message, null);
        }

        //write设置了localTag，不能再设置一个tag
        //不能重复设置tag,如果withTag提前设置了tag，那么local tag就不为空，传入到logger的tag也不能为空，所以导致抛异常
        private void write(Level level, String tag, String message, Throwable cause, Object... paras) {
            // Removed before any check, so the pending tag never carries over, even when this call
            // throws or is filtered out.
            String local = (String) localTag.get();
            if (local != null) {
                localTag.remove();
            }
            if (local != null && tag != null) {
                throw new RuntimeException("local:" + local + " argument:" + tag);
            }
            boolean flag = (level.intValue() >= this.level) && (this.level != offValue);
            if (!flag) {
                return;
            }
            // After withTag("net"), debug logs with tag "net"; the next plain call uses Log2.tag.
            if (tag == null) {
                if (local == null) {
                    tag = Log2.tag;
                } else {
                    tag = local;
                }
            }
            if (paras.length > 0) {
                // The source class is null and the tag goes in as the source method name. When
                // paras are given, cause is not passed on.
                logger.logp(level, null, tag, message, paras);
            } else {
                logger.logp(level, null, tag, message, cause);
            }
        }

    }//end of class

}
