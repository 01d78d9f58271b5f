package app.log;

import android.util.Log;

/**
 * Debug lines under the caller's tag.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
