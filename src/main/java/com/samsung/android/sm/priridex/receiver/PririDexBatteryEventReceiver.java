package com.samsung.android.sm.priridex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import priridex.PririDexState;
import priridex.PririDexEventMapper;

public class PririDexBatteryEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_TX_EVENT".equals(intent.getAction())) {
            // A missing extra gives -1, which is passed to toPririDexEvent unchanged.
            int txEvent = intent.getIntExtra("tx_event", -1);
            PririDexState event = PririDexEventMapper.fromEvent(txEvent);

            Log.i("PririDexBatteryEventReceiver", "event:" + event);

            Intent serviceIntent = new Intent("com.samsung.android.sm.ACTION_SERVICE_BATTERY_EVENT");
            // The event travels as a Serializable extra under "tx_event".
            // PririDexBatteryEventService reads it back under the same key.
            serviceIntent.putExtra("tx_event", event);
            serviceIntent.setPackage(context.getPackageName());
            context.startService(serviceIntent);
        }
    }
}
