/*
 * WorkManager job that updates the app-issue history held by AnomalyDataManager. doWork reloads
 * that store, then picks one of two paths from the input data: parallel "package_name" and "uid"
 * arrays are written as detected memory-leak entries, and with no such arrays it merges recent
 * usage history with the store's ignored apps. Which merge helper runs depends on
 * BuildSDKVersionUtil.isOverUOs(). Both paths hand their list to historyDb.deleteAnomalies, and
 * each helper needs doWork to have set historyDb first.
 */
package com.samsung.android.sm.history;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.util5.BuildSDKVersionUtil;
import app.util5.LogUtils;

import app.context.SecurityPrefs;

import sm.anomaly.ui.AnomalyDataManager;

public class SdhmsIntegrationWorker extends Worker {

    /**
     * Set in doWork before either path runs, and read by every helper below.
     */
    public AnomalyDataManager historyDb;

    public SdhmsIntegrationWorker(Context context,
                                  WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * Any exception is logged and swallowed, so the job reports success even when it fails part
     * way.
     */
    @Override
    public Result doWork() {
        SemLog.d("SdhmsIntegrationWorker", "doWork");
        try {
            historyDb = new AnomalyDataManager(getApplicationContext());
            historyDb.reload();
            int[] uidArray = getInputData().getIntArray("uid");
            String[] pkgArray = getInputData().getStringArray("package_name");
            // Both arrays must be present and the package array non-empty; an empty or missing
            // array falls back to history integration.
            if (pkgArray != null && uidArray != null && pkgArray.length > 0) {
                recordMemoryLeaks(pkgArray, uidArray);
            } else {
                integrateHistory();
            }
        } catch (Exception e) {
            Log.e("SdhmsIntegrationWorker", "doWork error", e);
        }
        return Result.success();
    }

    /**
     * Takes the last integration time from SecurityPrefs as the starting point for collecting
     * issues.
     */
    public void integrateHistory() {
        long latestIntegTime = SecurityPrefs.getInstance(getApplicationContext()).getLatestIntegTime();
        long currentTime = System.currentTimeMillis();
        // A stored time in the future, or a clock earlier than the store's last scan time, is
        // treated as abnormal, and the store is trimmed against the current time.
        if (latestIntegTime > currentTime || currentTime < historyDb.getLastScanTime()) {
            SemLog.e("SdhmsIntegrationWorker", "Abnormal time, so we need to remove illegal data"
                    + " latestIntegTime : " + latestIntegTime + " currentTime: " + currentTime);
            historyDb.trimOlderThan(currentTime);
            // After trimming, a positive last scan time replaces the stored start time; otherwise
            // the stored time is kept.
            long integrateTime = historyDb.getLastScanTime();
            if (integrateTime > 0) {
                SemLog.e("SdhmsIntegrationWorker", "new integrate time: " + integrateTime);
                latestIntegTime = integrateTime;
            }
        }

        ArrayList<AppIssueHistoryData> integrateList = collectIssues(latestIntegTime);
        Log.i("SdhmsIntegrationWorker", "integrate: " + integrateList.size());
        historyDb.deleteAnomalies(integrateList);
    }

    /**
     * The two arrays are read in parallel by index, so uids must be at least as long as packages.
     */
    public void recordMemoryLeaks(String[] packages, int[] uids) {
        int total = packages.length;
        ArrayList<AppIssueHistoryData> detectedList = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            String pkg = packages[i];
            int uid = uids[i];
            // Each entry gets anomaly type 50, action "detected", the current time, and zeros for
            // auto restriction and red dot.
            AppIssueHistoryData data = new AppIssueHistoryData(pkg, uid,
                50, "detected", System.currentTimeMillis(), 0, 0);
            detectedList.add(data);
            LogUtils.logAsync("MemoryLeakDetection", "catch memory leak : " + pkg, System.currentTimeMillis());
        }
        Log.i("SdhmsIntegrationWorker", "catch memory leak app total: " + detectedList.size());
        historyDb.deleteAnomalies(detectedList);
    }

    /**
     * Reads the usage history since the given time plus the ignored apps, then merges them with
     * the helper chosen by the SDK check.
     */
    public final ArrayList<AppIssueHistoryData> collectIssues(long latestIntegTime) {
        ArrayList<AppIssueHistoryData> historyList = historyDb.getUsageHistory(latestIntegTime);
        ArrayList<AnomalyAppData> ignored = historyDb.getIgnoredApps();
        return BuildSDKVersionUtil.isOverUOs()
            ? mergeAnomalies(historyList, ignored) : appendDeepSleepIssues(historyList, ignored);
    }

    /**
     * For each history entry of anomaly type 1031, the first system-added app with the same
     * package name gives it its anomaly type, is passed to ignoreApp and is removed from the list.
     */
    public final ArrayList<AppIssueHistoryData> mergeAnomalies(ArrayList<AppIssueHistoryData> historyList,
                                                          ArrayList<AnomalyAppData> systemAddedList) {
        // merge with exact anomaly in case usage ignored
        for (AppIssueHistoryData history : historyList) {
            if (1031 == history.getAnomalyType()) {
                for (AnomalyAppData newAnomaly : systemAddedList) {
                    if (newAnomaly.getPackageName().equals(history.getPackageName())) {
                        history.setAnomalyType(newAnomaly.getAnomalyType());
                        historyDb.ignoreApp(newAnomaly);
                        // The break right after remove stops the for-each from advancing its
                        // iterator over the changed list.
                        systemAddedList.remove(newAnomaly);
                        break;
                    }
                }
            }
        }

        // Apps left unmatched are also passed to ignoreApp, so every entry of systemAddedList
        // reaches ignoreApp exactly once.
        if (!systemAddedList.isEmpty()) {
            for (AnomalyAppData systemAdded : systemAddedList) {
                historyDb.ignoreApp(systemAdded);
            }
        }
        return historyList;
    }

    /**
     * Adds each system-added app to the history as a "deepSleep" entry, then passes it to
     * ignoreApp.
     */
    public final ArrayList<AppIssueHistoryData> appendDeepSleepIssues(
        ArrayList<AppIssueHistoryData> historyList,
        ArrayList<AnomalyAppData> systemAddedList) {

        for (AnomalyAppData data : systemAddedList) {
            // The entry takes getCategory2() as its uid and getSize() as its detect time.
            historyList.add(new AppIssueHistoryData(data.getPackageName(), data.getCategory2(),
                data.getAnomalyType(), "deepSleep", data.getSize(), 0, 0));
            historyDb.ignoreApp(data);
        }
        return historyList;
    }
}
