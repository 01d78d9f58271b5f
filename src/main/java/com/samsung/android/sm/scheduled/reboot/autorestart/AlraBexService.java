/*
 * Handles two intents on the IntentService worker thread: the auto-reboot alarm action and the
 * system time-changed broadcast. Each intent gets a fresh settings object. On the alarm, the
 * device reboots only if the feature is available, turned on and the settings allow a reboot now;
 * otherwise the alarm is scheduled again. On a time change, scheduling is re-run using the current
 * enabled flag.
 */
package com.samsung.android.sm.scheduled.reboot.autorestart;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.util.SemLog;

import app.reboot.AlraBexSettings;

public class AlraBexService extends IntentService
{
    private static final String TAG = "AlraBexService";

    public AlraBexService()
    {
        super("AlraBexService");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        // A null intent or a null action both count as empty and are dropped by the
        // TextUtils.isEmpty check.
        String action = intent == null ? "" : intent.getAction();
        if (TextUtils.isEmpty(action))
        {
            SemLog.w(TAG, "no action");
            return;
        }

        SemLog.i(TAG, "action : " + action);
        AlraBexSettings settings = new AlraBexSettings(getApplicationContext());
        if ("com.samsung.android.sm.ACTION_AUTO_REBOOT".equals(action))
        {
            rebootIfNeeded(settings);
        }
        else if (Intent.ACTION_TIME_CHANGED.equals(action))
        {
            // Scheduling is re-run after the clock changes, with the current enabled flag passed
            // as the argument.
            settings.scheduleAlarm(settings.isAutoResetEnabled());
        }
        else
        {
            SemLog.w(TAG, "Wrong action");
        }
    }

    public final void rebootIfNeeded(AlraBexSettings settings)
    {
        // Availability is checked first, so the enabled flag is only read when the feature is
        // available.
        if (!settings.isAvailable() || !settings.isAutoResetEnabled())
        {
            SemLog.w(TAG, "Stop reboot. It's not on");
            return;
        }

        if (settings.canRebootNow())
        {
            SemLog.i(TAG, "Reboot");
            settings.reboot();
        }
        else
        {
            // When a reboot is not allowed right now, the alarm is scheduled with true so the
            // attempt can happen later.
            settings.scheduleAlarm(true);
        }
    }
}
