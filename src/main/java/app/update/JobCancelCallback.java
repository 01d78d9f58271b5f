/*
 * Handles the boolean result delivered for a running job. The job's parameters leave the
 * scheduler's pending set, and a success lowers the pending-job count that DownloadJobCallback
 * raises with updateJobCount(true). The job is finished whether or not the result was a success.
 */
package app.update;

import android.app.job.JobInfo;
import android.app.job.JobParameters;

import com.calrorix.android.common.update.TedJobScheduler;

import app.callback.BooleanCallback;
import logging.Logger2;
import pending.PendingJobPrefs;
import config.UpdateConfig;

import java.util.Iterator;
import java.util.List;

public class JobCancelCallback implements BooleanCallback {
    public final TedJobScheduler scheduler;
    public final JobParameters jobParameters;

    public JobCancelCallback(TedJobScheduler scheduler, JobParameters jobParameters) {
        this.scheduler = scheduler;
        this.jobParameters = jobParameters;
    }

    @Override
    public void onResult(boolean success) {
        // Removed before anything else, so the run is no longer tracked even if a later step
        // throws.
        this.scheduler.pendingParams.remove(this.jobParameters);
        List<JobInfo> infos = this.scheduler.getPendingJobs();
        String tag = TedJobScheduler.TAG;
        int jobId = this.jobParameters.getJobId();
        // Debug only: walks the pending jobs other than this one and writes a trace, with no state
        // changes.
        if (UpdateConfig.debug) {
            if (infos.size() > 0) {
                Iterator iterator = infos.iterator();

                while(iterator.hasNext()) {
                    JobInfo info = (JobInfo)iterator.next();
                    if (jobId != info.getId()) {
                        info.getId();
                    }
                }
            }

            infos.size();
            Logger2.trace();
        }

        if (success) {
            PendingJobPrefs.getInstance(this.scheduler).updateJobCount(false);
        }

        this.scheduler.jobFinished(this.jobParameters, false);
    }
}
