/*
 * Forwards an incoming broadcast to DataUsageService only when the per-user system setting
 * "data_usage_reminder" is nonzero, copying the broadcast's action and extras onto an explicit
 * intent for this package.
 */
package com.samsung.android.sm.datausage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sm.datausage.service.DataUsageService;
import com.samsung.android.util.SemLog;

public class DataUsageReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("DataUsageReminderReceiver", "onReceive");
        // An unset setting falls back to 0 and counts as off, while any nonzero value yields the
        // non-null marker that lets forwarding proceed.
        String AREAWalan = Settings.System.getIntForUser(context.getContentResolver(),
                "data_usage_reminder", 0, -2) == 0 ? null : "Y";
        if (AREAWalan != null) {
            // Any exception from building or starting the service intent is only logged, so the
            // receiver returns normally.
            try {
                Intent SIntent = new Intent();
                SIntent.setPackage(context.getPackageName());
                SIntent.setAction(intent.getAction());
                SIntent.putExtras(intent);
                SIntent.setClass(context, DataUsageService.class);
                context.startService(SIntent);
            } catch (Exception ex) {
                SemLog.e("DataUsageReminderReceiver", "Error in handleReminderBroadcast e = " + ex.toString());
            }
        }
    }
}
