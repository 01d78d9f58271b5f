/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.IClear (not served by any registry): the
 * junk scan/clear interface that BaseClearHelper implements, with its two callback interfaces.
 */
package com.qihoo.cleandroid.sdk.i;

import android.os.Handler;

import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

public interface IClear {
    interface ICallbackScan {
        void onStart();
        /** progress out of max; path is the directory being walked. */
        void onProgressUpdate(int progress, int max, String path);
        void onFoundJunk(int type, long size, long selectedSize, TrashInfo info);
        /** Running totals of the whole scan so far. */
        void onFoundJunk(long size, long selectedSize, TrashInfo info);
        void onSingleTaskEnd(int type, long size, long selectedSize);
        void onAllTaskEnd(boolean isCancel);
    }

    interface ICallbackClear {
        void onStart();
        void onProgressUpdate(int progress, int total, TrashInfo info);
        void onFinish(boolean isCancel);
    }

    void init();
    boolean isContainProcess();
    List<TrashCategory> getCategoryList();
    void setOption(String key, String value);
    void registerCallback(ICallbackScan scan, ICallbackClear clear, Handler handler);
    void unregisterCallback(ICallbackScan scan, ICallbackClear clear);
    void scan();
    void cancelScan();
    void clear();
    void clear(List<TrashInfo> list);
    void cancelClear();
    boolean isScanFinished();
    int getStatus();
    ResultSummaryInfo getResultInfo();
    TrashCategory getTrashCategory(int mainType, int subType);
    boolean destroy(String tag);
}
