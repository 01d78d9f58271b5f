package app.clickstream.schedule;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.samsung.sdk.clickstreamanalytics.internal.broadcast.CSAAlarmReceiver;

import app.clickstream.util.AnalyticsLogger;

/**
 * Stores clickstream jobs with JobManager and sets an alarm for each. The alarm reaches
 * CSAAlarmReceiver, whose CSAJobIntentService hands the intent to CsaScheduleHandler with the
 * job's row id, whether it repeats, and how many runs remain after this one.
 */
public class JobScheduler2 {
    public static final String ACTION_SERVICE_JOB = "com.samsung.sdk.clickstreamanalytics.internal.scheduler.servicejob";

    private static JobScheduler2 instance;

    private final Application application;

    private JobScheduler2(Application application) {
        this.application = application;
    }

    public static synchronized JobScheduler2 getInstance(Application application) {
        if (instance == null) {
            instance = new JobScheduler2(application);
        }
        return instance;
    }

    public void schedule(Class<?> target, String tag, long triggerAt, long windowTime, int repeatCount) {
        scheduleJob(target, tag, triggerAt, windowTime, repeatCount);
    }

    /**
     * Replaces any job of the same class and tag. A trigger time already past fires at once. With
     * repeatCount above 0 the job repeats: each run carries one less, and the handler drops it at 0.
     */
    public synchronized void scheduleJob(Class<?> target, String tag, long triggerAt, long windowTime, int repeatCount) {
        cancelJob(target, tag);
        Job job = JobManager.getInstance(application).addJob(target.getName(), tag, triggerAt, windowTime, repeatCount);
        AlarmManager alarmManager = application.getSystemService(AlarmManager.class);
        if (windowTime > 0) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAt, windowTime, alarmIntent(job));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent(job));
        }
        AnalyticsLogger.debugWithTag("JobScheduler", "job " + job.id + " " + tag + " at " + triggerAt + ", repeat " + repeatCount);
    }

    public synchronized void cancelJob(Class<?> target, String tag) {
        for (Job job : JobManager.getInstance(application).getJobs()) {
            if (job.className.equals(target.getName()) && job.tag.equals(tag)) {
                removeJob(job.id);
            }
        }
    }

    /** Removes the stored row and its alarm, if any. */
    public synchronized void removeJob(long rowId) {
        Job job = JobManager.getInstance(application).removeJob(rowId);
        if (job != null) {
            application.getSystemService(AlarmManager.class).cancel(alarmIntent(job));
        }
    }

    private PendingIntent alarmIntent(Job job) {
        Uri data = new Uri.Builder().scheme("csa").authority(application.getPackageName())
                .appendPath(job.tag).appendPath(String.valueOf(job.id)).build();
        Intent intent = new Intent(ACTION_SERVICE_JOB, data, application, CSAAlarmReceiver.class);
        intent.putExtra("row_id", job.id);
        intent.putExtra("repeat_mode", job.repeatCount > 0);
        intent.putExtra("count", Math.max(job.repeatCount - 1, 0));
        return PendingIntent.getBroadcast(application, (int) job.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
