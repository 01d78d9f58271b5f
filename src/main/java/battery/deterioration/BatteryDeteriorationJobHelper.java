/*
 * Turns the battery deterioration notification on or off. enable stores the enabled flag and
 * schedules a persisted periodic JobScheduler job for BatteryDeteriorationJobService. disable
 * clears the flag and resets the count, then cancels the same job, the notification alarm and
 * notification 2004. Scheduling and cancelling share one job id, so calling enable again replaces
 * the existing job instead of adding a second one.
 */
package battery.deterioration;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import app.battery3.BatteryDeteriorationAlarms;
import app.context.SecurityPrefs;
import com.samsung.android.sm.battery.service.BatteryDeteriorationJobService;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

import app.util5.LogUtils;

public class BatteryDeteriorationJobHelper {
    private static final String TAG = "BatteryDeteriorationJobHelper";

    /**
     * One fixed id for both scheduleJob and cancelJob; JobScheduler replaces a pending job that
     * has the same id.
     */
    private static final int JOB_ID_BATTERY_DETERIORATION_BG = 44015504;

    public final void cancelJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        if (jobScheduler != null) {
            jobScheduler.cancel(JOB_ID_BATTERY_DETERIORATION_BG);
        }
    }

    public final void cancelNotification(Context context) {
        // The id must match the one used when the notification is posted.
        NotificationHelper.cancelNotification(context, 2004);
    }

    public void disable(Context context) {
        updateDeteriorationState(context, false);
        cancelJob(context);
        BatteryDeteriorationAlarms.cancelNotiAlarm(context);
        cancelNotification(context);
    }

    public void enable(Context context) {
        updateDeteriorationState(context, true);
        SecurityPrefs prefs = SecurityPrefs.getInstance(context);
        // Test mode runs the job every 10 minutes instead of weekly
        if (prefs.isBatteryDeteriorationTest()) {
            SemLog.d(TAG, "deteriorationtest on");
            scheduleJob(context, 600000L);
            return;
        }
        SemLog.d(TAG, "deteriorationtest off");
        scheduleJob(context, 604800000L);
    }

    /**
     * delay is the repeat period, not a start delay. setPersisted keeps the job across reboots. A
     * rejected schedule is logged and dropped, so enable still leaves the flag set.
     */
    public final void scheduleJob(Context context, long delay) {
        SemLog.i(TAG, "scheduleBatteryDeteriorationJob");
        JobScheduler scheduler = (JobScheduler) context.getSystemService("jobscheduler");
        ComponentName component = new ComponentName(context, BatteryDeteriorationJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID_BATTERY_DETERIORATION_BG, component)
                .setPeriodic(delay)
                .setPersisted(true)
                .build();
        if (scheduler != null) {
            try {
                scheduler.schedule(jobInfo);
            } catch (IllegalStateException e) {
                LogUtils.logAsync("JobScheduler", "JOB_ID_BATTERY_DETERIORATION_BG fail", System.currentTimeMillis());
                Log.i(TAG, "JobScheduler, JOB_ID_BATTERY_DETERIORATION_BG fail. e : " + e.toString());
            }
        }
    }

    /**
     * Enabling keeps the stored count, while disabling resets it to 0.
     */
    public final void updateDeteriorationState(Context context, boolean enabled) {
        SecurityPrefs prefs = SecurityPrefs.getInstance(context);
        prefs.setBatteryDeteriorationNotiEnabled(enabled);
        prefs.setBatteryDeteriorationNotiCount(enabled ? prefs.getBatteryDeteriorationNotiCount() : 0);
    }
}
