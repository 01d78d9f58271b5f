package logging;

import android.util.Log;

/**
 * Log calls of the update module, written to logcat. trace(), debug() and logEnter() take no
 * message and log the calling method instead.
 */
public abstract class Logger2 {

    public static final String TAG = "Update";

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void record(String tag, String msg) {
        error(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    public static void trace() {
        Log.v(TAG, caller());
    }

    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void logEnter() {
        Log.v(TAG, "enter " + caller());
    }

    // [0] caller(), [1] the Logger2 method, [2] its caller
    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 2) {
            StackTraceElement e = stack[2];
            return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
        }
        return "";
    }
}
