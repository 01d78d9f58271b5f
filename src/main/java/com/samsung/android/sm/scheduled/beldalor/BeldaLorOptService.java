/*
 * Handles scheduled optimization work on the IntentService worker thread, choosing a step from the
 * intent action. Each intent builds a new BeldaLorOptimizationManager on the application context,
 * so nothing is kept between intents. The start action runs the scheduled tasks and arms the end
 * alarm, but only when the manager is enabled and reports that sleep mode can be entered. The end
 * action undoes those tasks and starts the cycle alarm again, and a clock change is passed
 * straight to the manager.
 */
package com.samsung.android.sm.scheduled.beldalor;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.util.SemLog;

import app.context.AppContextHolder;

import beldalor.BeldaLorOptimizationManager;

import app.util5.LogUtils;

public class BeldaLorOptService extends IntentService {

    public BeldaLorOptService() {
        super("AdaptiveOptimizationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent becomes an empty action, so both a null intent and a null action end in
        // the early return below.
        String action = intent == null ? "" : intent.getAction();
        if (TextUtils.isEmpty(action)) {
            SemLog.w("AdaptiveOptimizationService", "no action");
            return;
        }

        SemLog.i("AdaptiveOptimizationService", "onHandleIntent: " + action);
        LogUtils.logAsync("AdaptiveOptimizationService", "onHandleIntent: " + action, System.currentTimeMillis());

        BeldaLorOptimizationManager optimizationManager = new BeldaLorOptimizationManager(AppContextHolder.getAppContext());

        if ("com.samsung.android.sm.ACTION_ADAPTIVE_OPT_SERVICE_START".equals(action)) {
            if (optimizationManager.isBeldaLorEnabled()) {
                if (optimizationManager.canEnterSleepMode()) {
                    optimizationManager.runScheduledTasks();
                    optimizationManager.scheduleEndAlarm();
                } else {
                    // When sleep mode cannot be entered, no tasks run and only the cycle alarm is
                    // started.
                    optimizationManager.startCycleAlarm();
                }
            } else {
                // When the feature is off, any alarms it armed are cancelled.
                optimizationManager.cancelAlarms();
            }
        } else if ("com.samsung.android.sm.ACTION_ADAPTIVE_OPT_SERVICE_END".equals(action)) {
            // Actions are restored before the next cycle alarm is started.
            optimizationManager.restoreAllActions();
            optimizationManager.startCycleAlarm();
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            optimizationManager.onTimeChanged();
        }
    }
}
