/*
 * Asks a content provider whether its app is running, and returns false at once while
 * SecurityPrefs' isBnrRestoreStatus is set.
 */
package app.util5;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.context.SecurityPrefs;

public abstract class SmartSwitchUtils {

    public static boolean isSmartSwitchRunning(Context context) {
        if (SecurityPrefs.getInstance(context).isBnrRestoreStatus()) {
            Log.d("BnrUtils", "isSmartSwitchRunning:false");
            return false;
        }
        // The answer comes back as the MIME type string; only a case-insensitive TRUE counts, so
        // null means false.
        String status = context.getContentResolver().getType(Uri.parse("content://com.sec.android.easyMover.statusProvider/isRunning"));
        Log.d("BnrUtils", "isSmartSwitchRunning:" + status + ", " + "TRUE".equalsIgnoreCase(status));
        return "TRUE".equalsIgnoreCase(status);
    }

}
