/*
 * Handles the broadcast sent when the user taps the incompatible apps check notification and
 * ignores any other action. It clears notification 5002, then either opens the incompatible apps
 * list and schedules an update alarm, or opens the dashboard and logs an event, depending on
 * IncompatibleAppPrefs.isCheckNeeded.
 */
package com.samsung.android.sm.iafd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import prefs.IncompatibleAppPrefs;
import incompat.util.IncompatibleAppUtils;
import app.logging4.SaLogger;
import notification.NotificationHelper;
import util.request.SettingsIntents;
import app.context.AppContextHolder;

import com.samsung.android.sm_cn.R;

import java.util.Date;

public class IncompatibleAppsCheckReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.samsung.android.sm.ACTION_ENABLE_INCOMPATIBLE_APPS_CHECK".equals(action)) {
            NotificationHelper.cancelNotification(context, 5002);
            IncompatibleAppPrefs appHealthPrefs = new IncompatibleAppPrefs();
            if (appHealthPrefs.isCheckNeeded()) {
                Intent incompatibleAppsIntent = new Intent("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_LIST");
                incompatibleAppsIntent.setPackage(SettingsIntents.getPackageName());
                // Activities are started from the application context, not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required here.
                incompatibleAppsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                incompatibleAppsIntent.putExtra("firstTimeEnableIncompatibleAppCheck", true);
                // The alarm time is now plus 2 * 1000 ms, so a tap at time t schedules it for t +
                // 2000, two seconds later.
                IncompatibleAppUtils.scheduleUpdateAlarm(new Date().getTime() + 2 * 1000);
                AppContextHolder.getAppContext().startActivity(incompatibleAppsIntent);
            } else {
                Intent dashboardIntent = new Intent("com.samsung.android.sm.ACTION_DASHBOARD");
                dashboardIntent.putExtra("fromIncompatibleAppCheckNoti", true);
                // CLEAR_TASK together with NEW_TASK removes any existing task for the dashboard,
                // so it opens as a fresh task.
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppContextHolder.getAppContext().startActivity(dashboardIntent);
                SaLogger.insertEventLog(context.getString(R.string.screen_incompatible_apps_check), context.getString(R.string.event_show_enable_incompatible_apps_check_privacy));
            }
        }
    }
}
