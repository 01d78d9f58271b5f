package app.util5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether the permission usage detail screen (and its usage counts) is available on this device.
 */
public abstract class FeatureSupport {
    private static final String ACTION_REVIEW_PERMISSION_USAGE_DETAIL =
            "com.samsung.android.intent.action.REVIEW_PERMISSION_USAGE_DETAIL";

    public static boolean isAvailable(Context context) {
        return !context.getPackageManager().queryIntentActivities(
                new Intent(ACTION_REVIEW_PERMISSION_USAGE_DETAIL), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
