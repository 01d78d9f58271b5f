/*
 * Stand-in for the clean SDK's zenletra.sdk.TargetSdkHelper (not in the tree, not served by any
 * registry).
 */
package zenletra.sdk;

import android.content.Context;

public final class TargetSdkHelper {
    private TargetSdkHelper() {
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
