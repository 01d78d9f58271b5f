package diagmonlog;

import android.util.Log;

/**
 * Log lines of the diagnostics (crash/monitoring report) helpers, under one tag.
 */
public final class DiagmonLog {
    private static final String TAG = "DC.Diagmon";

    private DiagmonLog() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
