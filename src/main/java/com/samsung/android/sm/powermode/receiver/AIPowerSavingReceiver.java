package com.samsung.android.sm.powermode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.powermode.service.AIPowerSavingIntentService;

/**
 * Passes an AI power saving request broadcast, with its action and extras, to
 * AIPowerSavingIntentService, which does the mode change off the main thread.
 */
public class AIPowerSavingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setComponent(null);
        serviceIntent.setClass(context, AIPowerSavingIntentService.class);
        context.startService(serviceIntent);
    }
}
