/*
 * Static entry points for an incompatible-app check. They cover a process-wide enabled flag, setup
 * of the shared application context, and helpers that reset, enable, disable or query the check
 * through IncompatibleAppPrefs. initialize must run before any method that reads
 * AppContextHolder's context. A debug mode, limited to eng and userdebug builds that have a marker
 * file in external storage, reports the SDK version as one lower than the device's.
 */
package app.resources;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.context.AppContextHolder;

import incompat.util.IncompatibleAppUtils;

import java.io.File;

import prefs.IncompatibleAppPrefs;

import notify.NotificationHelper;

public abstract class IafdCore {
    /**
     * Held only in memory; it is not persisted and starts as false in each new process.
     */
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        IafdCore.enabled = enabled;
    }

    public static void initialize(Application application) {
        // The same Application serves as both application and context for AppContextHolder.
        AppContextHolder.setApplication(application);
        AppContextHolder.setAppContext(application);
    }

    public static void scheduleAlarm() {
        // Only cancels the notification with id 220000; nothing is scheduled here.
        NotificationHelper.cancelNotification(AppContextHolder.getAppContext(), 220000);
    }

    public static void scheduleFirstCheck() {
        IncompatibleAppPrefs prefs = new IncompatibleAppPrefs();
        // State is cleared before enabling, so the check starts from scratch. The update alarm is
        // set 30 past currentTimeMillis.
        prefs.clearState();
        prefs.setEnabled(true);
        IncompatibleAppUtils.scheduleUpdateAlarm(
                System.currentTimeMillis() + (long) 30);
    }

    public static void disableIncompatibleCheck() {
        IncompatibleAppPrefs prefs = new IncompatibleAppPrefs();
        prefs.setEnabled(false);
        // The disable request goes out as a service start aimed at this app's own package,
        // carrying the disable action.
        Intent intent = new Intent();
        intent.setPackage(AppContextHolder.getAppContext().getPackageName());
        intent.setAction("com.samsung.android.sm.ACTION_DISABLE_INCOMPATIBLE_APP_CHECK");
        AppContextHolder.getAppContext().startService(intent);
    }

    public static boolean isCheckNeeded() {
        return new IncompatibleAppPrefs().isCheckNeeded();
    }

    public static boolean isSdkOutdated() {
        IncompatibleAppPrefs prefs = new IncompatibleAppPrefs();
        int sdk = prefs.getStoredSdk();
        // -1 means no SDK value is stored, which counts as not outdated.
        if (sdk == -1)
            return false;
        Log.i("IafdCore", "sdk " + sdk);
        // A stored 33 on a device at 34 returns true. With debug mode active the current version
        // reads as 33, so it returns false.
        return sdk < getSdkVersion();
    }

    public static boolean hasNoStoredSdk() {
        IncompatibleAppPrefs prefs = new IncompatibleAppPrefs();
        // Decided by the last check time being -1, not by the stored SDK value.
        return prefs.getLastCheckTime() == -1L;
    }

    public static boolean isFotaDebug() {
        String type = Build.TYPE;
        // Only eng and userdebug builds can enable debug mode; on other builds the marker file is
        // never checked.
        if (!type.equals("eng") && !type.equals("userdebug"))
            return false;
        if (new File(Environment.getExternalStorageDirectory(),
                ".iafd_debug_fota").exists())
            return true;
        return false;
    }

    public static int getSdkVersion() {
        if (isFotaDebug()) {
            Log.i("IafdCore", "debug for fota upgrade");
            return Build.VERSION.SDK_INT - 1;
        }
        return Build.VERSION.SDK_INT;
    }
}
