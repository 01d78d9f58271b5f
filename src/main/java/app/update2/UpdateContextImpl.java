/*
 * Decides whether an update check may run, lists the files in the upload directory and hands
 * finished downloads to observers. Timing reads the first-start time, the last check time and the
 * delay flag from PendingJobPrefs, and compares them with the intervals in UpdateConfig. The
 * forced flag skips all of that timing. In onFilesReady, a file named in any batch subscription is
 * kept from the per-item observers. Every batch listener then gets the files that match its own
 * name list. Both observer sets are static fields on UpdateReadyNotifier, so every instance shares
 * them.
 */
package app.update2;

import android.content.Context;
import android.text.TextUtils;

import app.update.UpdateContext;
import app.update.UpdateReadyNotifier;
import app.update3.DownloadFileInfo;
import app.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import config.DownloadResult;
import config.UpdateConfig;
import pending.PendingJobPrefs;
import observer.BatchFilesListener;
import observer.ItemObserver;
import logging.Logger2;

public class UpdateContextImpl extends UpdateContext {

    public final String TAG = "UpdateContextImpl";

    /**
     * When true, isScheduled returns true without reading any stored time.
     */
    public boolean forced;

    public UpdateContextImpl(Context context, boolean forced) {
        super(context);
        this.forced = forced;
    }


    /**
     * 检测完毕回调，批处理
     */
    @Override
    public void onFilesReady(List<DownloadFileInfo> downloadFiles) {

        try {
            Logger2.info(TAG,
                    "*************************update notify file handle start*************************");
            // A null list throws here and goes to the catch, so no observer is notified.
            for (DownloadFileInfo downloadFile : downloadFiles) {
                //过滤掉有订阅关系的文件，采用批量订阅模式
                if (isInBatchFiles(downloadFile.getFileName())) {
                    continue;
                }
                // Reached only by files that no batch key lists, and each item observer gets them
                // one by one.
                notifyItemObservers(downloadFile);
            }

            // Batch listeners get the full list, not the filtered one, and pick their own names
            // from it.
            notifyBatchObservers(downloadFiles);
            Logger2.info(TAG,
                    "*************************update notify file handle finish**************************");
        } catch (Exception e) {
            // An exception thrown by an observer also lands here and ends the remaining
            // notifications.
            Logger2.error(TAG, "handle files exception" + e);
        }

    }

    @Override
    public void onItemUpdated(DownloadFileInfo downloadFile) {

        try {
            // A null item returns quietly; any other item reaches the catch, is logged and
            // notifies no observer.
            if (downloadFile == null) {
                return;
            }
            //apk条目的处理总以空指针异常结束，此处仅记录日志
            throw new NullPointerException();
        } catch (Exception e) {
            Logger2.error(TAG, "handle apk exception" + e);
        }
    }

    /**
     * Whether this context can run an update: it needs its context.
     */
    public boolean isEnabled() {
        // Testing storage first keeps the second test from dereferencing null.
        return storage != null && storage.context != null;
    }

    /**
     * Handles one downloaded item whose status was set outside the real-time path: a successful
     * one goes to the item observers, any other status is logged.
     */
    public void doUpdateFile(DownloadFileInfo downloadFile) {
        // A null downloadFile throws NullPointerException here.
        if (downloadFile.status == DownloadResult.SUCCESS) {
            notifyItemObservers(downloadFile);
        } else {
            Logger2.warn(TAG, "update file " + downloadFile.getFileName() + " : " + downloadFile.status);
        }
    }

    /**
     * 是否允许检测
     */
    @Override
    public boolean isScheduled() {
        // If the call is not forced and the context is null, the timing block is skipped and the
        // result stays false.
        boolean checkResult = forced;

        if (!forced && storage.context != null) {
            //首次运行时，未到首次检测间隔则不进行检测
            boolean isFirstUpdate = PendingJobPrefs.getInstance(storage.context).isFirstUpdate();
            long startTime = PendingJobPrefs.getInstance(storage.context).getFirstStartTime();
            long currentTime = System.currentTimeMillis();
            // All three conditions must hold; for example, a first start 1000 ms ago against an
            // interval of 5000 ms gives 1000 < 5000, so the check is refused.
            if (isFirstUpdate && currentTime - startTime < UpdateConfig.firstCheckInterval
                    && UpdateConfig.firstCheckEnabled) {

                //输出log
                if (UpdateConfig.debug) {
                    Logger2.trace();
                }

                return false;
            }

            // This stored time is the reference point for the interval below.
            long lastModified = PendingJobPrefs.getInstance(storage.context).getCurrentTime();
            long timeSpan = System.currentTimeMillis() - lastModified;

            //判断是由于修改时间，导致检测时间在当前时间之后，防止出现负数
            if (timeSpan < 0
                    && storage.context != null) {
                // The local timeSpan is still negative, so the comparisons below fail on this
                // call; the next call measures from the time just stored.
                PendingJobPrefs.getInstance(storage.context).setCurrentTime(System.currentTimeMillis());
            }

            //判断是否存在延迟检测，据此选择检测间隔，间隔未到不进行检测
            if (storage != null && storage.context != null &&
                    PendingJobPrefs.getInstance(storage.context).isExistDelayed()) {
                // A pending delay swaps in the delayed interval in place of the normal one.
                checkResult = timeSpan >= UpdateConfig.delayedCheckInterval;

                //输出log
                CommonUtils.logTimeSpan(TAG, timeSpan, UpdateConfig.delayedCheckInterval);

            } else {
                checkResult = timeSpan >= UpdateConfig.checkInterval;

                //输出log
                CommonUtils.logTimeSpan(TAG, timeSpan, UpdateConfig.checkInterval);
            }
        }

        Logger2.info(TAG, "checkResult = " + checkResult);
        return checkResult;
    }

    /**
     * 返回上传目录下的文件名列表，目录不存在或为空时返回null
     */
    @Override
    public List getUpdateList() {
        // uploadDir is inherited from UpdateContext.
        String firElectricDirName = uploadDir;
        File firElectricFile = new File(firElectricDirName);

        //判断该路径是否存在，否的话直接返回
        if (!firElectricFile.exists()
                || !firElectricFile.isDirectory()) {
            // A missing path or a plain file gives null, not an empty list.
            return null;
        }

        // File.list() returns null on an I/O error, so that case is handled the same way as an
        // empty directory.
        String[] fileNames = firElectricFile.list();
        if (fileNames == null
                || fileNames.length <= 0) {
            return null;
        }

        // Arrays.asList is fixed-size and backed by the array, so callers cannot add or remove
        // entries.
        return Arrays.asList(fileNames);
    }

    /**
     * 订阅执行
     */
    public final void notifyBatchObservers(List<DownloadFileInfo> allItems) {
        // Keys are lists of file names to watch and values are the listeners for them.
        if (UpdateReadyNotifier.pendingMap == null
                || UpdateReadyNotifier.pendingMap.size() <= 0) {
            Logger2.info(TAG, "update batchFilesListenerMap is null or size is 0");
            return;
        }
        if (allItems.size() <= 0) {
            Logger2.info(TAG, "update allItems is null or size is 0");
            return;
        }
        Logger2.info(TAG, "update notify batch files observer, allItems size : "
                + allItems.size()
                + ", map size : " + UpdateReadyNotifier.pendingMap.size());
        // For each subscription, the matching items are collected in the order of allItems.
        for (Map.Entry<List<String>, BatchFilesListener> entry : UpdateReadyNotifier.pendingMap.entrySet()) {
            List<String> observeFileItems = entry.getKey();
            List<DownloadFileInfo> downloadFileItems = null;
            if (observeFileItems != null && observeFileItems.size() > 0) {
                downloadFileItems = new ArrayList<>(observeFileItems.size());
                for (int i = 0; i < allItems.size(); i++) {
                    for (int j = 0; j < observeFileItems.size(); j++) {
                        // TextUtils.equals also counts two nulls as equal.
                        if (TextUtils.equals(observeFileItems.get(j), allItems.get(i).getFileName())) {
                            downloadFileItems.add(allItems.get(i));
                            // The break adds an item at most once per listener, even when its name
                            // appears twice in the key.
                            break;
                        }
                    }
                }
            }

            // A listener is called only on a match; for example, key [a, b] with items named [b,
            // c] delivers [b].
            if (downloadFileItems != null && downloadFileItems.size() > 0) {
                Logger2.info(TAG,
                        "update notify batch files observer, observedFileItems : "
                                + downloadFileItems.size());
                BatchFilesListener listener = entry.getValue();
                listener.onFilesUpdated(downloadFileItems);
            }
        }

    }

    /**
     * Every observer in pendingList gets the same file, in list order; an exception from one stops
     * the ones after it.
     */
    public final void notifyItemObservers(DownloadFileInfo downloadFile) {
        if (UpdateReadyNotifier.pendingList == null
                || UpdateReadyNotifier.pendingList.size() == 0) {
            Logger2.info(TAG, "update notifyItemObserver is null or size is 0");
            return;
        }
        Logger2.info(TAG, "update notify observer size =  " + UpdateReadyNotifier.pendingList.size());
        for (ItemObserver itemObserver : UpdateReadyNotifier.pendingList) {
            itemObserver.onFileUpdated(downloadFile);

            Logger2.info(TAG, "update notify item observer, file name : " + downloadFile.getFileName());
            Logger2.info(TAG, "update notify item observer name : " + itemObserver.toString());
        }
    }

    /**
     * 判断文件是否在订阅的列表中
     */
    public final boolean isInBatchFiles(String fileName) {
        // Without a map, every file goes to the item observers.
        if (UpdateReadyNotifier.pendingMap == null) {
            return false;
        }
        Set<List<String>> fileNamesSet = UpdateReadyNotifier.pendingMap.keySet();
        Iterator<List<String>> iterator = fileNamesSet.iterator();
        // Linear scan over every name in every key, stopping at the first match.
        while (iterator.hasNext()) {
            List<String> fileNames = iterator.next();
            for (String fName : fileNames) {
                Logger2.info(TAG, "update isInBatchFiles file name : " + fName
                        + ", fName : " + fileName);
                if (TextUtils.equals(fileName, fName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
