/*
 * Posts a notification (id 2001) that names an app whose widget was unbound. onHandleIntent
 * accepts two actions and calls showUnbindNotification, which resolves the appWidgetPackageName
 * extra to an app label and formats it into the notification text.
 */
package com.samsung.android.sm.battery.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

import app.util5.LogUtils;

public class AppWidgetUnbindNotificationService extends IntentService {
    private final String TAG = "AWUNotificationService";
    public Context context;

    public AppWidgetUnbindNotificationService() {
        super("AWUNotificationService");
    }

    /**
     * Any earlier id-2001 notification is cancelled first. If the package cannot be found, the raw
     * package name is shown in place of a label. The notification has no tap action and
     * auto-cancels.
     */
    public final void showUnbindNotification(final Intent intent) {
        NotificationHelper.cancelNotification(context, 2001);
        String pkg = intent.getStringExtra("appWidgetPackageName");
        String appLabel = pkg;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            appLabel = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            SemLog.d("AWUNotificationService", "NameNotFoundException : " + pkg);
        }
        String title = context.getResources().getString(R.string.notification_fdof_title);
        String description = context.getResources().getString(R.string.notification_fdof_content, appLabel);

        new NotificationHelper.NotificationBuilder(context, "BATTERY")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(title)
                .setContentText(description)
                .setBigText(title, description)
                .setAutoCancel(true).buildHelper()
                .postNotification(context, 2001);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Reassigns context to this service, as onCreate already does, so the helper calls always
        // see a non-null context.
        context = this;
        String action = intent.getAction();
        // A null action is logged and dropped; only the test action and the action named after
        // this class post a notification.
        if (action == null) {
            Log.d(TAG, "Action is null");
            return;
        }
        if (action.equals("com.samsung.android.sm.ACTION_TEST_APP_WIDGET_UNBIND") || action.equals("com.samsung.android.sm.battery.service.AppWidgetUnbindNotificationService")) {
            showUnbindNotification(intent);
            LogUtils.logAsync("AppWidgetUnbindNotification", "Notified", System.currentTimeMillis());
        }
    }
}
