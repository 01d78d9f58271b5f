/*
 * Drives junk scanning and cleaning through the SDK's IClear and a JunkSource, and keeps the
 * resulting size, model list and JunkOptData summary. startScan and fixJunk refuse to run while
 * state is busy. They may switch usage access on, then call performScan, which uses the last clean
 * and scan times to decide whether runScanTask is needed. runScanTask creates a
 * HandlerThread-backed scanner and starts the SDK scan. It then blocks on scanLatch until the scan
 * callback builds the result and counts down, or until a timeout, and finally releases the
 * scanner. Cleaning goes through cleanFenlaRel, which recomputes the remaining size from
 * junkModels and builds a clean result. junkModels, junkSize and lastScanTime are static, so every
 * instance shares them.
 */
package app.fenlarel;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.IUpdate;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.samsung.android.sm.storage.junkclean.data.JunkCleaner;
import com.samsung.android.sm.storage.junkclean.data.JunkOptData;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.cleaner.sdk.StoragePrefs;
import app.context.AppContextHolder;
import app.highcpu.contract.JunkProvider;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.util5.LogUtils;
import app.util5.StorageUtils;
import app.util6.DeviceFeatures;
import util.request.SurveyLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Main junk file clean routine
public class JunkFileFactory {

    private static final String TAG = "JunkFileFactory";

    /**
     * Limits in seconds for runScanTask's latch wait: 50 normally, 120 when extendedTimeout is
     * set.
     */
    private static final int SCAN_TIME_OUT = 50;
    private static final int SCAN_TIME_EXTEND_OUT = 120;
    /**
     * Decimal unit used to report cleaned bytes as megabytes, unlike the binary 1,048,576-byte
     * threshold below.
     */
    private static final int BYTE_UNIT = 1000;
    private static final int CACHE_THRESHOLD_1MB = 1024 * 1024;

    private static final String JUNK_CLEAN_TIME_KEY = "last_junk_clean_time";
    /**
     * PERIOD_SCAN_JUNK is 240,000 ms (4 minutes), PERIOD_CLEAN_JUNK is 5,400,000 ms (90 minutes)
     * and UPDATE_CHECK_THRESHOLD_TIME is 604,800,000 ms (7 days).
     */
    private static final int PERIOD_SCAN_JUNK = 4 * 60 * 1000;
    private static final int PERIOD_CLEAN_JUNK = 90 * 60 * 1000;
    private static final long UPDATE_CHECK_THRESHOLD_TIME = 7 * 24 * 60 * 60 * 1000L;

    public ResultListener listener;
    public Context context;

    /**
     * Only BINDING, UPDATING, SCANNING and CLEANING make startScan and fixJunk return early;
     * CREATE and IDLE let them run.
     */
    public enum State {
        CREATE, SCANNING, CLEANING, IDLE, UPDATING, BINDING;

        public static State[] getAll() {
            return new State[]{
                    CREATE,
                    SCANNING,
                    CLEANING,
                    IDLE,
                    UPDATING,
                    BINDING
            };
        }
    }

    public State state;
    public JunkOptData junkData;

    public int scanProgress;
    public int scanType;

    public HandlerThread scanThread;
    public IClear clearer;

    /**
     * Passed to every JunkCleaner data source and summed by cleanFenlaRel. Because it is static,
     * all instances share it, and the copy-on-write list lets iteration go on while the list
     * changes.
     */
    public static List<TrashDataModel> junkModels = new CopyOnWriteArrayList<>();
    public static long junkSize;
    public JunkSource dataSource;

    /**
     * Set by fixJunk after its busy check and handed to dataSource.clean.
     */
    public boolean forceClean = false;
    /**
     * True when usage access was already granted at the start of startScan or fixJunk;
     * applyRestriction then leaves the setting alone.
     */
    public boolean restricted;
    /**
     * Selects the 120-second scan wait and turns on the automation logging in cleanFenlaRel.
     */
    public boolean extendedTimeout;

    /**
     * A new latch is made for each runScanTask and counted down by the scan callback's
     * onAllTaskEnd.
     */
    public CountDownLatch scanLatch;
    /**
     * Static and starting at 0, so once the clean-period check passes, the first shouldScanData in
     * a process sees a large gap and rescans.
     */
    public static long lastScanTime;

    public IClear.ICallbackClear cleanCallback = new IClear.ICallbackClear() {

        // Running total of the bytes the SDK reports for this clean, reset in onStart.
        private long cleanedSize;

        @Override
        public void onStart() {
            SemLog.d(TAG, "onStart clear");
            cleanedSize = 0;
        }

        @Override
        public void onProgressUpdate(int progress, int total, TrashInfo trashInfo) {
            Log.i(TAG, "onProgressUpdate: " + progress + "/ " + total);

            // Detail log for dev
            if (DeviceFeatures.isSystemPropertySet("user.developer")) {
                logTrashInfo(TAG, trashInfo);
            }

            // Keeps the shared junkSize in step with each removed item; for example, 50 MB left
            // and a 10 MB item gives 40 MB.
            updateJunkSize(getJunkSize() - trashInfo.size);
            cleanedSize += trashInfo.size;
        }

        @Override
        public void onFinish(boolean result) {
            SemLog.d(TAG, "onFinish: " + result);
            SemLog.d(TAG, "SDK cleaned : " + FormatUtils.formatTrashSize(cleanedSize));

            // This SDK-driven clean reports its own running total, whereas cleanFenlaRel passes
            // the value returned by the JunkSource.
            buildCleanResult(cleanedSize);
        }
    };

    public IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {

        @Override
        public void onStart() {
            SemLog.d(TAG, "onStart scan");
        }

        @Override
        public void onAllTaskEnd(boolean isCanceled) {
            SemLog.d(TAG, "onAllTaskEnd scan isCanceled:" + isCanceled);
            // The result is built before the count-down, so a waiting runScanTask resumes only
            // after junkData is filled.
            handleScanResult();
            scanLatch.countDown();
        }

        @Override
        public void onSingleTaskEnd(int junkCategory, long totalSize, long clearableSize) {
            SemLog.d(TAG, "onSingleTaskEnd junkCategory:" + junkCategory + " totalSize:" + FormatUtils.formatTrashSize(totalSize) +
                    " clearableSize:" + clearableSize);
        }

        @Override
        public void onFoundJunk(int junkCategory, long totalSize, long clearableSize, TrashInfo trashInfo) {
            // Junk result - do nothing
        }

        @Override
        public void onFoundJunk(long totalSize, long clearableSize, TrashInfo trashInfo) {
            // Junk result - do nothing
        }

        @Override
        public void onProgressUpdate(int progress, int total, String txt) {
            SemLog.d(TAG, "onProgressUpdate: " + progress + "/ " + txt);
            if (listener != null) {
                // Sends the previously stored percent, then stores the new one, and only when the
                // new one is not lower. For example, progress 3 of 10 gives 30, so the values sent
                // never decrease.
                int percent = (progress * 100) / total;
                if (percent >= scanProgress) {
                    listener.onResult(2, scanProgress, txt);
                    scanProgress = percent;
                }
            }
        }
    };

    public JunkFileFactory(Context context) {
        this(context, null);
    }

    public JunkFileFactory(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        // CREATE does not block startScan or fixJunk.
        this.state = State.CREATE;

        junkData = new JunkOptData();
    }

    public static void updateJunkSize(long size) {
        junkSize = size;
    }

    public static long getJunkSize() {
        return junkSize;
    }

    public static void setJunkSize(long size) {
        junkSize = size;
    }

    /**
     * Read from Settings.System with 0 as the default, so a device that was never cleaned passes
     * the clean-period check in shouldScanData.
     */
    public static long getLastCleanTime() {
        return Settings.System.getLong(AppContextHolder.getAppContext().getContentResolver(), JUNK_CLEAN_TIME_KEY, 0);
    }

    public static void setLastScanTime(long lastCleanTime) {
        lastScanTime = lastCleanTime;
    }


    /**
     * Asks the provider whether the SDK is set up, and calls its init method only when the answer
     * is false or no bundle comes back.
     */
    public void init360Sdk() {
        Boolean initResult = Boolean.FALSE;
        ContentResolver cr = context.getContentResolver();

        Bundle result = cr.call(JunkProvider.authorityUri, "getIs360SdkSet", null, null);
        if (result != null) {
            initResult = result.getBoolean("initResult", false);
        }

        SemLog.d(TAG, "360 sdk init status: " + initResult);

        if (!initResult) {
            cr.call(JunkProvider.authorityUri, "init360SdkSet", null, null);
        }
    }

    public boolean needsDatabaseUpdate() {
        long current = System.currentTimeMillis();
        // An update is needed when either the last check or the last success is more than 7 days
        // away; Math.abs also counts a clock set backwards as elapsed time.
        long updateCheckDiff = Math.abs(current - StoragePrefs.getLastUpdateCheckTime(context));
        long updateSuccessDiff = Math.abs(current - StoragePrefs.getLastUpdateSuccessTime(context));

        SemLog.d(TAG, "updateCheckTimeDiff : " + updateCheckDiff);
        SemLog.d(TAG, "lastUpdateSuccessTimeDiff : " + updateSuccessDiff);
        SemLog.d(TAG, "UPDATE_CHECK_THRESHOLD_TIME : " + UPDATE_CHECK_THRESHOLD_TIME);

        // Update 360 data base on the last checking and last success update
        boolean requireUpdate = updateCheckDiff > UPDATE_CHECK_THRESHOLD_TIME
                || updateSuccessDiff > UPDATE_CHECK_THRESHOLD_TIME;

        if (!requireUpdate) {
            SemLog.i(TAG, "Skip 360 DB update");
        } else {
            // Mark check time
            StoragePrefs.setLastUpdateCheckTime(context, current);
            SemLog.i(TAG, "Need to update 360 DB");
        }

        return requireUpdate;
    }

    public int updateDatabase() {
        SemLog.d(TAG, "updateDatabase");

        LogUtils.logAsync("last_360Sdk_update",
                Long.toString(StoragePrefs.getLastUpdateSuccessTime(context)), System.currentTimeMillis());

        // Network access must be enabled before update, then disabled right after completion
        setNetworkAccess("1");

        IUpdate updater = ClearSDKUtils.getUpdateImpl(context);
        int result = updater.doUpdate();

        SemLog.d(TAG, "updateDataBase result : " + result);

        // off network access
        setNetworkAccess("0");
        updater.setAutoUpdate(false);

        // Persist last success update time
        if (result == 1 || result == 3) {
            StoragePrefs.setLastUpdateSuccessTime(context, System.currentTimeMillis());
        }

        LogUtils.logAsync("update_360Sdk_result", Integer.toString(result), System.currentTimeMillis());
        SurveyLogger.logValue(context, "S3SU", result);

        return result;
    }

    public void setNetworkAccess(String flag) {
        SemLog.d(TAG, "setEnableNetworkAccess: " + flag);
        // Failures are logged and not rethrown, so updateDatabase goes on either way.
        try {
            com.qihoo.cleandroid.sdk.i.IClearModule clear = ClearSDKUtils.getClearModulel(context);
            clear.setOption("network_switch", flag);
        } catch (Exception e) {
            SemLog.e(TAG, "setEnableNetworkAccess fail from SDK " + e.getMessage());
        }
    }

    public void setLastCleanTime() {
        Settings.System.putLong(AppContextHolder.getAppContext().getContentResolver(), JUNK_CLEAN_TIME_KEY, System.currentTimeMillis());
    }

    public void setScanTime() {
        setLastScanTime(System.currentTimeMillis());
        StoragePrefs.setLast360ScanTime(context, lastScanTime);
    }

    // Create scanner & listener
    public void createScanner() {

        // A new thread and IClear are made for each scan, and releaseScanner quits the thread and
        // destroys the client, so the two calls must be paired.
        scanThread = new HandlerThread("JunkFileFactory");
        scanThread.start();

        Handler handler = new Handler(scanThread.getLooper());

        // The tag passed to acquire is the same one given to destroy in releaseScanner.
        clearer = JunkClearHelper.Companion.acquire(context, "JunkFileFactory");
        clearer.registerCallback(scanCallback, cleanCallback, handler);

        // Create data source
        dataSource = new JunkCleaner(context, clearer, junkModels);
    }

    public void releaseScanner() {
        if (dataSource != null) {
            dataSource.release();
        }

        // Called without a null check, so createScanner must have run first.
        scanThread.quit();

        if (clearer != null) {
            clearer.unregisterCallback(scanCallback, cleanCallback);
            clearer.destroy("JunkFileFactory");
            clearer = null;
        }
    }

    public void logTrashInfo(String tag, TrashInfo trashInfo) {
        if (trashInfo == null) {
            Log.i(tag, "trash info is null");
            return;
        }

        Log.i(tag, "------------------------------------------------------");
        Log.i(tag, "detected package name : " + trashInfo.packageName);
        Log.i(tag, "detected package size : " + FormatUtils.formatTrashSize(trashInfo.size));
        Log.i(tag, "detected package type : " + trashInfo.type);
        Log.i(tag, "detected package dataType : " + trashInfo.dataType);
        Log.i(tag, "detected package clearType : " + trashInfo.clearType);
        Log.i(tag, "detected package count : " + trashInfo.count);
        Log.i(tag, "detected package isSelected : " + trashInfo.isSelected);
        Log.i(tag, "detected package isAllowed : " + trashInfo.isInWhiteList);
        Log.i(tag, "detected package clearAdvice : " + trashInfo.clearAdvice);
        Log.i(tag, "detected package desc : " + trashInfo.desc);
        Log.i(tag, "detected package path : " + trashInfo.path);

        // Sub-items and their path lists come from the bundle; each sub-item's own paths are
        // logged as internal and the parent's as external.
        ArrayList<TrashInfo> subTrashInfoList = trashInfo.bundle.getParcelableArrayList("subList");
        if (subTrashInfoList != null && !subTrashInfoList.isEmpty()) {
            for (TrashInfo tInfo : subTrashInfoList) {
                Log.i(tag, "# sub name: " + tInfo.packageName);
                Log.i(tag, "- sub desc : " + tInfo.desc);
                Log.i(tag, "- sub path: " + tInfo.path);
                Log.i(tag, "- sub size: " + FormatUtils.formatTrashSize(tInfo.size));
                Log.i(tag, "- sub isSelected: " + tInfo.isSelected);
                Log.i(tag, "- sub isAllowed: " + tInfo.isInWhiteList);

                ArrayList<String> paths = tInfo.bundle.getStringArrayList("multiPathList");
                if (paths != null && paths.size() > 0) {
                    Iterator it = paths.iterator();
                    while (it.hasNext()) {
                        Log.i(tag, "Internal multi path: " + ((String) it.next()));
                    }
                }
            }
        }

        ArrayList<String> multiPathList = trashInfo.bundle.getStringArrayList("multiPathList");
        if (multiPathList != null && !multiPathList.isEmpty()) {
            Iterator it = multiPathList.iterator();
            while (it.hasNext()) {
                Log.i(tag, "External multi path: " + ((String) it.next()));
            }
        }
    }

    public void setExtendedTimeout(boolean set) {
        extendedTimeout = set;
    }

    /**
     * Skips scanning within 90 minutes of the last clean, and otherwise rescans only when more
     * than 4 minutes have passed since the last scan. For example, a clean 30 minutes ago returns
     * false, while a clean 2 hours ago plus a scan 5 minutes ago returns true.
     */
    public boolean shouldScanData() {
        long currentTime = System.currentTimeMillis();
        long lastCleanTime = getLastCleanTime();

        long diff = Math.abs(lastCleanTime - currentTime);
        if (diff < PERIOD_CLEAN_JUNK) {
            Log.i(TAG, "shouldScanData? " + "current : " + currentTime + ", lastCleanTime : " + lastCleanTime
                    + " false");
            return false;
        }

        boolean needsRescan = Math.abs(currentTime - lastScanTime) > PERIOD_SCAN_JUNK;
        Log.i(TAG, "shouldScanData? " + "current : " + currentTime + ", lastScan : " + lastScanTime
                + needsRescan);

        return needsRescan;
    }

    public void cleanFenlaRel() {
        state = State.CLEANING;
        long cleanedSize;

        Log.d(TAG, "Cleaning junk files : " + junkSize);

        // Without a live scanner, the source is built with a null IClear but still shares
        // junkModels.
        if (dataSource == null) {
            dataSource = new JunkCleaner(context, null, junkModels);
        }

        cleanedSize = dataSource.clean(forceClean);
        Log.d(TAG, "deletedSize : " + cleanedSize);

        // Update junk size
        setJunkSize(0);
        for (TrashDataModel model : junkModels) {
            if (model != null) {
                setJunkSize(getJunkSize() + model.getSize());
            }
        }

        // Finally build result
        buildCleanResult(cleanedSize);
        Log.d(TAG, "Cleaned junk files : " + cleanedSize + " Uncleaned junk : " + junkSize);

        SurveyLogger.logValue(context, "FS3C", cleanedSize);

        // Click stream / SA logging for auto clean
        if (extendedTimeout) {
            // Converts bytes to decimal megabytes with integer division; for example, 25,600,000
            // bytes gives 25.
            int size = (int) (cleanedSize / (BYTE_UNIT * BYTE_UNIT));
            ClickStreamLogger.logEventWithValue(context.getString(R.string.automation_CleanFenlaRel), size);

            SaLogger.insertEventLog(context.getString(R.string.screenID_AutoOptimization),
                    context.getString(R.string.eventID_AutoCleanJunkFile_Clean_FenlaRel), size);
        }

        // The clean time is stored last, after which shouldScanData suppresses scans for 90
        // minutes.
        state = State.IDLE;
        setLastCleanTime();
    }

    public void applyRestriction(boolean enabled) {
        // Toggles usage access only when it was not already granted, so an existing grant is not
        // switched off after the scan.
        if (!restricted) {
            StorageUtils.setUsageAccessEnabled(context, enabled);
        }
    }

    public void performScan() {
        state = State.SCANNING;

        // Type 4096 rebuilds the result from stored data when no scan is due, 4098 leaves junkData
        // as it was, and other types do nothing here.
        switch (scanType) {
            case 4096:
                if (shouldScanData()) {
                    runScanTask();
                } else {
                    buildScanResult();
                }
                break;
            case 4098:
                if (shouldScanData()) {
                    runScanTask();
                }
                break;
        }

        state = State.IDLE;
    }

    public void runScanTask() {
        SemLog.d(TAG, "scanTaskOperaion");

        // The list and size are reset before scanning so that stale models and sizes do not carry
        // into this scan.
        scanLatch = new CountDownLatch(1);

        if (junkModels != null) {
            junkModels.clear();
        }
        junkSize = 0;
        scanProgress = 0;

        createScanner();
        clearer.scan();

        int timeout = extendedTimeout ? SCAN_TIME_EXTEND_OUT : SCAN_TIME_OUT;
        Log.i(TAG, "scanTimeOutSet " + timeout);

        try {
            // On timeout the provider is asked to re-initialise the SDK. The scanner is still
            // released below, and junkData keeps its earlier contents because handleScanResult has
            // not run.
            if (!scanLatch.await(timeout, TimeUnit.SECONDS)) {
                SemLog.w(TAG, "timeout during junk scan");

                // Re-init 360 SDK
                init360Sdk();
            }
        } catch (InterruptedException e) {
            SemLog.e(TAG, "Interrupted when Latch operate " + e.getMessage());
        }

        SurveyLogger.logValue(context, "FS3S", junkSize);

        releaseScanner();
    }

    public void handleScanResult() {
        // Takes the size from the data source, stamps the scan time in both the static field and
        // preferences, then builds junkData.
        junkSize = dataSource.getJunkSize();

        setScanTime();
        buildScanResult();
    }

    public void buildScanResult() {
        state = State.SCANNING;

        // Sizes under 1 MB count as zero, and the level is computed from that same value;
        // trashList stores the shared list reference itself.
        junkData.setSize(getRealJunkSize());
        junkData.setTotalSize(0);
        junkData.trashList = junkModels;
        junkData.setCategory(getJunkLevel(getRealJunkSize()));

        state = State.IDLE;
    }

    public void buildCleanResult(long cleaned) {
        state = State.CLEANING;

        // A fresh JunkOptData replaces the scan summary: size is what remains, total size is what
        // was cleaned, and the level reflects the cleaned amount, which is also added to the
        // running total in preferences.
        junkData = new JunkOptData();
        junkData.setSize(junkSize);
        junkData.setTotalSize(cleaned);
        junkData.setCategory(getJunkLevel(cleaned));

        StoragePrefs.addAccData(context, cleaned);

        state = State.IDLE;
    }

    public int getJunkLevel(long size) {
        int level = 0;

        long totalStorage = StorageUtils.getTotalStorageCapacity();
        // Percent of total storage, with a size of 0 giving 0 directly. Levels are 10, 5, 3 or 0
        // at 3, 2 and 1 percent; for example, 3 GB of 128 GB is about 2.3 percent and gives 5.
        float percent = size == 0 ? 0 : (float) size / (float) totalStorage * 100;

        SemLog.d(TAG, "Cache : " + size + " / total " + totalStorage + " / percent " + percent);

        int BAD = 10;
        int WARNING = 5;
        int NORMAL = 3;
        int OK = 0;

        if (percent >= 3) {
            level = BAD;
        } else if (percent >= 2) {
            level = WARNING;
        } else if (percent >= 1) {
            level = NORMAL;
        } else {
            level = OK;
        }

        return level;
    }

    public List<TrashDataModel> getJunkModels() {
        return junkModels;
    }

    public long getRealJunkSize() {
        SemLog.i(TAG, "real junk size : " + junkSize + ", threshold : " + CACHE_THRESHOLD_1MB);
        // For example, 800,000 bytes is below 1,048,576 and reports 0, while 2,000,000 is returned
        // unchanged.
        return junkSize < CACHE_THRESHOLD_1MB ? 0 : junkSize;
    }

    public JunkOptData getJunkData() {
        return junkData;
    }

    public int runAction(String action) {
        // update_periodically updates only when needsDatabaseUpdate allows it and returns 0;
        // update_now returns the updater's result code; other actions return 0.
        switch (action) {
            case "update_periodically":
                if (needsDatabaseUpdate()) {
                    updateDatabase();
                }
                break;
            case "update_now":
                return updateDatabase();
            default:
                break;
        }

        return 0;
    }

    public void startScan(int type) {
        SemLog.d(TAG, "Scan " + type);

        scanType = type;
        // Set before the busy check, so scanType and restricted change even when the call returns
        // early.
        restricted = StorageUtils.hasUsageAccess(context);

        // Update is in progress
        if (state == State.BINDING || state == State.UPDATING
                || state == State.SCANNING || state == State.CLEANING) {
            SemLog.w(TAG, "in progress : " + state);
            return;
        }

        // Only 4096 can scan; 4097 and every other type just rebuild junkData from the current
        // static size and list.
        switch (scanType) {
            case 4096:
                applyRestriction(true);
                performScan();
                applyRestriction(false);
                break;

            case 4097:
                buildScanResult();
                break;

            default:
                buildScanResult();
                break;
        }
    }

    /**
     * Type 4098 scans if one is due and then cleans, 4099 cleans without scanning, and any other
     * type builds a clean result of zero bytes.
     */
    public void fixJunk(int type, boolean forceClean) {
        SemLog.d(TAG, "FixNow : " + type);

        scanType = type;
        restricted = StorageUtils.hasUsageAccess(context);

        // Update is in progress
        if (state == State.BINDING || state == State.UPDATING
                || state == State.SCANNING || state == State.CLEANING) {
            SemLog.w(TAG, "in progress : " + state);
            return;
        }

        this.forceClean = forceClean;

        switch (scanType) {
            case 4098:
                applyRestriction(true);
                performScan();
                applyRestriction(false);
                cleanFenlaRel();
                break;

            case 4099:
                cleanFenlaRel();
                break;

            default:
                buildCleanResult(0);
                break;
        }
    }
}
