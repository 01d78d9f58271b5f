/*
 * Runs a scheduled clickstream upload job delivered as an Intent. handleSchedule filters by action
 * and passes matching intents to onSchedule. onSchedule reads the job extras, checks the network
 * and the stored records, and starts an asynchronous upload through FirehoseManager. It then
 * removes, reschedules or cancels the job through JobScheduler2.
 */
package app.clickstream.schedule;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import app.clickstream.util.AnalyticsLogger;
import app.clickstream.util.AppUtils;
import clickstream.FirehoseManager;
import clickstream.FirehoseUtils;
import app.clickstream.ClickStreamSendModeAgent;

public abstract class CsaScheduleHandler {

    /**
     * Intents with any other action are dropped without logging; only a null intent is logged as
     * an error.
     */
    public static void handleSchedule(Application mApp, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("com.samsung.sdk.clickstreamanalytics.internal.scheduler.servicejob")) {
                onSchedule(mApp, intent);
                return;
            }
            return;
        }
        AnalyticsLogger.errorWithTag("CSAScheduleHandler", "intent is null!");
    }

    /**
     * Returns true only when an upload was started, and the upload runs asynchronously, so true
     * does not mean it finished. A missing data Uri, empty records, no network or any exception
     * all yield false.
     */
    public static boolean onSchedule(Application mApp, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            AnalyticsLogger.debugWithTag("CSAScheduleHandler", "onSchedule : " + uri.toString());
            // The first path segment only gates the work on being non-null; its value is not used
            // further.
            String appQueryValue = uri.getPathSegments().get(0);
            if (appQueryValue != null) {
                try {
                    int networkType = AppUtils.getNetworkStatus(mApp);
                    // These defaults hold when the intent has no extras, so a rowID of -1 skips
                    // every removal and reschedule tied to a row below.
                    int repeatCount = -1;
                    long rowID = -1;
                    boolean repeatMode = false;

                    // 1 means the network is connected
                    if (networkType == 1) {
                        BaseBundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // When a bundle exists but lacks a key, Bundle getters return 0 or
                            // false, so a missing count reads as 0 rather than -1.
                            repeatCount = bundle.getInt("count");
                            rowID = bundle.getLong("row_id");
                            repeatMode = bundle.getBoolean("repeat_mode");
                        }

                        // With nothing to send, the row's job is removed and the named job is
                        // cancelled, so no further empty runs stay scheduled.
                        if (FirehoseUtils.getRecords(mApp) == null && FirehoseUtils.getCustomRecords(mApp) == null) {
                            AnalyticsLogger.debugWithTag("CSAScheduleHandler", "Firehose Log file is empty");
                            if (rowID > -1) {
                                JobScheduler2.getInstance(mApp).removeJob(rowID);
                            }
                            JobScheduler2.getInstance(mApp).cancelJob(FirehoseManager.class, "push_clickstream_on_schedule");
                            return false;
                        }

                        AnalyticsLogger.debugWithTag("CSAScheduleHandler", "CSA start to Send log to firehose");
                        //Sending clickstream log to firehose
                        FirehoseManager cm = FirehoseManager.getInstance(mApp);
                        cm.uploadRecordsAsync();

                        // Example: row_id 7 with repeat_mode true and count 0 removes job 7. The
                        // same with count 2 schedules a new job at the retry time and passes count
                        // 2 through. With repeat_mode false, job 7 is removed.
                        if (rowID > -1) {
                            if (repeatMode) {
                                if (repeatCount == 0) {
                                    JobScheduler2.getInstance(mApp).removeJob(rowID);
                                } else {
                                    long nextSend = ClickStreamSendModeAgent.computeNextSendTime(mApp, "Retry");
                                    JobScheduler2.getInstance(mApp).scheduleJob(FirehoseManager.class, "push_clickstream_on_schedule", nextSend, 0L, repeatCount);
                                }
                            } else {
                                JobScheduler2.getInstance(mApp).removeJob(rowID);
                            }
                        }
                        return true;
                    } else {
                        AnalyticsLogger.debugWithTag("CSAScheduleHandler", "CSA Send log failed due to network error");
                        // Offline runs are rescheduled at the retry time with a fixed count of 3,
                        // whatever count the intent carried.
                        long nextSend = ClickStreamSendModeAgent.computeNextSendTime(mApp, "Retry");
                        JobScheduler2.getInstance(mApp).scheduleJob(FirehoseManager.class, "push_clickstream_on_schedule", nextSend, 0L, 3);
                        return false;
                    }
                } catch (Exception e) {
                    AnalyticsLogger.logException(e, "onSchedule");
                    return false;
                }
            } else {
                AnalyticsLogger.errorWithTag("CSAScheduleHandler", "Fail to job scheduler");
            }
        }
        return false;
    }
}
