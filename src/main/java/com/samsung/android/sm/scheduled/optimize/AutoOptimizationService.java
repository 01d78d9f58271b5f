/*
 * Handles two intent actions on the IntentService worker thread: the auto-optimization trigger and
 * the system time-change broadcast. For the trigger it runs handleOptimization and, when
 * IafdCore.isCheckNeeded reports true, schedules incompatible-app log cleanup. For a time change
 * it only recomputes the alarm from the stored enabled flag. Each intent gets a fresh
 * AutoOptRepository built from the application context.
 */
package com.samsung.android.sm.scheduled.optimize;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.autooptimization.AutoOptRepository;
import app.incompatible.IncompatibleAppLogger;
import app.resources.IafdCore;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.util.SemLog;

public class AutoOptimizationService extends IntentService {

    public AutoOptimizationService() {
        super("AutoOptimizationService");
    }

    /**
     * Runs the optimization when the screen is off; otherwise only reschedules the alarm.
     */
    public final void handleOptimization(AutoOptRepository settings) {
        if (settings.isEnabled()) {
            if (settings.isScreenOff()) {
                try {
                    // The package is added to the power-save allow list before optimizing; any
                    // failure is logged and the optimization still runs.
                    if (!PowerAllowListBackend.getInstance().isInAllowList(getPackageName())) {
                        PowerAllowListBackend.getInstance().addPowerSaveAllowListApp(getPackageName());
                    }
                } catch (Exception e) {
                    Log.e("AutoOptimizationService", "handleOptimization ", e);
                }
                settings.runOptimization();
                // The alarm is rescheduled only after the optimization call returns.
                settings.updateAlarm(true);
            } else {
                settings.updateAlarm(true);
                SemLog.i("AutoOptimizationService", "scheduled");
                stopSelf();
            }
        } else {
            // With the feature off, no alarm is rescheduled here.
            SemLog.i("AutoOptimizationService", "off. do nothing");
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {

        AutoOptRepository settings = new AutoOptRepository(getApplicationContext());

        // A null intent maps to an empty action; TextUtils.isEmpty also covers an intent with a
        // null action, so both are logged as no action.
        final String action = intent == null ? "" : intent.getAction();
        if (TextUtils.isEmpty(action)) {
            SemLog.w("AutoOptimizationService", "no action");
        } else {
            SemLog.i("AutoOptimizationService", "a " + action);
            if ("com.samsung.android.sm.ACTION_AUTO_OPT_SERVICE".equals(action)) {
                handleOptimization(settings);

                if (IafdCore.isCheckNeeded()) {
                    IncompatibleAppLogger logger = new IncompatibleAppLogger(getApplicationContext());
                    logger.scheduleCleanup();
                }

            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                // A wall-clock change moves when the stored time next occurs, so the alarm is
                // rebuilt with the stored enabled flag, as onTimeSet does on the settings screen.
                settings.updateAlarm(settings.isEnabled());
            } else {
                SemLog.w("AutoOptimizationService", "Wrong action");
            }
        }
    }
}
