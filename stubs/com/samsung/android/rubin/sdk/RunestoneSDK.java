/*
 * Stand-in for the context SDK's RunestoneSDK entry class (not served by any registry): tells
 * whether the context engine is on the device, by whether a provider answers for the state
 * authority the tree's StateUris reads (content://com.samsung.android.rubin.state).
 */
package com.samsung.android.rubin.sdk;

import android.content.Context;

public final class RunestoneSDK {
    private static final String STATE_AUTHORITY = "com.samsung.android.rubin.state";

    private RunestoneSDK() {
    }

    public static boolean isRunestonePackageAvailable(Context context) {
        return context.getPackageManager().resolveContentProvider(STATE_AUTHORITY, 0) != null;
    }
}
