/*
 * Coordinates trash scanning and clearing across two sources: a TrashClearSDKHelper2 and, when
 * isContainProcess() holds, a ProcessClearHelper. scan() resets the shared flags under lock and
 * posts a message to a dedicated scan thread, whose handler runs doScan. clear() builds a fresh
 * clear thread and posts either a clear-everything or a clear-this-list message to it. Both
 * scanners report back through inner callbacks, which add their running sizes together before
 * forwarding them to the registered listeners. notifyScanEnd closes a scan only once every
 * required scanner has finished or the scan was cancelled, and the status field moves between 4
 * while scanning, 5 while clearing and 0 when idle.
 */
package com.qihoo.cleandroid.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import clear.sdk.ClearCallbackDispatcher;
import clear.sdk.ClearLog;
import clear.sdk.FileUtils2;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.debrisclear.ICallbackDebrisScan;
import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan2;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearHelper;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseClearHelper implements IClear {
    /**
     * Message codes for ClearHandler. handleMessage matches them by their literal values 2, 3 and
     * 4, so a change here needs the matching case changed too.
     */
    private static final int MSG_CLEAR = 3;
    private static final int MSG_CLEAR_WITH_CATEGORY = 4;
    private static final int MSG_SCAN = 2;
    protected final Context mContext;
    /**
     * Replaced by the tag given to the constructor; the class name is only the value before that.
     */
    protected String TAG = BaseClearHelper.class.getSimpleName();
    /**
     * Not final because resetClearThread replaces this thread and clearHandler before every clear;
     * both stay null until the first clear call.
     */
    public HandlerThread clearThread;
    public ClearHandler clearHandler;
    public final ClearCallbackDispatcher clearCallbackHelper;
    public boolean destroyed;
    public final TrashClearSDKHelper2 clearSdkHelper;
    public final HandlerThread scanThread;
    public final ClearHandler scanHandler;
    public final CallbackScanHelper scanCallbackHelper;
    /**
     * Filled on the first doScan and kept for later scans.
     */
    public List scanList;
    /**
     * Written only while holding lock: 4 in scan(), 5 in setClearingStatus, and 0 in finishClear
     * and notifyScanEnd.
     */
    public int status = 0;
    public TrashCategory processCategory;
    public ProcessClearHelper processClearHelper;
    /**
     * Latest totals reported by the process scanner. Each report replaces them, and they are added
     * to scanSize and scanSelectedSize to give the combined totals.
     */
    public long processSize;
    public long processSelectedSize;
    public boolean processScanFinished;
    /**
     * scanFinished is the overall result read by isScanFinished. scanTaskFinished and
     * processScanFinished record each scanner's own completion.
     */
    public boolean scanFinished;
    public boolean scanTaskFinished;
    public boolean scanCancelled;
    public long scanSize;
    public long scanSelectedSize;
    public long mScanFinishTime = 0;
    /**
     * Guards status and the scan flags. It is separate from the instance monitor taken by the
     * synchronized methods.
     */
    public final Object lock = new Object();
    /**
     * Per-bucket byte totals. getCleanWarnInfos zeroes them at its start, and accumulateWarnSize
     * fills them.
     */
    public long warnSizeType0 = 0;
    public long warnSizeType1 = 0;
    public long warnSizeType2 = 0;
    public long warnSizeType4 = 0;
    /**
     * Registered in the constructor and unregistered in destroy. A null intent or any other action
     * is ignored, and a missing list extra is passed on as null.
     */
    public final BroadcastReceiver whitelistReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.qihoo.cleandroid.sdk.WHITELIST_CHANGED".equals(intent.getAction())) {
                    ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("whitelist_changed_list");
                    TrashClearSDKHelper2 c = BaseClearHelper.this.clearSdkHelper;
                    c.onWhitelistChanged(parcelableArrayListExtra);
                }
            }
        }
    };
    /**
     * Attached to the process helper by initProcessHelper. onStart zeroes the process totals so a
     * rescan does not carry over the previous run's sizes.
     */
    public ICallbackScan2 processScanCallback = new ICallbackScan2() {
        public void onStart() {
            BaseClearHelper.this.processSize = 0;
            BaseClearHelper.this.processSelectedSize = 0;
        }

        // The size argument is not used; realSize serves as both the total and the selected size.
        // Each report goes out twice: once as a type 31 per-type event, then as a combined total.
        // For example, scanSize 500 and realSize 200 report 700.
        public void onFoundJunk(long size, long realSize, AppPackageInfo appPackageInfo) {
            BaseClearHelper.this.processSize = realSize;
            BaseClearHelper.this.processSelectedSize = realSize;
            TrashInfo info = new TrashInfo();
            info.type = 31;
            info.packageName = appPackageInfo.packageName;
            info.clearType = appPackageInfo.getClearType();
            BaseClearHelper.this.scanCallbackHelper.onFoundJunk(31, realSize, realSize, info);
            CallbackScanHelper callbackScanHelper = BaseClearHelper.this.scanCallbackHelper;
            BaseClearHelper baseClearHelper = BaseClearHelper.this;
            callbackScanHelper.onFoundJunk(baseClearHelper.scanSize + baseClearHelper.processSize, baseClearHelper.scanSelectedSize + baseClearHelper.processSelectedSize, info);
        }

        public void onProgressUpdate(int isCancel, int progress) {
        }

        // The flag is set before notifyScanEnd, so that call can see this scanner as done. The
        // category keeps only selected entries (includeAll false), and its totals are reported as
        // the end of task 31.
        public void onFinished(int result) {
            BaseClearHelper.this.processScanFinished = true;
            if (BaseClearHelper.this.isContainProcess()) {
                if (BaseClearHelper.this.processClearHelper != null) {
                    List<TrashInfo> list = BaseClearHelper.this.processClearHelper.tranToTrashList();
                    BaseClearHelper.this.buildProcessCategory(list, false);
                }
            }
            if (BaseClearHelper.this.scanCallbackHelper != null && BaseClearHelper.this.processCategory != null) {
                BaseClearHelper.this.scanCallbackHelper.onSingleTaskEnd(31, BaseClearHelper.this.processCategory.size, BaseClearHelper.this.processCategory.selectedSize);
            }
            BaseClearHelper.this.notifyScanEnd();
        }
    };
    /**
     * Set on clearSdkHelper in the constructor. It forwards main-scan events to
     * scanCallbackHelper.
     */
    public final ICallbackScan scanCallback = new ICallbackScan() {
        public void onStart() {
            BaseClearHelper.this.scanSize = 0;
            BaseClearHelper.this.scanSelectedSize = 0;
        }

        public void onFoundJunk(int type, long size, long selectedSize, TrashInfo appPackageInfo) {
            BaseClearHelper.this.scanCallbackHelper.onFoundJunk(type, size, selectedSize, appPackageInfo);
        }

        // Stores the main scanner's running totals, then reports them added to the process totals.
        // For example, size 800 with processSize 150 reports 950.
        public void onFoundJunk(long size, long selectedSize, TrashInfo info) {
            BaseClearHelper.this.scanSize = size;
            BaseClearHelper.this.scanSelectedSize = selectedSize;
            CallbackScanHelper callbackScanHelper = BaseClearHelper.this.scanCallbackHelper;
            BaseClearHelper baseClearHelper = BaseClearHelper.this;
            callbackScanHelper.onFoundJunk(baseClearHelper.scanSize + baseClearHelper.processSize, baseClearHelper.scanSelectedSize + baseClearHelper.processSelectedSize, info);
        }

        public void onProgressUpdate(int isCancel, int progress, String action) {
            BaseClearHelper.this.scanCallbackHelper.onProgressUpdate(isCancel, progress, action);
        }

        public void onSingleTaskEnd(int scanType, long size, long selectedSize) {
            BaseClearHelper.this.scanCallbackHelper.onSingleTaskEnd(scanType, size, selectedSize);
        }

        // The isCancel argument is ignored; notifyScanEnd reads cancellation from scanCancelled
        // instead.
        public void onAllTaskEnd(boolean isCancel) {
            BaseClearHelper.this.scanTaskFinished = true;
            BaseClearHelper.this.notifyScanEnd();
        }
    };
    /**
     * Only progress is forwarded from here. Listeners get start and finish from setClearingStatus
     * and finishClear instead.
     */
    public final ICallbackClear clearCallback = new ICallbackClear() {
        public void onStart() {
        }

        public void onProgressUpdate(int percent, int size, TrashInfo info) {
            BaseClearHelper.this.clearCallbackHelper.onProgressUpdate(percent, size, info);
        }

        public void onFinish(boolean isCancel) {
        }
    };

    /**
     * Serves both the scan looper and the clear looper, running the matching work on that looper's
     * thread. For code 4, msg.obj carries the list given to clear(List).
     */
    public class ClearHandler extends Handler {
        public ClearHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    BaseClearHelper.this.doScan();
                    return;
                case 3:
                    BaseClearHelper.this.clearAllTrash();
                    return;
                case 4:
                    BaseClearHelper.this.doClear((List) msg.obj);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Starts the scan thread at once. The clear thread is created lazily by the first clear call.
     * Field initializers have already run, so the callbacks passed below already exist.
     */
    public BaseClearHelper(Context context, String tag) {
        this.mContext = context;
        this.TAG = tag;
        this.scanThread = new HandlerThread("s_cl-bch-0");
        this.scanThread.start();
        this.scanHandler = new ClearHandler(this.scanThread.getLooper());
        this.scanCallbackHelper = new CallbackScanHelper(TrashClearUtils.getScanList(context));
        this.clearCallbackHelper = new ClearCallbackDispatcher();
        this.clearSdkHelper = new TrashClearSDKHelper2(context);
        // Type 11 with no subtypes is the initial setting until setScanParams changes it.
        this.clearSdkHelper.setType(11, null);
        this.clearSdkHelper.setCallback(this.scanCallback, this.clearCallback);
        // Creates the process helper only when process scanning is included.
        initProcessHelper();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo.cleandroid.sdk.WHITELIST_CHANGED");
        FileUtils2.registerReceiver(context, this.whitelistReceiver, filter);
        this.destroyed = false;
    }

    /**
     * Drops queued clear messages and quits the old looper, which discards anything still queued.
     * A clear already running on the old thread runs to its end. A new thread and handler then
     * take over.
     */
    public final void resetClearThread() {
        synchronized (this.lock) {
            if (this.clearHandler != null) {
                this.clearHandler.removeMessages(MSG_CLEAR);
                this.clearHandler.removeMessages(MSG_CLEAR_WITH_CATEGORY);
            }
            if (this.clearThread != null) {
                this.clearThread.quit();
            }
            this.clearThread = new HandlerThread("s_cl-bch-1");
            this.clearThread.start();
            this.clearHandler = new ClearHandler(this.clearThread.getLooper());
        }
    }

    /**
     * Propagates the cancel to the process helper only when process scanning is included and that
     * helper exists.
     */
    public synchronized void cancelClear() {
        if (this.clearSdkHelper != null) {
            TrashClearSDKHelper2 c = this.clearSdkHelper;
            c.cancelClear();
        }
        if (isContainProcess()) {
            if (this.processClearHelper != null) {
                ProcessClearHelper processClearHelper = this.processClearHelper;
                processClearHelper.cancelClear();
            }
        }
    }

    public synchronized void cancelScan() {
        // Set first so the checks in doScan and notifyScanEnd see the cancellation even if the
        // helpers are mid-call.
        this.scanCancelled = true;
        if (this.clearSdkHelper != null) {
            TrashClearSDKHelper2 c = this.clearSdkHelper;
            c.cancelScan();
        }
        if (isContainProcess()) {
            if (this.processClearHelper != null) {
                ProcessClearHelper processClearHelper = this.processClearHelper;
                processClearHelper.cancelScan();
            }
        }
    }

    public boolean isScanFinished() {
        return this.scanFinished;
    }

    /**
     * Locks on the class object, not the instance. Teardown runs in a fixed order: stop
     * broadcasts, cancel the scan, destroy the helpers, drop pending messages, quit both loopers,
     * then mark the helper destroyed. It returns true on every path that completes.
     */
    public boolean destroy(String tag) {
        boolean z;
        synchronized (BaseClearHelper.class) {
            FileUtils2.unregisterReceiver(this.mContext, this.whitelistReceiver);
            cancelScan();
            if (this.clearSdkHelper != null) {
                this.clearSdkHelper.onDestroy();
            }
            if (isContainProcess()) {
                if (this.processClearHelper != null) {
                    this.processClearHelper.destroy();
                }
            }
            if (this.scanHandler != null) {
                this.scanHandler.removeMessages(MSG_SCAN);
            }
            if (this.scanThread != null) {
                this.scanThread.quit();
            }
            if (this.clearHandler != null) {
                this.clearHandler.removeMessages(MSG_CLEAR);
                this.clearHandler.removeMessages(MSG_CLEAR_WITH_CATEGORY);
            }
            if (this.clearThread != null) {
                this.clearThread.quit();
            }
            this.destroyed = true;
            z = true;
        }
        return z;
    }

    public void setOption(String key, String value) {
        this.clearSdkHelper.setOption(key, value);
    }

    /**
     * The handler is passed along with each listener to its dispatcher. A null listener is
     * skipped, so a caller can register only one kind.
     */
    public synchronized void registerCallback(ICallbackScan scanListener, ICallbackClear clearListener, Handler handler) {
        if (scanListener != null) {
            this.scanCallbackHelper.addCallback(scanListener, handler);
        }
        if (clearListener != null) {
            this.clearCallbackHelper.addCallback(clearListener, handler);
        }
    }

    public void setCallbackDebrisScan(ICallbackDebrisScan c) {
        this.clearSdkHelper.setCallbackDebrisScan(c);
    }

    /**
     * The special_clear option is "0" for main type 12 and "1" otherwise. Any failure there is
     * swallowed, so the helper is still created and the type still applied.
     */
    public void setScanParams(int mainType, int[] subType) {
        try {
            if (12 == mainType) {
                ClearSDKUtils.getClearModulel(this.mContext).setOption("special_clear", "0");
            } else {
                ClearSDKUtils.getClearModulel(this.mContext).setOption("special_clear", "1");
            }
        } catch (Throwable th) {
        }
        initProcessHelper();
        this.clearSdkHelper.setType(mainType, subType);
    }

    public synchronized void unregisterCallback(ICallbackScan scanListener, ICallbackClear clearListener) {
        if (scanListener != null) {
            this.scanCallbackHelper.removeCallback(scanListener);
        }
        if (clearListener != null) {
            this.clearCallbackHelper.removeCallback(clearListener);
        }
    }

    /**
     * The pair (12, 31) is served from the locally built processCategory, which is null before the
     * first process scan finishes. Every other pair goes to clearSdkHelper.
     */
    public TrashCategory getTrashCategory(int mainType, int subType) {
        if (12 == mainType && 31 == subType) {
            return this.processCategory;
        }
        return this.clearSdkHelper.getTrashClearCategory(mainType, subType);
    }

    /**
     * For process entries it reads isSelected first and passes its negation to
     * TrashClearUtils.onSelectedChanged. It then syncs the entry to processClearHelper, which
     * initProcessHelper must have created, and refreshes the process category.
     */
    public void onCheckedChanged(TrashInfo trashInfo) {
        if (31 == trashInfo.type && isContainProcess()) {
            boolean isSelected = trashInfo.isSelected;
            TrashClearUtils.onSelectedChanged(trashInfo, !isSelected);
            this.processClearHelper.onCheckedChanged(trashInfo);
            TrashClearUtils.refresh(getTrashCategory(12, 31));
            return;
        }
        this.clearSdkHelper.onSelectedChanged(trashInfo);
    }

    /**
     * A process category with a null trashInfoList is still updated and refreshed, but nothing is
     * pushed to processClearHelper.
     */
    public void onCheckedChanged(TrashCategory category) {
        if (31 == category.type && isContainProcess()) {
            TrashClearUtils.onSelectedChanged(category);
            TrashClearUtils.refresh(category);
            if (category.trashInfoList != null) {
                for (TrashInfo trashInfo : category.trashInfoList) {
                    this.processClearHelper.onCheckedChanged(trashInfo);
                }
                return;
            }
            return;
        }
        this.clearSdkHelper.onSelectedChanged(category);
    }

    public void onWhitelistChanged(TrashInfo trashInfo) {
        this.clearSdkHelper.onWhitelistChanged(trashInfo);
    }

    public void onWhitelistChanged(List<WhitelistInfo> whitelistChangedList) {
        this.clearSdkHelper.onWhitelistChanged(whitelistChangedList);
    }

    /**
     * Sums both sources field by field into a new summary. For example, a main size of 1000 with
     * count 5, plus process size 300 with count 2, gives size 1300 and count 7.
     */
    public ResultSummaryInfo getResultInfo() {
        ResultSummaryInfo stopInfo = new ResultSummaryInfo();
        ResultSummaryInfo lastInfo = this.clearSdkHelper.getResultInfo();
        if (lastInfo != null) {
            stopInfo.size += lastInfo.size;
            stopInfo.count += lastInfo.count;
            stopInfo.selectedSize += lastInfo.selectedSize;
            stopInfo.selectedCount += lastInfo.selectedCount;
        }
        if (isContainProcess()) {
            TrashCategory c = getTrashCategory(12, 31);
            if (c != null) {
                stopInfo.size += c.size;
                stopInfo.count += c.count;
                stopInfo.selectedSize += c.selectedSize;
                stopInfo.selectedCount += c.selectedCount;
            }
        }
        return stopInfo;
    }

    /**
     * An entry whose bundle holds a "subList" is counted through its children instead of itself,
     * so each entry's bundle must be non-null. Results come out in bucket order 0, 1, 2, 4 and
     * include only positive totals. A null or empty input gives an empty list.
     */
    public List<CleanWarnInfo> getCleanWarnInfos(List<TrashInfo> trashList) {
        List<TrashInfo> backList;
        this.warnSizeType0 = 0;
        this.warnSizeType1 = 0;
        this.warnSizeType2 = 0;
        this.warnSizeType4 = 0;
        List<CleanWarnInfo> resultList = new ArrayList(4);
        if (trashList != null) {
            for (TrashInfo info : trashList) {
                ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
                if (subList != null) {
                    // The children are counted from a copy of the bundle's list.
                    backList = new ArrayList(subList);
                    if (backList != null && backList.size() > 0) {
                        for (TrashInfo subInfo : backList) {
                            accumulateWarnSize(subInfo);
                        }
                    }
                } else {
                    accumulateWarnSize(info);
                }
            }
        }
        if (this.warnSizeType0 > 0) {
            CleanWarnInfo warnInfo = new CleanWarnInfo();
            warnInfo.type = 0;
            warnInfo.size = this.warnSizeType0;
            resultList.add(warnInfo);
        }
        if (this.warnSizeType1 > 0) {
            CleanWarnInfo warnInfo = new CleanWarnInfo();
            warnInfo.type = 1;
            warnInfo.size = this.warnSizeType1;
            resultList.add(warnInfo);
        }
        if (this.warnSizeType2 > 0) {
            CleanWarnInfo warnInfo = new CleanWarnInfo();
            warnInfo.type = 2;
            warnInfo.size = this.warnSizeType2;
            resultList.add(warnInfo);
        }
        if (this.warnSizeType4 > 0) {
            CleanWarnInfo warnInfo = new CleanWarnInfo();
            warnInfo.type = 4;
            warnInfo.size = this.warnSizeType4;
            resultList.add(warnInfo);
        }
        return resultList;
    }

    /**
     * Skips whitelisted, unselected or zero-sized entries. Types 33 and 321 count only when
     * clearType is 1, mapping dataType 1 to bucket 1, 2 to bucket 2 and 3 to bucket 0. Type 35
     * maps dataType 0, 1, 2 and 4 to the bucket of the same number, and type 362 always goes to
     * bucket 0. For example, type 35 with dataType 4 and size 2048 adds 2048 to warnSizeType4.
     */
    public final void accumulateWarnSize(TrashInfo subInfo) {
        if (!subInfo.isInWhiteList && subInfo.isSelected) {
            long size = subInfo.size;
            if (size >= 1) {
                long j;
                switch (subInfo.type) {
                    case 33:
                    case 321:
                        if (1 != subInfo.clearType) {
                            return;
                        }
                        switch (subInfo.dataType) {
                            case 1:
                                j = this.warnSizeType1;
                                this.warnSizeType1 = j + size;
                                return;
                            case 2:
                                j = this.warnSizeType2;
                                this.warnSizeType2 = j + size;
                                return;
                            case 3:
                                j = this.warnSizeType0;
                                this.warnSizeType0 = j + size;
                                return;
                            default:
                                return;
                        }
                    case 35:
                        switch (subInfo.dataType) {
                            case 0:
                                j = this.warnSizeType0;
                                this.warnSizeType0 = j + size;
                                return;
                            case 1:
                                j = this.warnSizeType1;
                                this.warnSizeType1 = j + size;
                                return;
                            case 2:
                                j = this.warnSizeType2;
                                this.warnSizeType2 = j + size;
                                return;
                            case 4:
                                j = this.warnSizeType4;
                                this.warnSizeType4 = j + size;
                                return;
                            default:
                                return;
                        }
                    case 362:
                        j = this.warnSizeType0;
                        this.warnSizeType0 = j + size;
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * init() runs before any flag changes. Listeners get onStart under lock before the scan thread
     * picks up the message.
     */
    public void scan() {
        init();
        synchronized (this.lock) {
            this.status = 4;
            this.scanFinished = false;
            this.scanTaskFinished = false;
            this.processScanFinished = false;
            this.scanCancelled = false;
            this.scanCallbackHelper.onStart();
        }
        if (this.scanHandler != null) {
            this.scanHandler.sendEmptyMessage(MSG_SCAN);
        }
    }

    /**
     * Each call replaces the clear thread, so a clear that is still queued from an earlier call is
     * dropped.
     */
    public void clear() {
        resetClearThread();
        if (this.clearHandler != null) {
            Message msg = this.clearHandler.obtainMessage(MSG_CLEAR);
            this.clearHandler.sendMessage(msg);
        }
    }

    /**
     * The list is passed by reference in the message, so changes the caller makes before doClear
     * runs are seen there.
     */
    public void clear(List<TrashInfo> trashList) {
        resetClearThread();
        if (this.clearHandler != null) {
            Message msg = this.clearHandler.obtainMessage(MSG_CLEAR_WITH_CATEGORY);
            msg.obj = trashList;
            this.clearHandler.sendMessage(msg);
        }
    }

    public int getStatus() {
        int i;
        synchronized (this.lock) {
            i = this.status;
        }
        return i;
    }

    /**
     * Appends the selected, non-whitelisted process entries to the list returned by
     * clearSdkHelper, changing that list in place.
     */
    public List<TrashInfo> getClearList() {
        List<TrashInfo> finalList = this.clearSdkHelper.getClearList();
        if (isContainProcess()) {
            TrashCategory category = getTrashCategory(12, 31);
            if (category != null) {
                if (category.trashInfoList != null) {
                    for (TrashInfo trashInfo : category.trashInfoList) {
                        if (trashInfo.isSelected && !trashInfo.isInWhiteList) {
                            finalList.add(trashInfo);
                        }
                    }
                }
            }
        }
        return finalList;
    }

    /**
     * Runs on the scan thread. Cancellation is checked before starting and again between the
     * process scan and the main scan, and each early exit still calls notifyScanEnd so listeners
     * get onAllTaskEnd.
     */
    public final void doScan() {
        if (this.scanCancelled) {
            notifyScanEnd();
            return;
        }
        if (this.scanList == null) {
            this.scanList = TrashClearUtils.getScanList(this.mContext);
        }
        if (isContainProcess() && this.processClearHelper != null) {
            // An unfinished process clear is cancelled before the process scan starts.
            if (!this.processClearHelper.isClearFinished()) {
                this.processClearHelper.cancelClear();
            }
            this.processClearHelper.scan();
        }
        if (this.scanCancelled) {
            notifyScanEnd();
            return;
        }
        // The single-clear setting follows whether the app holds system permission, and is applied
        // before every main scan.
        this.clearSdkHelper.setSingleClearASC(ClearSDKUtils.hasSystemPermission(this.mContext));
        this.clearSdkHelper.scan();
    }

    /**
     * finishClear runs in finally, so status returns to 0 and listeners get onFinish even when
     * clearing throws. The error is reported through ClearLog.
     */
    public final void doClear(List clearList) {
        try {
            setClearingStatus();
            this.clearSdkHelper.clear(clearList);
        } catch (Throwable e) {
            ClearLog.report(1, -1, 3, e);
        } finally {
            finishClear();
        }
    }

    /**
     * Runs on the clear thread. After the process helper clears, the category is rebuilt from only
     * the unselected entries (includeAll true), so it shows what remains. If trashInfoList is
     * null, the category becomes empty.
     */
    public final void clearAllTrash() {
        setClearingStatus();
        if (isContainProcess() && this.processCategory != null) {
            List processRemainList = new ArrayList();
            if (this.processCategory.trashInfoList != null) {
                if (this.processClearHelper != null) {
                    this.processClearHelper.clear();
                }
                for (TrashInfo trashInfo : this.processCategory.trashInfoList) {
                    if (!trashInfo.isSelected) {
                        processRemainList.add(trashInfo);
                    }
                }
            }
            buildProcessCategory(processRemainList, true);
        }
        this.clearSdkHelper.clear();
        finishClear();
    }

    public final void setClearingStatus() {
        synchronized (this.lock) {
            this.status = 5;
        }
        this.clearCallbackHelper.onStart();
    }

    /**
     * The cancelled flag passed to listeners comes from clearSdkHelper only, not from the process
     * helper.
     */
    public final void finishClear() {
        synchronized (this.lock) {
            this.status = 0;
        }
        this.clearCallbackHelper.onFinish(this.clearSdkHelper.isClearCancelled());
    }

    /**
     * Called by both scanners' completion callbacks and by doScan on cancel. With process scanning
     * included, the first scanner to finish returns without effect.
     */
    public final void notifyScanEnd() {
        synchronized (this.lock) {
            // With the process scan enabled, both scans must have finished.
            boolean finished;
            if (isContainProcess()) {
                finished = this.processScanFinished && this.scanTaskFinished;
            } else {
                finished = this.scanTaskFinished;
            }
            // Example: the main scan ends while the process scan runs, so nothing happens; when
            // the process scan ends, status becomes 0 and listeners get onAllTaskEnd(false).
            if (finished || this.scanCancelled) {
                this.status = 0;
                this.scanFinished = true;
                this.mScanFinishTime = System.currentTimeMillis();
                this.scanCallbackHelper.onAllTaskEnd(this.scanCancelled);
            }
        }
    }

    /**
     * Creates the helper at most once; later calls, as from setScanParams, leave the existing one
     * in place. No clear callback is attached.
     */
    public final void initProcessHelper() {
        if (isContainProcess() && this.processClearHelper == null) {
            this.processClearHelper = new ProcessClearHelper(this.mContext);
            this.processClearHelper.setCallback(this.processScanCallback, null);
        }
    }

    /**
     * A null or empty input publishes an empty type 31 category without calling refresh. Otherwise
     * includeAll false keeps only selected entries, and the category is refreshed before being
     * published.
     */
    public final void buildProcessCategory(List trashList, boolean includeAll) {
        if (trashList == null || trashList.size() == 0) {
            this.processCategory = new TrashCategory(31);
            return;
        }
        TrashCategory c = new TrashCategory(31);
        ArrayList<TrashInfo> list = new ArrayList<>();
        Iterator it = trashList.iterator();
        while (it.hasNext()) {
            TrashInfo info = (TrashInfo) it.next();
            if (includeAll) {
                list.add(info);
            } else {
                if (info.isSelected) {
                    list.add(info);
                }
            }
        }
        c.trashInfoList = list;
        TrashClearUtils.refresh(c);
        this.processCategory = c;
    }

    /**
     * Reads a stored timestamp in milliseconds and treats clearing as unfinished within 120000 ms
     * of it. For example, a stored time 30000 ms ago gives false, while a missing value (0) or one
     * more than 120000 ms away in either direction gives true.
     */
    public static boolean isClearFinished(Context cx) {
        long old = SharedPrefUtils.getLong(cx, "clear_trashclear_status", 0);
        long time = Math.abs(System.currentTimeMillis() - old);
        boolean z;
        if (old != 0) {
            if (time < 120000L) {
                z = false;
                return z;
            }
        }
        z = true;
        return z;
    }
}
