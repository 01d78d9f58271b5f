/*
 * Handles intents one at a time on the IntentService worker thread. Two actions post
 * notifications, the suggested one under id 5000 and the caution one under id 5001. The caution
 * notification's two buttons send package-scoped intents back to this same service with
 * dismissCautionAction or rebootCautionAction. Not now cancels the caution notification; Restart
 * stores a flag through MelvoTiaHelper and reboots after 500 ms. A caution notification is shown
 * at most once per 24 hours, based on the notified flag and time kept by MelvoTiaHelper, and each
 * branch records an SaLogger event.
 */
package com.samsung.android.sm.melvotia.service;

import melvotia.MelvoTiaHelper;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

import app.util5.AppUtils;
import app.util5.LogUtils;

import app.util6.DeviceFeatures;

import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;

public class MelvoTiaNotificationService extends IntentService {
    private static final String TAG = "MelvoTiaNotificationService";
    /**
     * These action strings are read both when the button intents are built and when onHandleIntent
     * matches incoming actions, so changing one field changes both sides together.
     */
    public String dismissCautionAction = "com.samsung.android.sm.ACTION_HANDLE_CAUTION_NOTI_DISMISS";
    public String rebootCautionAction = "com.samsung.android.sm.ACTION_HANDLE_CAUTION_NOTI_REBOOT";

    public MelvoTiaNotificationService() {
        super(TAG);
    }

    public final void cancelCautionNotification(Context context) {
        // Id 5001 is the same one showCautionNotification posts under and MelvoTiaFragment cancels
        // when it opens.
        NotificationHelper.cancelNotification(context, 5001);
    }

    public final boolean hasDayElapsedSinceLastNotice(Context context,MelvoTiaHelper melvoTiaHelper) {
        long lastNoti =  melvoTiaHelper.getCautionNotifiedTime(context);
        // 86400000 ms is 24 hours and the test is strict. For example, a notice stored at time T
        // counts as a day old only from T+86400001 onward.
        return System.currentTimeMillis() - lastNoti > 86400000L;
    }

    public final String getReplacedString(Context context, int resId) {
        // Replaces every occurrence of the device_care_app_name text inside the resource string
        // with the app_name text.
        return context.getString(resId).replace(
                context.getString(R.string.device_care_app_name), context.getString(R.string.app_name));
    }

    public final void showCautionNotification(Context context) {
        SemLog.d(TAG, "showCautionNotification");
        // Cancels the existing caution notification first, so a repost replaces it instead of
        // stacking.
        cancelCautionNotification(context);
        Intent startMelvoTiaIntent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY_FROM_CAUTION_NOTI_BODY");
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // makes the activity open in a fresh task.
        startMelvoTiaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent dismissCautionNotiIntent = new Intent(dismissCautionAction);
        dismissCautionNotiIntent.setPackage(context.getPackageName());

        Intent rebootCautionNotiIntent = new Intent(rebootCautionAction);
        rebootCautionNotiIntent.setPackage(context.getPackageName());

        // Request code 36960 is also used for the suggested notification's intents. PendingIntents
        // are matched by request code plus the intent's action, so these differently named actions
        // stay separate.
        PendingIntent melvoTiaIntent = PendingIntent.getActivity(
                context, 36960, startMelvoTiaIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The title and message are picked by whether the tablet property is set. Unlike the
        // suggested notification, this message does not go through getReplacedString.
        String title = context.getResources().getString(
                DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                        ? R.string.auto_care_caution_notification_title_tablet
                        : R.string.auto_care_caution_notification_title_phone);
        String message = context.getResources().getString(
                DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                        ? R.string.auto_care_caution_notification_content_tablet
                        : R.string.auto_care_caution_notification_content_phone);

        // Both button PendingIntents use request code 36961 but have different actions, so they
        // remain two separate intents. FLAG_UPDATE_CURRENT keeps an existing one and refreshes its
        // extras. setAutoCancel removes the notification when its body is tapped.
        new NotificationHelper.NotificationBuilder(context, "GENERAL")
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(melvoTiaIntent)
                .setBigText(title, message)
                .addAction(new NotificationCompat.Action.Builder(0,
                        context.getString(R.string.auto_care_caution_notification_button_not_now),
                        PendingIntent.getService(
                                context,
                                36961,
                                dismissCautionNotiIntent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                ).build())
                .addAction(new NotificationCompat.Action.Builder(0,
                        context.getString(R.string.restart),
                        PendingIntent.getService(
                                context,
                                36961,
                                rebootCautionNotiIntent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                ).build())
                .setAutoCancel(true)
                .buildHelper()
                .postNotification(context, 5001);


        LogUtils.logAsync(TAG, "Caution Notified", System.currentTimeMillis());
        SemLog.i(TAG, "triggered");
    }

    public final void showSuggestedNotification(Context context) {
        SemLog.d(TAG, "showSuggestedNotification");
        // Id 5000 is the suggested notification's slot; cancelling it first makes the new post
        // replace the old one.
        NotificationHelper.cancelNotification(context, 5000);

        Intent startMelvoTiaIntent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY_FROM_SUGGESTED_NOTI_BODY");
        startMelvoTiaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent learnMoreIntent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY_FROM_SUGGESTED_NOTI_LEARN_MORE");
        learnMoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent melvoTiaIntent = PendingIntent.getActivity(
                context, 36960, startMelvoTiaIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = context.getResources().getString(
                DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                        ? R.string.auto_care_suggested_notification_title_tablet
                        : R.string.auto_care_suggested_notification_title_phone);
        // Only the message has the app-name replacement applied; the title is used as the resource
        // gives it.
        String message = getReplacedString(context,
                DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                        ? R.string.auto_care_suggested_notification_content_tablet
                        : R.string.auto_care_suggested_notification_content_phone);

        new NotificationHelper.NotificationBuilder(context, "GENERAL")
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(melvoTiaIntent)
                .setBigText(title, message)
                .addAction(new NotificationCompat.Action.Builder(0,
                        context.getString(R.string.security_link_learn_info),
                        PendingIntent.getActivity(
                                context,
                                36960,
                                learnMoreIntent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                ).build())
                .setAutoCancel(true)
                .buildHelper()
                .postNotification(context, 5000);

        LogUtils.logAsync(TAG, "Suggested Notified", System.currentTimeMillis());
        SemLog.i(TAG, "triggered");
    }

    public static void rebootDevice(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // PowerManager.reboot requires the REBOOT permission, and the string passed is the reboot
        // reason.
        powerManager.reboot("full_reset_from_noti.dc");
    }

    public final void restartDevice(Context context) {
        // The flag is stored before the reboot is queued, so it is already saved when the device
        // goes down. The reboot itself is posted to the main looper rather than run on the worker
        // thread, 500 ms later.
        new MelvoTiaHelper().setRebootedFromNotification(context, true);
        // Reboot after a short delay on the main thread
        new Handler(Looper.getMainLooper()).postDelayed(() -> rebootDevice(context), 500);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // An IntentService can receive a null intent when it is restarted after being killed.
        if (intent == null) {
            return;
        }
        SemLog.d(TAG, "get action :" + intent.getAction());
        // The application context is passed on, including into the reboot lambda, so later work
        // does not hold this service instance.
        Context context = getApplicationContext();
        String action = intent.getAction();
        MelvoTiaHelper melvoTiaHelper = new MelvoTiaHelper();

        if (action.equals("com.samsung.android.sm.ACTION_AUTO_CARE_SHOW_SUGGESTED_NOTIFICATION")) {
            SaLogger.insertEventLog(context.getResources().getString(R.string.screenID_MelvoTiaSuggestionNotification),
                    context.getString(R.string.eventID_MelvoTia_Suggestion_Notification_Generate));
            showSuggestedNotification(context);
            // Only the first suggested notification time is kept; later showings leave the stored
            // value unchanged.
            if (!melvoTiaHelper.hasSuggestedNotifiedTime(context)) {
                melvoTiaHelper.setSuggestedNotifiedTime(context, System.currentTimeMillis());
            }
        } else if (action.equals("com.samsung.android.sm.ACTION_AUTO_CARE_SHOW_CAUTION_NOTIFICATION")) {
            // This is the 24-hour throttle. If a caution notice was recorded at T and the action
            // arrives at T+3h, the branch returns without posting; at T+25h it proceeds.
            if (melvoTiaHelper.isCautionNotified(context) && !hasDayElapsedSinceLastNotice(context, melvoTiaHelper)) {
                SemLog.d(TAG, "It's been less than one day since Noti took place.");
                LogUtils.logAsync(TAG,"It's been less than one day since Noti took place.", System.currentTimeMillis());
                return;
            }
            // The flag and time are written before the notification is posted, so they start the
            // next 24-hour window.
            melvoTiaHelper.setCautionNotified(context, true);
            melvoTiaHelper.setCautionNotifiedTime(context, System.currentTimeMillis());
            SaLogger.insertEventLog(context.getResources().getString(R.string.screenID_MelvoTiaCautionNotification),
                    context.getString(R.string.eventID_MelvoTia_Caution_Notification_Generate));
            String caution_app_noti_event = context.getString(R.string.notification_NeedRestart2Optimize);
            ClickStreamLogger.logEvent( caution_app_noti_event );
            showCautionNotification(context);
        } else if (action.equals(dismissCautionAction)) {
            SaLogger.insertEventLog(getString(R.string.screenID_MelvoTiaCautionNotification),
                    getString(R.string.eventID_MelvoTia_Caution_Notification_NotNow));
            // The Not now button only closes the notification; the notified flag and time stay as
            // they were.
            cancelCautionNotification(context);
        } else if (action.equals(rebootCautionAction)) {
            SaLogger.insertEventLog(getString(R.string.screenID_MelvoTiaCautionNotification),
                    getString(R.string.eventID_MelvoTia_Caution_Notification_Restart));
            restartDevice(context);
        }
    }
}
