/*
 * Checks a memory-leak report intent and forwards its package names and uids unchanged as a
 * broadcast to a fixed package and action. onHandleIntent filters on the action, and
 * sendLeakReport validates the extras and relays them.
 */
package com.samsung.android.sm.anomaly.service;

import android.app.IntentService;
import android.content.Intent;

import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class MemoryLeakDetectionService extends IntentService {
    public MemoryLeakDetectionService() {
        super("DC.MemoryLeakDetectionService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Not sticky, so reports lost with the process are not redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if(intent == null) {
            SemLog.e("DC.MemoryLeakDetectionService", "intent is wrong, so we ignore this intent");
            return;
        }
        String action = intent.getAction();
        if(action != null && "com.samsung.android.sm.ACTION_START_MEMORY_LEAK_DETECTION_SERVICE".equals(action)) {
            sendLeakReport(intent);
        }
    }

    public void sendLeakReport(Intent intent) {
        ArrayList<String> pkgListExtra = intent.getStringArrayListExtra("package_name");
        ArrayList<Integer> uidListExtra = intent.getIntegerArrayListExtra("uid");

        // The two lists are paired by index, so both must exist and have equal length. Two empty
        // lists pass this check and are forwarded empty.
        if (pkgListExtra == null || uidListExtra == null || pkgListExtra.size() != uidListExtra.size())
        {
            SemLog.e("DC.MemoryLeakDetectionService", "extra data is wrong, so we ignore this intent");
            return;
        }

        Intent leakIntent = new Intent();
        leakIntent.setPackage("com.samsung.android.sm_cn");
        leakIntent.setAction("com.sec.android.intent.action.HQM_UPDATE_REQ");
        leakIntent.putStringArrayListExtra("package_name", pkgListExtra);
        leakIntent.putIntegerArrayListExtra("uid", uidListExtra);
        sendBroadcast(leakIntent);
    }
}
