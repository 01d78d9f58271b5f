/*
 * Stores clickstream log strings as Firehose records and arranges their upload. sendLog checks
 * startup support, stores the record and then calls scheduleUpload. When connected with at least
 * 921600 cached bytes, scheduleUpload uploads at once; otherwise it prunes outdated records and
 * schedules a job if none exists.
 */
package tracker;

import android.app.Application;

import app.boot.StartupGuard;
import app.clickstream.ClickStreamSendModeAgent;
import app.clickstream.schedule.Job;
import app.clickstream.schedule.JobManager;
import app.clickstream.schedule.JobScheduler2;
import app.clickstream.util.AnalyticsLogger;
import app.clickstream.util.AppUtils;
import clickstream.FirehoseManager;
import clickstream.FirehoseUtils;

public class LogSender {

    public final Application application;

    public LogSender(Application application) {
        this.application = application;
    }

    /**
     * Returns true whenever any job exists, overdue or not; the loop only logs.
     */
    public final boolean hasPendingJobs() {
        JobManager manager = JobManager.getInstance(this.application);
        if (!manager.hasJobs()) {
            return false;
        }
        for (Job job : manager.getJobs()) {
            // Only the first overdue job is logged.
            if (job.triggerTime < System.currentTimeMillis()) {
                AnalyticsLogger.infoWithTag("Tracker", "jobs is out of date, should trigger at = " + job.triggerTime);
                break;
            }
        }
        return true;
    }

    /**
     * Returns -9 if unsupported, -3 for null or empty input, -4 when the record was stored but the
     * network status isn't 1, and 1 otherwise.
     */
    public int sendLog(String log) {
        if (!StartupGuard.isSupported()) {
            return -9;
        }
        // Runs before the empty-input check, so rejected calls still migrate.
        StartupGuard.migrateEnvironment(this.application);
        if (log == null || log.isEmpty()) {
            AnalyticsLogger.infoWithTag("Tracker", "Failure to send Logs : No data");
            return -3;
        }
        FirehoseManager.getInstance(this.application).putRecord(log);
        scheduleUpload();
        // A network status of 1 means connected.
        int networkStatus = AppUtils.getNetworkStatus(this.application);
        if (networkStatus != 1) {
            return -4;
        }
        return 1;
    }

    public final void scheduleUpload() {
        int networkStatus = AppUtils.getNetworkStatus(this.application);
        if (networkStatus == 1) {
            long cacheSize = FirehoseUtils.getRecordsFileSize(this.application);
            // 921600 bytes is 900 KiB (900 × 1024).
            if (cacheSize >= 921600L) {
                AnalyticsLogger.infoWithTag("Tracker", "file is too large and will be submited immediately");
                FirehoseManager.getInstance(this.application).uploadRecordsAsync();
                return;
            }
        } else {
            AnalyticsLogger.infoWithTag("Tracker", "sendLog delay due to network error");
        }
        // Reached when offline or when the cache is under the threshold.
        FirehoseUtils.pruneOutdatedRecords(this.application);
        // Scheduling only when no job exists keeps repeated sends from stacking jobs.
        if (!hasPendingJobs()) {
            long triggerAt = ClickStreamSendModeAgent.getSendTime(this.application);
            long windowTime = 0L;
            int maxRepeats = 0;
            JobScheduler2.getInstance(this.application).schedule(FirehoseManager.class, "push_clickstream_on_schedule", triggerAt, windowTime, maxRepeats);
        }
    }
}
