/*
 * Receiver that logs each broadcast and passes only the HQM update request action, with its
 * context and intent, to CareHistoryInitializer.
 */
package com.samsung.android.sm.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.util.SemLog;

import sm.anomaly.ui.CareHistoryInitializer;

/**
 * Receives ACTION_HQM_UPDATE_REQ and forwards it to CareHistoryInitializer.
 */
public class HqmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SemLog.i("DC.HqmReceiver", "onReceive : " + intent.getAction());
        // equalsIgnoreCase called on the literal returns false for a null action instead of
        // throwing.
        if ("com.sec.android.intent.action.HQM_UPDATE_REQ".equalsIgnoreCase(intent.getAction())) {
            CareHistoryInitializer.handleUpdateRequest(context, intent);
        }
    }
}
