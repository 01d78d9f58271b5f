/*
 * Stand-in for the photo SDK's error log (not served by any registry), as pritania.sdk.PicStats
 * calls it.
 */
package pritania.sdk;

import android.util.Log;

public class StyleRes {
    public static void log(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
