/*
 * Runs three daily background jobs chosen by intent action: a cache clean for Wechat and then QQ,
 * a photo and screenshot rescan, and a junk-clean database update through a content provider call.
 * For the cache clean, a repository is acquired, given a CleanScanCallback and told to fetch data.
 * When the scan finishes, the callback passes the loaded categories to cleanCategories, which
 * deletes them and releases the repository after the last delete callback. After the Wechat
 * repository is handled, the same path runs for QQ. The service stops itself when QQ is not
 * installed or when the QQ repository is released.
 */
package com.samsung.android.sm.storage.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;

import app.soltatix.ImDataRepository;
import app.soltatix.QQFileRepo;
import app.soltatix.WechatFileRepo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.cleanup.ScreenshotListener;
import app.cleanup.ScreenshotCleaner;
import app.cleanup.PhotoCleaner;

import app.clean.api.DeleteCallback;

import app.clean.api.ScanCallback;

import app.util5.FileSizeFormatter;
import app.util5.AppManagerUtils;
import app.util5.LogUtils;

import app.common.WorkerService;

import app.highcpu.contract.JunkProvider;

public class DailyOptimizeService extends WorkerService {
    private static final String TAG = "Dc.DailyOptimizeService";
    public int pendingCount;
    /**
     * Set by startWechatClean so a repeated daily-service intent on this instance does not start a
     * second Wechat/QQ pass.
     */
    public boolean dailyCleanRunning;

    /**
     * The log tag is also the name passed to the WorkerService constructor.
     */
    public DailyOptimizeService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // An action matching none of the three strings is ignored.
        String action = intent.getAction();

        if ("com.samsung.android.sm.ACTION_SOLTATIX_DAILY_SERVICE".equals(action)) {
            startWechatClean();
        } else if ("com.samsung.android.sm.ACTION_START_PHOTO_CLEAN_DAILY_SCAN".equals(action)) {
            runPhotoDailyScan();
        } else if ("com.samsung.android.sm.ACTION_START_UPDATE_JUNK_CLEAN_DB".equals(action)) {
            updateJunkCleanDb();
        }
    }

    /**
     * QQ is the last step of the daily chain, so when it is not installed the service stops here.
     * Otherwise the QQ scan results come back through CleanScanCallback under the label "QQ".
     */
    public final void cleanQqCache() {
        Context context = getApplicationContext();
        if (!AppManagerUtils.isPackageInstalled(context, "com.tencent.mobileqq")) {
            Log.i(TAG, "QQ are not installed");
            stopSelf();
            return;
        }
        Log.i(TAG, "start clean qq cache");
        ImDataRepository cleaner = QQFileRepo.acquire();
        CleanScanCallback scanCallback = new CleanScanCallback(cleaner, this, "QQ");
        // The callback is attached before fetchData so the scan reports to it.
        cleaner.setProgressCallback(scanCallback);
        cleaner.fetchData(false);
    }

    /**
     * Selects every category and deletes them in one call. A per-call counter counts individual
     * categories, so the summary is logged and the repository released only on the last onDeleted.
     * For example, one set of 3 plus 2 plain categories gives 5, and the release happens on the
     * fifth callback.
     */
    public final void cleanCategories(ImDataRepository imCleaner, List<CategoryInfo> categoryList) {
        int count = 0;
        long totalSize = 0L;
        ArrayList selected = new ArrayList();

        // Category sets are flattened so each contained category is deleted on its own
        for (CategoryInfo category : categoryList) {
            if (category instanceof CategoryInfoSet) {
                CategoryInfoSet categorySet = (CategoryInfoSet) category;
                // A null or empty set adds nothing to the selection or to the count.
                if (categorySet.categorySet != null && !categorySet.categorySet.isEmpty()) {
                    // Each category inside a set is selected, added and counted on its own, so the
                    // set object itself is never passed to deleteCategories.
                    for (CategoryInfo inner : (HashSet<CategoryInfo>) categorySet.categorySet) {
                        imCleaner.selectCategory(inner, null, true);
                        selected.add(inner);
                        totalSize += inner.e;
                        count++;
                    }
                }
            } else {
                totalSize += category.e;
                imCleaner.selectCategory(category, null, true);
                selected.add(category);
                count++;
            }
        }

        // totalSize is reassigned in the loop, so the anonymous callback needs this effectively
        // final copy.
        long finalTotalSize = totalSize;
        // A captured local int could not be changed from inside the callback, so the shared
        // counter is held in an AtomicInteger.
        AtomicInteger remaining = new AtomicInteger(count);
        imCleaner.deleteCategories(selected, null, new DeleteCallback() {
            @Override
            public void onDeleteStart(CategoryInfo categoryInfo) {
            }

            @Override
            public void onDeleteFinish(CategoryInfo categoryInfo, long freedSize) {
                // Any repository other than WechatFileRepo gets the QQ label.
                String label = imCleaner instanceof WechatFileRepo ? "wechat_daily_clean" : "QQ_daily_clean";
                // This logs the precomputed total on every callback, not the freedSize argument.
                Log.i(TAG, "daily clean finish for " + label + "deletedSize " + finalTotalSize);
                // Only the callback that brings the counter to zero formats the total, writes the
                // async log and releases the repository.
                if (remaining.decrementAndGet() == 0) {
                    String sizeText = FileSizeFormatter.formatFileSize(getApplicationContext(), finalTotalSize);
                    LogUtils.logAsync(label, "dialy_clean_finish_size " + sizeText, System.currentTimeMillis());
                    releaseCleaner(imCleaner);
                }
            }
        });
    }

    /**
     * The listener removes itself on its first onUpdate, so it handles at most one update. It is
     * registered before bindAidl.
     */
    public final void startPhotoScan() {
        Context context = getApplicationContext();
        ScreenshotCleaner cleaner = ScreenshotCleaner.getInstance(context);
        cleaner.addListener(new ScreenshotListener() {
            @Override
            public void onUpdate(int action, long size, int total) {
                cleaner.removeListener(this);
            }
        });
        cleaner.bindAidl();
    }

    public final void startWechatClean() {
        Log.i(TAG, "start daily clean for QQ/Wechat");
        if (dailyCleanRunning) {
            return;
        }
        dailyCleanRunning = true;
        Context context = getApplicationContext();
        // Without Wechat installed, the chain goes straight to QQ.
        if (!AppManagerUtils.isPackageInstalled(context, "com.tencent.mm")) {
            Log.i(TAG, "Wechat are not installed");
            cleanQqCache();
        } else {
            // After this scan finishes, CleanScanCallback cleans the Wechat categories and then
            // calls cleanQqCache.
            ImDataRepository cleaner = WechatFileRepo.acquire();
            CleanScanCallback scanCallback = new CleanScanCallback(cleaner,this, "Wechat");
            cleaner.setProgressCallback(scanCallback);
            cleaner.fetchData(false);
        }
    }

    public final void updateJunkCleanDb() {
        ContentResolver resolver = getContentResolver();
        // The provider result is read only for logging. It falls back to 0 when the bundle is null
        // or has no "updateResult" key.
        Bundle result = resolver.call(JunkProvider.authorityUri, "update360Sdk",
                "update_periodically", null);

        int updateResult = 0;
        if (result != null) {
            updateResult = result.getInt("updateResult", 0);
        }

        Log.i(TAG, " handleJunkCleanDbUpdate " + updateResult);
    }

    /**
     * Starts the screenshot scan, forces a photo rescan, then logs the daily scan event.
     */
    public final void runPhotoDailyScan() {
        startPhotoScan();
        Context context = getApplicationContext();
        PhotoCleaner photoCleaner = PhotoCleaner.getInstance(context);
        photoCleaner.forceRescan();
        LogUtils.logAsync("TorreDor", "DailyScan", System.currentTimeMillis());
    }

    /**
     * A null repository is ignored. Only a QQ repository stops the service, because releasing
     * Wechat still leaves the QQ step to run. stopSelf is called before release().
     */
    public final void releaseCleaner(ImDataRepository imCleaner) {
        if (imCleaner == null) {
            return;
        }
        Log.i(TAG, "release");
        if (imCleaner instanceof QQFileRepo) {
            stopSelf();
        }
        imCleaner.release();
    }

    /**
     * Connects one repository's scan to the service's clean and release steps. The label only
     * prefixes log lines.
     */
    public static class CleanScanCallback implements ScanCallback {
        public ImDataRepository cleaner;
        public DailyOptimizeService service;
        public String label;

        public CleanScanCallback(ImDataRepository cleaner, DailyOptimizeService service, String label) {
            this.cleaner = cleaner;
            this.service = service;
            this.label = label;
        }

        @Override
        public void onProgress(int current, long size, long total) {
        }

        @Override
        public void onCategoriesLoaded(List resultList) {
        }

        @Override
        public void onScanFinished(long freedSize, long deletedSize) {
            Log.i(TAG, label + " scan finished ");
            // When isLoaded() is true the callback returns at once, so there is no cleaning, no
            // release and no QQ step for this scan.
            if (cleaner.isLoaded()) {
                Log.i(TAG, label + " isForegroundScan");
                return;
            }
            try {
                List<CategoryInfo> categories = cleaner.getItems();
                if (categories != null && !categories.isEmpty()) {
                    service.cleanCategories(cleaner, categories);
                    // QQ starts as soon as Wechat deletion has been requested, without waiting for
                    // the Wechat delete callbacks.
                    if (cleaner instanceof WechatFileRepo) {
                        service.cleanQqCache();
                    }
                } else {
                    // With nothing to delete, the repository is released here because
                    // cleanCategories, which would release it, is skipped.
                    Log.i(TAG, label + "  cache is null or empty");
                    service.releaseCleaner(cleaner);
                    if (cleaner instanceof WechatFileRepo) {
                        service.cleanQqCache();
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public boolean shouldIntercept(CategoryInfo categoryInfo) {
            return false;
        }

        @Override
        public void onStart() {
        }
    }
}
