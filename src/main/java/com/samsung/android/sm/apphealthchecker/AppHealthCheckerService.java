/*
 * Compares installed non-system apps against target version codes listed in a preload file, and
 * posts one update notification when any app is behind. Work arrives through enqueue on job id
 * 6000. onHandleWork checks that the file exists, then checkApps fills packageVersions from the
 * package manager and scans the file line by line. The first outdated app triggers
 * showUpdateNotification, and a tap on that notification broadcasts the action handled by the
 * notification receiver.
 */
package com.samsung.android.sm.apphealthchecker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import notification.NotificationHelper;
import app.context.AppContextHolder;
import util.request.SettingsIntents;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class AppHealthCheckerService extends JobIntentService {
    /**
     * Maps package name to installed version code. It is rebuilt on each checkApps call and read
     * only while the preload file is scanned.
     */
    private HashMap<String,Long> packageVersions = new HashMap<>();

    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, AppHealthCheckerService.class, 6000, work);
    }

    private void logError(String packageName) {
        Log.i("AppHealthCheckerService", "app happen error " + packageName);
    }

    protected void showUpdateNotification() {
        SaLogger.insertEventLog(AppContextHolder.getAppContext().getString(R.string.screen_AppHealthChecker), AppContextHolder.getAppContext().getString(R.string.event_trigger_AppHealthCheckrNoti));
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for request code 0, so each posted
        // notification carries a fresh one.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent intent = new Intent("com.samsung.android.sm.ACTION_UPDATE_NOTIFICATION_CLICKED");
        // Setting an explicit package keeps this broadcast from being delivered to other apps.
        intent.setPackage(SettingsIntents.getPackageName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendingIntentPlayStore = PendingIntent.getBroadcast(AppContextHolder.getAppContext(), 0,
                intent, flags);

        String title = AppContextHolder.getAppContext().getResources().getString(R.string.app_health_checker_fota_notification_title);
        String description = AppContextHolder.getAppContext().getResources().getString(R.string.app_health_checker_fota_notification_description);
        // Auto-cancel is off, so the notification stays posted until the click receiver cancels id
        // 5002 itself.
        new NotificationHelper.NotificationBuilder(AppContextHolder.getAppContext(), "GENERAL")
                .setSmallIcon(R.drawable.stat_notify_device_care)
                .setContentTitle(title)
                .setContentText(description)
                .setColor(AppContextHolder.getAppContext().getColor(R.color.score_state_bad_color))
                .setAutoCancel(false)
                .setBigText(title, description)
                .setContentIntent(pendingIntentPlayStore)
                .buildHelper()
                .postNotification(AppContextHolder.getAppContext(), 5002);
    }

    protected void checkApps(File file) {
        List<PackageInfo> packageInfos = AppContextHolder.getAppContext().getPackageManager().getInstalledPackages(0);
        // The map is cleared before the early return, so an empty package list leaves no stale
        // versions from an earlier run.
        packageVersions.clear();

        if (packageInfos.size() == 0) {
            return;
        }

        for (PackageInfo info : packageInfos) {
            // System apps are not checked
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                continue;
            }
            packageVersions.put(info.packageName, info.getLongVersionCode());
        }

        // Each "name='...'" line is followed by a line holding the target version code
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8.name());
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("name='")) {
                    // Example: name='com.example.app' gives startIndex 6 and endIndex at the
                    // closing quote, so packageName is com.example.app. Everything between the
                    // first and last quote is taken.
                    int startIndex = line.indexOf("'") + 1;
                    int endIndex = line.lastIndexOf("'");
                    String packageName = line.substring(startIndex, endIndex);
                    Log.i("AppHealthCheckerService", "preload_pkgName " + packageName);
                    Long currentVersionCode = packageVersions.get(packageName);
                    // A package that is not installed, or was skipped as a system app, leaves its
                    // version line unread. The loop then passes over that line unless it also
                    // starts with name='.
                    if (currentVersionCode != null) {
                        // At end of file readLine returns null, and the following indexOf throws
                        // NullPointerException, which the catch below logs.
                        line = br.readLine();
                        startIndex = line.indexOf("'") + 1;
                        endIndex = line.lastIndexOf("'");
                        String targetVersionCode = line.substring(startIndex, endIndex);
                        Log.i("AppHealthCheckerService", "currentVersionCode " + currentVersionCode + ", targetVersionCode " + targetVersionCode);
                        // Example: installed 100 against target '120' parses to 120, and 100 < 120
                        // posts the notification. Non-numeric text throws NumberFormatException,
                        // which ends the scan through the catch.
                        if (currentVersionCode < Long.parseLong(targetVersionCode)) {
                            Log.i("AppHealthCheckerService", "mFoundAppUpdate");
                            showUpdateNotification();
                            // Stops at the first outdated app, so one run posts at most one
                            // notification.
                            break;
                        }
                    }
                }
            }
        } catch (IOException | NullPointerException | NumberFormatException e) {
            Log.e("AppHealthCheckerService", "checkApp ", e);
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }
        // A non-empty extra_package is only logged. The preload check runs only when this extra is
        // absent or empty.
        String testPackage = intent.getStringExtra("extra_package");
        if (TextUtils.isEmpty(testPackage)) {
            File file = new File("/system/etc/removable_preload.txt");
            if (!file.exists()) {
                Log.e("AppHealthCheckerService", "it doesn't have removable_preload config file");
                return;
            }
            checkApps(file);
        } else {
            logError(testPackage);
        }
    }
}
