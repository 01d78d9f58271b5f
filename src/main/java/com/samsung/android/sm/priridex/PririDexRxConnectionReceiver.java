/*
 * Reacts to the connected broadcast only while TxConnectionManager reports transmit mode on. On a
 * connection it starts the notification service with the transmit-on action, unless PririDexPrefs
 * reports a first run. On a disconnection it plays an alert. In both cases it then starts the
 * retry dialog activity with the connected flag.
 */
package com.samsung.android.sm.priridex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import priridex.PririDexAlertPlayer;
import priridex.PririDexPrefs;
import priridex.TxConnectionManager;

public class PririDexRxConnectionReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        Log.d("PririDexRxConnectionReceiver", "onReceive");

        if ("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_CONNECTED".equals(intent.getAction())) {
            if (!new TxConnectionManager(context).queryTxMode()) {
                return;
            }
            boolean connected = intent.getBooleanExtra("connected", false);
            Log.d("PririDexRxConnectionReceiver", "Connection:" + connected);
            if (connected) {
                boolean isFirstTime = new PririDexPrefs().isFirstRun(context);
                if (!isFirstTime) {
                    Intent newIntent = new Intent(
                            "com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_ON_NOTIFICATION");
                    newIntent.setClass(context, PririDexNotification.class);
                    context.startService(newIntent);
                }
            } else {
                // A disconnect plays alert 1.
                new PririDexAlertPlayer(context).playAlert(1);
            }
            // The activity is started from a receiver context with no task of its own, so
            // FLAG_ACTIVITY_NEW_TASK is needed.
            Intent retryIntent = new Intent();
            retryIntent.setAction("com.samsung.android.sm.ACTION_POWER_SHARE_DIALOG_RETRY");
            retryIntent.putExtra("connected", connected);
            retryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(retryIntent);
        }
    }
}
