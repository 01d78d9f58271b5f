/*
 * Runs the update module's jobs. One request job, with id UpdateConfig.requestJobId, triggers
 * update checks; jobs with higher ids up to maxJobId carry JSON extras naming files to download.
 * Static helpers get the shared JobScheduler, schedule or cancel the request job, and list the
 * download jobs. When the system starts a job, onStartJob waits if Updater has not finished init,
 * then posts the parameters to a SchedulerHandler so handleMessage runs on the handler's thread.
 * While pendingParams is non-empty the request job defers itself; each download job goes to an
 * UpdateDownloadTask on Updater's shared executor.
 */
package com.calrorix.android.common.update;

import config.GroupJsonEncoder;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.update.DownloadJobCallback;
import app.update.JobCancelCallback;
import app.update.UpdateCheckTask;
import app.update.UpdateDownloadTask;
import app.update.UpdateReadyNotifier;

import app.update3.DownloadFileInfo;
import logging.Logger2;
import pending.PendingJobPrefs;
import config.UpdateConfig;
import executor.ExecutorHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.HotSpotDownableListener;
import app.callback.ReadyListener;

import app.ui.callback.UpdateListener;

public class TedJobScheduler extends android.app.job.JobService {

    public static final String TAG = "TedJobScheduler";
    /**
     * Cached system scheduler used by every static helper, filled on first use by getJobScheduler.
     */
    public static JobScheduler jobScheduler;
    public static UpdateListener updateListener;

    public static HotSpotDownableListener hotSpotDownableListener ;

    public static void setHotSpotDownableListener(HotSpotDownableListener hotSpotDownableListener) {
    }

    /**
     * Holds the service through a weak reference, so a queued message does not keep a collected
     * service alive; such messages are simply dropped.
     */
    public static class SchedulerHandler extends Handler {
        public WeakReference<TedJobScheduler> schedulerRef;

        public SchedulerHandler(TedJobScheduler scheduler) {
            schedulerRef = new WeakReference<>(scheduler);
        }

        @Override
        public void handleMessage(Message msg) {
            TedJobScheduler scheduler = schedulerRef.get();
            if (scheduler != null) {
                scheduler.handleMessage(msg);
            }
        }
    }

    public SchedulerHandler handler;
    /**
     * Parameters of download jobs already handed to a task; while any are present, a starting
     * request job finishes with a reschedule request instead of running a check.
     */
    public List<JobParameters> pendingParams = Collections.synchronizedList(new ArrayList<JobParameters>());
    public GroupJsonEncoder extrasParser = new GroupJsonEncoder();

    public void init(Context context) {

        init(context, null);
    }

    /**
     * Only makes sure the request job is scheduled; the class lock stops two concurrent callers
     * from both passing the pending check and scheduling twice.
     */
    public synchronized static void init(Context context, UpdateListener listener) {

        initRequestJob(context);
    }

    /**
     * Cancels each download job and decrements the stored job count once per cancelled job, so the
     * count falls by exactly the number of jobs cancelled.
     */
    public static void cancelPendingJobs(TedJobScheduler tedJobScheduler) {

        List<JobInfo> pendingJobs = tedJobScheduler.getPendingJobs();
        if (pendingJobs.size() > 0) {
            for (JobInfo jobInfo : pendingJobs) {
                PendingJobPrefs.getInstance(tedJobScheduler.getApplicationContext()).updateJobCount(false);
                getJobScheduler(tedJobScheduler).cancel(jobInfo.getId());
            }
        }
    }

    /**
     * Returns the pending jobs whose ids lie above the request job id, up to the max job id.
     */
    public final List<JobInfo> getPendingJobs() {
        // Keeps ids strictly above the request id and at most maxJobId; with requestJobId 100 and
        // maxJobId 110, ids 101 through 110 are returned and 100 is not.
        List<JobInfo> allPendingJobs = getJobScheduler(this).getAllPendingJobs();
        List<JobInfo> result = new ArrayList<>(allPendingJobs.size());
        if (allPendingJobs.size() > 0) {
            for (JobInfo jobInfo : allPendingJobs) {
                int id = jobInfo.getId();
                if (id > UpdateConfig.requestJobId && id <= UpdateConfig.maxJobId) {
                    result.add(jobInfo);
                }
            }
        }
        return result;
    }

    public static JobScheduler getJobScheduler(Context context) {

        // Double-checked so the system service is looked up once; later calls return the cached
        // instance whatever context they pass.
        if (jobScheduler == null) {
            synchronized (TedJobScheduler.class) {
                if (jobScheduler == null) {
                    jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                }
            }
        }
        return jobScheduler;
    }

    public static void cancelAll(Context context) {

        try {
            // Cancels every job of this app, the request job included; any exception is only
            // logged.
            getJobScheduler(context).cancelAll();
        } catch (Exception e) {
            Logger2.logDebug(TAG, "Exception" + e);
        }
    }

    public static void cancelRequestJob(Context context) {

        if (isRequestJobPending(context)) {
            Logger2.logInfo(TAG, "Cance the request job, will initialize once more.");
            getJobScheduler(context).cancel(UpdateConfig.requestJobId);
        }
    }

    public static void initRequestJob(Context context) {

        // Returns early when the request job is pending, so calling this repeatedly never replaces
        // an existing schedule.
        if (isRequestJobPending(context)) {
            Logger2.logInfo(TAG, "Exist the request job, will not initialize");
            return;
        }
        ComponentName componentName = new ComponentName(context.getPackageName(), TedJobScheduler.class.getName());
        JobInfo.Builder builder = new JobInfo.Builder(UpdateConfig.requestJobId, componentName);
        if (UpdateConfig.periodMillis > 0) {
            // Adds a random offset in [0, randomRangeMillis) to the base period, e.g. 3600000 plus
            // up to 599999 gives a period between 3600000 and 4199999 ms; randomRangeMillis must
            // be positive, as Random.nextInt rejects a bound of zero or less.
            long randomPeriod = UpdateConfig.periodMillis + new Random().nextInt(UpdateConfig.randomRangeMillis);
            if (UpdateConfig.debugMode) {
                Logger2.logInfo(TAG, "Request job random periodic is : " + randomPeriod);
            }
            // When periodMillis is zero or less no period is set, so the request job runs once.
            builder.setPeriodic(randomPeriod);
        }
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        // Persisting a job across reboots needs RECEIVE_BOOT_COMPLETED, so persistence is
        // requested only when the package holds it.
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                context.getPackageManager().checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", context.getPackageName()));
        if (permission) {
            builder.setPersisted(true);
        }
        try {

            int result = getJobScheduler(context).schedule(builder.build());
            if (result == JobScheduler.RESULT_SUCCESS) {
                Logger2.logInfo(TAG, "Schedule requestJob's result is success");
            } else {
                Logger2.logWarning(TAG, "Schedule requestJob's result is failure");
            }
        } catch (IllegalArgumentException e) {

            // JobScheduler.schedule throws IllegalArgumentException for a persisted job it will
            // not accept; the job is then retried once without persistence.
            Logger2.logDebug(TAG, "set Persisted true  failure reset false");

            builder.setPersisted(false);

            int result = getJobScheduler(context).schedule(builder.build());
            if (result == JobScheduler.RESULT_SUCCESS) {
                Logger2.logInfo(TAG, "Schedule requestJob's result is success");
            } else {
                Logger2.logWarning(TAG, "Schedule requestJob's result is failure");
            }

        }

    }

    /**
     * Test helper: cancels the first matching pending job and schedules the request job again
     * without a period. Only runs in SDK test packages.
     *
     * @param context
     */
    public static void requestJobForTest(Context context) {

        // Returns at once unless the package name has the shown prefix.
        if (!context.getPackageName().startsWith("com.calrorix.sdk")) {

            return;
        }
        // Changes global config for the rest of the process, so this and every later request job
        // is scheduled without a period.
        UpdateConfig.periodicEnabled = false;
        UpdateConfig.periodMillis = 0;
        PendingJobPrefs.getInstance(context).setCurrentTime(0);
        List<JobInfo> allPendingJobs = getJobScheduler(context).getAllPendingJobs();
        if (allPendingJobs != null && allPendingJobs.size() > 0) {
            for (JobInfo jobInfo : allPendingJobs) {
                int id = jobInfo.getId();
                if (UpdateConfig.debugMode) {
                    Logger2.logInfo(TAG, "Exist the job id is : " + id);
                }
                // Uses >= so the request job itself can match; the break cancels only the first
                // match in the scheduler's order. If that was a download job, the request job
                // stays pending and initRequestJob then returns early.
                if (id >= UpdateConfig.requestJobId && id <= UpdateConfig.maxJobId) {
                    getJobScheduler(context).cancel(jobInfo.getId());
                    break;
                }
            }
        }
        initRequestJob(context);
    }

    // job scheduled triggers

    @Override
    public boolean onStartJob(final JobParameters params) {

        // Created on the first start, on the thread that calls onStartJob, and reused for later
        // jobs.
        if (handler == null) {
            handler = new SchedulerHandler(this);
        }
        Context context = Updater.context;

        Logger2.logEnter();
        if (params == null) {
            // Returning false tells the system no work continues, so no jobFinished call is owed.
            return false;
        }

        if (!Updater.initialized) {

            Logger2.logDebug(TAG, "Updater no init so wait Init");
            // onReady checks initialized again: if Updater is still not initialized, the job ends
            // with no reschedule.
            UpdateReadyNotifier.notifyWhenReady(new ReadyListener() {
                @Override
                public void onReady() {
                    if (Updater.initialized) {
                        Logger2.logDebug(TAG, "Updater isInitialized notify executeJob");
                        Message message = Message.obtain();
                        message.obj = params;
                        message.what = 0;   // execute the job
                        // Posting through the handler moves execution from the notifier's callback
                        // onto the handler's thread.
                        handler.sendMessage(message);
                    } else {
                        Logger2.logDebug(TAG, "Initialize timeout, finish job.");
                        jobFinished(params, false);
                    }
                }
            });
        } else {
            Message message = Message.obtain();
            message.obj = params;
            message.what = 0;   // execute the job
            handler.sendMessage(message);
        }
        // True means the job goes on asynchronously, so every path from here must end in
        // jobFinished.
        return true;
    }


    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule a job it stops.
        return false;
    }

    // process events

    public void handleMessage(Message message) {

        switch (message.what) {

            case 0:
                final JobParameters params = (JobParameters) message.obj;
                if (params != null && params.getJobId() == UpdateConfig.requestJobId) {

                    // A non-empty pendingParams means downloads are in progress, so the request
                    // job finishes asking for a retry instead of starting a new check.
                    if (pendingParams != null && pendingParams.size() > 0) {

                        Logger2.logEnter();

                        // download jobs are still pending, reschedule the request job
                        jobFinished(params, true);
                    } else {
                        Logger2.logEnter();

                        DownloadJobCallback callback = new DownloadJobCallback(this, params);

                        Updater.UpdateDispatcher dispatcher = Updater.dispatcher;
                        if (dispatcher == null) {
                            // Without a dispatcher the callback completes at once with a null
                            // result.
                            callback.onComplete(null);
                        } else {
                            // When updates are disabled, notifyCallback completes the callback
                            // with null and no check is made.
                            if (Updater.enabled && Updater.updateManager.isEnabled()) {
                                AtomicBoolean threadRunning = Updater.threadRunning;
                                // A false flag means a check was already started, so the callback
                                // is only notified. A true flag, or a null one, starts an
                                // UpdateCheckTask and then sets the flag false, so later request
                                // jobs only notify while it stays false.
                                if (threadRunning != null && !threadRunning.get()) {

                                    Logger2.logInfo("Update-Updater", "Updater has thread is running");
                                    dispatcher.notifyCallback(callback);
                                } else
                                {
                                    UpdateCheckTask task = new UpdateCheckTask(dispatcher, callback);
                                    Logger2.logDebug("Update-Updater", "Update request interface no delayed ");
                                    // Each check gets a new ExecutorHolder, unlike downloads,
                                    // which share Updater.executor.
                                    ExecutorHolder namedTaskExecutor = new ExecutorHolder("UpdateModule");
                                    namedTaskExecutor.executor.execute(task);
                                    Updater.threadRunning.set(false);
                                }
                            } else {
                                dispatcher.notifyCallback(callback);
                            }

                        }
                    }
                } else if (params.getJobId() > UpdateConfig.requestJobId) {
                    JobParameters jobParameters = params;
                    int jobId = jobParameters.getJobId();
                    // The extras entry is keyed by the job's own id as a string, e.g. "101" for
                    // job 101.
                    final String key = String.valueOf(jobId);

                    final BaseBundle extras = jobParameters.getExtras();

                    if (extras != null && extras.containsKey(key)) {

                        final String jsonSource = extras.getString(key);

                        // the extras hold a JSON object that maps job ids to arrays of typed items
                        ConcurrentHashMap<Integer, Object> jobMap = null;
                        Object parsed = null;
                        if (!TextUtils.isEmpty(jsonSource)) {
                            try {
                                // Expected shape: {"101":[{"type":...}, ...]}, where each key is a
                                // job id and each array element becomes a DownloadFileInfo;
                                // elements without "type" are skipped.
                                JSONObject jsonObject = new JSONObject(jsonSource);
                                jobMap = new ConcurrentHashMap<>();
                                Iterator<String> keys = jsonObject.keys();
                                while (keys.hasNext()) {
                                    String jobKey = keys.next();
                                    String value = jsonObject.optString(jobKey);
                                    // An empty key or value yields an empty list for that key
                                    // instead of a parse.
                                    if (!TextUtils.isEmpty(jobKey) && !TextUtils.isEmpty(value)) {
                                        JSONArray array = new JSONArray(value);
                                        List<Object> items = new ArrayList<>(array.length());
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject item = array.getJSONObject(i);
                                            if (item.has("type")) {
                                                items.add(DownloadFileInfo.fromJson(item, item.getString("type")));
                                            }
                                        }
                                        parsed = items;
                                    } else {
                                        parsed = new ArrayList<>();
                                    }
                                    // an entry without items maps to an empty list
                                    jobMap.put(Integer.valueOf(jobKey), parsed);
                                }
                                parsed = jobMap;
                            } catch (JSONException e) {
                                // On a JSON error, parsing keeps whatever map was built so far,
                                // which is null if the outer object itself failed to parse.
                                parsed = jobMap;
                                Logger2.logDebug("e", "JSONException" + e);
                            }
                        }

                        // parsed is null exactly when jobMap is null, so the short circuit keeps
                        // jobMap from being read while null; the job ends with no retry when there
                        // is no source, no parse, or no entries.
                        if (parsed == null || jobMap.size() <= 0) {
                            Logger2.logEnter();
                            jobFinished(jobParameters, false);
                            return;
                        }

                        // Null when the JSON has other ids but not this job's; the value is passed
                        // on unchanged.
                        List downloadFileInfo = (List) jobMap.get(jobId);
                        JobCancelCallback callback = new JobCancelCallback(this, jobParameters);

                        Updater.UpdateDispatcher dispatcher = Updater.dispatcher;
                        if (dispatcher == null) {
                            // With no dispatcher, the callback is given a failed result at once.
                            callback.onResult(false);
                        } else {

                            ExecutorHolder namedTaskExecutor = Updater.executor;
                            UpdateDownloadTask taskdowwnload = new UpdateDownloadTask(dispatcher, downloadFileInfo ,callback);
                            namedTaskExecutor.executor.execute(taskdowwnload);

                        }
                        // Recorded after the task is submitted, so request jobs starting from now
                        // on defer themselves.
                        pendingParams.add(jobParameters);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns whether the request job is already pending.
     */
    public static boolean isRequestJobPending(Context context) {

        // Linear scan over all of this app's pending jobs, matching only the request id.
        List<JobInfo> allPendingJobs = getJobScheduler(context).getAllPendingJobs();
        if (allPendingJobs != null && allPendingJobs.size() > 0) {
            for (JobInfo jobInfo : allPendingJobs) {

                if (jobInfo.getId() == UpdateConfig.requestJobId) {
                    return true;
                }
            }
        }
        return false;
    }

}
