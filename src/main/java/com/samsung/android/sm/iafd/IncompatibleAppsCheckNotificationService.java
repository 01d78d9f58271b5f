/*
 * Posts the notification that asks the user to turn on the incompatible apps check, whatever the
 * action of the intent handed to onHandleIntent. Any notification with id 5002 is cancelled first,
 * an analytics event is logged, and the new one is posted under that same id. Tapping it sends a
 * broadcast with the enable action to this package, and IncompatibleAppsCheckReceiver handles that
 * broadcast and clears id 5002 again.
 */
package com.samsung.android.sm.iafd;

import android.app.PendingIntent;
import android.content.Intent;

import app.common.WorkerService;
import app.logging4.SaLogger;
import notification.NotificationHelper;
import util.request.SettingsIntents;
import app.util6.DeviceFeatures;
import app.context.AppContextHolder;

import com.samsung.android.sm_cn.R;

public class IncompatibleAppsCheckNotificationService extends WorkerService {

    public IncompatibleAppsCheckNotificationService() {
        super("AppCompatibilityService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        showNotification();
    }

    protected void showNotification() {
        NotificationHelper.cancelNotification(getApplicationContext(), 5002);
        SaLogger.insertEventLog(AppContextHolder.getAppContext().getString(R.string.screen_incompatible_apps_check), AppContextHolder.getAppContext().getString(R.string.event_trigger_enable_incompatible_apps_check_noti));

        Intent enableIncompatibleAppsCheckIntent = new Intent("com.samsung.android.sm.ACTION_ENABLE_INCOMPATIBLE_APPS_CHECK");
        enableIncompatibleAppsCheckIntent.setPackage(SettingsIntents.getPackageName());
        // This flag lets the broadcast reach the receiver even while the app is in the stopped
        // state.
        enableIncompatibleAppsCheckIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // FLAG_CANCEL_CURRENT voids any earlier PendingIntent with request code 0 and a matching
        // intent, so only the newest stays usable, and FLAG_IMMUTABLE stops the sender's holder
        // from changing its contents.
        PendingIntent p = PendingIntent.getBroadcast(AppContextHolder.getAppContext(), 0, enableIncompatibleAppsCheckIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        String title = AppContextHolder.getAppContext().getResources().getString(R.string.incompatible_app_check_title);
        String content;
        // The tablet wording is chosen only when that system property is set, and every other
        // device gets the phone wording.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            content = AppContextHolder.getAppContext().getResources().getString(R.string.incompatible_app_check_notification_content_tablet);
        } else {
            content = AppContextHolder.getAppContext().getResources().getString(R.string.incompatible_app_check_notification_content_phone);
        }
        NotificationHelper.NotificationBuilder notificationBuilder = new NotificationHelper.NotificationBuilder(AppContextHolder.getAppContext(), "GENERAL");
        // Auto-cancel is off, so a tap does not remove the notification by itself; the receiver
        // cancels id 5002 when the broadcast arrives.
        notificationBuilder.setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(title)
                .setContentText(content)
                .setColor(AppContextHolder.getAppContext().getColor(R.color.score_state_good_color_theme))
                .setAutoCancel(false)
                .setBigText(title, content)
                .setContentIntent(p)
                .buildHelper()
                .postNotification(AppContextHolder.getAppContext(), 5002);
    }
}
