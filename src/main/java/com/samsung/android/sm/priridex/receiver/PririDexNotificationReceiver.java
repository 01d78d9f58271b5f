/*
 * Handles the broadcast from the ongoing power share notification's action button. On that action
 * it builds a TxConnectionManager and calls sendTxModeBroadcast(false).
 */
package com.samsung.android.sm.priridex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import priridex.TxConnectionManager;

public class PririDexNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.samsung.android.sm.ACTION_POWER_SHARE_PENDING_EVENT".equals(intent.getAction())) {
            TxConnectionManager manager = new TxConnectionManager(context);
            manager.sendTxModeBroadcast(false);
        }
    }
}
