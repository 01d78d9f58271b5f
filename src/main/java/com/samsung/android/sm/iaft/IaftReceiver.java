/*
 * Handles the enable and disable broadcasts that IaftService's notification taps send, and
 * forwards every other action to a service in the com.samsung.android.sm_cn package. Enabling or
 * disabling writes the iaft_switch global setting, shows a toast and logs an event. Disabling also
 * removes notification 10005.
 */
package com.samsung.android.sm.iaft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;
import notification.NotificationHelper;

public class IaftReceiver extends BroadcastReceiver {
    public final void setIaftEnabled(Context context, boolean enabled) {
        // Writing to Settings.Global requires the WRITE_SECURE_SETTINGS permission.
        Settings.Global.putInt(context.getContentResolver(), "iaft_switch", enabled ? 1 : 0);
    }

    public final void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Dc.IaftReceiver", intent.getAction() + " received");
        String action = intent.getAction();
        switch (action) {
            case "com.samsung.android.sm.ACTION_ENABLE_IAFT":
                setIaftEnabled(context, true);
                showToast(context, context.getString(R.string.ps_is_on, context.getString(R.string.automatic_app_optimization_title)));
                SaLogger.insertEventLog(context.getString(R.string.screenID_IAFT),
                        context.getString(R.string.eventEnableIAFT));
                break;
            case "com.samsung.android.sm.ACTION_DISABLE_IAFT":
                // 10005 is the id under which IaftService posts its optimizing notification, and
                // that notification's tap sends this disable action.
                NotificationHelper.cancelNotification(context, 10005);
                setIaftEnabled(context, false);
                showToast(context, context.getString(R.string.ps_is_off, context.getString(R.string.automatic_app_optimization_title)));
                SaLogger.insertEventLog(context.getString(R.string.screenID_IAFT),
                        context.getString(R.string.eventDisableIAFT));
                break;
            default:
                // Forward any other action to the service
                Intent serviceIntent = new Intent(intent.getAction());
                serviceIntent.setPackage("com.samsung.android.sm_cn");
                if (intent.getExtras() != null) {
                    serviceIntent.putExtras(intent.getExtras());
                }
                context.startService(serviceIntent);
                break;
        }
    }
}
