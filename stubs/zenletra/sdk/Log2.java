/*
 * Stand-in for the clean SDK's log switch zenletra.sdk.Log2 (not in the tree, not served by any
 * registry). level is set by ZenleTraSdk (0 off, 2 verbose); a call's first argument is the level it
 * needs: it goes to the Android log only when it is at most level.
 */
package zenletra.sdk;

import android.util.Log;

public final class Log2 {
    private static final String TAG = "ZenleTraSdk";
    public static int level = 0;

    private Log2() {
    }

    public static void log(int needed, String msg) {
        if (needed <= level) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(int needed, String msg) {
        if (needed <= level) {
            Log.d(TAG, msg);
        }
    }

    public static void trace(int needed, String msg) {
        if (needed <= level) {
            Log.v(TAG, msg);
        }
    }

    public static void logWarn(int needed, String msg) {
        if (needed <= level) {
            Log.w(TAG, msg);
        }
    }

    public static void error(int needed, String msg) {
        if (needed <= level) {
            Log.e(TAG, msg);
        }
    }

    /** Logs a message about a request to the given address when logging is on at all. */
    public static void logTagged(String url, String msg) {
        if (level > 0) {
            Log.i(TAG, msg + ": " + url);
        }
    }
}
