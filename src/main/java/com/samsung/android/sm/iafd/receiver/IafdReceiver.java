/*
 * Reacts to broadcasts for the incompatible app check. Package replacement, time changes and a
 * boot where IafdCore.isSdkOutdated() is false only reschedule the update alarm. A boot with an
 * outdated SDK goes through handleFotaUpgrade, which either schedules the alarm for now or posts a
 * notification. Tapping that notification sends ACTION_INCOMPATIBLE_APPS_CHECK_NOTI back to this
 * receiver, which cancels it and opens the incompatible apps list or the dashboard. Both paths
 * that post the notification then save the current SDK version in IncompatibleAppPrefs.
 */
package com.samsung.android.sm.iafd.receiver;

import com.samsung.android.sm_cn.R;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.json.PackageUpdateObserver;

import app.resources.IafdCore;
import app.resources.DrawableIds;
import app.resources.IafdResourceIds;
import logging.EventLogger;
import prefs.IncompatibleAppPrefs;
import incompat.util.IncompatibleAppUtils;
import notify.NotificationHelper;

public class IafdReceiver extends BroadcastReceiver {
    private static final String TAG = "Dc.IafdReceiver";
    /**
     * One notification id, used by registerIncompatibleAppCheckNoti to post and by
     * launchIncompatibleAppsScreen to cancel, so the two always refer to the same notification.
     */
    private static final int RESERVE_INCOMPATIBLE_APP_CHECK_NOTI = 220000;

    // Re-schedules the update check when incompatible app check is enabled
    public final void rescheduleCheck() {
        if (IafdCore.isEnabled()) {
            IncompatibleAppUtils.scheduleUpdateAlarm(-1L);
        }
    }

    public final void launchIncompatibleAppsScreen(Context context) {
        // The notification is cancelled here, before either screen opens. Both intents are limited
        // to this app's own package.
        NotificationHelper.cancelNotification(context, RESERVE_INCOMPATIBLE_APP_CHECK_NOTI);

        // The list opens with CLEAR_TOP, so activities above an existing instance are cleared.
        // Otherwise the dashboard starts with CLEAR_TASK, which replaces its whole task, and the
        // extra tells it the launch came from this notification.
        if (new IncompatibleAppPrefs().shouldShowIncompatibleList()) {
            Intent i = new Intent("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_LIST");
            i.setPackage(context.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else {
            Intent popUp = new Intent("com.samsung.android.sm.ACTION_DASHBOARD");
            popUp.putExtra("fromIncompatibleAppCheckNoti", true);
            popUp.setPackage(context.getPackageName());
            popUp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(popUp);
            EventLogger.logEvent(context, context.getString(IafdResourceIds.screenID_Incompatible_Apps_check),
                    context.getString(IafdResourceIds.event_show_enable_incompatible_apps_check_privacy));
        }
    }

    public final void handleFotaUpgrade(Context context) {
        Log.i(TAG, "processFotaUpgrade");
        // There are three outcomes. If the check is disabled, it only logs. With no network, it
        // posts the notification and stores the SDK version. Otherwise it schedules the alarm for
        // the current time.
        if (!IafdCore.isEnabled()) {
            Log.e(TAG, "user doesn't enable incompatible app check");
        } else if (!IncompatibleAppUtils.isNetworkAvailable(context)) {
            registerIncompatibleAppCheckNoti(context);
            new IncompatibleAppPrefs().saveSdkVersion(IafdCore.getSdkVersion());
        } else {
            IncompatibleAppUtils.scheduleUpdateAlarm(System.currentTimeMillis());
        }
    }

    public final void registerIncompatibleAppCheckNoti(Context context) {
        Log.i(TAG, "registerIncompatibleAppCheckNoti");
        EventLogger.logEvent(context, context.getString(IafdResourceIds.screenID_Incompatible_Apps_check),
                context.getString(IafdResourceIds.event_trigger_enable_incompatible_apps_check_noti));

        Intent intent = new Intent("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_CHECK_NOTI");
        intent.setPackage(context.getPackageName());
        // Lets the broadcast reach this app even while it is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // With request code 0 and FLAG_CANCEL_CURRENT, each call replaces the earlier
        // PendingIntent for this action. Only the newest notification's tap target stays valid.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = context.getResources().getString(IafdResourceIds.incompatible_app_check_title);
        String content;
        if (EventLogger.isTablet()) {
            content = context.getResources().getString(IafdResourceIds.incompatible_app_check_notification_content_tablet);
        } else {
            content = context.getResources().getString(IafdResourceIds.incompatible_app_check_notification_content_phone);
        }

        // Notifications on channel INCOMPATIBLE_ID are shown only if that channel exists, on
        // platform versions that have notification channels.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "INCOMPATIBLE_ID");
        NotificationCompat.BigTextStyle textIrcfStyle = new NotificationCompat.BigTextStyle();
        textIrcfStyle.setBigContentTitle(title);
        textIrcfStyle.bigText(content);
        nb.setSmallIcon(DrawableIds.stat_notify_sm)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setColor(context.getColor(R.color.noti_icon_color))
                .setStyle(textIrcfStyle)
                .setAutoCancel(true);

        NotificationHelper.postNotification(context, nb.build(), RESERVE_INCOMPATIBLE_APP_CHECK_NOTI);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, action + " received");

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            rescheduleCheck();
        } else if ("com.samsung.intent.action.LAZY_BOOT_COMPLETE".equals(action)) {
            if (IafdCore.isSdkOutdated()) {
                handleFotaUpgrade(context);
            } else {
                rescheduleCheck();
            }
        } else if ("com.samsung.android.sm.ACTION_SHOW_INCOMPATIBLE_APPS_CHECK_NOTI".equals(action)) {
            registerIncompatibleAppCheckNoti(context);
            // This is the same post-then-save pair as the no-network FOTA path.
            new IncompatibleAppPrefs().saveSdkVersion(IafdCore.getSdkVersion());
        } else if ("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_CHECK_NOTI".equals(action)) {
            launchIncompatibleAppsScreen(context);
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            rescheduleCheck();
        } else if ("com.samsung.android.sm.iafd.ACTION_PACKAGE_ADD".equals(action)) {
            // For a data URI such as package:com.example.app, getSchemeSpecificPart yields
            // com.example.app.
            Uri uri = intent.getData();
            if (uri != null) {
                String pkgName = uri.getSchemeSpecificPart();
                // A missing EXTRA_UID reads as 0 here. The value goes through
                // EventLogger.getUserId before it reaches the observer.
                int uid = EventLogger.getUserId(intent.getIntExtra(Intent.EXTRA_UID, 0));
                PackageUpdateObserver.getInstance().onPackageAdded(pkgName, uid);
            } else {
                Log.i(TAG, "uri is null");
            }

            Log.i(TAG, "userId" + intent.getIntExtra(Intent.EXTRA_UID, -1));
        }
    }
}
