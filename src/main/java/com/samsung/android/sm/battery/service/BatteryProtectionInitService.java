/*
 * Normalises stored battery protection values for users other than the owner when the protection
 * feature is present. onHandleIntent proceeds only for the ACTION_BATTERY_PROTECTION_INIT_SERVICE
 * action, and logs a warning when the intent is null or the feature property is absent.
 * initBatteryProtection reads the current, previous and PREV_LTC protection values from
 * BatteryProtectUtils and, for a non-owner, rewrites the first of them equal to 4 to 3, one value
 * per call.
 */
package com.samsung.android.sm.battery.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.battery.BatteryProtectUtils;
import app.common.WorkerService;
import app.util5.LogUtils;
import app.util6.DeviceFeatures;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class BatteryProtectionInitService extends WorkerService {
    public BatteryProtectionInitService() {
        super("DC.BatteryProtectionInitService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The condition tested is the support.battery.protection property, not a version; a
        // non-null intent with any other action is silently ignored.
        if (intent == null || !DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("intent is null : ");
            stringBuilder.append(intent);
            stringBuilder.append(", or oneUI version failed");
            Log.w("DC.BatteryProtectionInitService", stringBuilder.toString());
        } else if (intent.getAction() != null && "com.samsung.android.sm.service.action.ACTION_BATTERY_PROTECTION_INIT_SERVICE".equals(intent.getAction())) {
            initBatteryProtection(getApplicationContext());
        }
    }

    public static void initBatteryProtection(Context context) {
        // isOwner comes from the user.owner system property; for the owner the method only logs
        // and changes nothing.
        boolean isOwner = DeviceFeatures.isSystemPropertySet("user.owner");
        int get_status = BatteryProtectUtils.getGarraTixMode(context);
        int prev_status = BatteryProtectUtils.getPrevGarraTix(context);
        int prev_ratio = BatteryProtectUtils.getPrevGarraTixLtc(context);
        String tag = "DC.BatteryProtectionInitService";
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();
        stringBuilder.append("isOwner : ");
        stringBuilder.append(isOwner);
        stringBuilder.append(", value : ");
        stringBuilder.append(get_status);
        SemLog.d(tag, stringBuilder.toString());
        // Checks run in the order current, previous, PREV_LTC and each branch returns, so one call
        // changes at most one value: with current 3, previous 4 and PREV_LTC 4, only previous
        // becomes 3 and PREV_LTC stays 4 until a later call.
        if (!isOwner) {
            String screenid;
            if (get_status == 4) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("Init battery protection value for Multi user, Change to Basic protection");
                LogUtils.logAsync(tag, stringBuilder.toString(), System.currentTimeMillis());
                stringBuilder = new StringBuilder();
                stringBuilder.append("Adaptive protection isn't supported for multi user. So we must be change battery protection value to Basic");
                SemLog.i(tag, stringBuilder.toString());
                screenid = context.getString(R.string.screenID_BatteryProtectionInitService);
                // Only this branch changes the active mode, via setEnabledGarraTix together with
                // this service's screen id; the other branches write stored previous values.
                BatteryProtectUtils.setEnabledGarraTix(context, 3, screenid);
                return;
            } else if (prev_status == 4) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("Init PREV battery protection value for Multi user, Change to Basic protection");
                LogUtils.logAsync(tag, stringBuilder.toString(), System.currentTimeMillis());
                stringBuilder = new StringBuilder();
                stringBuilder.append("Adaptive protection isn't supported for multi user. So we must be change PREV value to Basic");
                SemLog.i(tag, stringBuilder.toString());
                BatteryProtectUtils.setPrevGarraTix(context, 3);
                return;
            } else if (prev_ratio == 4) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("Init PREV_LTC battery protection value for Multi user, Change to Basic protection");
                LogUtils.logAsync(tag, stringBuilder.toString(), System.currentTimeMillis());
                stringBuilder = new StringBuilder();
                stringBuilder.append("Adaptive protection isn't supported for multi user. So we must be change PREV_LTC value to Basic");
                SemLog.i(tag, stringBuilder.toString());
                BatteryProtectUtils.setPrevGarraTixLtc(context, 3);
                return;
            } else
                return;
        }
    }
}
