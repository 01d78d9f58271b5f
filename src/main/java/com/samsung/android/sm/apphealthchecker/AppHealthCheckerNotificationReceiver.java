/*
 * Handles a tap on the update notification posted under id 5002. It opens the Play Store update
 * link in a new task, then removes that notification and records an analytics event.
 */
package com.samsung.android.sm.apphealthchecker;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sm.apphealthchecker.util.PlayStoreUris;
import notification.NotificationHelper;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;

public class AppHealthCheckerNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.samsung.android.sm.ACTION_UPDATE_NOTIFICATION_CLICKED".equals(action)) {
            try {
                Intent intentPlayStore = new Intent();
                // No component or action is set, so the system resolves the target activity from
                // the URI alone. If nothing can handle it, the failure is only logged.
                intentPlayStore.setData(PlayStoreUris.UPDATE_URI);
                intentPlayStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                context.startActivity(intentPlayStore);
            } catch (ActivityNotFoundException e) {
                Log.e("AppHealthCheckerNotificationReceiver", e.getMessage());
            }
            // This runs even when the launch failed, so a tap always clears the notification. The
            // id 5002 matches the one used when posting it.
            NotificationHelper.cancelNotification(context, 5002);
            SaLogger.insertEventLog(context.getString(R.string.screen_AppHealthChecker),context.getString(R.string.event_GoUpdate));
        }
    }
}
