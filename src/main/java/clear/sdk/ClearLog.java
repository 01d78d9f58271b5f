package clear.sdk;

import android.util.Log;

/**
 * Error reports of the clean SDK: module, code and action identify where the error happened.
 */
public final class ClearLog {
    private static final String TAG = "ClearLog";

    private ClearLog() {
    }

    public static void report(int module, int code, int action, Throwable error) {
        Log.w(TAG, "module=" + module + " code=" + code + " action=" + action, error);
    }
}
