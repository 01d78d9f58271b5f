/*
 * Forwards two broadcasts to MemoryLowService. Each gets its own service action, and the received
 * intent is attached whole as an extra, under a key the service reads back. Any other action is
 * only logged.
 */
package com.samsung.android.sm.scheduled.reboot.memorylowrestart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MemoryLowReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        Log.i("MemoryLowReceiver", "Received : " + action);

        if ("com.samsung.android.sm.ACTION_REBOOT_FOR_MEM_LOW".equals(action)) {
            final Intent svcIntent = new Intent();
            svcIntent.setClass(context, MemoryLowService.class);
            svcIntent.setAction("com.samsung.android.sm.ACTION_SVC_REBOOT_MEM_LOW");
            // The service reads the int extra reset_type from this attached intent.
            svcIntent.putExtra("intent_reboot_with_reboot_type", intent);
            context.startService(svcIntent);
        } else if ("com.samsung.KPM_CRITICAL_MEMORY_STATUS".equals(action)) {
            final Intent svcIntent = new Intent();
            svcIntent.setClass(context, MemoryLowService.class);
            svcIntent.setAction("com.samsung.android.sm.ACTION_SVC_HANDLE_SYSTEM_MEM_LOW_BR");
            // The service reads the resetType string and the dump fields from this attached
            // intent.
            svcIntent.putExtra("intent_critical_memory", intent);
            context.startService(svcIntent);
        }
    }
}
