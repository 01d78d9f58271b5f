/*
 * Receiver that, for the turn-off-PSM notification action, starts TurnOffPsmNotiService with a
 * fresh intent carrying the same action.
 */
package com.samsung.android.sm.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sm.external.service.TurnOffPsmNotiService;

/**
 * Receiver to handle the Turn off PSM Button in the notification shown
 */
public class TurnOffPsmNotiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Dc.TurnOffPsmNotiReceiver", intent.getAction());
        if ("com.samsung.android.sm.ACTION_TURN_OFF_PSM_NOTI".equals(intent.getAction())) {
            // A new intent is built, so extras from the incoming broadcast are not passed on.
            Intent notificationIntent = new Intent(
                    "com.samsung.android.sm.ACTION_TURN_OFF_PSM_NOTI");
            // setClass makes the intent explicit, so only TurnOffPsmNotiService in this app
            // receives it.
            notificationIntent.setClass(context, TurnOffPsmNotiService.class);
            context.startService(notificationIntent);
        }
    }
}
