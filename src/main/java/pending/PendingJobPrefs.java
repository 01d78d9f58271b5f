/*
 * Stores pending-job state in a private SharedPreferences file and keeps an in-memory count of
 * pending jobs. A process-wide instance is reached through getInstance, and each accessor fetches
 * the preferences anew from the context. Flags, indexes, times and the custom params are saved per
 * key, while the job count lives only in the static counter and starts at zero in each process.
 */
package pending;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class PendingJobPrefs {
    /**
     * Set by getInstance on its first call; the context passed on later calls is ignored.
     */
    public static PendingJobPrefs instance;
    /**
     * Used as the preferences file name, not as an entry key.
     */
    private static final String KEY_UPDATE_JOB_SECTIONS = "key_update_seciton";
    /**
     * Static and shared by all instances; updateJobCount keeps it at or above zero when
     * decrementing.
     */
    public static final AtomicInteger pendingJobCount = new AtomicInteger(0);
    public Context context;

    public PendingJobPrefs(Context context) {
        this.context = context;
    }

    public static synchronized PendingJobPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PendingJobPrefs(context);
        }
        return instance;
    }

    /**
     * Returns null when there is no context. Methods that check for null fall back to defaults;
     * the first-start, first-update and custom-params methods call through directly and need a
     * context.
     */
    public final SharedPreferences getPreferences() {
        if (this.context != null) {
            return this.context.getSharedPreferences(KEY_UPDATE_JOB_SECTIONS, Context.MODE_PRIVATE);
        }
        return null;
    }

    private static final String KEY_IS_EXIST_DELAYED = "local_is_exist_delayed";
    private static final String KEY_PENDING_INDEX = "local_pending_index";
    private static final String KEY_PENDING_JSON = "local_pending_json";
    private static final String KEY_CURRENT_INDEX = "local_current_index";
    private static final String KEY_CURRENT_TIME = "local_current_time";

    public void setExistDelayed(boolean isExistDelayed) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_IS_EXIST_DELAYED, isExistDelayed);
            // commit writes to disk before returning, unlike the apply calls used in setPending
            // and setCustomRequestParams.
            editor.commit();
        }
    }

    public boolean isExistDelayed() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getBoolean(KEY_IS_EXIST_DELAYED, false);
        }
        return false;
    }

    public boolean hasPendingJobs() {
        final String TAG = "PendingDownloadJob";
        Log.d(TAG, "exist pending job count=" + pendingJobCount.get());
        return pendingJobCount.get() > 0;
    }

    public void updateJobCount(boolean isPending) {
        final String TAG = "PendingDownloadJob";
        if (!isPending) {
            Log.d(TAG, "decrement job count=" + pendingJobCount.get());
            // decrement without going below zero
            int counter;
            // Retries until the compare-and-set succeeds against a fresh read. With a count of 2
            // it swaps 2 to 1; if another thread changed the count first, the swap fails and it
            // reads again. At 0 the loop ends with no change, so extra decrements are ignored.
            do {
                counter = pendingJobCount.get();
            } while (counter > 0 && !pendingJobCount.compareAndSet(counter, counter - 1));
        } else {
            pendingJobCount.incrementAndGet();
        }
        Log.d(TAG, "pending job count=" + pendingJobCount.get());
    }

    /**
     * Index and JSON are written in two separate edits with apply, which updates memory at once
     * and writes to disk in the background.
     */
    public void setPending(int pendingIndex, String pendingJson) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KEY_PENDING_INDEX, pendingIndex);
            editor.apply();
        }
        SharedPreferences preferences1 = getPreferences();
        if (preferences1 != null) {
            SharedPreferences.Editor editor = preferences1.edit();
            editor.putString(KEY_PENDING_JSON, pendingJson);
            editor.apply();
        }
    }

    public int getCurrentIndex() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Defaults to 0 when never stored or when there is no context, the same as
            // getPendingIndex.
            return preferences.getInt(KEY_CURRENT_INDEX, 0);
        }
        return 0;
    }

    public void setCurrentIndex(int currentIndex) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KEY_CURRENT_INDEX, currentIndex);
            editor.commit();
        }
    }

    public int getPendingIndex() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getInt(KEY_PENDING_INDEX, 0);
        }
        return 0;
    }

    public String getPendingJson() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Missing JSON comes back as an empty string.
            return preferences.getString(KEY_PENDING_JSON, "");
        }
        return "";
    }

    private static final String KEY_CUSTOM_REQ_PARAMS = "custom_request_params";
    private static final String KEY_FIRST_START_TIME = "first_start_time";

    public long getFirstStartTime() {
        return getPreferences().getLong(KEY_FIRST_START_TIME, 0);
    }

    public void setFirstStartTime(long currentTime) {
        // Write-once: a new value is written only when the stored value is 0 or below, or absent.
        // Setting 1000 and then 2000 keeps 1000.
        if (getFirstStartTime() > 0) {
            return;
        }

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(KEY_FIRST_START_TIME, currentTime);
        editor.commit();
    }

    private static final String KEY_FIRST_UPDATE_FLAG = "first_update_flag";

    public boolean isFirstUpdate() {
        // An absent flag reads as true, so a fresh install counts as the first update until
        // setFirstUpdate(false) is called.
        return getPreferences().getBoolean(KEY_FIRST_UPDATE_FLAG, true);
    }

    public void setFirstUpdate(boolean isFirstUpdate) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_FIRST_UPDATE_FLAG, isFirstUpdate);
        editor.commit();
    }

    public void setCurrentTime(long currentTime) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(KEY_CURRENT_TIME, currentTime);
            editor.commit();
        }
    }

    public long getCurrentTime() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getLong(KEY_CURRENT_TIME, 0);
        }
        return 0;
    }

    public String getCustomRequestParams() {
        SharedPreferences prefs = getPreferences();
        // Returns null when no params were stored.
        return prefs.getString(KEY_CUSTOM_REQ_PARAMS, null);
    }

    public void setCustomRequestParams(String customReqParams){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_CUSTOM_REQ_PARAMS, customReqParams);
        editor.apply();
    }
}
