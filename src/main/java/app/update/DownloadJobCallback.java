/*
 * Turns a finished list of download tasks into Android JobScheduler jobs. Pending jobs are
 * cancelled first, then tasks are grouped by ThrottleState, so tasks whose states are equal share
 * one job. Each group gets a new id from the shared UpdateConfig.jobIdCounter and constraints
 * taken from its state. Its records are encoded into the job extras under that id. Each successful
 * schedule is counted in PendingJobPrefs, and the job that delivered the results is finished at
 * the end.
 */
package app.update;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.calrorix.android.common.update.TedJobScheduler;
import com.calrorix.android.common.update.Updater;

import app.callback.RequestCallback;
import app.update3.DownloadFileInfo;
import logging.Logger2;
import pending.PendingJobPrefs;
import config.UpdateConfig;
import config.ThrottleState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadJobCallback implements RequestCallback {
    /**
     * Used below as the context, the lock and the JobScheduler source.
     */
    public final TedJobScheduler scheduler;
    /**
     * Parameters of the job whose run produced these results; they are passed back to jobFinished.
     */
    public final JobParameters jobParameters;

    public DownloadJobCallback(TedJobScheduler scheduler, JobParameters jobParameters) {
        this.scheduler = scheduler;
        this.jobParameters = jobParameters;
    }

    @Override
    public void onComplete(List tasks) {
        // A null or empty list skips straight to jobFinished and leaves pending jobs in place.
        if (tasks != null && tasks.size() > 0) {
            // Pending jobs are cancelled before their replacements exist, so a failed schedule
            // below leaves that group without a job.
            TedJobScheduler.cancelPendingJobs(this.scheduler);
            TedJobScheduler scheduler = this.scheduler;
            if (tasks.size() > 0) {
                // Group the tasks by their job constraints
                ConcurrentHashMap map = new ConcurrentHashMap();
                Iterator taskIterator = tasks.iterator();
                while (taskIterator.hasNext()) {
                    DownloadFileInfo task = (DownloadFileInfo) taskIterator.next();
                    ThrottleState jobState = task.jobState;
                    if (jobState != null) {
                        if (!TextUtils.isEmpty(task.getFileName())) {
                            // A file name ending in "mdic" sets the state's offset to 1 before the
                            // state is used as a key.
                            if (task.getFileName().endsWith("mdic")) {
                                jobState.offset = 1;
                                Updater.getNetworkType();
                            }
                        }

                        if (map.containsKey(jobState)) {
                            ((List) map.get(jobState)).add(task);
                        } else {
                            List taskList = new ArrayList(1);
                            taskList.add(task);
                            map.put(jobState, taskList);
                        }
                    }
                }

                synchronized (scheduler) {
                    // An empty map, for example when no task had a state, schedules nothing after
                    // the cancellation.
                    if (map.size() > 0) {
                        Iterator entryIterator = map.entrySet().iterator();
                        while (entryIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) entryIterator.next();
                            List records = (List) entry.getValue();

                            boolean pendingJobBuilderCreated = UpdateConfig.debug;
                            // Runs only when UpdateConfig.debug is set: it makes a trace call and
                            // reads each record's name and state; nothing here changes the job.
                            if (UpdateConfig.debug) {
                                Logger2.trace();
                                Iterator recordIterator = records.iterator();
                                while (recordIterator.hasNext()) {
                                    DownloadFileInfo record = (DownloadFileInfo) recordIterator.next();
                                    ThrottleState state = record.jobState;
                                    record.getFileName();
                                    state.isEnabled();
                                    state.isPaused();
                                    state.getMappedLevel();
                                }
                            }

                            JobInfo.Builder pendingDownloadJobBuilder;
                            int jobId;
                            if (entry.getKey() == null || entry.getValue() == null) {
                                continue;
                            } else {
                                ThrottleState key = (ThrottleState) entry.getKey();
                                // Takes the next id from the static counter, so the groups of one
                                // call get distinct consecutive ids; for example, a counter at 7
                                // with two groups gives jobs 7 and 8.
                                jobId = UpdateConfig.jobIdCounter;
                                UpdateConfig.jobIdCounter += 1;
                                pendingDownloadJobBuilder = null;
                                if (records != null && records.size() > 0) {
                                    if (records.size() > 0) {
                                        Logger2.info(TedJobScheduler.TAG, "Download job builder type is original builder");
                                        pendingDownloadJobBuilder = new JobInfo.Builder(jobId, new ComponentName(scheduler.getPackageName(), TedJobScheduler.class.getName()));

                                        // JobInfo.Builder.build throws IllegalArgumentException
                                        // for a job with no constraints, so when the state asks
                                        // for none (no idle, no charging, NETWORK_TYPE_NONE)
                                        // device idle is required instead.
                                        if (!key.isEnabled()
                                                && (!key.isPaused()
                                                && (key.getMappedLevel() == JobInfo.NETWORK_TYPE_NONE))) {
                                            pendingDownloadJobBuilder.setRequiresDeviceIdle(true);
                                            Logger2.info(TedJobScheduler.TAG, "Download job builder is all default so RequiresDeviceIdle is true");
                                        } else {
                                            // isEnabled maps to device idle, isPaused to charging,
                                            // and getMappedLevel to the network type.
                                            pendingDownloadJobBuilder.setRequiresDeviceIdle(key.isEnabled());
                                            pendingDownloadJobBuilder.setRequiresCharging(key.isPaused());
                                            pendingDownloadJobBuilder.setRequiredNetworkType(key.getMappedLevel());
                                        }

                                        PersistableBundle bundle = new PersistableBundle();
                                        // The bundle key is the job id as text and the value is
                                        // the scheduler's encoding of that group's records, so job
                                        // 7's records sit under "7".
                                        bundle.putString(String.valueOf(jobId), scheduler.extrasParser.encodeGroup(jobId, records));
                                        pendingDownloadJobBuilder.setExtras(bundle);
                                        Context context = scheduler.getApplicationContext();
                                        boolean permitted = false;
                                        // A persisted job needs RECEIVE_BOOT_COMPLETED, or build
                                        // throws.
                                        if (context.getPackageManager().checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                                            permitted = true;
                                        }
                                        if (permitted) {
                                            pendingDownloadJobBuilder.setPersisted(true);
                                        }
                                    }
                                }

                                if (pendingDownloadJobBuilder == null) {
                                    continue;
                                }
                            }

                            try {
                                JobInfo jobInfo = pendingDownloadJobBuilder.build();
                                // Only RESULT_SUCCESS raises the pending-job count; a failure is
                                // only logged.
                                if (TedJobScheduler.getJobScheduler(scheduler).schedule(jobInfo) == JobScheduler.RESULT_SUCCESS) {
                                    PendingJobPrefs.getInstance(scheduler).updateJobCount(true);
                                    Logger2.info(TedJobScheduler.TAG, "Schedule downloadJob's result is success");
                                } else {
                                    Logger2.warn(TedJobScheduler.TAG, "Schedule downloadJob's result is failure");
                                }
                            } catch (IllegalArgumentException e) {
                                // Retry without persisting the job
                                pendingDownloadJobBuilder.setPersisted(false);
                                JobInfo jobInfo = pendingDownloadJobBuilder.build();
                                if (TedJobScheduler.getJobScheduler(scheduler).schedule(jobInfo) == JobScheduler.RESULT_SUCCESS) {
                                    PendingJobPrefs.getInstance(scheduler).updateJobCount(true);
                                    Logger2.info(TedJobScheduler.TAG, "Schedule downloadJob's result is success");
                                } else {
                                    Logger2.warn(TedJobScheduler.TAG, "Schedule downloadJob's result is failure");
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached for every input that does not throw, releasing the job that delivered these
        // results.
        this.scheduler.jobFinished(this.jobParameters, false);
    }

}
