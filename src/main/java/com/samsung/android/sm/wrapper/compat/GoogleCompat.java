/*
 * Thin pass-throughs to telephony, package, display, status-bar and user-handle framework calls,
 * kept in one place so other code need not reference those APIs directly. Only getApplicationInfo
 * catches errors: it logs a warning and returns null. The other methods let exceptions propagate,
 * and the class keeps no state.
 */
package com.samsung.android.sm.wrapper.compat;

import android.annotation.SuppressLint;
import android.app.StatusBarManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.DisplayInfo;

import com.samsung.android.util.SemLog;

import java.util.List;

public class GoogleCompat {

    private final static String TAG = "DC.GoogleCompat";

    /**
     * Lists every known subscription, including inactive ones, not only the active list.
     */
    public static List<SubscriptionInfo> getAllSubscriptionInfoList(SubscriptionManager subscriptionManager) {
        return subscriptionManager.getAllSubscriptionInfoList();
    }

    /**
     * GET_META_DATA fills the metaData bundle; null when the package is missing for userId or the
     * call fails.
     */
    public static ApplicationInfo getApplicationInfo(PackageManager pm, String packageName, int userId) {
        try {
            return pm.getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, userId);
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
            return null;
        }
    }

    public static SubscriptionInfo getDefaultDataSubscriptionInfo(SubscriptionManager subscriptionManager) {
        return subscriptionManager.getDefaultDataSubscriptionInfo();
    }

    public static String getSubscriberId(TelephonyManager telephonyManager, int subId) {
        return telephonyManager.getSubscriberId(subId);
    }

    /**
     * Fills a fresh DisplayInfo from the display and returns its supportedModes array.
     */
    public static Display.Mode[] getSupportedModes(Display display) {
        DisplayInfo displayInfo = new DisplayInfo();
        display.getDisplayInfo(displayInfo);
        return displayInfo.supportedModes;
    }

    /**
     * Removes the icon that setStatusBarIcon placed under the same slot string.
     */
    @SuppressLint("NewApi")
    public static void removeStatusBarIcon(StatusBarManager statusBarManager, String slot) {
        statusBarManager.removeIcon(slot);
    }

    /**
     * SamsungCompat uses this to turn a user id into a UserHandle.
     */
    public static UserHandle getUserHandleOf(int uid) {
        return UserHandle.of(uid);
    }

    @SuppressLint("NewApi")
    public static void setStatusBarIcon(StatusBarManager statusBarManager, String slot, int iconId, int iconLevel, String contentDescription) {
        statusBarManager.setIcon(slot, iconId, iconLevel, contentDescription);
    }
}
