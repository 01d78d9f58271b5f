/*
 * Runs as a scheduled job whose only work is to register the battery deterioration notification
 * alarm through BatteryDeteriorationAlarms, synchronously inside onStartJob.
 */
package com.samsung.android.sm.battery.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.samsung.android.util.SemLog;

import app.battery3.BatteryDeteriorationAlarms;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class BatteryDeteriorationJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        SemLog.i("BatteryDeteriorationJobService", "job started");
        runDeteriorationCheck(getApplicationContext());
        // Returning false tells JobScheduler the work already finished, so no jobFinished call is
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        SemLog.i("BatteryDeteriorationJobService", "job stopped");
        // Returning true asks JobScheduler to reschedule the job if it is stopped early.
        return true;
    }

    public final void runDeteriorationCheck(Context context) {
        BatteryDeteriorationAlarms.registerNotiAlarm(context);
    }
}
