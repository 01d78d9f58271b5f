/*
 * Posts a dismissible notification that opens GarraTixEventDialog when tapped. execute shows it
 * and returns SUCCESS without checking isEnabled, so the caller decides whether to run it.
 */
package app.fota;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.battery.BatteryProtectUtils;

import com.samsung.android.sm.battery.ui.notification.GarraTixEventDialog;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

import app.util5.AppUtils;

public class GarraTixEventExecutor {
    public final Context context;

    public GarraTixEventExecutor(Context context) {
        this.context = context;
    }

    public final void showNotification() {
        SemLog.d("GarraTixEventManager", "createNotification");
        // Cancelling ID 2008 first and posting with the same ID leaves at most one copy of this
        // notification.
        NotificationHelper.cancelNotification(context, 2008);
        String title = context.getResources().getString(R.string.protect_battery_update_title);
        String text = context.getResources().getString(R.string.protect_battery_update_content);
        PendingIntent contentIntent = createContentIntent();
        new NotificationHelper.NotificationBuilder(context, "BATTERY")
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setBigText(title, text)
                .setOngoing(false)
                .buildHelper().postNotification(context, 2008);
    }

    public BatteryEventResult execute() {
        SemLog.d("GarraTixEventManager", "Execute Event");
        showNotification();
        return BatteryEventResult.SUCCESS;
    }

    public final PendingIntent createContentIntent() {
        SemLog.d("GarraTixEventManager", "getContentIntent");
        Intent notificationIntent = new Intent(context, GarraTixEventDialog.class);
        notificationIntent.setPackage(context.getPackageName());
        // The dialog starts in a new task, clearing any task already holding it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 4104 identifies this PendingIntent. FLAG_CANCEL_CURRENT drops an earlier
        // one with the same code before the new one is made, and FLAG_IMMUTABLE stops the receiver
        // from altering the intent.
        return PendingIntent.getActivity(context, 4104, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public boolean isEnabled() {
        // Returns whatever BatteryProtectUtils.updateGarraTixState reports for this context.
        return BatteryProtectUtils.updateGarraTixState(context);
    }
}
