/*
 * Turns a forwarded battery deterioration broadcast into enabling or disabling the deterioration
 * notification job. Callers use forwardDeteriorationIntent to wrap the original broadcast in
 * fwd_intent and start this service. onHandleIntent unwraps it, checks BatteryDeteriorationPolicy,
 * then reads the deterioration extra. The value 15 enables the helper unless SecurityPrefs already
 * reports it enabled, and any other value disables it.
 */
package com.samsung.android.sm.external.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.context.SecurityPrefs;
import app.battery3.BatteryDeteriorationPolicy;
import battery.deterioration.BatteryDeteriorationJobHelper;
import app.util5.LogUtils;
import app.common.WorkerService;

public class BatteryDeteriorationService extends WorkerService {
    public Context context;
    /**
     * Created with the service instance, so enable and disable calls in one instance share a
     * single helper.
     */
    public BatteryDeteriorationJobHelper deteriorationHelper;

    public BatteryDeteriorationService() {
        super("DC.DeteriorationService");
        this.deteriorationHelper = new BatteryDeteriorationJobHelper();
    }

    /**
     * Wraps the received broadcast unchanged as a parcelable extra. The action set here is the
     * only one onHandleIntent acts on.
     */
    public static void forwardDeteriorationIntent(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, BatteryDeteriorationService.class);
        serviceIntent.setAction("com.samsung.server.BatteryService.action.ACTION_POPUP_BATTERY_DETERIORATION");
        serviceIntent.putExtra("fwd_intent", intent);
        context.startService(serviceIntent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Context applicationContext = getApplicationContext();
        this.context = applicationContext;
        if (applicationContext == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        Intent forwardedIntent = (Intent) intent.getParcelableExtra("fwd_intent");
        // Ignores intents that lack the wrapped broadcast or arrive with another action.
        if (forwardedIntent == null || !"com.samsung.server.BatteryService.action.ACTION_POPUP_BATTERY_DETERIORATION".equals(action)) {
            return;
        }
        // When the policy reports the feature unavailable, nothing changes, but the skip is
        // recorded in both logcat and LogUtils.
        if (!BatteryDeteriorationPolicy.isDeteriorationAvailable()) {
            Log.e("DC.DeteriorationService", "This country does not support Battery Deterioration !!");
            LogUtils.logAsync("ACTION_BATTERY_DETERIORATION", "This country does not support Battery Deterioration !!", System.currentTimeMillis());
            return;
        }
        // A missing extra reads as 0, which takes the disable path.
        int batteryHealth = forwardedIntent.getIntExtra("deterioration", 0);
        Log.i("DC.DeteriorationService", "ACTION_BATTERY_DETERIORATION with extra : " + batteryHealth);
        boolean isBatteryDeteriorationNotiEnabled = SecurityPrefs.getInstance(this.context).isBatteryDeteriorationNotiEnabled();
        Log.i("DC.DeteriorationService", "isJobAlreadyRegistered : " + isBatteryDeteriorationNotiEnabled);
        LogUtils.logAsync("ACTION_BATTERY_DETERIORATION", "We get ACTION_BATTERY_DETERIORATION extra = " + batteryHealth, System.currentTimeMillis());
        // Only the exact value 15 enables. If the pref already reports notifications enabled,
        // enable is not called again, so repeated broadcasts register nothing new.
        if (batteryHealth == 15) {
            if (!isBatteryDeteriorationNotiEnabled) {
                Log.i("DC.DeteriorationService", "enableBatteryDeteriorationNoti, add job schedule");
                this.deteriorationHelper.enable(this.context);
                return;
            }
            return;
        }
        Log.i("DC.DeteriorationService", "Got ACTION_BATTERY_DETERIORATION : batteryHealth = " + batteryHealth + " , so we release the related job, alarm.");
        // Every other value releases the helper's job and alarm, whether or not they were enabled.
        this.deteriorationHelper.disable(this.context);
    }
}
