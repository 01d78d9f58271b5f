/*
 * Static helpers shared across the app: starting its own services by action string, scheduling and
 * cancelling alarms, checking for updates, turning device RAM into size tiers, and opening system
 * screens. Every alarm helper builds its PendingIntent through createPendingIntent, so scheduling
 * and cancelling line up only when action, request code and type agree. startInitService relies on
 * shouldShowUpdate, which calls isUpdateAvailable2, and getMemoryBasedLimit reads getTotalMemory.
 * The Wi-Fi permission helpers keep one flag in both preferences and the device-security database,
 * so both stores are written together.
 */
package app.util5;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;

import app.context.SecurityPrefs;
import app.logging4.SaLogger;
import app.resources.IafdDbWorkScheduler;
import app.threat2.DeviceSecurityDbUtils;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util6.DeviceFeatures;
import app.util6.PlatformCompat;

/**
 * Helper class to set Some Application informations.
 */
public abstract class AppUtils {
    /**
     * Writes the refusal to both stores; the database keeps it as the string "false", not as a
     * boolean.
     */
    public static void disableWifiUsagePermission(Context context) {
        SecurityPrefs.getInstance(context).setUseWlanAccepted(false);
        new DeviceSecurityDbUtils(context).setValue("permission_wifi_usage", "false");
    }

    /**
     * Granting also marks first launch as done and queues a database update job, and the disable
     * path undoes neither of these.
     */
    public static void enableWifiUsagePermission(Context context) {
        SecurityPrefs.getInstance(context).setAppFirstLaunch();
        SecurityPrefs.getInstance(context).setUseWlanAccepted(true);
        new DeviceSecurityDbUtils(context).setValue("permission_wifi_usage", "true");
        IafdDbWorkScheduler.enqueueDbUpdate(context);
    }

    public static void startAnomalyRestoreService(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_ANOMALY_RESTORE_SERVICE");
        // Pinning the package keeps the intent inside this app; the platform rejects implicit
        // intents passed to startService, so each service helper here sets it.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static float getFractionValue(Context context, int id) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(id, value, true);
        return value.getFloat();
    }

    public static int getGridColumnCount(Context context) {
        double grid_num_columns;
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            float itemWidth = context.getResources().getDimension(R.dimen.grid_image_item_width);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // On tablets the column count follows screen width: for example 1600 px times a 0.9
            // ratio over a 300 px item gives 4.8 columns.
            grid_num_columns = (screenWidth * getFractionValue(context, R.fraction.winset_content_view_ratio)) / itemWidth;
        } else {
            // On phones a fixed column count is scaled by the same ratio, for example 4 × 0.9 =
            // 3.6.
            grid_num_columns = context.getResources().getInteger(R.integer.grid_image_num_columns) * getFractionValue(context, R.fraction.winset_content_view_ratio);
        }
        // Adding 0.5 before the int cast rounds to nearest, so 4.8 becomes 5 and 3.6 becomes 4.
        return (int) (grid_num_columns + 0.5);
    }

    public static void startRebootHistoryBackup(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.external.service.action.ACTION_BACKUP_REBOOT_HISTORY");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static void scheduleExactAlarm(Context context, int type, String action, int requestCode, long triggerAtMillis) {
        // type picks broadcast, service or activity as in createPendingIntent; a type outside 1 to
        // 3 gives a null intent.
        PendingIntent scheduledIntent = createPendingIntent(context, action, requestCode, type);
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Exact alarms need the exact-alarm permission; without it the alarm is still set, but
            // the system may deliver it later. Both variants fire during idle and wake the device.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, scheduledIntent);
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, scheduledIntent);
            }
        } catch (NoSuchMethodError | Exception e) {
            // NoSuchMethodError covers platforms that lack canScheduleExactAlarms; any failure is
            // only logged and the alarm is not set.
            Log.w("DC.Utils", "error", e);
        }
    }

    public static void scheduleRepeatingAlarm(Context context, int type, String action, int requestCode, long triggerAtMillis
            , long intervalMillis) {
        PendingIntent scheduledIntent = createPendingIntent(context, action, requestCode, type);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so a repeat that falls due while it sleeps is delivered at
        // the next wake-up.
        alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, intervalMillis, scheduledIntent);
    }

    public static void cancelAlarm(Context context, int type, String action, int requestCode) {
        // Cancelling only reaches the alarm whose intent matches, so pass the same action, request
        // code and type that scheduled it.
        PendingIntent scheduledIntent = createPendingIntent(context, action, requestCode, type);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(scheduledIntent);
    }

    public static void tagTrafficStatsThread() {
        // Attributes network traffic made from the calling thread to a fixed uid; call it on the
        // thread that does the I/O.
        TrafficStats.setThreadStatsUid(2903);
    }

    public static void logLaunchSource(Context context, String resons, String txt, Intent intent, String txtFromApp) {
        Context appContext = context.getApplicationContext();
        // The notification flag wins over the widget flag; a null intent, or one with neither
        // flag, falls through to the caller's source text.
        if (intent != null && intent.getBooleanExtra("fromNoti", false)) {
            SemLog.d("SmLog", txt + "/FromNoti");
        } else if (intent != null && intent.getBooleanExtra("fromWidget", false)) {
            SemLog.d("SmLog", txt + "/SmWidget");
            // Only widget launches also log an analytics event.
            SaLogger.insertEventLog(appContext.getString(R.string.screenID_Widgets), appContext.getString(R.string.eventID_Widgets_Body));
        } else {
            SemLog.d("SmLog", txt + "/" + txtFromApp);
        }
    }

    public static void openAppDetails(Context context, PkgUid pkgUid) {
        if (context == null) {
            return;
        }
        LauncherApps launcher = (LauncherApps) context.getSystemService("launcherapps");
        if (launcher == null) {
            return;
        }
        if (pkgUid.getPackageName() == null) {
            return;
        }
        // The uid is turned into a user handle so the details page opens for the profile that owns
        // the app.
        launcher.startAppDetailsActivity(new ComponentName(pkgUid.getPackageName(), "WithActivity"),
                PlatformCompat.getUserHandle(pkgUid.getUid()), null, null);
    }

    public static void startUpdateComponentService(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.external.service.action.UPDATE_COMPONENT");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Builds a pending intent for the given type: 1 broadcast, 2 service, 3 activity; null otherwise.
     */
    public static PendingIntent createPendingIntent(Context context, String action, int requestCode, int type) {
        PendingIntent operation = null;
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        switch (type) {
            case 1:
                // FLAG_CANCEL_CURRENT drops a matching earlier PendingIntent, so a new schedule
                // replaces it rather than updating it; FLAG_IMMUTABLE is required for apps
                // targeting recent platform versions.
                operation = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case 2:
                operation = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case 3:
                operation = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
        }
        return operation;
    }

    public static void startInitService(Context context, boolean checkVersion) {
        Log.i("DC.Utils", "checkVersion = " + checkVersion);
        Intent initService = new Intent("com.samsung.android.sm.external.service.action.INIT_SERVICE");
        initService.setPackage(context.getPackageName());
        // The extra carries checkVersion to the service whether or not the action changes below.
        initService.putExtra("extra_update_component", checkVersion);

        long currentVersion = AppManagerUtils.getVersionCode(context, context.getPackageName());
        String prevVersion = SecurityPrefs.getInstance(context).getCurrentAppVersionCode();
        Log.i("DC.Utils", "previousVersion = " + prevVersion + " currentVersion " + currentVersion);

        // Version checking runs only when asked for and shouldShowUpdate is false; otherwise the
        // full init action is sent and the stored version code is left as it is.
        if (checkVersion && !shouldShowUpdate(context)) {
            // The stored code is a string, so the current code is compared as text: stored "120"
            // and current 120 match, and only the job service is checked.
            if (String.valueOf(currentVersion).equals(prevVersion)) {
                Log.e("DC.Utils", "package didn't changed. do not need to init. but need to check job service. job service will be canceled by system if user force stop our app in settings");
                initService.setAction("com.samsung.android.sm.external.service.action.CHECK_JOB_SERVICE");
            } else {
                // A new version code is saved before the service starts, so the next call with
                // that code takes the lighter path.
                SecurityPrefs.getInstance(context).setCurrentAppVersionCode(String.valueOf(currentVersion));
            }
        }
        context.startService(initService);
    }

    public static void startResetService(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.external.service.action.RESET_SERVICE");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static boolean isVibrationSupported(Vibrator vibrator) {
        // Vibration type 1 is a plain (DC) motor; AOSP tells it by the lack of amplitude control.
        return vibrator.hasVibrator() && !vibrator.hasAmplitudeControl();
    }

    public static boolean isUpdateAvailable2(Context context) {
        if (DeviceFeatures.isSystemPropertySet("is.disabled.network")) {
            SemLog.w("DC.Utils", "isUpdateAvailable() : Disabled network model");
            return false;
        }
        boolean selfOutdated = !new WelmeNixUtils().isUpToDate(context, context.getPackageName());
        // The second package counts only while the security.remove property is unset.
        boolean securityOutdated = !new WelmeNixUtils().isUpToDate(context, "com.samsung.android.sm.devicesecurity.tcm")
                && !DeviceFeatures.isSystemPropertySet("security.remove");
        return selfOutdated || securityOutdated;
    }

    public static boolean shouldShowUpdate(Context context) {
        // Reads the stored check result, defaulting to "1" when none is saved; the result is true
        // only when no update is found and that stored code is "2".
        String resultCode = SecurityPrefs.getInstance(context).getAppUpdateCheckResultCode("1");
        return !isUpdateAvailable2(context) && resultCode.equals("2");
    }

    public static void startActivitySafely(Context context, String action) {
        // No package is set, so any app that handles the action may open; only
        // ActivityNotFoundException is caught, and other failures reach the caller.
        Intent intent = new Intent(action);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.w("err ", e);
        }
    }

    public static Bitmap drawableToBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy, so changes to it show in the
            // drawable.
            return ((BitmapDrawable) d).getBitmap();
        }
        // Other drawables are drawn at their intrinsic size, which must be positive: createBitmap
        // rejects the -1 that size-less drawables such as colour drawables report.
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    public static int getNotificationIcon() {
        return R.drawable.stat_notify_sm;
    }

    public static long getTotalMemory(Context ac) {
        ActivityManager am = (ActivityManager) ac.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // When the service is missing, MemoryInfo keeps its default totalMem of 0.
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.totalMem;
    }

    /**
     * Maps the device's total RAM (in MB) to a memory size tier in bytes.
     */
    public static long getMemoryBasedLimit(Context ac) {
        long GB = 1073741824;
        long Gigabyte = GB;
        long MegaByte = GB / 1024;

        long total = getTotalMemory(ac);
        // Integer division gives whole megabytes, so 7.5 GiB of reported RAM becomes 7680.
        total /= MegaByte;
        // Thresholds are strict, so each tier rounds reported RAM up to a nominal size: 7680
        // exceeds 6144 and gives 8 GiB, while exactly 6144 gives 6 GiB; 0, as when the service is
        // missing, gives half a gibibyte.
        return total > 12288 ? 16 * Gigabyte : total > 8192 ? 12 * Gigabyte : total > 6144 ? 8 * Gigabyte : total > 4096 ? 6 * Gigabyte : total > 3072 ? 4 * Gigabyte : total > 2048 ? 3 * Gigabyte : total > 1536 ? 2 * Gigabyte : total > 1024 ? 3 * (Gigabyte / 2) : total > 768 ? Gigabyte : total > 512 ? 751619276L : Gigabyte / 2;
    }

    public static long getDaysAgoMillis(int days) {
        // The product is computed in long, so 30 days gives 2,592,000,000 ms, beyond the int
        // range, without overflow.
        return System.currentTimeMillis() - (((long) days) * 86400000L);
    }

    public static Uri getBatteryHelpUri() {
        String uriString = "https://www.vendor.example/device-battery/";

        // Regions are checked in order Brazil, Japan, China; any other locale keeps the default
        // address.
        if (LocaleUtils.isBrazil()) {
            uriString = "https://www.vendor.example/br/support/service-center/";
        } else if (LocaleUtils.isJapan()) {
            uriString = "https://www.mobile-shop.example/support/";
        } else if (LocaleUtils.isChina()) {
            uriString = "https://www.vendor.example/cn/support/device-battery/";
        }

        return Uri.parse(uriString);
    }

    /**
     * True while the payment protection service (TopActivityService, which shows the payment
     * safety float message) is running in this app.
     */
    public static boolean isPaymentServiceRunning() {
        Context context = app.context.AppContextHolder.getAppContext();
        ActivityManager am = context == null ? null : context.getSystemService(ActivityManager.class);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; on current platforms the list holds
        // only this app's own services.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.samsung.android.sm.security.payment.TopActivityService".equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
