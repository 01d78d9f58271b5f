/*
 * Stand-in for the clean SDK's clear.sdk.UsageStatsQuerier (not in the tree, not served by any
 * registry): asks the framework's StorageStatsManager for each package's app, data and cache sizes
 * and hands every answer to the callback before returning. Packages the system can't size are skipped.
 */
package clear.sdk;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import java.util.List;

public final class UsageStatsQuerier {
    public interface QueryCallback {
        void onStatsResult(String pkg, StorageStats stats);
    }

    private UsageStatsQuerier() {
    }

    /** A null user means the calling user. */
    public static void queryStorageStats(Context context, List<String> packages, UserHandle user, QueryCallback callback) {
        StorageStatsManager manager = context.getSystemService(StorageStatsManager.class);
        if (manager == null || packages == null) {
            return;
        }
        for (String pkg : packages) {
            try {
                StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg,
                        user != null ? user : Process.myUserHandle());
                callback.onStatsResult(pkg, stats);
            } catch (Exception e) {
                // not installed, or no usage access: nothing to report for this package
            }
        }
    }
}
