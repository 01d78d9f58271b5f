/*
 * Runs a daily cache clean for two messaging apps, one after the other, inside a started service.
 * A start command begins the Wechat pass. Each pass checks that its package is installed, scans
 * through its repository, selects and deletes every category the scan found, and then releases the
 * repository. The QQ pass is started once the Wechat scan completes, or straight away when Wechat
 * is missing. The service stops itself when the QQ pass ends, whether QQ is missing, its cache is
 * empty, or its deletion finishes.
 */
package com.samsung.android.sm.storage.imappclean.dailyclean;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;

import java.util.ArrayList;
import java.util.List;

import app.clean.listeners.CategoryCallback;
import app.clean.listeners.ScanListener;

import app.soltatix.ImFileRepository;
import app.soltatix.QQFileRepo;
import app.soltatix.WechatFileRepo;

import app.util5.AppManagerUtils;
import app.util3.DbLogUtils;
import app.util5.FileSizeFormatter;

public class SoltaTixDailyService extends Service {
    private final static String TAG = "Dc.DailySoltaTixService";
    /**
     * Counts the categories selected for the batch being built. Each batch copies it before
     * deleting; that copy reaching zero writes the log entry and releases the repository.
     */
    private int pendingCount;
    /**
     * Set on the first Wechat pass and not cleared in this class, so later start commands to the
     * same instance skip the whole sequence.
     */
    private boolean cleaning;

    /**
     * Last stage of the sequence, so each way out of it must end the service, either here or
     * through releaseScanner.
     */
    private void cleanQq() {
        if (!AppManagerUtils.isPackageInstalled(getApplicationContext(), "com.tencent.mobileqq")) {
            Log.i(TAG, "QQ are not installed");
            // No QQ pass can run, so the service ends here.
            stopSelf();
            return;
        }
        Log.i(TAG, "start clean qq cache");
        ImFileRepository repo = QQFileRepo.getInstance();
        repo.setScanListener(new ScanListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCategoriesFound(List<CategoryInfo> list) {

            }

            @Override
            public void onSizeUpdate(int i, long l, long l1) {
            }

            @Override
            public void onTotalUpdate(long l, long l1) {
                Log.i(TAG, "QQ scan finished");
                // Total updates can arrive while a scan is still running; only a finished scan
                // goes on to cleaning.
                if (repo.isScanning()) {
                    return;
                }
                try {
                    List<CategoryInfo> categoryList = repo.getCategoryList();
                    if (categoryList != null && !categoryList.isEmpty()) {
                        cleanCategories(repo, categoryList);
                    } else {
                        Log.i(TAG, " QQ cache is null or empty");
                        releaseScanner(repo);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public boolean shouldSkip(CategoryInfo categoryInfo) {
                return false;
            }
        });
        repo.startScan(false);
    }

    /**
     * Selects every category for deletion, deletes them as one batch, and logs the summed size
     * once the callback has counted down all progress reports.
     */
    private void cleanCategories(ImFileRepository repo, List<CategoryInfo> infos) {
        // Restarts from zero for each batch. The callback below decrements a per-batch copy once
        // per progress report.
        pendingCount = 0;
        List<CategoryInfo> toClean = new ArrayList<>();
        long size = 0;
        for (CategoryInfo info : infos) {
            // A set is flattened into its items, so its own size is not added and it is not
            // selected itself. An empty set adds nothing.
            if (info instanceof CategoryInfoSet) {
                CategoryInfoSet categoryInfoSet = (CategoryInfoSet) info;
                if (categoryInfoSet.items != null && !categoryInfoSet.items.isEmpty()) {
                    for (CategoryInfo item : categoryInfoSet.items) {
                        repo.selectCategory(item, null, true);
                        toClean.add(item);
                        // Example: items with e of 300 and 200 give a size of 500, which is the
                        // figure later logged.
                        size += item.e;
                        pendingCount++;
                    }
                }
            } else {
                size += info.e;
                repo.selectCategory(info, null, true);
                toClean.add(info);
                pendingCount++;
            }
        }
        // Captured by the callback below as a fixed per-batch total, so a later batch cannot
        // change the figure this batch logs.
        long deletedSize = size;
        // A one-slot array lets the anonymous callback decrement a count private to this batch.
        // Example: three selected categories give 3, and the third progress report brings it to 0.
        int[] pending = {pendingCount};
        repo.deleteCategories(toClean, null, new CategoryCallback() {
            @Override
            public void onStart(CategoryInfo categoryInfo) {

            }

            @Override
            public void onCategoryProgress(CategoryInfo info, long l) {
                String event;
                // The event name comes from the repository's type, so one callback serves both
                // apps.
                if (repo instanceof WechatFileRepo) {
                    event = "wechat_daily_clean";
                } else {
                    event = "QQ_daily_clean";
                }
                Log.i(TAG, "daily clean finish for " + event + "deletedSize " + deletedSize);
                pending[0]--;
                if (pending[0] == 0) {
                    DbLogUtils.logInBackground(event, "dialy_clean_finish_size " +
                            FileSizeFormatter.formatFileSize(getApplicationContext(), deletedSize),
                            System.currentTimeMillis());
                    releaseScanner(repo);
                }
            }
        });
    }

    /**
     * Entry point of the sequence and the only caller that starts the Wechat pass.
     */
    private void cleanWechat() {
        if (cleaning) return;
        cleaning = true;
        if (!AppManagerUtils.isPackageInstalled(getApplicationContext(), "com.tencent.mm")) {
            Log.i(TAG, "Wechat are not installed");
            // Without Wechat the sequence goes straight on to QQ.
            cleanQq();
            return;
        }
        ImFileRepository repo = WechatFileRepo.getInstance();
        repo.setScanListener(new ScanListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCategoriesFound(List<CategoryInfo> list) {

            }

            @Override
            public void onSizeUpdate(int i, long l, long l1) {

            }

            @Override
            public void onTotalUpdate(long l, long l1) {
                Log.i(TAG, "Wechat scan finished");
                if (repo.isScanning()) {
                    Log.i(TAG, "isForegroundScan");
                    return;
                }
                try {
                    List<CategoryInfo> categoryList = repo.getCategoryList();
                    if (categoryList != null && !categoryList.isEmpty()) {
                        cleanCategories(repo, categoryList);
                        // The QQ scan starts right after the Wechat deletion is requested, without
                        // waiting for it to finish, so both apps can be cleaning at once.
                        cleanQq();
                    } else {
                        Log.i(TAG, " wechat cache is null or empty");
                        releaseScanner(repo);
                        cleanQq();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public boolean shouldSkip(CategoryInfo categoryInfo) {
                return false;
            }
        });
        repo.startScan(false);
    }

    /**
     * Stops the service only for the QQ repository. A Wechat repository is just released.
     */
    private void releaseScanner(ImFileRepository repo) {
        if (repo == null) {
            return;
        }
        Log.i(TAG, "release");
        // QQ is cleaned last, so releasing its repository ends the service
        if (repo instanceof QQFileRepo) stopSelf();
        repo.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.i(TAG, "start daily clean for QQ/Wechat");

        cleanWechat();
        // START_NOT_STICKY means the system does not recreate the service on its own if it is
        // killed before it finishes.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind. The service is used only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
