/*
 * Relays every broadcast that carries an action: unless the antimalware-disable property is set,
 * the whole intent is wrapped in a bundle and passed through ContentResolver.call to the provider
 * at bridgeUri, with the action as the method name.
 */
package com.samsung.android.sm.security.model.trigger;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.util6.DeviceFeatures;

import app.highcpu.contract.SecurityProvider;

/**
 * Receives various callbacks from device security app
 */
public class SecurityBridgeReceiver extends BroadcastReceiver {
    private static final String TAG = "SB_Receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "action : " + (intent == null || intent.getAction() == null ? "" : intent.getAction()));

        if(intent == null || intent.getAction() == null) {
            Log.w(TAG, "intent or action is null");
            return;
        }

        if (DeviceFeatures.isSystemPropertySet("security.antimalware.disable")) { // fail if disabled locally
            Log.i(TAG, "dis");
            return;
        }

        // Forward the received intent to the bridge provider
        Bundle extra = new Bundle();
        // The key must match the one getForwardedIntent reads, or the provider finds no intent to
        // forward.
        extra.putParcelable("fwdedIntent", intent);

        ContentResolver resolver = context.getContentResolver();
        resolver.call(SecurityProvider.bridgeUri, intent.getAction(), null, extra);
    }
}
