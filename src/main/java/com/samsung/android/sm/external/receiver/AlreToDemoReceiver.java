/*
 * Broadcast receiver that reacts to the demo-reset-started action on qualifying devices. It wipes
 * this app's data with the pm clear shell command and then switches wireless tx off if it is on. A
 * null context, a null intent or a null action is logged and ignored.
 */
package com.samsung.android.sm.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.util.SemLog;

import java.io.IOException;

import app.util5.BuildSDKVersionUtil;
import app.util5.DeviceInfoUtils;

import priridex.TxConnectionManager;

/**
 * Clears the app data and turns off wireless tx when a demo reset starts.
 */
public class AlreToDemoReceiver extends BroadcastReceiver {
    private static final String TAG = "AlreToDemoReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            SemLog.e(TAG, "Context is null");
            return;
        }

        if (intent == null || intent.getAction() == null) {
            SemLog.e(TAG, "Intent or it's action is null");
            return;
        }

        final String action = intent.getAction();
        // Both the device check and the exact action must match; any other action is dropped
        // without logging.
        if (isDemoResetAllowed(context)
                && "com.samsung.sea.rm.DEMO_RESET_STARTED".equals(action)) {
            SemLog.v(TAG, "Demo rest started");
            clearAppData(context);
            disableAfterReset(context);
        }
    }

    public final boolean isDemoResetAllowed(Context context) {
        // Both BuildSDKVersionUtil.isOverQOs() and DeviceInfoUtils.isSpecialDevice must hold.
        return BuildSDKVersionUtil.isOverQOs() && DeviceInfoUtils.isSpecialDevice(context);
    }

    public final void clearAppData(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        try {
            // clear app data of SM here
            Runtime.getRuntime().exec("pm clear " + packageName);
        } catch (IOException e) {
            SemLog.e(TAG, "IOException during pm clear : " + e.getMessage());
        }
    }

    public final void disableAfterReset(Context context) {
        if (DeviceInfoUtils.isWirelessTxSupported(context)) {
            TxConnectionManager connectionManager = new TxConnectionManager(context);
            // The off broadcast is sent only when the query reports tx as currently on.
            if (connectionManager.queryTxMode()) {
                // turn off wireless tx after demo reset
                connectionManager.sendTxModeBroadcast(false);
            }
        }
    }
}
