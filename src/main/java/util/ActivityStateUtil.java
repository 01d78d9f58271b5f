package util;

import android.app.Activity;

/** Whether an activity is still alive, so that finishing it is still meaningful. */
public class ActivityStateUtil {
    public static boolean shouldFinish(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
