/*
 * Handles a Rubin state change broadcast on devices where Runestone is supported. It moves one
 * protection value from 4 down to 3, which the logs call basic protection, and then refreshes
 * sleep optimization. handleRunestoneState checks the current mode first, then the stored previous
 * value, then the stored previous LTC value, and changes only the first one equal to 4. Changing
 * the current mode also starts ChangeToBasicProtectionDialog. The refresh runs on every qualifying
 * broadcast, even when the support.battery.protection check fails.
 */
package com.samsung.android.sm.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.battery.BatteryProtectUtils;

import com.samsung.android.sm.battery.ui.protection.ChangeToBasicProtectionDialog;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import customization.CustomizationServiceHelper;

import beldalor.BeldaLorOptimizationManager;

import app.util5.LogUtils;

import app.util6.DeviceFeatures;

public class RunestoneStateReceiver extends BroadcastReceiver {
    public final void handleRunestoneState(Context context) {
        int garraTixMode = BatteryProtectUtils.getGarraTixMode(context);
        int prevGarraTix = BatteryProtectUtils.getPrevGarraTix(context);
        int prevGarraTixLtc = BatteryProtectUtils.getPrevGarraTixLtc(context);
        // All three values are read before any change. For example, with current 2, previous 4 and
        // LTC 4, only the previous value becomes 3; the LTC value waits for a later broadcast.
        if (garraTixMode == 4) {
            SemLog.i("DC.RunestoneStateReceiver", "Back to basic protection");
            BatteryProtectUtils.setEnabledGarraTix(context, 3, context.getString(R.string.screenID_BatteryProtectionRunestone));
            try {
                Intent intent = new Intent();
                intent.setClass(context, ChangeToBasicProtectionDialog.class);
                // NEW_TASK is needed because the activity is started from a receiver context
                // rather than from an activity. EXCLUDE_FROM_RECENTS keeps the dialog out of the
                // recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            } catch (Exception e) {
                SemLog.e("DC.RunestoneStateReceiver", "Unable to start dialog activity", e);
            }
        } else if (prevGarraTix == 4) {
            SemLog.i("DC.RunestoneStateReceiver", "Change prev value to Basic protection");
            LogUtils.logAsync("DC.RunestoneStateReceiver", "Change prev value to Basic protection", System.currentTimeMillis());
            BatteryProtectUtils.setPrevGarraTix(context, 3);
        } else if (prevGarraTixLtc == 4) {
            SemLog.i("DC.RunestoneStateReceiver", "Change ltc prev value to Basic protection");
            LogUtils.logAsync("DC.RunestoneStateReceiver", "Change ltc prev value to Basic protection", System.currentTimeMillis());
            BatteryProtectUtils.setPrevGarraTixLtc(context, 3);
        }
    }

    public final void refreshProtectionState(Context context) {
        // Creates a new manager with the receiver's context on each call.
        new BeldaLorOptimizationManager(context).setSleepOptMode(1, false);
    }

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.w("DC.RunestoneStateReceiver", "intent is null : " + intent + ", or oneUI version failed");
            return;
        }
        String action = intent.getAction();
        // The action is matched ignoring case. The Runestone support check is evaluated only after
        // the action matches.
        if (action != null && "com.samsung.android.rubin.STATE_CHANGED".equalsIgnoreCase(action) && CustomizationServiceHelper.isRunestoneSupported(context)) {
            if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
                handleRunestoneState(context);
            } else {
                Log.w("DC.RunestoneStateReceiver", intent + "oneUI version failed");
            }
            refreshProtectionState(context);
        }
    }
}
