/*
 * Turns three incoming actions into notifications. IAFT_PKG shows notification 10005 naming the
 * app, IAFT_NONE cancels 10005, and IAFT_OPEN shows notification 10004 asking the user to enable
 * the feature. Each notification's tap broadcasts ACTION_DISABLE_IAFT or ACTION_ENABLE_IAFT to the
 * com.samsung.android.sm_cn package, where IaftReceiver handles it. The service is start-only,
 * handles each intent synchronously in onStartCommand and is not restarted after being killed.
 */
package com.samsung.android.sm.iaft;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import notification.NotificationHelper;

import app.util5.AppLabelCache;

import app.util6.DeviceFeatures;

import app.logging4.SaLogger;

public class IaftService extends Service {
    public final void cancelNotification() {
        NotificationHelper.cancelNotification(getApplicationContext(), 10005);
    }

    public final void showOptimizingNotification(Intent intent) {
        // The package name arrives in the extra spelled moniteredname. Without it nothing is
        // posted, and any existing 10005 notification stays.
        String stringExtra = intent.getStringExtra("moniteredname");
        if (TextUtils.isEmpty(stringExtra)) {
            Log.e("Dc.IaftService", "pkgName is null");
            return;
        }
        Context applicationContext = getApplicationContext();
        NotificationHelper.cancelNotification(applicationContext, 10005);
        // A missing uid extra reads as 0 and is passed with the package name to the label lookup.
        int intExtra = intent.getIntExtra("uid", 0);
        String appLabel = AppLabelCache.getInstance().getAppLabel(stringExtra, intExtra);
        String string = applicationContext.getString(R.string.optimizing_app_desc_ps, appLabel, applicationContext.getString(R.string.automatic_app_optimization_title));
        SaLogger.insertEventLog(applicationContext.getString(R.string.screenID_IAFT),
                applicationContext.getString(R.string.eventTriggerIAFT));
        // No title is passed, so only the text is shown. autoCancel is false, so the notification
        // stays after a tap until something cancels it, such as IAFT_NONE or the disable action in
        // IaftReceiver.
        postNotification(10005, null, string,
                createActionPendingIntent("com.samsung.android.sm.ACTION_DISABLE_IAFT"), false);
    }

    public final void showEnableNotification() {
        Context applicationContext = getApplicationContext();
        NotificationHelper.cancelNotification(applicationContext, 10004);
        // The text depends on whether the screen.res.tablet property is set. This notification
        // clears itself when tapped.
        postNotification(10004, null,
                applicationContext.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.enable_automatic_app_optimization_ps_tablet : R.string.enable_automatic_app_optimization_ps_phone,
                        getString(R.string.automatic_app_optimization_title)),
                createActionPendingIntent("com.samsung.android.sm.ACTION_ENABLE_IAFT"), true);
    }

    public final PendingIntent createActionPendingIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage("com.samsung.android.sm_cn");
        // Both actions share request code 2384, but because their actions differ they get separate
        // PendingIntents. FLAG_CANCEL_CURRENT replaces only an earlier one with the same action.
        return PendingIntent.getBroadcast(getApplicationContext(), 2384, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final void handleIntent(Intent intent) {
        if (intent != null) {
            Log.i("Dc.IaftService", "handleInent " + intent.toString());
            String action = intent.getAction();
            switch (action) {
                case "com.sec.android.sdhms.power.poweranomaly.IAFT_PKG":
                    showOptimizingNotification(intent);
                    break;
                case "com.sec.android.sdhms.power.poweranomaly.IAFT_NONE":
                    cancelNotification();
                    break;
                case "com.sec.android.sdhms.power.poweranomaly.IAFT_OPEN":
                    showEnableNotification();
                    break;
                default:
                    Log.i("Dc.IaftService", "we can not handle this action"+action);
                    return;
            }
        }
    }

    public final void postNotification(int notificationId, String title, String text, PendingIntent pendingIntent, boolean autoCancel) {
        Context applicationContext = getApplicationContext();
        NotificationHelper.NotificationBuilder nb = new NotificationHelper.NotificationBuilder(applicationContext, "GENERAL");
        nb.setSmallIcon(R.drawable.stat_notify_sm)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setBigText(title, text)
                .setAutoCancel(autoCancel);

        // The title is set only when it is non-empty, so the null titles passed by both callers
        // leave it unset.
        if (!TextUtils.isEmpty(title)) {
            nb.setContentTitle(title);
        }
        nb.buildHelper().postNotification(applicationContext, notificationId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        // With START_NOT_STICKY, a killed process does not recreate the service with a null
        // intent, though handleIntent also accepts null.
        return Service.START_NOT_STICKY;
    }
}
