/*
 * Static logging gate. Each method sends its message to the disk logger under the tag "BLS", but
 * only when the shared static level is at or below that method's threshold: 3 for error, 5 for
 * warn and 6 for info.
 */
package app.dict.search;

import app.disklog.Log2;

public abstract class AppLog {

    /**
     * With the default of 6, only info passes its check. Setting the level to 5 also enables warn,
     * and 3 enables all three methods.
     */
    public static int level = 6;

    public static void error(String e) {
        if (level <= 3) {
            Log2.LoggerImpl logger = (Log2.LoggerImpl) Log2.withTag("BLS");
            logger.log(Log2.DEBUG, e);
        }
    }

    /**
     * Returns true if the log level is 3
     */
    public static boolean isErrorLevel() {
        return level == 3;
    }

    public static void info(String e) {
        if (level <= 6) {
            Log2.LoggerImpl logger = (Log2.LoggerImpl) Log2.withTag("BLS");
            logger.log(Log2.ERROR, e);
        }
    }

    public static void warn(String e) {
        if (level <= 5) {
            Log2.LoggerImpl logger = (Log2.LoggerImpl) Log2.withTag("BLS");
            logger.log(Log2.WARN, e);
        }
    }
}
