/*
 * Handles power saving mode requests that arrive as intents from two callers, turns the mode on or
 * off, and broadcasts "success" or "fail" back to the caller's package. onHandleIntent maps the
 * action to a source code and builds a PowerModeChecker for that source. It then runs the drop
 * checks and dispatches on the "action" extra to enablePowerSavingMode or disablePowerSavingMode.
 * The fields context, controller and result are shared across these methods, so context must be
 * set and controller built before either toggle runs. IntentService delivers intents one at a time
 * on its worker thread.
 */
package com.samsung.android.sm.powermode.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import com.samsung.android.util.SemLog;

import settings.ControllerCallback;
import settings.PowerModeChecker;

import app.settings.PowerModeUtils;

import powermode2.AdaptivePowerSavingUtils;

import app.util5.LogUtils;

public class AIPowerSavingIntentService extends IntentService {
    private static final String TAG = "AIPowerSavingIntentService";

    /**
     * Assigned at the start of every onHandleIntent call from getApplicationContext, and read by
     * the controller builder, the mode checks and sendResultBroadcast.
     */
    public Context context;
    public PowerModeChecker controller;
    /**
     * Reset to "fail" before each dispatch and set to "success" only by a toggle method that
     * passes isModeChangeAllowed; sent as the ai_psm_result extra.
     */
    public String result;

    public AIPowerSavingIntentService() {
        super(TAG);
    }

    public PowerModeChecker createController(String source) {
        // Requires context to be set first, since both the builder and its callback are given it.
        PowerModeChecker.Builder builder = new PowerModeChecker.Builder(this.context)
                .setCallback(new ControllerCallback(this.context))
                .setRequestType(8);
        builder.setSource(source);
        return builder.build();
    }

    public final void disablePowerSavingMode(String source) {
        // A requested mode of 0 means off here; when the switch is not allowed, this returns with
        // result still "fail".
        if (!isModeChangeAllowed(0)) {
            return;
        }
        // result is marked before the switch call; the mode is then read again only for logging.
        this.result = "success";
        this.controller.setPowerSavingMode(false);
        int currentMode = PowerModeUtils.getCurrentPowerMode(this.context);
        SemLog.d(TAG, "disablePowerSavingMode, currentMode : " + currentMode);
        LogUtils.logAsync(TAG, "disablePowerSavingMode completed from : " + parseRequestSource(source) + ", currentMode : " + currentMode, System.currentTimeMillis());
    }

    public final void enablePowerSavingMode(String source) {
        if (!isModeChangeAllowed(1)) {
            return;
        }
        this.result = "success";
        this.controller.setPowerSavingMode(true);
        int currentMode = PowerModeUtils.getCurrentPowerMode(this.context);
        SemLog.d(TAG, "enablePowerSavingMode, currentMode : " + currentMode);
        LogUtils.logAsync(TAG, "enablePowerSavingMode completed from : " + parseRequestSource(source) + ", currentMode : " + currentMode, System.currentTimeMillis());
    }

    /**
     * Produces a number used only in the log text: "6" gives 0, "5" gives 1, and anything else,
     * including null, gives -1.
     */
    public final int parseRequestSource(String source) {
        return "6".equals(source) ? 0 : "5".equals(source) ? 1 : -1;
    }

    public final boolean isAIPowerSavingFeatureOn() {
        return AdaptivePowerSavingUtils.isAiPowerSavingSupported();
    }

    public final boolean isAIPowerSavingOn() {
        return AdaptivePowerSavingUtils.isAdaptivePowerSavingOn(this.context);
    }

    public boolean isModeChangeAllowed(int mode) {
        int currentMode = PowerModeUtils.getCurrentPowerMode(this.context);
        boolean ret = true;
        // Only a real transition counts: requested 1 with current 0, or requested 0 with current
        // 1. Example: requesting 1 while current is 1 logs a drop and returns false.
        boolean isModeChange = (mode == 1 && currentMode == 0) || (mode == 0 && currentMode == 1);
        if (!isModeChange) {
            LogUtils.logAsync(TAG, "Drop event :  currentMode : " + currentMode + " newMode : " + mode, System.currentTimeMillis());
        }
        // Turning power saving off is also allowed while the current mode is 2
        if (mode != 0 || currentMode != 2) {
            ret = isModeChange;
        }
        return ret;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        this.context = getApplicationContext();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Log.i(TAG, "onHandleIntent : " + action);

        String source = mapActionToSource(action);
        // An unrecognised action returns here without any broadcast.
        if (source == null) {
            return;
        }
        this.controller = createController(source);
        // The checks run in order and each failure replies "fail": first the checker refusing a
        // change, then, for source "6" only, option 4 being on or the adaptive feature being
        // unavailable or off.
        if (!this.controller.isChangeable()) {
            LogUtils.logAsync(TAG, "Drop event : PowerMode isn't changeable", System.currentTimeMillis());
            sendResultBroadcast(source, "fail");
            return;
        } else if ("6".equals(source) && this.controller.isOptionEnabled(4)) {
            SemLog.d(TAG, "Drop event : Limit apps and home screen option is on, skip this intent");
            LogUtils.logAsync(TAG, "Drop event : MPSM option is on, skip this intent", System.currentTimeMillis());
            sendResultBroadcast(source, "fail");
            return;
        } else if ("6".equals(source) && shouldDropPowerSavingEvent()) {
            sendResultBroadcast(source, "fail");
            return;
        } else {
            BaseBundle bundle = intent.getExtras();
            // A missing extras bundle ends handling without a reply broadcast.
            if (bundle == null) {
                return;
            }
            String requestCode = bundle.getString("action");
            Log.i(TAG, "requestCode : " + requestCode);
            // An "action" extra other than "psm" or "normal" leaves result at "fail", and that is
            // what gets broadcast.
            this.result = "fail";
            if ("psm".equals(requestCode)) {
                enablePowerSavingMode(source);
            } else if ("normal".equals(requestCode)) {
                disablePowerSavingMode(source);
            }
            sendResultBroadcast(source, this.result);
            Log.i(TAG, "Completed service : " + action);
        }
    }

    // Source codes: "6" for requests from HCM, "5" for requests from routines
    public final String mapActionToSource(String action) {
        if ("com.samsung.android.hcm.AI_POWER_SAVING_MODE_REQ".equals(action)) {
            return "6";
        }
        if ("com.samsung.android.app.routine.intent.ACTION_POWER_SAVING_MODE_REQ".equals(action)) {
            return "5";
        }
        return null;
    }

    public final void sendResultBroadcast(String source, String result2) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.AI_POWER_SAVING_MODE_RESULT");
        intent.putExtra("ai_psm_result", result2);
        // Every call in this class passes "6" or "5", so the reply is always restricted to one
        // target package.
        if ("6".equals(source)) {
            intent.setPackage("com.samsung.android.hcm");
        } else if ("5".equals(source)) {
            intent.setPackage("com.samsung.android.app.routine");
        }
        this.context.sendBroadcast(intent);
    }

    public final boolean shouldDropPowerSavingEvent() {
        // Lets the event through only when the feature is supported and also switched on; the
        // other two cases drop it.
        if (!isAIPowerSavingFeatureOn()) {
            Log.e(TAG, "shouldDropPowerSavingEvent - !isAIPowerSavingFeatureOn()");
            return true;
        } else if (isAIPowerSavingOn()) {
            return false;
        } else {
            Log.e(TAG, "shouldDropPowerSavingEvent - !isAIPowerSavingOn()");
            return true;
        }
    }
}
