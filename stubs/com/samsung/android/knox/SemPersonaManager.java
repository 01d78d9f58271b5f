/*
 * Stand-in for the vendor framework's com.samsung.android.knox.SemPersonaManager (not served by
 * any registry). This device has no vendor container users (workspace, secure folder) and no
 * kiosk mode.
 */
package com.samsung.android.knox;

import android.content.Context;

public class SemPersonaManager {
    public static boolean isKnoxId(int userId) {
        return false;
    }

    public static boolean isSecureFolderId(int userId) {
        return false;
    }

    public static boolean isKioskModeEnabled(Context context) {
        return false;
    }
}
