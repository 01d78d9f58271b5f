/*
 * Handles app-sleep notification requests that arrive as intents. onStartCommand stores the base
 * context in the shared context field before the intent is queued, and onHandleIntent passes
 * matching intents to handleAction, which dispatches on the "type" extra. Depending on the type,
 * it cancels a notification, posts the deep-sleep notification (id 2007) or the per-app
 * notification (id 2009), and writes the current time under a fixed key into the MarsProvider
 * settings table through recordNotifiedTime. Every method reads the context field, so it must be
 * set before handleAction runs.
 */
package com.samsung.android.sm.battery.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.battery.AppRestrictionManager;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

import app.highcpu.contract.MarsProvider;
import app.util5.AppUtils;
import app.util5.LogUtils;
import app.util5.PkgUtils;

import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;

public class AppRestrictionNotificationService extends IntentService {
    private static final String TAG = "DC.ApmNotiService";
    public Context context;

    public AppRestrictionNotificationService() {
        super("DC.ApmNotiService");
    }

    /**
     * Resolves the package's uid, converts it to a user id and returns the app label for that user
     * from PkgUtils. If the package is not installed, the uid stays 0 and the label is looked up
     * with the user id derived from 0.
     */
    public final String queryRestriction(String packageName) {
        int uid = 0;
        try {
            uid = getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int userId = SepGlobalCompat.getUserIdOf(uid);
        return new PkgUtils(context).getLabel(packageName, userId);
    }

    /**
     * Dispatches on the "type" extra, compared case-insensitively; an unknown or null type posts
     * nothing.
     */
    public final void handleAction(Intent intent) {
        String type = intent.getStringExtra("type");
        if ("sleepdismiss".equalsIgnoreCase(type)) {
            // Dismiss types remove the matching notification id (2006 for sleep, 2007 for deep
            // sleep) and stamp the dismiss time.
            NotificationHelper.cancelNotification(context, 2006);
            recordNotifiedTime("sleepdismiss");
        } else if ("sleep".equalsIgnoreCase(type)) {
            // no notification is shown for the plain sleep type
        } else if ("deepsleep".equalsIgnoreCase(type)) {
            // The deep-sleep notification is posted only when AppRestrictionManager reports at
            // least one app for list type 2; the time of the check is logged either way.
            if (AppRestrictionManager.getInstance().getRestrictedAppList(2).size() > 0) {
                showDeepSleepNotification();
            } else {
                LogUtils.logAsync(TAG, "deep_sleep_notification_no_app_can_be_restricted", System.currentTimeMillis());
            }
            LogUtils.logAsync(TAG, "deep_sleep_notification_time", System.currentTimeMillis());
        } else if ("deepsleepdismiss".equalsIgnoreCase(type)) {
            NotificationHelper.cancelNotification(context, 2007);
            recordNotifiedTime("deepsleepdismiss");
        } else if ("deepsleepspecific".equalsIgnoreCase(type)) {
            // Both extras are required: an empty package name or a missing count (default -1)
            // posts nothing.
            String pkg = intent.getStringExtra("specificpackage");
            int count = intent.getIntExtra("specificpackagecnt", -1);
            if (!TextUtils.isEmpty(pkg) && count != -1) {
                showSpecificAppNotification(queryRestriction(pkg), count);
            }
        }
        // Runs for every type, so dismiss types record their dismiss time a second time; other
        // types without a key in recordNotifiedTime write nothing.
        recordNotifiedTime(type);
    }

    /**
     * Maps a type to a settings key and replaces that key's row. The old row is deleted first,
     * then a row holding the current millisecond time as a string is inserted, so each key keeps a
     * single row. Any exception from the provider is logged and swallowed.
     */
    public final void recordNotifiedTime(String settingsName) {
        String notiName = null;
        String lastime = Long.toString(System.currentTimeMillis());
        // sleep and deepsleep are matched case-sensitively here while the dismiss types ignore
        // case, so a type of "DeepSleep" reaches the deep-sleep branch of handleAction but records
        // no time.
        if ("sleep".equals(settingsName)) {
            notiName = "sleep_notification_time";
        } else if ("deepsleep".equals(settingsName)) {
            notiName = "deep_sleep_notification_time";
        } else if ("sleepdismiss".equalsIgnoreCase(settingsName)) {
            notiName = "sleep_dismiss_time";
        } else if ("deepsleepdismiss".equalsIgnoreCase(settingsName)) {
            notiName = "deep_sleep_dismiss_time";
        }
        if (notiName != null) {
            try {
                String[] selectionArgs = {notiName};
                context.getContentResolver().delete(MarsProvider.MarsSettingsColumns.settingsUri, "key=?", selectionArgs);
                ContentValues values = new ContentValues();
                values.put("key", notiName);
                values.put("value", lastime);
                context.getContentResolver().insert(MarsProvider.MarsSettingsColumns.settingsUri, values);
                Log.i(TAG, "update mars settings " + settingsName);
            } catch (Exception e) {
                SemLog.e(TAG, "Error on insert notified time : " + e.toString());
            }

        }
    }

    /**
     * Clears any earlier id-2007 notification, then posts a new one whose tap and check button
     * both open the deep-sleep apps screen with deep_sleep_in_24_hours set.
     */
    public final void showDeepSleepNotification() {
        NotificationHelper.cancelNotification(context, 2007);

        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_DEEP_SLEEPING_APPS");
        intent.putExtra("deep_sleep_in_24_hours", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setPackage("com.samsung.android.sm_cn");
        // Request code 2007 matches the notification id, and FLAG_CANCEL_CURRENT replaces any
        // earlier PendingIntent with the same code and intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                2007, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        new NotificationHelper.NotificationBuilder(context, "BATTERY")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(context.getResources().getString(R.string.battery_settings_deep_sleep_noti_title))
                .setContentText(context.getResources().getString(R.string.battery_settings_deep_sleep_noti_description))
                .setContentIntent(pendingIntent)
                .setBigText(context.getResources().getString(R.string.battery_settings_deep_sleep_noti_title),
                        context.getResources().getString(R.string.battery_settings_deep_sleep_noti_description))
                .addAction(new NotificationCompat.Action.Builder(0,
                        context.getString(R.string.battery_settings_deep_sleep_noti_check_button), pendingIntent).build())
                .setAutoCancel(true).buildHelper().postNotification(context, 2007);
    }

    /**
     * Picks singular or plural wording from packageCount and phone or tablet wording from a system
     * property, then posts notification 2009. Example: label "A" with count 3 uses the plural
     * strings formatted with "A" and 2, one named app plus two others.
     */
    public final void showSpecificAppNotification(String appLabel, int packageCount) {
        String title = context.getResources().getString(R.string.battery_settings_deep_sleep_specific_app_noti_title);
        String description;
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            description = context.getResources().getString(R.string.battery_settings_deep_sleep_specific_app_noti_description_tablet, appLabel);
        } else {
            description = context.getResources().getString(R.string.battery_settings_deep_sleep_specific_app_noti_description, appLabel);
        }
        if (packageCount > 1) {
            title = context.getResources().getString(R.string.battery_settings_deep_sleep_specific_apps_noti_title);
            if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                description = context.getResources().getString(R.string.battery_settings_deep_sleep_specific_apps_noti_description_tablet, appLabel, (packageCount - 1));
            } else {
                description = context.getResources().getString(R.string.battery_settings_deep_sleep_specific_apps_noti_description, appLabel, (packageCount - 1));
            }

        }
        NotificationHelper.cancelNotification(context, 2009);
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_DEEP_SLEEPING_APPS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setPackage("com.samsung.android.sm_cn");
        intent.putExtra("startFromSpecificNoti", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                2009, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        new NotificationHelper.NotificationBuilder(context, "BATTERY")
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(description)
                .setBigText(title, description)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true).buildHelper().postNotification(context, 2009);
        // deepsleepspecific has no key in recordNotifiedTime, so this call writes nothing.
        recordNotifiedTime("deepsleepspecific");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Falls back to the base context if onStartCommand did not set the field; with no context
        // at all the event is dropped, because every handler needs it.
        if (context == null) {
            context = getBaseContext();
            if (context == null) {
                Log.e(TAG, "Context is null but we can not know the root cause. So drop this event");
                return;
            }
        }
        // Only this action is handled; any other action is ignored without a log.
        if ("com.samsung.android.sm.ACTION_START_APP_SLEEP_NOTIFICATION_SERVICE".equals(intent.getAction())) {
            handleAction(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before super.onStartCommand queues the intent, so the worker thread finds it. The
        // value returned by super is discarded in favour of START_NOT_STICKY.
        context = getBaseContext();
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }
}
