/*
 * Daily job that starts MelvoTia, asks this app to run the daily photo clean scan and the junk
 * clean database update, and then decides on a monthly platform reboot. onStartJob stores the
 * application context before handing runDailyTasks to a new thread, because that thread reads
 * this.context. The reboot check logs a skip reason when FeatureCheckUtils.isAppInstalled is
 * false, AlraBex scheduled reboot is on, or fewer than 30 days have passed.
 */
package com.samsung.android.sm.external.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import autocarejob.MelvoTiaRunner;
import com.samsung.android.util.SemLog;
import app.reboot.AlraBexConfig;
import app.reboot2.RebootHistoryPrefs;
import app.util5.FeatureCheckUtils;
import app.util5.LogUtils;

@SuppressLint({"SpecifyJobSchedulerIdRange"})
public class DailyJobService extends JobService {
    public Context context;
    public JobParameters jobParams;

    private void runDailyTasks() {
        runMelvoTia();
        startTorreDorScan();
        startJunkCleanDbUpdate();
        checkMonthlyReboot();
    }

    // Takes the smaller of time since the last auto reset and uptime, and requires it to exceed 30
    // days. Example: last reset 40 days ago but booted 5 days ago gives 5 days, not due. Booted 35
    // days ago with the reset 40 days ago gives 35 days, due.
    public boolean isMonthlyRebootDue() {
        boolean isDue;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long currentTimeMillis = System.currentTimeMillis();
        long autoResetLastTime = currentTimeMillis - new RebootHistoryPrefs(this.context).getAutoResetLastTime();
        // A negative gap means the stored time is ahead of the current clock. Clamping it to 0
        // makes the reboot not due on this run.
        if (autoResetLastTime < 0) {
            Log.w("RebootEveryMonth", "Time zone has been changed. therefore reset current time");
            autoResetLastTime = 0;
        }
        Log.i("RebootEveryMonth", "cur : " + currentTimeMillis + " upTime : " + elapsedRealtime + " lastAuto : " + autoResetLastTime);
        // 2592000000 ms is 30 days
        if (autoResetLastTime < elapsedRealtime) {
            isDue = autoResetLastTime > 2592000000L;
        } else {
            isDue = elapsedRealtime > 2592000000L;
        }
        return isDue;
    }

    // Records the skip in both LogUtils and SemLog under the same tag.
    public final void logSkipReason(String reason) {
        LogUtils.logAsync("RebootEveryMonth", reason, System.currentTimeMillis());
        SemLog.i("RebootEveryMonth", reason);
    }

    public void runMelvoTia() {
        new MelvoTiaRunner().start(getBaseContext());
    }

    public final void checkMonthlyReboot() {
        // Checks run in order and only the first failing one is logged. The reboot service starts
        // only if all pass.
        if (!FeatureCheckUtils.isAppInstalled(this.context)) {
            logSkipReason("MelvoTia is off");
        } else if (AlraBexConfig.isAlraBexEnabled(this.context)) {
            logSkipReason("Schedule reboot is on");
        } else if (!isMonthlyRebootDue()) {
            logSkipReason("It has been less than a month last reboot.");
        } else {
            startRebootService();
        }
    }

    public void startRebootService() {
        // setPackage makes the start resolve within this app.
        Intent intent = new Intent("com.samsung.android.sm.ACTION_PLATFORM_REBOOT_FROM_JOB_SERVICE");
        intent.setPackage("com.samsung.android.sm_cn");
        startService(intent);
    }

    public final void startJunkCleanDbUpdate() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_UPDATE_JUNK_CLEAN_DB");
        intent.setPackage("com.samsung.android.sm_cn");
        startService(intent);
    }

    public final void startTorreDorScan() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_PHOTO_CLEAN_DAILY_SCAN");
        intent.setPackage("com.samsung.android.sm_cn");
        startService(intent);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        this.jobParams = jobParameters;
        this.context = getApplicationContext();
        Log.i("DailyJobService", "Job started");
        new Thread(() -> DailyJobService.this.runDailyTasks()).start();
        // jobFinished is reported with reschedule false without waiting for the thread, which
        // keeps running on its own.
        jobFinished(this.jobParams, false);
        Log.i("DailyJobService", "Job ended");
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.i("DailyJobService", "Job stopped");
        // Returning true asks the scheduler to reschedule the job if it is stopped early.
        return true;
    }
}
