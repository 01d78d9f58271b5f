package app.clickstream.schedule;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the clickstream jobs in their own preferences file, so a job whose alarm was lost (for
 * example across a reboot) is still found due on the next start. Row ids only grow.
 */
public class JobManager {
    private static final String PREFS_NAME = "ClickStreamAnalyticsJobs";
    private static final String KEY_NEXT_ID = "next_id";
    private static final String JOB_PREFIX = "job_";

    private static JobManager instance;

    private final Application application;

    private JobManager(Application application) {
        this.application = application;
    }

    public static synchronized JobManager getInstance(Application application) {
        if (instance == null) {
            instance = new JobManager(application);
        }
        return instance;
    }

    /**
     * The job file is in credential-protected storage, so it can be read only once the user has
     * unlocked the device.
     */
    public boolean isEnabled() {
        UserManager userManager = application.getSystemService(UserManager.class);
        return userManager == null || userManager.isUserUnlocked();
    }

    public boolean hasJobs() {
        return !getJobs().isEmpty();
    }

    /** All stored jobs, earliest due first. */
    public synchronized List<Job> getJobs() {
        List<Job> jobs = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(JOB_PREFIX)) {
                try {
                    Job job = Job.decode(Long.parseLong(entry.getKey().substring(JOB_PREFIX.length())), entry.getValue());
                    if (job != null) {
                        jobs.add(job);
                    }
                } catch (NumberFormatException ignored) {
                    // not a job row
                }
            }
        }
        jobs.sort(Comparator.comparingLong(job -> job.triggerTime));
        return jobs;
    }

    synchronized Job addJob(String className, String tag, long triggerTime, long windowTime, int repeatCount) {
        SharedPreferences prefs = prefs();
        long id = prefs.getLong(KEY_NEXT_ID, 0L);
        Job job = new Job(id, className, tag, triggerTime, windowTime, repeatCount);
        prefs.edit().putLong(KEY_NEXT_ID, id + 1).putString(JOB_PREFIX + id, job.encode()).apply();
        return job;
    }

    /** Removes the row and returns it, or null when there was none. */
    synchronized Job removeJob(long id) {
        SharedPreferences prefs = prefs();
        Job job = Job.decode(id, prefs.getString(JOB_PREFIX + id, null));
        if (job != null) {
            prefs.edit().remove(JOB_PREFIX + id).apply();
        }
        return job;
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
