/*
 * Handles one-off maintenance requests sent as intents: keeping the daily and weekly background
 * jobs scheduled, resetting settings, and refreshing component, widget and shortcut state.
 * onHandleIntent maps the action string to a request type and dispatches to checkJobServices,
 * resetService, initService or ComponentUpdater directly. The scheduling methods add a job only
 * when none with the same id is pending, so repeated requests leave an existing schedule alone.
 * initService combines the others; when the intent asks for a component update, it also refreshes
 * widgets and cancels pending jobs with the ids 6000 and 2000.
 */
package com.samsung.android.sm.external.service.init;

import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import app.context.SecurityPrefs;
import app.welratia.ComponentUpdater;
import app.welratia.SettingClearHelper;

import com.samsung.android.sm.external.service.DailyJobService;
import com.samsung.android.sm.external.service.WeeklyBgJobService;
import com.samsung.android.util.SemLog;

import java.util.List;

import app.util5.LauncherIconUtil;
import app.util5.LogUtils;
import app.util5.ShortcutHelper;

import widget2.SMWidgetUtils;

public class InitService extends IntentService {

    private final static String TAG = "InitService";

    public InitService() {
        super(TAG);
    }

    public final void cancelOldJobs() {
        JobScheduler jobScheduler = (JobScheduler) (getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE));
        // A null list is treated as nothing to cancel.
        List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
        if (jobInfoList == null) {
            return;
        }
        // Any exception while cancelling is logged and ends the loop, so the remaining matching
        // jobs stay until a later call.
        try {
            for (JobInfo jobInfo : jobInfoList) {
                int jobId = jobInfo.getId();
                if (jobId == 6000 || jobId == 2000) {
                    jobScheduler.cancel(jobId);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cancel old job id");
        }
    }

    public final void checkJobServices(Context context) {
        Log.i(TAG, "checkJobService");
        scheduleWeeklyJob(context);
        scheduleDailyJob(context);
    }

    public final void initService(Intent intent) {
        // Defaults to false, so only intents carrying extra_update_component set to true trigger
        // the component, widget and old-job step.
        boolean isUpdateNeeded = intent.getBooleanExtra("extra_update_component", false);
        Context context = getApplicationContext();

        // Power mode state is reset and jobs are checked on every init, before the optional update
        // step; the trigger level and shortcuts are handled after it.
        resetPowerModeState();
        checkJobServices(context);

        if (isUpdateNeeded) {
            ComponentUpdater.getInstance().updateComponentStates(context);
            updateWidgetData();
            cancelOldJobs();
        }
        setNotiTriggerLevel(context);

        ShortcutHelper sh = new ShortcutHelper();
        sh.refreshShortcuts(context);
    }

    public final void resetService() {
        Context context = getApplicationContext();

        // Component states are refreshed first, then the app shortcut is hidden, saved settings
        // are cleared, and the current time is stored as the latest integration time.
        ComponentUpdater.getInstance().updateComponentStates(context);

        LauncherIconUtil iconUtil = new LauncherIconUtil(context);
        iconUtil.setAppShortcutVisible(false, false);

        SettingClearHelper.getInstance().clearSettings(context);

        SecurityPrefs.getInstance(context).setLatestIntegTime(System.currentTimeMillis());
    }

    public final void resetPowerModeState() {
        SecurityPrefs.getInstance(getApplicationContext()).setLastAppVersionUpdateCheckTime(0);
        SecurityPrefs.getInstance(getApplicationContext()).setPowerModeState("1");
    }

    public final void setNotiTriggerLevel(Context context) {
        if (context != null) {
            // Forces the setting to 0 and writes only when it holds another value; a missing
            // setting reads as 0 and is left unwritten. A null context skips all of this.
            int level = Settings.Global.getInt(context.getContentResolver(), "power_mode_noti_trigger_level", 0);

            if (level != 0) {
                Settings.Global.putInt(context.getContentResolver(), "power_mode_noti_trigger_level", 0);
            }
            SemLog.d(TAG, "setNotiTriggerLevel : " + Settings.Global.getInt(context.getContentResolver(), "power_mode_noti_trigger_level", 0));
        }
    }

    public final void scheduleDailyJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Looking up the pending job first keeps an existing schedule and its timing instead of
        // replacing it.
        JobInfo pending = jobScheduler.getPendingJob(44015506);
        if (pending == null) {
            // Runs every 86400000 ms, which is 24 hours, and only while charging and idle; being
            // persisted, the job stays scheduled across a reboot.
            JobInfo jobInfo = new JobInfo.Builder(44015506,
                    new ComponentName(context, DailyJobService.class))
                    .setPeriodic(86400000L)
                    .setPersisted(true)
                    .setRequiresCharging(true)
                    .setRequiresDeviceIdle(true)
                    .build();

            try {
                jobScheduler.schedule(jobInfo);
            } catch (IllegalStateException | IllegalArgumentException e) {
                LogUtils.logAsync("JobScheduler", "JOB_ID_DAILY_REBOOT_SERVICE fail", System.currentTimeMillis());
                Log.e(TAG, "JobScheduler, JOB_ID_DAILY_REBOOT_SERVICE job fail. e : ", e);
            }
        }
    }

    public final void scheduleWeeklyJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo pending = jobScheduler.getPendingJob(44015503);
        if (pending == null) {
            // The period of 604800000 ms is 7 days; NETWORK_TYPE_NONE means no network is needed,
            // and like the daily job it waits for charging and idle.
            JobInfo jobInfo = new JobInfo.Builder(44015503,
                    new ComponentName(context, WeeklyBgJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                    .setRequiresCharging(true)
                    .setRequiresDeviceIdle(true)
                    .setPeriodic(604800000L)
                    .setPersisted(true)
                    .build();
            try {
                jobScheduler.schedule(jobInfo);
            } catch (IllegalStateException | IllegalArgumentException e) {
                LogUtils.logAsync("JobScheduler", "JOB_ID_WEEKLY_BG fail", System.currentTimeMillis());
                Log.i(TAG, "JobScheduler, JOB_ID_WEEKLY_BG job fail. e : " + e.toString());
            }
        }
    }

    public final void updateWidgetData() {
        // The widget service is started only when at least one widget exists.
        if (!SMWidgetUtils.hasAnyWidget(getApplicationContext())) {
            return;
        }
        SMWidgetUtils.startWidgetService(getApplicationContext(), "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // With redelivery on, if the process is killed while an intent is being handled, that
        // intent is delivered again when the service restarts.
        setIntentRedelivery(true);

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Log.i(TAG, "start action : " + action);
        if (action == null) {
            return;
        }

        // Local constants used by the second switch; an unknown action leaves type at -1 and ends
        // in the default branch, which only logs.
        final int REQUEST_TYPE_CHECK_JOB_SERVICE = 0;
        final int REQUEST_TYPE_RESET_SERVICE = 1;
        final int REQUEST_TYPE_INIT_SERVICE = 2;
        final int REQUEST_TYPE_UPDATE_COMPONENT = 3;

        int type = -1;
        switch (action) {
            case "com.samsung.android.sm.external.service.action.CHECK_JOB_SERVICE":
                type = REQUEST_TYPE_CHECK_JOB_SERVICE;
                break;

            case "com.samsung.android.sm.external.service.action.RESET_SERVICE":
                type = REQUEST_TYPE_RESET_SERVICE;
                break;

            case "com.samsung.android.sm.external.service.action.INIT_SERVICE":
                type = REQUEST_TYPE_INIT_SERVICE;
                break;

            case "com.samsung.android.sm.external.service.action.UPDATE_COMPONENT":
                type = REQUEST_TYPE_UPDATE_COMPONENT;
                break;
        }

        switch (type) {
            case REQUEST_TYPE_CHECK_JOB_SERVICE:
                checkJobServices(getApplicationContext());
                break;
            case REQUEST_TYPE_RESET_SERVICE:
                resetService();
                break;
            case REQUEST_TYPE_INIT_SERVICE:
                initService(intent);
                break;
            case REQUEST_TYPE_UPDATE_COMPONENT:
                ComponentUpdater.getInstance().updateComponentStates(getApplicationContext());
                break;
            default:
                com.samsung.android.util.SemLog.e(TAG, "onHandleIntent Wrong case!!");
                break;
        }
        Log.i(TAG, "finish action " + action);
    }
}
