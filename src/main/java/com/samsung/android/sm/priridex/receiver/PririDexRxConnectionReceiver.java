/*
 * When wireless power sharing reports a connection change, this plays an alert through
 * PririDexAlertPlayer. It plays only while wireless Tx is enabled: sound 0 if the "connected"
 * extra is true, and sound 1 otherwise.
 */
package com.samsung.android.sm.priridex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.priridex.PririDexAlertPlayer;
import app.priridex.TxConnectionManager;

public class PririDexRxConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PririDexRxConnectionReceiver", "onReceive");
        if ("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_CONNECTED".equals(intent.getAction())) {
            TxConnectionManager txConnectionManager = new TxConnectionManager(context);
            // While Tx is off, connection changes are ignored and no sound plays.
            if (txConnectionManager.isWirelessTxEnabled() == false) {
                return;
            }

            // A missing "connected" extra reads as false, so sound 1 plays.
            if (intent.getBooleanExtra("connected", false)) {
                new PririDexAlertPlayer(context).play(0);
            } else {
                new PririDexAlertPlayer(context).play(1);
            }
        }
    }
}
