/*
 * IntentService that posts or cancels the transmit-mode notifications, handling one intent at a
 * time on its worker thread. The transmit-on action posts an ongoing notification under id 4000
 * and plays alert 0. The transmit-off action turns its message code into error text, posts a
 * dismissable notification under id 4001 and plays alert 1. Leaving desktop mode cancels id 4001.
 * Before each intent the display context is recomputed, so texts, colours and alerts are built
 * against display 0 when PririDexUtils reports folded.
 */
package com.samsung.android.sm.priridex;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

import androidx.core.app.NotificationCompat;

import notification.NotificationHelper;
import priridex.PririDexAlertPlayer;
import priridex.PririDexEventMapper;
import priridex.PririDexMessage;
import priridex.PririDexUtils;
import app.util6.DeviceFeatures;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class PririDexNotification extends IntentService {
    private Context displayContext;

    public PririDexNotification() {
        super("PririDexNotification");
    }

    public static void cancelNotification(Context context, int id) {
        SemLog.d("PririDexNotification", "cancelNotification");
        NotificationHelper.cancelNotification(context, id);
    }

    /**
     * Uses request code 1 with FLAG_CANCEL_CURRENT. A new PendingIntent for the same action
     * therefore cancels the earlier one, because extras are not part of the match. setPackage
     * keeps the implicit action resolving inside this app.
     */
    private PendingIntent createActivityIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Adds the message code as an extra. The error-notification tap then opens the detail activity
     * with that code, which ends up in the fragment's setErrorStatus.
     */
    private PendingIntent createActivityIntentWithMessage(Context context, String action,
            int message) {
        Intent intent = new Intent(action);
        intent.putExtra("message", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void showNotification(Context context, NotificationHelper.NotificationBuilder builder,
            int notificationId) {
        builder.buildHelper().postNotification(context, notificationId);
    }

    private int getIconRes() {
        return R.drawable.stat_notify_ultra_power_share0;
    }

    /**
     * Starts from the service itself on every intent, so a device that is no longer folded does
     * not keep the display context from an earlier intent.
     */
    private void updateDisplayContext() {
        displayContext = this;
        // Folded, the cover (sub) display is the one in use.
        if (PririDexUtils.isFolded2()) {
            DisplayManager dm = (DisplayManager) displayContext.getSystemService(Context.DISPLAY_SERVICE);
            Display display = dm.getDisplay(0);
            displayContext = displayContext.createDisplayContext(display);
        }
    }

    /**
     * Cancels both ids that onHandleIntent posts: 4000 for the ongoing notification and 4001 for
     * the error one.
     */
    public static void cancelAllNotifications(Context context) {
        SemLog.d("PririDexNotification", "cancelAllNotification");

        NotificationHelper.cancelNotification(context, 4000);
        NotificationHelper.cancelNotification(context, 4001);
    }

    private int getErrorIconRes() {
        return R.drawable.stat_notify_ultra_power_share_error;
    }

    /**
     * Puts the power share title under android.substName, the framework extra that replaces the
     * app name shown in the notification header.
     */
    private Bundle buildNotificationExtras(Context context) {
        Bundle extras = new Bundle();
        extras.putString("android.substName",
                context.getString(R.string.power_share_title));
        return extras;
    }

    /**
     * The notification is ongoing, is not auto-cancelled and alerts only once, so reposting id
     * 4000 updates it quietly. Tapping it opens the detail settings action, and its turn-off
     * button opens the dialog-from-notification action. The title uses the tablet string when that
     * property is set.
     */
    public NotificationHelper.NotificationBuilder buildOngoingNotification(Context context) {
        NotificationHelper.NotificationBuilder builder =
                new NotificationHelper.NotificationBuilder(context, "PWRSHAREONGOING_SEP12");

        String actionText = context.getResources().getString(R.string.power_share_turn_off);
        String overallText = context.getResources()
                .getString(R.string.power_share_notification_text_content);
        String titleText =
                context.getResources().getString(R.string.power_share_notification_text_title_phone);

        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            titleText =
                    context.getResources().getString(R.string.power_share_notification_text_title_tablet);
        }

        builder.setSmallIcon(getIconRes())
                .setOnlyAlertOnce()
                .addExtras(buildNotificationExtras(context))
                .setContentTitle(titleText)
                .setContentText(overallText)
                .setColor(context.getResources()
                        .getColor(R.color.power_share_notification_color,
                                context.getTheme()))
                .setBigText(null, overallText)
                .setContentIntent(createActivityIntent(context,
                        "com.samsung.android.sm.ACTION_POWER_SHARE_DETAIL_SETTINGS"))
                .addAction(new NotificationCompat.Action.Builder(0, actionText,
                        createActivityIntent(context,
                                "com.samsung.android.sm.ACTION_POWER_SHARE_DIALOG_FROM_NOTIFICATION")).build())
                .setGroup("PririDex")
                .setAutoCancel(false)
                .setOngoing(true);

        return builder;
    }

    /**
     * Posted on a different channel from the ongoing notification. It auto-cancels on tap and is
     * not ongoing, so it can be swiped away. Tapping it carries msgId to the detail screen, which
     * shows the error again there.
     */
    public NotificationHelper.NotificationBuilder buildErrorNotification(Context context,
            String title, String message, int msgId) {
        NotificationHelper.NotificationBuilder builder =
                new NotificationHelper.NotificationBuilder(context, "PWRSHARE_SEP12_V1");

        builder.setSmallIcon(getErrorIconRes())
                .addExtras(buildNotificationExtras(context))
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(createActivityIntentWithMessage(context,
                        "com.samsung.android.sm.ACTION_POWER_SHARE_DETAIL_ERROR_NOTIFICATION", msgId))
                .setColor(context.getResources()
                        .getColor(R.color.power_share_notification_color,
                                context.getTheme()))
                .setBigText(title, message)
                .setGroup("PririDex")
                .setAutoCancel(true)
                .setOngoing(false);

        return builder;
    }

    @Override protected void onHandleIntent(Intent intent) {
        // Null intents and null actions are dropped; an unknown action is only logged.
        if (intent == null) return;

        String action = intent.getAction();
        if (action == null) return;

        SemLog.d("PririDexNotification", "onHandleIntent:" + action);
        updateDisplayContext();

        switch (action) {
            case "com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_ON_NOTIFICATION":
                // Posting the ongoing notification is followed by alert 0.
                showNotification(displayContext, buildOngoingNotification(displayContext), 4000);
                new PririDexAlertPlayer(displayContext).playAlert(0);
                break;
            case "com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_OFF_NOTIFICATION":
                // The raw code, -1 when the extra is missing, is mapped through
                // PririDexEventMapper for the text. The unmapped code is what goes into the
                // notification's tap intent.
                int message = intent.getIntExtra("message", -1);
                // If create returns null, nothing is posted and no alert is played.
                PririDexMessage errorInfo = new PririDexMessage().getErrorMessage(displayContext, PririDexEventMapper.fromEvent(message));
                if (errorInfo != null) {
                    showNotification(displayContext, buildErrorNotification(displayContext,
                            errorInfo.getTitle(), errorInfo.getMessage(), message), 4001);
                    new PririDexAlertPlayer(displayContext).playAlert(1);
                }
                break;
            // Leaving desktop mode removes only the error notification; the ongoing one stays.
            case "com.samsung.android.desktopmode.action.EXIT_DESKTOP_MODE":
                cancelNotification(displayContext, 4001);
                break;
            default:
                SemLog.e("PririDexNotification", "onHandleIntent Wrong case!!");
                break;
        }
    }
}
