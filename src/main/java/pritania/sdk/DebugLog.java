package pritania.sdk;

import android.util.Log;

/**
 * Log switch of the photo SDK: level 0 logs nothing, 1 behaviour logs, 2 everything. A message is
 * written when its own level does not exceed the current level.
 */
public final class DebugLog {
    private static final String TAG = "PhotoSdk";
    public static volatile int level = 0;

    private DebugLog() {
    }

    private static boolean enabled(int messageLevel) {
        return level > 0 && messageLevel <= level;
    }

    public static void log(int messageLevel, String message) {
        if (enabled(messageLevel)) {
            Log.i(TAG, message);
        }
    }

    /** Behaviour-level message under its own tag. */
    public static void log(String tag, String message) {
        if (enabled(1)) {
            Log.i(tag == null ? TAG : tag, message);
        }
    }

    public static void debug(int messageLevel, String message) {
        if (enabled(messageLevel)) {
            Log.d(TAG, message);
        }
    }

    public static void logWarn(int messageLevel, String message) {
        if (enabled(messageLevel)) {
            Log.w(TAG, message);
        }
    }

    public static void error(int messageLevel, String message) {
        if (enabled(messageLevel)) {
            Log.e(TAG, message);
        }
    }

    public static void logError(int messageLevel, String message) {
        error(messageLevel, message);
    }
}
