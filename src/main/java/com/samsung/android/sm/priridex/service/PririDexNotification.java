/*
 * Posts and cancels the power share notifications from intents handled on an IntentService worker
 * thread. Each intent first resets displayContext, and then its action picks the work. Tx mode on
 * posts the ongoing notification as id 4000. Tx mode off posts an error notification as id 4001
 * and plays alert 1. The cancel action and the desktop-mode exit action remove one or both ids.
 * The builder methods take their context as a parameter and read no instance state, so they do not
 * need updateDisplayContext to run first.
 */
package com.samsung.android.sm.priridex.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

import androidx.core.app.NotificationCompat;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import priridex.PririDexAlertPlayer;
import priridex.PririDexMessage;
import priridex.PririDexState;
import priridex.PririDexUtils;

import notification.NotificationHelper;

import app.util6.DeviceFeatures;

public class PririDexNotification extends IntentService {
    /**
     * This is the context used to build and post notifications. updateDisplayContext sets it at
     * the start of each onHandleIntent, and it is read only after that.
     */
    private Context displayContext;

    /**
     * Removes both ids this class posts: 4000 for the ongoing notification and 4001 for the Tx off
     * error.
     */
    public static void cancelAllNotifications(Context context) {
        SemLog.d("PririDexNotification", "cancelAllNotification");
        NotificationHelper.cancelNotification(context, 4000);
        NotificationHelper.cancelNotification(context, 4001);
    }

    /**
     * Maps a cancel code to ids: 1 cancels both, 2 cancels only 4000, and 3 cancels only 4001. Any
     * other value, such as the -1 default from a missing "cancel_all" extra, cancels nothing.
     */
    public static void cancelNotificationById(Context context, int id) {
        SemLog.d("PririDexNotification", "cancelNotification id:" + id);
        if (id == 1) {
            cancelAllNotifications(context);
        } else if (id == 2) {
            NotificationHelper.cancelNotification(context, 4000);
        } else if (id == 3) {
            NotificationHelper.cancelNotification(context, 4001);
        }
    }

    /**
     * This broadcast is the turn-off action of the ongoing notification, and
     * PririDexNotificationReceiver handles it. createActivityIntent also uses request code 1, but
     * that is an activity PendingIntent, so the two are kept apart.
     */
    private PendingIntent createPendingBroadcast(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_PENDING_EVENT");
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Request code 2 keeps this PendingIntent apart from the one createActivityIntent makes for
     * the same action. Extras are not part of PendingIntent matching, so with a shared code
     * FLAG_CANCEL_CURRENT would cancel the other one.
     */
    private PendingIntent createDetailActivityIntent(Context context, PririDexState event) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY");
        intent.putExtra("message", event);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent createActivityIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * "android.substName" is the platform's substitute-app-name extra, so the notification header
     * shows the power share title in place of the app name.
     */
    private Bundle createNotificationExtras(Context context) {
        Bundle extras = new Bundle();
        extras.putString("android.substName", context.getString(R.string.power_share_title));
        return extras;
    }

    private void showNotification(Context context, NotificationHelper.NotificationBuilder builder, int notificationId) {
        builder.buildHelper().postNotification(context, notificationId);
    }

    /**
     * Starts from the service itself. When PririDexUtils.isFolded2() is true, it switches to a
     * context bound to the default display, so resources resolve against that display.
     */
    private void updateDisplayContext() {
        displayContext = this;

        if (PririDexUtils.isFolded2()) {
            DisplayManager displayManager = (DisplayManager) displayContext.getSystemService(DISPLAY_SERVICE);
            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            displayContext = displayContext.createDisplayContext(display);
        }
    }

    /**
     * Builds a dismissible error notification: it auto-cancels and is not ongoing. Tapping it
     * opens the detail activity with event as its extra, and the caller supplies the title and
     * message.
     */
    public NotificationHelper.NotificationBuilder buildTxModeOffNotification(Context context, String title, String message, PririDexState event) {
        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, "PWRSHARE_SEP12_V1");
        builder.setSmallIcon(getErrorIconRes())
                .addExtras(createNotificationExtras(context))
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(createDetailActivityIntent(context, event))
                .setColor(context.getResources().getColor(R.color.power_share_notification_color, context.getTheme()))
                .setBigText(title, message)
                .setGroup("PririDex")
                .setAutoCancel(true)
                .setOngoing(false);

        return builder;
    }

    /**
     * Ongoing notification. It is posted as id 4000 here and is also the foreground notification
     * of PririDexSensorService. Its action button sends the broadcast that turns Tx mode off.
     */
    public NotificationHelper.NotificationBuilder buildOngoingNotification(Context context) {
        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, "PWRSHAREONGOING_SEP12");
        Resources resources = context.getResources();
        String contentText = resources.getString(R.string.power_share_notification_text_content);
        // Uses the tablet title when the "screen.res.tablet" system property is set, and the phone
        // title otherwise.
        String contentTitle = resources.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_notification_text_title_tablet : R.string.power_share_notification_text_title_phone);

        builder.setSmallIcon(getIconRes())
                .setForegroundBehavior()
                .addExtras(createNotificationExtras(context))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setColor(resources.getColor(R.color.power_share_notification_color, context.getTheme()))
                .setBigText(null, contentText)
                .setContentIntent(createActivityIntent(context, "com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY"))
                .addAction(new NotificationCompat.Action.Builder(0, resources.getString(R.string.power_share_turn_off), createPendingBroadcast(context)).build())
                .setGroup("PririDex")
                .setAutoCancel(false)
                .setOngoing(true);

        return builder;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent, or an intent with no action, returns here before any context work.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        SemLog.d("PririDexNotification", "onHandleIntent:" + action);

        // This must run before the switch, because every branch reads displayContext.
        updateDisplayContext();

        switch (action) {
            case "com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_ON_NOTIFICATION":
                showNotification(displayContext, buildOngoingNotification(displayContext), 4000);
                break;
            case "com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_OFF_NOTIFICATION":
                // event is null if the extra is missing, and it is passed on as it is.
                PririDexState event = (PririDexState) intent.getSerializableExtra("message");

                PririDexMessage pririDexOffMessage = new PririDexMessage().getErrorMessage(displayContext, event);
                // When getErrorMessage returns null, no notification is posted and no sound plays.
                if (pririDexOffMessage != null) {
                    showNotification(displayContext, buildTxModeOffNotification(displayContext, pririDexOffMessage.getTitle(), pririDexOffMessage.getMessage(), event), 4001);
                    // The same sound 1 that PririDexRxConnectionReceiver plays on disconnect.
                    new PririDexAlertPlayer(displayContext).playAlert(1);
                }

                break;
            case "com.samsung.android.sm.ACTION_POWER_SHARE_NOTIFICATION_CANCEL":
                // The value is a cancel code for cancelNotificationById, not a notification id.
                int allNotificationsId = intent.getIntExtra("cancel_all", -1);
                cancelNotificationById(displayContext, allNotificationsId);
                break;
            case "com.samsung.android.desktopmode.action.EXIT_DESKTOP_MODE":
                // Code 3 removes only the Tx off error notification 4001 and leaves the ongoing
                // notification 4000 in place.
                cancelNotificationById(displayContext, 3);
                break;
            default:
                SemLog.e("PririDexNotification", "onHandleIntent Wrong case!!");
                break;
        }
    }

    /**
     * The name passed here becomes the name of the IntentService worker thread.
     */
    public PririDexNotification() {
        super("PririDexNotification");
    }

    private int getErrorIconRes() {
        return R.drawable.stat_notify_ultra_power_share_error;
    }

    private int getIconRes() {
        return R.drawable.stat_notify_ultra_power_share0;
    }
}
