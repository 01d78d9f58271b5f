package com.samsung.android.sm.common.utils;

import android.content.Context;
import android.os.UserManager;

/**
 * Feature checks that depend on the current user.
 */
public final class ContextFeatureUtils {
    private ContextFeatureUtils() {
    }

    /**
     * True when the current user is a restricted profile, where features such as app lock are not
     * offered.
     */
    public static boolean isRestrictedMode(Context context) {
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager != null && userManager.isRestrictedProfile();
    }
}
