/*
 * Static log helpers that prefix every tag with a fixed marker. info drops null messages, debug
 * logs only when the build type is eng, and errors go through errorWithThrowable, which appends
 * the throwable's stack trace, or an empty string, to the message.
 */
package app.logging;

import android.os.Build;
import android.util.Log;

import java.util.Locale;

public abstract class Logger2 {
    public static boolean debuggable = "eng".equals(Build.TYPE);

    public static void info(String tag, String msg) {
        if (msg != null) {
            Log.i("[SCLIB_2.4.0]" + tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debuggable && msg != null) {
            Log.d("[SCLIB_2.4.0]" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        errorWithThrowable(tag, msg, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        String message = String.format(Locale.US, "%s %s", msg, tr == null ? "" : Log.getStackTraceString(tr));
        Log.e("[SCLIB_2.4.0]SCLOUD_ERR-" + tag, message);
    }
}
