/*
 * Runs on the IntentService worker thread. It reads the PririDexState that
 * PririDexBatteryEventReceiver put under "tx_event", builds a PririDexTaskQueue for that state,
 * and runs every task from its iterator in order on this thread.
 */
package com.samsung.android.sm.priridex.service;

import android.app.IntentService;
import android.content.Intent;

import priridex.PririDexState;

import priridex.tasks.PririDexTaskQueue;

import java.util.Iterator;

public class PririDexBatteryEventService extends IntentService {
    public PririDexBatteryEventService() {
        super("PririDexBatteryEventService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.samsung.android.sm.ACTION_SERVICE_BATTERY_EVENT".equals(intent.getAction())) {
            PririDexState event = (PririDexState) intent.getSerializableExtra("tx_event");
            // A missing extra or the NONE state runs no tasks at all.
            if (event != null && PririDexState.NONE != event) {
                PririDexTaskQueue criteria = new PririDexTaskQueue(this, event);
                Iterator<Runnable> tasks = criteria.taskIterator();
                while (tasks.hasNext()) {
                    tasks.next().run();
                }
            }
        }
    }
}
