/*
 * Receives intents listing apps with detected memory leaks. Each app becomes an issue history
 * entry stamped with the current time and also gets its own dump entry. All the entries are then
 * saved together in one repository call.
 */
package com.samsung.android.sm.battery.service;

import android.app.IntentService;
import android.content.Intent;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.issuehistory.AppIssueHistoryRepository;

import app.dump2.DumpWriter;

public class MemoryLeakDetectionService extends IntentService {

    public MemoryLeakDetectionService() {
        super("DC.MemoryLeakDetectionService");
    }

    void reportMemoryLeaks(Intent intent) {
        ArrayList<String> appList = intent.getStringArrayListExtra("package_name");
        ArrayList<Integer> uidList = intent.getIntegerArrayListExtra("uid");
        ArrayList<AppIssueHistoryData> memoryLeakList = new ArrayList<>();

        // The two lists are paired by index, so their sizes must match. Empty lists still pass
        // this check, but nothing is saved.
        if (appList == null || uidList == null || (appList.size() != uidList.size())) {
            SemLog.e("DC.MemoryLeakDetectionService", "extra data is wrong, so we ignore this intent");
            return;
        }

        int appCount = appList.size();
        for (int i = 0; i < appCount; i++) {
            String packageName = appList.get(i);
            int uid = uidList.get(i);
            // Only the package name, uid and timestamp vary per entry; the remaining arguments are
            // the same for every app.
            memoryLeakList.add(new AppIssueHistoryData(packageName, uid, 50, "detected", System.currentTimeMillis(), 0, 0));
            SemLog.i("DC.MemoryLeakDetectionService", "Memory leak detected : " + packageName + " " + uid);

            new DumpWriter(getBaseContext()).writeEntry("MemoryLeakDetection", "catch memory leak : " + packageName, System.currentTimeMillis());
        }

        // Skips the repository call when the lists were empty.
        if (!memoryLeakList.isEmpty()) {
            new AppIssueHistoryRepository(getApplicationContext()).saveHistory(memoryLeakList);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is logged and dropped before its action is read.
        if (intent == null) {
            SemLog.e("DC.MemoryLeakDetectionService", "intent is wrong, so we ignore this intent");
            return;
        }

        String action = intent.getAction();
        if (action != null && "com.samsung.android.sm.ACTION_START_MEMORY_LEAK_DETECTION_SERVICE".equals(action)) {
            reportMemoryLeaks(intent);
        }
    }

    /**
     * START_NOT_STICKY keeps the system from recreating the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }
}
