/*
 * Stand-in for the vendor framework's com.samsung.android.knox.SemEnterpriseDeviceManager (not
 * served by any registry). Without the vendor enterprise layer, the restrictions a device admin
 * has set for a package are the platform's own (UserManager.getApplicationRestrictions), which
 * throws SecurityException when the caller may not read them.
 */
package com.samsung.android.knox;

import android.content.Context;
import android.os.Bundle;
import android.os.UserManager;

public class SemEnterpriseDeviceManager {
    private final Context context;

    private SemEnterpriseDeviceManager(Context context) {
        this.context = context;
    }

    public static SemEnterpriseDeviceManager getInstance(Context context) {
        return new SemEnterpriseDeviceManager(context);
    }

    public Bundle getApplicationRestrictions(String packageName) {
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager == null ? null : userManager.getApplicationRestrictions(packageName);
    }
}
