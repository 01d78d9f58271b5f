/*
 * Receiver that maps the storage full broadcast to starting, and the not-full broadcast to
 * stopping, a service in this package chosen by action.
 */
package com.samsung.android.sm.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.util.SemLog;

/**
 * Defines BroadcastReceiver for managing Storage full state
 */
public class StorageFullReceiver extends BroadcastReceiver {
    private static final String TAG = "StorageFullReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        SemLog.d(TAG, "Receiver triggered");
        // A null intent is ignored, and any action other than the two below does nothing.
        if (intent != null) {
            String action = intent.getAction();
            SemLog.d(TAG, "Received : " + action);

            if ("com.samsung.intent.action.DEVICE_STORAGE_FULL".equals(action)) {
                Intent serviceIntent = new Intent();
                // setPackage limits the implicit intent so it resolves only within this app.
                serviceIntent.setPackage(context.getPackageName());
                serviceIntent.setAction(
                        "com.samsung.android.sm.ACTION_HANDLE_STORAGE_FULL");
                context.startService(serviceIntent);
            } else if ("com.samsung.intent.action.DEVICE_STORAGE_NOT_FULL".equals(action)) {
                Intent serviceIntent = new Intent();
                serviceIntent.setPackage(context.getPackageName());
                serviceIntent.setAction(
                        "com.samsung.android.sm.ACTION_HANDLE_STORAGE_NOT_FULL");
                // Stops whichever service in this package the not-full action resolves to; the
                // intent names no class.
                context.stopService(serviceIntent);
            }
        }
    }
}
