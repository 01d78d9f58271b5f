/*
 * Gates startup on the device user being unlocked, and migrates a stored environment setting.
 * checkUserUnlocked returns true when no UserManager is available or when the user is already
 * unlocked. Otherwise it registers a receiver that initialises LogClient once boot completes or
 * the user unlocks. migrateEnvironment and isSupported do not depend on it.
 */
package app.boot;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserManager;

import app.clickstream.util.AnalyticsLogger;
import app.clickstream.util.AppUtils;

import app.logging3.LogClient;

import clickstream.FirehoseUtils;

public abstract class StartupGuard {

    public static boolean checkUserUnlocked(final Application application) {
        if (application == null) {
            AppUtils.reportError("context cannot be null");
            return false;
        }
        // 需要确保设备已经开机、用户已经解锁
        UserManager userManager = (UserManager) application.getSystemService(Context.USER_SERVICE);
        // A null UserManager falls through to true, so startup is deferred only when the user is
        // confirmed locked.
        if (userManager != null && !userManager.isUserUnlocked()) {
            AnalyticsLogger.error("The user has not unlocked the device.");
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    AnalyticsLogger.debug("receive " + intent.getAction());
                    // Runs on each matching broadcast, so both actions can reach
                    // ensureInitialized.
                    LogClient.ensureInitialized(application);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            filter.addAction(Intent.ACTION_USER_UNLOCKED);
            application.registerReceiver(receiver, filter);
            // False tells the caller not to initialise now; the receiver does it later.
            return false;
        }
        return true;
    }

    // Resets a stored DEV environment to PRD and clears the saved data
    public static void migrateEnvironment(Application context) {
        if (!FirehoseUtils.isAbsent(context, "EnvironmentType")
                && FirehoseUtils.getString3(context, "EnvironmentType").equals("DEV")
                && !FirehoseUtils.initialized) {
            AnalyticsLogger.infoWithTag("ClickStreamAnalytics", "set EnvironmentType to PRD and clear all data");
            // The reset runs before the save so that the new PRD value survives the wipe.
            FirehoseUtils.resetPreferences(context);
            FirehoseUtils.saveString(context, "EnvironmentType", "PRD");
        }
    }

    /**
     * Constant true; no platform check is made here.
     */
    public static boolean isSupported() {
        return true;
    }
}
