/*
 * Handles memory-low and reboot requests, choosing a step from the intent action. Every call
 * builds a new MemoryLowRepo on the application context, and it does the recording, alarm
 * scheduling, notifications and reboots. A critical-memory report either schedules an alarm by
 * reset type or is recorded for a possible notification. The reboot actions then either run the
 * reboot or schedule it again.
 */
package com.samsung.android.sm.scheduled.reboot.memorylowrestart;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import melvotia.MelvoTiaHelper;

import app.logging4.SaLogger;

import memorylow.MemoryLowRepo;

import app.util5.FeatureCheckUtils;
import app.util5.LogUtils;

import app.common.WorkerService;

public class MemoryLowService extends WorkerService {
    /**
     * Despite its name, this is the extra key that holds the attached critical-memory intent, not
     * an action.
     */
    public static final String ACTION_CRITICAL_STATUS = "intent_critical_memory";
    public static final String ACTION_SVC_DELAYED_REBOOT = "com.samsung.android.sm.ACTION_SVC_DELAYED_REBOOT";
    public static final String ACTION_SVC_NOTI_DISMISS_MEMORY_LOW_NOTI = "com.samsung.android.sm.ACTION_SVC_NOTI_DISMISS_MEMORYLOW_NOTI";
    public static final String ACTION_SVC_NOTI_REBOOT_NOW = "com.samsung.android.sm.ACTION_SVC_NOTI_REBOOT_NOW";

    public MemoryLowService() {
        super("MemoryLowService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        SemLog.d("MemoryLowService", "Received");
        // With no intent there is no action to dispatch on.
        if (intent == null) {
            return;
        }

        Context context = getApplicationContext();
        MemoryLowRepo repo = new MemoryLowRepo(context);

        Log.i("MemoryLowService", "Received action " + intent.getAction());
        if ("com.samsung.android.sm.ACTION_SVC_HANDLE_SYSTEM_MEM_LOW_BR".equals(intent.getAction())) {
            Intent resetinfo = intent.getParcelableExtra("intent_critical_memory");
            // With no attached intent there is nothing to inspect, so nothing is recorded or
            // scheduled.
            if (resetinfo == null) {
                return;
            }

            String resetType = resetinfo.getStringExtra("resetType");

            // The system path needs both a resetType and perf-mode support; otherwise the event is
            // only recorded, and an alarm of type 1 plus a reboot notification follow only if the
            // repo says to notify.
            if (resetType != null && FeatureCheckUtils.isPerfModeSupported()) {
                Log.i("MemoryLowService", "Get intent from system. resetType : " + resetType);
                LogUtils.log("MemoryLowService", "Get intent from system. resetType : " + resetType);
                dumpRebootInfo(resetinfo, context);
                // Matching uses contains and PLATFORM is tested first, so a value holding both
                // words schedules type 1; a value holding neither is only logged and dumped.
                if (resetType.contains("PLATFORM")) {
                    repo.scheduleAlarm(1);
                } else if (resetType.contains("KERNEL")) {
                    // A kernel reset is scheduled only when MelvoTiaHelper allows it; otherwise a
                    // broadcast is sent and nothing is scheduled.
                    if (new MelvoTiaHelper().isMelvoTiaResetAllowed(context)) {
                        repo.scheduleAlarm(2);
                    } else {
                        sendMelvoTiaNotification();
                    }
                }
            } else {
                // Passes the service intent itself, which carries the original broadcast as its
                // extra.
                repo.recordMemoryLow(intent);

                if (repo.shouldNotify()) {
                    repo.scheduleAlarm(1);
                    repo.showRebootNotification();
                }
            }
        } else if ("com.samsung.android.sm.ACTION_SVC_REBOOT_MEM_LOW".equals(intent.getAction())) {
            final Intent bRIntent = intent.getParcelableExtra("intent_reboot_with_reboot_type");
            // A missing reset_type gives -1; the same value decides whether to reboot now or to
            // schedule an alarm of that type again.
            int requestedResetType = bRIntent.getIntExtra("reset_type", -1);

            if (repo.canReboot(requestedResetType)) {
                repo.executeReboot(requestedResetType);
            } else {
                repo.scheduleAlarm(requestedResetType);
            }
        } else if ("com.samsung.android.sm.ACTION_SVC_NOTI_REBOOT_NOW".equals(intent.getAction())) {
            // Tapping reboot-now only asks the repo for a delayed reboot; rebootDevice is reached
            // only through the delayed-reboot action below.
            repo.requestDelayedReboot();
        } else if ("com.samsung.android.sm.ACTION_SVC_DELAYED_REBOOT".equals(intent.getAction())) {
            repo.rebootDevice();
        } else if ("com.samsung.android.sm.ACTION_SVC_NOTI_DISMISS_MEMORYLOW_NOTI".equals(intent.getAction())) {
            // Dismissing logs an analytics event with the screen and event ids before the cleanup
            // runs.
            SaLogger.insertEventLog(context.getString(R.string.screenID_AbnormalReset),
                    context.getString(R.string.eventID_AbnormalReset_Restart_Overnight));
            repo.runCleanup();
        } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
            // After a clock change, the repo re-arms its alarm only if one was registered.
            repo.resumeAlarmIfRegistered();
        } else if ("com.samsung.android.sm.ACTION_PLATFORM_REBOOT_FROM_JOB_SERVICE".equals(intent.getAction())) {
            // This job-service request always schedules type 1, the same as a PLATFORM reset.
            repo.scheduleAlarm(1);
        }
    }

    /**
     * Reads seven extras, each -1 when absent, and writes them as one log line; no branch depends
     * on these values.
     */
    public final void dumpRebootInfo(Intent resetinfo, Context context) {
        int nativeStart = resetinfo.getIntExtra("nativeStart", -1);
        int nativeEnd = resetinfo.getIntExtra("nativeEnd", -1);
        int sysPersStart = resetinfo.getIntExtra("sysPersStart", -1);
        int sysPersEnd = resetinfo.getIntExtra("sysPersEnd", -1);
        int pmmCyclePlatform = resetinfo.getIntExtra("pmmCyclePlatform", -1);
        int pmmCycleKernel = resetinfo.getIntExtra("pmmCycleKernel", -1);
        long uptimeSystemBoot = resetinfo.getLongExtra("uptimeSystemBoot", -1L);

        LogUtils.log("RebootInfoDump", "nativeStart : " + nativeStart + " nativeEnd : " + nativeEnd +
                " sysPersStart : " + sysPersStart + " sysPersEnd : " + sysPersEnd + " pmmCyclePlatform : " + pmmCyclePlatform +
                " pmmCycleKernel : " + pmmCycleKernel + " uptimeSystemBoot : " + uptimeSystemBoot);
    }

    /**
     * setPackage limits delivery to receivers in that one package.
     */
    public final void sendMelvoTiaNotification() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_AUTO_CARE_NOTIFICATION_FROM_SYSTEM");
        intent.setPackage("com.samsung.android.sm_cn");
        sendBroadcast(intent);
    }
}
