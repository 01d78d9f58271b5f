/*
 * Exposes junk-file scanning and cleaning through a content URI. update() accepts "scan" and
 * "clean" requests, query() returns status rows plus the last scan result, and call() handles SDK
 * setup and updates. Requests pass through enqueueRequest, which either claims the idle slot or
 * parks the request in requestQueue. A claimed request runs on TaskRunner through doJunkScan or
 * doJunkClean, whose jobFinished starts the next queued one. junkStatus, junkData and the queue
 * are shared between caller threads and the worker under lock. Clients learn progress from
 * notifyChange on junkUri, with the state carried in query parameters.
 */
package com.samsung.android.sm.storage.junkclean;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.samsung.android.sm.storage.junkclean.data.JunkOptData;
import com.samsung.android.util.SemLog;

import app.cleaner.sdk.I18nUtils;
import app.cleaner.sdk.StoragePrefs;
import clearsdk.ClearModuleFactory;
import app.highcpu.contract.JunkProvider.JunkColumns;
import app.fenlarel.JunkFileFactory;
import app.fenlarel.ResultListener;
import app.util5.ProviderUtils;
import app.util5.SafUtils;
import app.util5.TaskRunner;
import app.context.PrivacyGate;
import app.context.SecurityPrefs;
import app.context.UniqueIdProvider;
import util.request.Request;
import util.request.RequestQueue;

import java.io.File;
import java.util.ArrayList;

public class JunkProvider extends ContentProvider {
    /**
     * Returns -1 for an unmatched URI. The static block maps "Junk" to 0 and "Update" to 1, but
     * only code 0 is acted on by getType, query and update.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    public JunkFileFactory updater;
    /**
     * Static, so it is shared by every instance. Only initSdk sets it to true, after all options
     * are applied; an exception leaves it false, so update and call retry initialization.
     */
    public static boolean sInitialized = false;
    /**
     * Overwritten by every update call from "daily_optimize" (default false). doJunkScan reads it
     * later on the worker thread.
     */
    public boolean dailyOptimize = false;
    public JunkOptData junkData;
    public RequestQueue requestQueue;
    public Context context;
    /**
     * 4000 means idle. Any other value is the type of the running request: 1 for scan, 2 for
     * clean.
     */
    public int junkStatus = 4000;
    public final Object lock = new Object();
    /**
     * The updater reports scan progress through this listener. Each report goes out as status 5
     * with the progress value and description as query parameters.
     */
    public final ResultListener scanListener = new ResultListener() {
        @Override
        public void onResult(int status, int scanProgress, String scanDesc) {
            Uri scanNoti = JunkColumns.junkUri.buildUpon()
                .appendQueryParameter("status", String.valueOf(5))
                .appendQueryParameter("scan_progress", String.valueOf(scanProgress))
                .appendQueryParameter("scan_desc", scanDesc)
                .build();
            getContextOf(JunkProvider.this).getContentResolver().notifyChange(scanNoti, null);
        }
    };
    public PrivacyGate configChecker;


    /**
     * Builds two rows under lock so they match the worker's updates. Row one is junkStatus, or
     * 4000 when the PrivacyGate check fails. Row two reuses the "status" column for the real junk
     * size, which is 0 when the check fails or no updater exists. The scan result travels in the
     * extras under "scanned_items".
     */
    public final Cursor buildStatusCursor() {
        synchronized (lock) {
            MatrixCursor statusCursor = new MatrixCursor(new String[]{"_id", "status"});
            Object[] obj1 = new Object[]{0, String.valueOf(configChecker.isQihooNoticeNeeded() ? junkStatus : 4000)};
            Object[] obj2 = new Object[]{0, String.valueOf(configChecker.isQihooNoticeNeeded() && updater != null ? updater.getRealJunkSize() : 0L)};
            statusCursor.addRow(obj1);
            statusCursor.addRow(obj2);
            Bundle b = new Bundle();
            b.putParcelable("scanned_items", getScanResult());
            statusCursor.setExtras(b);
            return statusCursor;
        }
    }

    /**
     * When the gate check fails, junkData is replaced by an empty record (category 0, sizes 0,
     * empty list). Otherwise this returns whatever the last scan or clean stored, which is null
     * before any job has run.
     */
    public JunkOptData getScanResult() {
        if (!configChecker.isQihooNoticeNeeded()) {
            junkData = new JunkOptData();
            junkData.setCategory(0);
            junkData.setSize(0L);
            junkData.setTotalSize(0L);
            junkData.trashList = new ArrayList<>();
        }
        return junkData;
    }

    /**
     * Runs on the TaskRunner thread. It first re-announces the current status (1) so observers see
     * the start. The scan itself runs outside the lock, so queries and new requests are not
     * blocked while it lasts. The method returns true in every case.
     */
    public final boolean doJunkScan(int scanType) {
        boolean result = true;
        synchronized (this.lock) {
            SemLog.i("JunkProvider", "doJunkScan , mJunkStatus : " + this.junkStatus);
            statusNotifyChange(this.junkStatus);
        }
        // dailyOptimize is read only now, so an update call that arrives before this point changes
        // the timeout used.
        this.updater.setExtendedTimeout(this.dailyOptimize);
        this.updater.startScan(scanType);
        this.junkData = this.updater.getJunkData();
        // Resetting to idle and dequeuing happen in one locked block. This keeps enqueueRequest
        // from seeing idle between the two steps and starting a job alongside the dequeued one.
        synchronized (this.lock) {
            this.junkStatus = 4000;
            jobFinished();
        }
        // Status 3 with scan_type tells observers the scan is done.
        scanNotifyChange(3, scanType);
        return result;
    }

    /**
     * Follows the same pattern as doJunkScan around fixJunk. Completion is announced as status 4,
     * sent after the lock is released.
     */
    public final boolean doJunkClean(int cleanType, boolean isSelect) {
        boolean result = true;
        synchronized (this.lock) {
            SemLog.i("JunkProvider", "do doJunkClean, mJunkStatus : " + this.junkStatus);
            statusNotifyChange(this.junkStatus);
        }
        this.updater.fixJunk(cleanType, isSelect);
        this.junkData = this.updater.getJunkData();
        synchronized (this.lock) {
            this.junkStatus = 4000;
            jobFinished();
        }
        statusNotifyChange(4);
        return result;
    }

    /**
     * Callers hold lock when they call this. If a request is waiting, runRequest sets junkStatus
     * to its type, so the slot passes straight to it without becoming idle. If the queue is empty,
     * junkStatus stays 4000.
     */
    public final void jobFinished() {
        Log.i("JunkProvider", "- jobFinished");
        Request nextRequest = (Request) this.requestQueue.dequeue();
        if (nextRequest != null) {
            runRequest(nextRequest);
            Log.i("JunkProvider", "dequeued request : " + nextRequest.getType());
        }
    }

    /**
     * Example: while a scan runs (junkStatus 1), a second scan returns false and is dropped. A
     * clean (type 2) is queued unless an identical request is already waiting. When idle, the
     * request claims the slot and true tells the caller to run it at once.
     */
    public final boolean enqueueRequest(Request request) {
        synchronized (this.lock) {
            Log.i("JunkProvider", "- check request queue, request type : " + request.getType() + ", mJunkStatus : " + this.junkStatus);
            if (request.getType() == this.junkStatus || this.requestQueue.isExistSameRequest(request)) {
                Log.i("JunkProvider", "already same req exists : " + request + " / now working of " + this.junkStatus);
                return false;
            } else if (this.junkStatus == 4000) {
                this.junkStatus = request.getType();
                return true;
            } else {
                Log.i("JunkProvider", this.junkStatus + " is working. " + request + " put in waiting queue");
                this.requestQueue.enqueue(request);
                return false;
            }
        }
    }

    /**
     * Sets the environment and key, creates the module, applies options, the allow list,
     * auto-update off and i18n, and only then marks the SDK initialized. Any exception is logged
     * and sInitialized stays false.
     */
    public void initSdk(Context context) {
        try {
            ClearSDKUtils.setClearSDKEnv(getSdkKey(context), null);
            ClearSDKUtils.setClearModule(context, ClearModuleFactory.create(context, ClearSDKUtils.sFunctionManager, ClearSDKUtils.sSDKAuthorizationCode));
            Log.i("JunkProvider", "Junk SDK version " + ClearSDKUtils.getClearModulel(this.context).getSDKVersionName());
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.i("JunkProvider", "SD path : " + sdcardPath);
            ClearSDKUtils.getClearModulel(context).setOption("system_type", "1");
            ClearSDKUtils.getClearModulel(context).setOption("app_system_cache_switch", "1");
            ClearSDKUtils.getClearModulel(context).setOption("sdcard_path", sdcardPath);
            ClearSDKUtils.getClearModulel(context).setOption("network_switch", "0");
            ClearSDKUtils.getClearModulel(context).setOption("unique_id", new UniqueIdProvider(context).getOrCreateId());
            ClearSDKUtils.getClearModulel(context).setOption("empty_folder_switch", "0");
            ClearSDKUtils.getClearModulel(context).setOption("thumbnail_switch", "0");
            ClearSDKUtils.getClearModulel(context).setOption("log_switch", "2");
            ClearSDKUtils.getClearModulel(context).setOption("scan_opti_1", "1");
            ClearSDKUtils.getClearModulel(context).setOption("use_sdk_delete", "0");
            // The URI-manage-mode switch is enabled only when SAF is on.
            if (SafUtils.checkSafEnabled()) {
                ClearSDKUtils.getClearModulel(context).setOption("set_saf_switch", "1");
                ClearSDKUtils.getClearModulel(this.context).setOption("set_uri_manage_mode_switch", "1");
            } else {
                ClearSDKUtils.getClearModulel(context).setOption("set_saf_switch", "0");
            }
            // Uses getScanTimeout, which is 5000 ms unless overridden.
            ClearSDKUtils.getClearModulel(context).setOption("set_dir_scan_time_out_with_ms", String.valueOf(getScanTimeout()));
            configAllowList();
            ClearSDKUtils.getUpdateImpl(context).setAutoUpdate(false);
            I18nUtils.init(context);
            Log.i("JunkProvider", "init360Sdk done");
            setInitialized(true);
        } catch (Exception e) {
            Log.w("JunkProvider", "error", e);
        }
    }

    public final String getSdkKey(Context context) {
        // The StoragePrefs flag picks which of the two keys initSdk passes to the SDK environment.
        boolean isTestMode = StoragePrefs.isGarbeNoTest(context);
        Log.i("JunkProvider", "isTestMode : " + isTestMode);
        return isTestMode ? "TEST_SDK_AUTH_KEY_PLACEHOLDER" : "SDK_AUTH_KEY_PLACEHOLDER";
    }

    /**
     * Does not lock by itself. Callers either hold lock (jobFinished) or got true from
     * enqueueRequest, so junkStatus is already claimed. The runnable executes asynchronously.
     */
    public final void runRequest(Request nextRequest) {
        Log.i("JunkProvider", "Run request!");
        this.junkStatus = nextRequest.getType();
        TaskRunner.getInstance().execute(nextRequest.getRunnable());
    }

    /**
     * Static accessor that lets the anonymous scanListener reach the provider's context.
     */
    public static Context getContextOf(JunkProvider junkProvider) {
        return junkProvider.context;
    }

    /**
     * Status codes sent here: the running type when a job starts, 4 when a clean finishes, and
     * 4000 when a scan is refused.
     */
    public final void statusNotifyChange(int status) {
        Log.i("JunkProvider", "statusNotifyChange: " + status);
        Uri uri = JunkColumns.junkUri.buildUpon()
            .appendQueryParameter("status", String.valueOf(status))
            .build();
        this.context.getContentResolver().notifyChange(uri, null);
    }

    public final void scanNotifyChange(int status, int scanType) {
        Uri uri = JunkColumns.junkUri.buildUpon()
            .appendQueryParameter("status", String.valueOf(status))
            .appendQueryParameter("scan_type", String.valueOf(scanType))
            .build();
        this.context.getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        Log.i("JunkProvider", "getType uri = " + uri.toString() + ", caller = " + getCallingPackage());
        switch (URI_MATCHER.match(uri)) {
            case 0:
                return "vnd.android.cursor.dir/Junk";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Applies only to daily runs: it turns SAF on globally and sets the directory scan timeout to
     * 30000 ms. update calls it before runRequest, so the scan starts with these options.
     */
    public final void applyDailyOptimizeOptions() {
        try {
            Log.i("JunkProvider", "mIsDailyOptimize " + this.dailyOptimize);
            if (this.dailyOptimize) {
                SafUtils.setSafEnabled(true);
                ClearSDKUtils.getClearModulel(getContext()).setOption("set_saf_switch", "1");
                ClearSDKUtils.getClearModulel(getContext()).setOption("set_dir_scan_time_out_with_ms", "30000");
            }
        } catch (Exception e) {
            Log.w("JunkProvider", "error", e);
        }
    }

    // The name of the first file in the hidden directory, in seconds, overrides the default timeout.
    public final long getScanTimeout() {
        // Default 5000 ms. Example: a file named "12" gives 12000 ms. A non-numeric name throws,
        // the exception is caught, and 5000 is kept. listFiles order is unspecified, so with
        // several files any one may be used.
        long timeoutMillis = 5000;
        try {
            String timeoutFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.enable_dirScanTimeOut";
            File[] files = new File(timeoutFilePath).listFiles();
            if (files != null && files.length > 0) {
                timeoutMillis = Long.valueOf(files[0].getName()) * 1000;
            }
        } catch (Exception e) {
            Log.e("JunkProvider", "getTimeoutSet()", e);
        }
        Log.i("JunkProvider", "dirTimeOut " + timeoutMillis + " ms");
        return timeoutMillis;
    }

    /**
     * Works on list type 5. Removing ".face" before inserting it keeps a single entry across
     * repeated initializations.
     */
    public final void configAllowList() {
        Log.i("JunkProvider", "config Allow List");
        IWhitelist whitelist = ClearSDKUtils.getWhitelistImpl(this.context);
        whitelist.init(5);
        WhitelistInfo whitelistInfo = new WhitelistInfo();
        whitelistInfo.type = 5;
        whitelistInfo.value = ".face";
        whitelist.remove(whitelistInfo);
        whitelist.insert(whitelistInfo);
    }

    @Override
    public boolean onCreate() {
        // Without gate approval, updater and requestQueue stay null until a later update or call
        // initializes them.
        this.context = getContext();
        this.configChecker = new PrivacyGate(this.context);
        if (this.configChecker.isQihooNoticeNeeded()) {
            initSdkAndUpdater();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.configChecker.isQihooNoticeNeeded()) {
            Log.i("JunkProvider", "onConfigurationChanged");
            // An empty authorization code means setup did not finish, so it is retried here before
            // the i18n data is refreshed.
            if (TextUtils.isEmpty(ClearSDKUtils.sSDKAuthorizationCode)) {
                initSdkAndUpdater();
            }
            I18nUtils.updateIfChanged(this.context);
        }
    }

    /**
     * Each call creates a fresh updater and queue, so requests waiting in the previous queue are
     * discarded with it.
     */
    public final void initSdkAndUpdater() {
        this.updater = new JunkFileFactory(this.context, this.scanListener);
        this.requestQueue = new RequestQueue();
        initSdk(this.context);
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Log.i("JunkProvider", "query uri = " + uri.toString() + ", caller = " + getCallingPackage());
        switch (URI_MATCHER.match(uri)) {
            case 0:
                Cursor cursor = buildStatusCursor();
                if (cursor != null) {
                    // Lets clients' cursors receive the change notifications this provider sends.
                    cursor.setNotificationUri(this.context.getContentResolver(), uri);
                }
                return cursor;
            default:
                throw new IllegalArgumentException("Unknwon URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        Log.i("JunkProvider", "update uri = " + uri.toString() + ", caller = " + getCallingPackage());
        // Set for clean requests as well as scans.
        this.dailyOptimize = ProviderUtils.getBooleanValue(values, "daily_optimize", false);
        if (this.configChecker.isQihooNoticeNeeded() && !sInitialized) {
            initSdkAndUpdater();
        }
        // The "Update" URI (code 1) matches no case and returns 0 without doing anything.
        switch (URI_MATCHER.match(uri)) {
            case 0:
                String req = values.getAsString("request");
                if (TextUtils.isEmpty(req)) {
                    throw new IllegalArgumentException("wrong request: " + req);
                }
                if (req.equals("scan")) {
                    // Default scan type is 4096; scan requests use request type 1.
                    int scanType = ProviderUtils.getIntValue(values, "scan_type", 4096);
                    if (this.configChecker.isQihooNoticeNeeded()) {
                        //入队
                        Runnable scanRun = () -> scanDelayed(scanType);
                        Request scanRequest = new Request(1, scanRun);
                        SemLog.i("JunkProvider", "Request Command - scan with type : " + scanType);
                        // False means the request was dropped as a duplicate or queued. A queued
                        // scan later runs through jobFinished without applyDailyOptimizeOptions.
                        if (enqueueRequest(scanRequest)) {
                            applyDailyOptimizeOptions();// 日常优化：开启 SAF
                            runRequest(scanRequest);//把 Runnable 交给 TaskRunner ，进入 doJunkScan
                        }
                    } else {
                        // Without gate approval, this reports idle and then scan-done so clients
                        // stop waiting.
                        statusNotifyChange(4000);
                        scanNotifyChange(3, scanType);
                    }
                } else if (req.equals("clean")) {
                    if (this.configChecker.isQihooNoticeNeeded()) {
                        int cleanType = ProviderUtils.getIntValue(values, "clean_type", 4098);
                        // clean_select defaults to 1, meaning true; any other integer means false.
                        // The default clean type is 4098.
                        boolean isSelect = ProviderUtils.getIntValue(values, "clean_select", 1) == 1;
                        Runnable cleanRun = () -> cleanDelayed(cleanType, isSelect);
                        Request cleanRequest = new Request(2, cleanRun);
                        SemLog.i("JunkProvider", "Request Command - clean with type : " + cleanType);
                        if (enqueueRequest(cleanRequest)) {
                            runRequest(cleanRequest);
                        }
                    } else {
                        // Reports clean-done immediately because no cleaning can happen.
                        statusNotifyChange(4);
                    }
                } else {
                    throw new UnsupportedOperationException("Undefined req : " + req);
                }
                break;
        }
        // Returns 0 whether or not a job was started.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.i("JunkProvider", "delete uri = " + uri.toString() + ", caller = " + getCallingPackage());
        // Delete is not supported for any URI.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.i("JunkProvider", "insert uri = " + uri.toString() + ", caller = " + getCallingPackage());
        // Insert is not supported for any URI.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * Target of the scan request's lambda, so the work runs on the TaskRunner thread.
     */
    private void scanDelayed(int scanType) {
        doJunkScan(scanType);
    }

    private void cleanDelayed(int cleanType, boolean isSelect) {
        doJunkClean(cleanType, isSelect);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        Log.i("JunkProvider", "method : " + method);
        if (!this.configChecker.isQihooNoticeNeeded()) {
            return result;
        }
        if ("getIs360SdkSet".equals(method)) {
            result.putBoolean("initResult", sInitialized);
        } else if ("init360SdkSet".equals(method)) {
            // This starts the SDK, and also creates the updater and requestQueue if they do not exist yet.
            if (this.updater == null) {
                initSdkAndUpdater();
            } else {
                initSdk(this.context);
            }
        } else if ("update360Sdk".equals(method)) {
            if (SecurityPrefs.getInstance(this.context).isUseWlanAccepted()) {
                if (!sInitialized) {
                    initSdkAndUpdater();
                }
                // A null or empty arg falls back to "update_periodically".
                String mode = TextUtils.isEmpty(arg) ? "update_periodically" : arg;
                result.putInt("updateResult", this.updater.runAction(mode));
            } else {
                SemLog.secD("JunkProvider", "User didn't agree network access!");
                return result;
            }
        }
        return result;
    }

    /**
     * Static because sInitialized is shared by all instances.
     */
    public static void setInitialized(boolean isInitialized) {
        sInitialized = isInitialized;
    }

    static {
        // Both paths belong to the one authority. Codes 0 and 1 are the values the switch
        // statements test.
        URI_MATCHER.addURI("com.samsung.android.sm.junk", "Junk", 0);
        URI_MATCHER.addURI("com.samsung.android.sm.junk", "Update", 1);
    }
}
