/*
 * Reports app compatibility events to a log client: status pings, detected incompatible apps,
 * daily crash summaries, and the outcome of app updates and cache clears. scheduleCleanup hands
 * cleanupOldLogs to TaskRunner. When the incompatible-apps check preference is on, cleanupOldLogs
 * sends a status event and drains the daily crash summary table. It then judges pending update
 * marks and clear-cache marks against usage statistics and crash anomalies read from content
 * providers. Every report goes out as JSON through sendLog, which configures the log client before
 * each send, and decided marks are deleted by id.
 */
package app.incompatible;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import app.analytics.AnalyticsList;
import app.analytics.AnalyticsParams;
import app.util5.TaskRunner;
import app.context.AppContextHolder;
import logging.EventLogger;
import app.json.AppErrorJsonBuilder;
import app.json.PackageUpdateObserver;
import app.logging3.LogClient;
import prefs.IncompatibleAppPrefs;
import app.resources.IafdCore;
import app.resources.IafdResourceIds;
import data.contract.AlreToContract;
import incompat.util.IncompatibleAppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IncompatibleAppLogger {
    /**
     * Used for content resolver queries, package manager label lookups and string resources in the
     * update reports.
     */
    public final Context context;
    
    public IncompatibleAppLogger(Context context) {
        this.context = context;
    }
    
    public void scheduleCleanup() {
        TaskRunner.getInstance().execute(() -> cleanupOldLogs());
    }
    
    private void cleanupOldLogs() {
        // The whole pass depends on the stored preference. Several steps also check
        // IafdCore.isEnabled(), so some reports need both flags.
        if (isLoggingEnabled()) {
            // The status event always carries value 1 here, because true is passed as isStartup.
            sendStatusEvent(true);
            reportCollectedCrashes();
            // Update marks are judged before clear-cache marks. Each method loads its own crash
            // map and usage statistics.
            reportCrashAfterUpdate();
            reportCrashAfterClearCache();
            // The cutoff is now minus 60 × 24 × 3,600,000 = 5,184,000,000 ms. Marks older than
            // sixty days are purged whether or not they were ever decided.
            PackageUpdateObserver.getInstance().deleteMarksBefore(
                    System.currentTimeMillis() - 60L * 24 * 3600000L);
        }
    }
    
    public static abstract class AlreToProvider {
        public static final Uri contentUri =
                Uri.parse("content://0@com.sec.alreto.provider");
        
        public static abstract class AnomalyList implements BaseColumns {
            public static final Uri anomalyListUri = Uri.withAppendedPath(contentUri,
                    "anomaly_list");
        }
    }
    
    /**
     * Builds event_type 2, with value 1 when isStartup is true and 0 otherwise, plus the device
     * id, model, SDK level and the current time.
     */
    public final String buildEventJson(boolean isStartup) {
        AnalyticsParams params = new AnalyticsParams();
        params.putNumber("event_type", 2);
        params.putNumber("value", isStartup ? 1 : 0);
        
        IncompatibleAppPrefs prefs = new IncompatibleAppPrefs();
        params.putString("device_id", prefs.getDeviceId());
        params.putString("model", Build.MODEL);
        params.putNumber("sdk_int", Build.VERSION.SDK_INT);
        params.putNumber("date", System.currentTimeMillis());
        
        return params.toString();
    }
    
    public void sendStatusEvent(boolean forceLog) {
        // Gated by IafdCore.isEnabled() rather than the preference, so a caller outside
        // cleanupOldLogs can send it with the check disabled.
        if (!IafdCore.isEnabled()) return;
        sendLog(buildEventJson(forceLog));
    }
    
    public void reportIncompatibleApp(AppErrorData data,
                                      String component, String errorStack, String appName) {
        // The preference is re-checked here because this entry point can be called outside the
        // cleanup pass.
        if (!isLoggingEnabled()) {
            Log.i("Dc.IncompatibleAppLoggingManager",
                    "incompatibleAppsCheck disabled, just return");
            return;
        }
        
        AppErrorJsonBuilder builder = new AppErrorJsonBuilder();
        // Event type 1. Its date is the detection time stored in data, not the send time, and
        // detected_type is always 1.
        builder.put("event_type", 1);
        builder.put("date", data.getDetectTime())
                .put("app_name", appName)
                .put("pkg_name", data.getPackageName())
                .put("version_code", data.getVersionCode())
                .put("version_name", data.getVersionName())
                .put("sdk_int", Build.VERSION.SDK_INT)
                .put("model", Build.MODEL)
                .put("sw_version", IncompatibleAppUtils.getFirmwareVersion())
                .put("error_type", data.getIssueType())
                .put("error_stack", errorStack)
                .put("component", component)
                .put("device_id", new IncompatibleAppPrefs().getDeviceId())
                .put("detected_type", 1);
        
        sendLog(builder.toJson());
    }
    
    public void reportUpdateEvent(int eventType, PackageInfo pkg) {
        try {
            // Any exception, including a null pkg or applicationInfo, lands in the catch below. In
            // that case nothing is sent.
            String appName = pkg.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
            
            AppErrorJsonBuilder builder = new AppErrorJsonBuilder();
            builder.put("event_type", eventType);
            builder.put("date", System.currentTimeMillis())
                    .put("app_name", TextUtils.isEmpty(appName)
                            ? pkg.packageName : appName)
                    .put("pkg_name", pkg.packageName)
                    .put("version_code", pkg.getLongVersionCode())
                    .put("version_name", pkg.versionName)
                    .put("sdk_int", Build.VERSION.SDK_INT)
                    .put("model", Build.MODEL)
                    .put("device_id", new IncompatibleAppPrefs().getDeviceId());
            
            sendLog(builder.toJson());
        } catch (Exception e) {
            // A failure is only logged. There is no retry, and the caller cannot tell that the
            // event was lost.
            Log.e("Dc.IncompatibleAppLoggingManager",
                    "reportUpdateEvent", e);
        }
    }
    
    public final void reportCollectedCrashes() {
        if (!IafdCore.isEnabled()) return;
        
        long now = System.currentTimeMillis();
        // The column order here fixes the cursor indices 0 to 5 read in the loop below.
        String[] projection = {"appName", "packageName", "versionName",
                "versionCode", "dateLong", "crash_count"};
        
        // Only rows dated strictly before now are read. The same now value bounds the delete
        // below.
        try (Cursor cursor = context.getContentResolver().query(
                AlreToContract.AppCrashSummaryColumns.appCrashDailySummaryUri,
                projection, "dateLong<?", new String[]{String.valueOf(now)},
                null)) {
            
            // With no rows, nothing is sent and nothing is deleted.
            if (cursor == null || cursor.getCount() < 1) {
                if (cursor != null) cursor.close();
                return;
            }
            
            AnalyticsParams params = new AnalyticsParams();
            params.putNumber("event_type", 3);
            params.putString("device_id", new IncompatibleAppPrefs().getDeviceId());
            params.putNumber("date", now);
            params.putString("model", Build.MODEL);
            params.putNumber("sdk_int", Build.VERSION.SDK_INT);
            
            AnalyticsList crashList = new AnalyticsList();
            // Each summary row becomes one entry in apps_crash_list, inside a single event_type 3
            // payload.
            while (cursor.moveToNext()) {
                AnalyticsParams crashParam = new AnalyticsParams();
                crashParam.putString("app_name", cursor.getString(0));
                crashParam.putString("pkg_name", cursor.getString(1));
                crashParam.putString("version_name", cursor.getString(2));
                crashParam.putNumber("version_code", cursor.getLong(3));
                crashParam.putNumber("date", cursor.getLong(4));
                crashParam.putNumber("crash_count", cursor.getInt(5));
                crashList.add(crashParam);
            }
            
            params.putList("apps_crash_list", crashList);
            
            // Rows are deleted before the send, and sendLog's result is only logged. The deleted
            // rows are not reported again even if the send fails.
            int deleted = context.getContentResolver().delete(
                    AlreToContract.AppCrashSummaryColumns.appCrashDailySummaryUri,
                    "dateLong<?", new String[]{String.valueOf(now)});
            
            Log.i("Dc.IncompatibleAppLoggingManager",
                    "report done, remove data from db--- deleteCount " + deleted);
            sendLog(params.toString());
        }
    }
    
    public final boolean isLoggingEnabled() {
        return new IncompatibleAppPrefs().isIncompatibleAppsCheckEnabled();
    }
    
    /**
     * Every send logs the full JSON, re-runs initDebugLogging and logs the integer result from
     * LogClient.
     */
    public final void sendLog(String json) {
        Log.i("Dc.IncompatibleAppLoggingManager", "sendLog: " + json);
        initDebugLogging();
        int result = LogClient.getInstance().sendLog(json);
        Log.i("Dc.IncompatibleAppLoggingManager", "sendLogResult " + result);
    }
    
    public final void logDate(String tag, long dateMillis) {
        // Date tracing goes to logcat only when IafdCore.isEnabled() is true.
        if (!IafdCore.isEnabled()) return;
        
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date.setTime(dateMillis);
        Log.i("Dc.IncompatibleAppLoggingManager",
                tag + " date " + sdf.format(date));
    }
    
    public final String[] getAnomalyProjection() {
        return new String[]{"package_name", "anomaly_type", "detect_time"};
    }
    
    /**
     * Maps each package name to its latest qualifying detect_time at or after since. Rows arrive
     * in ascending time, so a later put overwrites an earlier one. For example, rows for one
     * package at 100 and 250 leave 250.
     */
    public final HashMap getCrashedPackages(long since) {
        logDate("crash AppSet startTime", since);
        HashMap crashMap = new HashMap();
        
        try (Cursor cursor = context.getContentResolver().query(
                AlreToProvider.AnomalyList.anomalyListUri,
                getAnomalyProjection(),
                "detect_time>=?",
                new String[]{String.valueOf(since)},
                "detect_time ASC")) {
            
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int anomalyType = cursor.getInt(
                            cursor.getColumnIndex("anomaly_type"));
                    
                    // Only these five anomaly_type codes count as crashes. Any other anomaly row
                    // is ignored.
                    if (anomalyType == 1008 || anomalyType == 21 ||
                            anomalyType == 31 || anomalyType == 24 || anomalyType == 25) {
                        
                        logDate(" crash " + " package " + cursor.getString(
                                cursor.getColumnIndex("package_name")),
                                cursor.getLong(cursor.getColumnIndex("detect_time")));
                        
                        crashMap.put(cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getLong(cursor.getColumnIndex("detect_time")));
                    }
                }
            }
        } catch (Exception e) {
            // On an exception, the entries collected so far are still returned.
            Log.e("Dc.IncompatibleAppLoggingManager",
                    "getCrashAppSet", e);
        }
        
        return crashMap;
    }
    
    /**
     * Chooses the log-enabled and debug flags first. The channel and init2 calls at the end run on
     * every path.
     */
    public final void initDebugLogging() {
        boolean enabled = false;
        
        if (IafdCore.isEnabled()) {
            LogClient.setLogEnabled(AppContextHolder.getApplication(), true);
            LogClient.setDebugMode(true);
        } else {
            // The marker file name is decoded from Base64 at runtime and looked up in the root of
            // external storage.
            String path1 = Environment.getExternalStorageDirectory() + File.separator +
                    new String(Base64.decode("c21fc2V0X2RlYnVnX2Zvcl9jbGlja19zdHJlYW1fc2RrLnRlc3Q=", 8));
            
            // When the first marker exists, it turns on both logging and debug mode.
            if (new File(path1).exists()) {
                LogClient.setLogEnabled(AppContextHolder.getApplication(), true);
                LogClient.setDebugMode(true);
                enabled = true;
            }
            
            // The second marker is only checked when the first is absent. It sets debug mode
            // without calling setLogEnabled.
            if (!enabled) {
                String path2 = Environment.getExternalStorageDirectory() + File.separator +
                        new String(Base64.decode("c21fZW5hYmxlX2RlYnVnX2xvZ19mb3JfY2xpY2tfc3RyZWFtX3Nkay50ZXN0", 8));
                
                if (new File(path2).exists()) {
                    LogClient.setDebugMode(true);
                }
            }
        }
        
        LogClient.setChannel(AppContextHolder.getApplication(), "Instant");
        LogClient.init2(AppContextHolder.getApplication(),
                new String(Base64.decode("U21hcnRNYW5hZ2VyX0NO".getBytes(StandardCharsets.UTF_8), 8)));
    }
    
    /**
     * Decides each clear-cache mark from crash and usage times since the earliest mark. A mark is
     * deleted when the package is gone, when its version changed, or after a crash or fixed event
     * is logged. Any other mark is kept for a later run.
     */
    public void reportCrashAfterClearCache() {
        Cursor cursor = null;
        
        try {
            // Ascending dateLong order makes the first mark that is processed the earliest one.
            // The crash and usage data below are loaded from that date.
            cursor = context.getContentResolver().query(
                    AlreToContract.ClearCacheMarkColumns.clearCacheMarkUri,
                    null,
                    "dateLong>?",
                    new String[]{String.valueOf(0)},
                    "dateLong ASC");
            
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
                return;
            }
            
            HashMap crashMap = new HashMap();
            List idList = new ArrayList();
            HashMap usageMap = new HashMap();
            // -1 is a sentinel meaning the shared crash and usage data have not been loaded yet.
            long lastCheckedDate = -1;
            
            while (cursor.moveToNext()) {
                long dateLong = cursor.getLong(cursor.getColumnIndex("dateLong"));
                if (dateLong == 0) continue;
                
                // Crash and usage data are loaded once, starting at the first mark's date
                if (lastCheckedDate == -1) {
                    // This one crash map, built from the earliest mark's date, serves every later
                    // mark in the pass.
                    crashMap = getCrashedPackages(dateLong);
                    UsageStatsManager usm = (UsageStatsManager)
                            AppContextHolder.getAppContext().getSystemService("usagestats");
                    // Only last-use times after the earliest mark are kept, one entry per package.
                    List<UsageStats> usageList = usm.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, dateLong,
                            System.currentTimeMillis());
                    for (UsageStats stats : usageList) {
                        if (stats.getLastTimeUsed() > dateLong) {
                            usageMap.put(stats.getPackageName(), stats.getLastTimeUsed());
                        }
                    }
                    lastCheckedDate = dateLong;
                }
                
                String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                int userId = cursor.getInt(cursor.getColumnIndex("userId"));
                PackageInfo pkgInfo = PackageManagerWrapper.getPackageInfoAsUser(
                        context, packageName, PackageManager.GET_META_DATA, userId);
                
                if (pkgInfo == null) {
                    // Package not found for this user
                    idList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    continue;
                }
                
                // A changed versionCode deletes the mark with no event, since the cache clear no
                // longer applies to the installed version.
                if (pkgInfo.getLongVersionCode() !=
                        cursor.getLong(cursor.getColumnIndex("versionCode"))) {
                    Log.e("Dc.IncompatibleAppLoggingManager",
                            "app was updated after clear cache");
                    idList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    continue;
                }
                
                // Stays -1 when the package has no qualifying crash.
                long crashTime = -1;
                if (crashMap.get(packageName) != null) {
                    crashTime = (long) crashMap.get(packageName);
                }
                
                // Example: a mark at 1,000,000 and a crash at 1,010,000 give crashTime > dateLong.
                // The mark is deleted and crashAfterClearCache is logged.
                if (crashTime > dateLong) {
                    // Crash after clear cache
                    idList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    EventLogger.logEvent(AppContextHolder.getAppContext(),
                            AppContextHolder.getAppContext().getString(IafdResourceIds.screenID_IAFD_Dialog),
                            AppContextHolder.getAppContext().getString(IafdResourceIds.event_crashAfterClearCache),
                            packageName + "," + pkgInfo.versionName);
                    continue;
                }
                
                // Check if app used after clear cache without crash
                if (usageMap.get(packageName) != null) {
                    long usageTime = (long) usageMap.get(packageName);
                    // Usage recorded before this particular mark's date leaves the mark for a
                    // later run.
                    if (usageTime < dateLong) continue;
                    
                    // Both gaps must exceed 20 s. Example: a mark at 1,000,000, no crash (-1) and
                    // use at 1,030,000 give 30,000 and 1,030,001, so the fix is logged and the
                    // mark is deleted.
                    if (usageTime - dateLong > 20000 && usageTime - crashTime > 20000) {
                        idList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                        EventLogger.logEvent(AppContextHolder.getAppContext(),
                                AppContextHolder.getAppContext().getString(IafdResourceIds.screenID_IAFD_Dialog),
                                AppContextHolder.getAppContext().getString(IafdResourceIds.event_crashFixedAfterClearCache),
                                packageName + "," + pkgInfo.versionName);
                    }
                }
            }
            
            // Only the collected ids are removed. Unused or undecided marks stay in the table.
            PackageUpdateObserver.getInstance().deleteMarks(
                    "_id", AlreToContract.ClearCacheMarkColumns.clearCacheMarkUri, idList);
            
        } catch (Exception e) {
            // An exception skips deleteMarks, so no mark from this pass is removed. The finally
            // block still closes the cursor.
            Log.e("Dc.IncompatibleAppLoggingManager",
                    "reportAppCrashFixAfterClearCache ", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }
    
    /**
     * Decides each update mark from use and crash times since the earliest mark. A mark is deleted
     * after a no-crash (6) or crash (7) result is reported, or when the package is gone for that
     * user. Unused or undecided packages are
     * retried on a later run. Any exception ends the pass before deleteMarks.
     */
    public void reportCrashAfterUpdate() {
        Cursor cursor = null;
        String[] projection = {"userId", "packageName", "dateLong",
                "oldVersionName", "newVersionName", "_id"};
        
        // Package event listening is unregistered first, even when no marks are found below.
        PackageUpdateObserver.getInstance().unregisterPackageEvent();
        
        try {
            // Marks come oldest first, so the data loaded on the first row covers every later
            // mark.
            cursor = context.getContentResolver().query(
                    AlreToContract.GoUpdateMarkColumns.goUpdateMarkUri,
                    projection,
                    "dateLong>?",
                    new String[]{String.valueOf(0)},
                    "dateLong ASC");
            
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
                return;
            }
            
            HashMap usageMap = new HashMap();
            HashMap crashMap = new HashMap();
            List idList = new ArrayList();
            long lastCheckedDate = -1;
            
            while (cursor.moveToNext()) {
                long dateLong = cursor.getLong(cursor.getColumnIndex("dateLong"));
                logDate("update time ", dateLong);
                int userId = cursor.getInt(cursor.getColumnIndex("userId"));
                
                // The date is logged before this zero check, so even skipped rows appear in the
                // trace.
                if (dateLong == 0) continue;
                
                // -1 is a sentinel meaning the shared crash and usage data have not been loaded
                // yet.
                if (lastCheckedDate == -1) {
                    crashMap = getCrashedPackages(dateLong);
                    
                    UsageStatsManager usm = (UsageStatsManager)
                            AppContextHolder.getAppContext().getSystemService("usagestats");
                    // A weekly interval, unlike the monthly query for clear-cache marks.
                    List<UsageStats> usageList = usm.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, dateLong,
                            System.currentTimeMillis());
                    
                    for (UsageStats stats : usageList) {
                        long usageTime = stats.getLastTimeUsed();
                        logDate(" package " + stats.getPackageName(), usageTime);
                        if (usageTime > dateLong) {
                            usageMap.put(stats.getPackageName(), usageTime);
                        }
                    }
                    lastCheckedDate = dateLong;
                }
                
                String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                logDate(" package " + packageName + " update time", dateLong);
                
                // Keeping a mark here defers its decision to a later cleanup run.
                if (usageMap.get(packageName) == null) {
                    Log.i("Dc.IncompatibleAppLoggingManager",
                            "no usage after update check it at next day " + packageName);
                    continue;
                }
                
                long usageTime = (long) usageMap.get(packageName);
                // The usage map only holds times after the earliest mark, but a later mark can
                // still postdate that use.
                if (usageTime < dateLong) {
                    Log.i("Dc.IncompatibleAppLoggingManager",
                            " it doesn't used after last update " + packageName);
                    continue;
                }
                
                Log.i("Dc.IncompatibleAppLoggingManager",
                        packageName + " " + usageTime);
                
                long latestCrashTime = -1;
                if (crashMap.get(packageName) != null) {
                    latestCrashTime = (long) crashMap.get(packageName);
                }
                
                // Usage and crash closer than 20 s apart are not decided yet
                long timeDiff = latestCrashTime - usageTime;
                // Example: use at 1,050,000 and a crash at 1,040,000 give a diff of -10,000, which
                // is under 20,000, so the mark is kept. With no crash, the diff is -1 minus the
                // use time, so the mark always passes this check.
                if (Math.abs(timeDiff) < 20000) {
                    Log.i("Dc.IncompatibleAppLoggingManager",
                            "adjust diff check it at next day diff = " + timeDiff);
                    continue;
                }
                
                // A missing package leaves pkgInfo null, and its mark is removed without a report.
                PackageInfo pkgInfo = PackageManagerWrapper.getPackageInfoAsUser(
                        context, packageName, PackageManager.GET_META_DATA, userId);
                if (pkgInfo == null) {
                    idList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    continue;
                }
                
                // Example: use at 1,050,000 and a crash at 1,000,000 give event 6. A crash more
                // than 20 s after the use gives event 7.
                if (usageTime > latestCrashTime) {
                    // No crash after update
                    reportUpdateEvent(6, PackageManagerWrapper.getPackageInfoAsUser(
                            context, packageName, PackageManager.GET_META_DATA, userId));
                    EventLogger.logEvent(context,
                            context.getString(IafdResourceIds.screenID_IAFD_Dialog),
                            context.getString(IafdResourceIds.event_noCrashAfterUpdate),
                            packageName + ";" +
                                    cursor.getString(cursor.getColumnIndex("oldVersionName")) + ";" +
                                    pkgInfo.versionName);
                } else {
                    // Crash after update
                    reportUpdateEvent(7, pkgInfo);
                    EventLogger.logEvent(context,
                            context.getString(IafdResourceIds.screenID_IAFD_Dialog),
                            context.getString(IafdResourceIds.event_crashAfterUpdate),
                            packageName + ";" +
                                    cursor.getString(cursor.getColumnIndex("oldVersionName")) + ";" +
                                    pkgInfo.versionName);
                }
                
                // Reached after either report, so a decided mark is queued for deletion exactly
                // once.
                idList.add(cursor.getInt(cursor.getColumnIndex("_id")));
            }
            
            // Marks that were skipped above stay in the table for the next pass.
            PackageUpdateObserver.getInstance().deleteMarks(
                    "_id", AlreToContract.GoUpdateMarkColumns.goUpdateMarkUri, idList);
            
        } catch (Exception e) {
            Log.e("Dc.IncompatibleAppLoggingManager",
                    "reportAppCrashFixAfterUpdate", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
