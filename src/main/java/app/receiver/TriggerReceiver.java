/*
 * Logs each broadcast it gets and then unregisters itself from the delivering context, so it acts
 * once per registration. unregisterReceiver succeeds only if it was registered at runtime on that
 * context.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.AppLog;

public class TriggerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("ApplicationTriggerReceiver", "onReceived()");
        //Unregister the Receiver
        if (context != null) {
            context.unregisterReceiver(this);
            AppLog.log("ApplicationTriggerReceiver", "ApplicationTriggerReceiver"
                    + " unRegistered");
        }
    }
}
