/*
 * Stand-in for the clean SDK's zenletra.sdk.ErrorLog (not in the tree, not served by any registry):
 * the SDK's error lines, to the Android log.
 */
package zenletra.sdk;

import android.util.Log;

public final class ErrorLog {
    private ErrorLog() {
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
