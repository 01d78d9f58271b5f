/*
 * Receives anomaly broadcasts and routes each one to a service in this package. It clones the
 * intent, points the clone at the service class with a fixed action, and starts it. Four anomaly
 * actions go through a uid-list check and a per-user decision, while the log, high-CPU and
 * memory-leak actions go straight to their own services. On the uid-list path, the user of the
 * first uid is compared with the user this process runs as. The anomaly is then either shown here
 * as a notification or re-broadcast to that user, never both.
 */
package com.samsung.android.sm.anomaly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.sm.anomaly.service.AnomalyLogService;
import com.samsung.android.sm.anomaly.service.AnomalyNotificationService;
import com.samsung.android.sm.anomaly.service.HighCPUUsageService;
import com.samsung.android.sm.anomaly.service.MemoryLeakDetectionService;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.util5.PkgUtils;

import app.util6.SepGlobalCompat;

public class AnomalyReceiver extends BroadcastReceiver {
    private static final String TAG = "DC.AnomalyReceiver";

    /**
     * Only the first uid in the list picks the target user, so a list holding apps of two users
     * follows the first uid's user. Both calls below run, but their conditions are complementary:
     * the same user means local handling only, another user with the package installed means
     * forwarding only, and another user without it means local handling only.
     */
    public final void handleAnomalyForUsers(Context context, Intent intent, ArrayList<Integer> uidList) {
        int uid = uidList.get(0);
        int anomalyUserId = SepGlobalCompat.getUserIdOf(uid);
        int currentMyProcessUserId = SepGlobalCompat.getMyUserId();
        Log.i(TAG, String.format("anomalyUserId %d, currentMyProcessUserId %d", anomalyUserId, currentMyProcessUserId));

        handleAnomalyLocally(context, intent, anomalyUserId, currentMyProcessUserId);
        forwardAnomalyToUser(context, intent, uid, anomalyUserId, currentMyProcessUserId);
    }

    /**
     * The "uid" and "anomaly_type" extras must both be present and non-empty, otherwise the
     * broadcast is dropped with a log. The package list and the list lengths are checked later by
     * the notification service.
     */
    public final void handleAnomalyUidList(Context context, Intent intent) {
        ArrayList<Integer> uidArrayList = intent.getIntegerArrayListExtra("uid");
        if (uidArrayList == null || uidArrayList.isEmpty()) {
            SemLog.e(TAG, "Empty uid list");
            return;
        }

        ArrayList<Integer> typeArrayList = intent.getIntegerArrayListExtra("anomaly_type");
        if (typeArrayList == null || typeArrayList.isEmpty()) {
            SemLog.e(TAG, "Empty type list");
            return;
        }

        handleAnomalyForUsers(context, intent, uidArrayList);
    }

    public final void handleAnomalyLog(Context context, Intent intent) {
        // The clone leaves the received intent unchanged while the copy keeps every extra and gets
        // an explicit target. Any exception from startService, such as the platform refusing a
        // start from the background, is logged and dropped; the same pattern is used by the other
        // start methods.
        Intent anomalyLogIntent = (Intent) intent.clone();
        anomalyLogIntent.setClass(context, AnomalyLogService.class);
        anomalyLogIntent.setAction("com.sec.android.settings.action.ACTION_ANOMALY_LOG");

        try {
            context.startService(anomalyLogIntent);
        } catch (Exception e) {
            SemLog.e(TAG, "Error in handleAnomalyLog e = " + e.toString());
        }
    }

    public final void handleHighCpuUsage(Context context, Intent intent) {
        Intent highCPUIntent = (Intent) intent.clone();
        highCPUIntent.setClass(context, HighCPUUsageService.class);
        highCPUIntent.setAction("com.samsung.android.sm.ACTION_START_HIGH_CPU_CONSUMING_NOTIFICATION_SERVICE");

        try {
            context.startService(highCPUIntent);
        } catch (Exception e) {
            SemLog.e(TAG, "Error in handleHighCPUConsumingBroadcast e = " + e.toString());
        }
    }

    public final void handleMemoryLeak(Context context, Intent intent) {
        Intent MemoryLeakIntent = (Intent) intent.clone();
        MemoryLeakIntent.setClass(context, MemoryLeakDetectionService.class);
        MemoryLeakIntent.setAction("com.samsung.android.sm.ACTION_START_MEMORY_LEAK_DETECTION_SERVICE");

        try {
            context.startService(MemoryLeakIntent);
        } catch (Exception e) {
            SemLog.e(TAG, "Error in handleMemoryLeakBroadcast e = " + e.toString());
        }
    }

    /**
     * Asks PkgUtils for the application info in the given user, and a null result counts as not
     * installed. This can run twice per anomaly, once from the local path and once from the
     * forwarding path.
     */
    public final boolean isDcAppInstalled(Context context, int userId) {
        PkgUtils pkgUtils = new PkgUtils(context);
        boolean known = pkgUtils.getApplicationInfo("com.samsung.android.sm_cn", userId) != null;
        if (known) {
            Log.i(TAG, String.format("dc app is present in %d user", userId));
            return true;
        }
        Log.i(TAG, String.format("no dc app in %d user!", userId));
        return false;
    }

    // Handle the anomaly here if it belongs to this user or its user has no dc app
    public final void handleAnomalyLocally(Context context, Intent intent, int anomalyUserId, int currentMyProcessUserId) {
        if (anomalyUserId == currentMyProcessUserId || !isDcAppInstalled(context, anomalyUserId)) {
            handleAnomalyNotification(context, intent);
        }
    }

    // Forward the anomaly to its own user when that is another user with the dc app
    public final void forwardAnomalyToUser(Context context, Intent intent, int uid, int anomalyUserId, int currentMyProcessUserId) {
        // Skip if the anomaly belongs to this user
        if (anomalyUserId == currentMyProcessUserId) {
            return;
        }

        // Send only if dc exists in that user
        if (!isDcAppInstalled(context, anomalyUserId)) {
            return;
        }

        // The received intent is sent to the anomaly's user, and only receivers holding
        // BATTERY_STATS in that user can get it.
        context.sendBroadcastAsUser(intent, UserHandle.getUserHandleForUid(uid), android.Manifest.permission.BATTERY_STATS);
    }

    /**
     * Starts the notification service, which parses the package, uid, type, restriction and reason
     * lists from the copied extras.
     */
    public final void handleAnomalyNotification(Context context, Intent intent) {
        Intent anomalyServiceIntent = (Intent) intent.clone();
        anomalyServiceIntent.setClass(context, AnomalyNotificationService.class);
        anomalyServiceIntent.setAction("com.samsung.android.sm.ACTION_START_ANOMALY_NOTIFICATION_SERVICE");
        try {
            context.startService(anomalyServiceIntent);
        } catch (Exception e) {
            SemLog.e(TAG, "Error in handleAnomalyBroadcast e = " + e.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action ends handling here, and unknown actions fall to the
        // default branch and are ignored.
        if (intent == null) {
            SemLog.e(TAG, "intent is null");
            return;
        }

        // Every handler below gets the application context rather than the context passed to the
        // receiver.
        Context appcontext = context.getApplicationContext();
        String action = intent.getAction();
        Log.i(TAG, "Received action : " + action);
        if (action == null) {
            return;
        }

        switch (action) {
            // These four actions carry per-app uid lists and all take the same notification path.
            case "com.sec.android.sdhms.action.HIGH_CPU_USAGE_APP":
            case "com.samsung.MEMORY_ABNORMAL_APP_DETECTION":
            case "com.sec.android.settings.action.ANOMALY_NOTIFY":
            case "com.sec.android.sdhms.action.NOTIFY_ANOMALY":
                handleAnomalyUidList(appcontext, intent);
                break;
            case "com.sec.android.settings.action.ACTION_ANOMALY_LOG":
                handleAnomalyLog(appcontext, intent);
                break;
            case "com.sec.android.sdhms.action.HIGH_CPU_USAGE":
                handleHighCpuUsage(appcontext, intent);
                break;
            case "com.sec.android.sdhms.action.MEMLEAK":
                handleMemoryLeak(appcontext, intent);
                break;
            default:
                break;
        }
    }
}
