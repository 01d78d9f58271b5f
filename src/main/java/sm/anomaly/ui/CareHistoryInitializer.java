package sm.anomaly.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.samsung.android.sm.history.SdhmsIntegrationWorker;

/**
 * Brings the app issue history (care report) up to date: SdhmsIntegrationWorker integrates the
 * detected anomalies, or records the memory leaks an intent names (int[] "uid", String[]
 * "package_name").
 */
public class CareHistoryInitializer {
    private static final String TAG = "DC.CareHistoryInitializer";
    private static final String WORK_NAME = "care_history_integration";

    public static void init(Context context) {
        start(context, null);
    }

    public static void handleUpdateRequest(Context context, Intent intent) {
        start(context, intent);
    }

    public static void start(Context context, Intent intent) {
        Data.Builder input = new Data.Builder();
        if (intent != null) {
            int[] uids = intent.getIntArrayExtra("uid");
            String[] packages = intent.getStringArrayExtra("package_name");
            if (uids != null && packages != null) {
                input.putIntArray("uid", uids).putStringArray("package_name", packages);
            }
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SdhmsIntegrationWorker.class)
                .setInputData(input.build()).build();
        try {
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request);
        } catch (IllegalStateException e) {
            Log.e(TAG, "WorkManager unavailable", e);
        }
    }
}
