/*
 * Runs a shared, reference-counted similar-photo scanner. Most public calls, from any thread, post
 * numbered messages to one HandlerThread, and its WorkHandler runs native queries, applies
 * results, changes selections and deletes files. The engine reports through NativeCallbackAdapter,
 * which reposts each result onto the same work thread. There the result is filtered by the
 * option's types, turned into item and group objects and stored in per-type categories inside the
 * synchronized mList. Selection and delete handlers keep per-group and per-category counts,
 * select-all flags and sizes in step, and UiCallbackDispatcher delivers notices on the option's
 * handler or the main looper. A cache session in a work-thread thread-local can replay earlier
 * results, and every getInstance must be matched by one destroy, because teardown happens only
 * when the count returns to zero.
 */
package pritania.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.PritaNia;
import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarCategory;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarGroupInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo;
import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist;
import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist.QueryCallback;
import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist.QueryResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 相似图扫描实现类
 */
public class PhotoSimilarImpl implements IPhotoSimilar
{

    /**
     * Counts getInstance calls not yet matched by a destroy. The shown callers change it only
     * while holding sLock, and destroyImpl tears down only when it is back to zero.
     */
    private static int sSingletonCallCount;

    /**
     * 相似图分组列表
     */
    private final List<PhotoSimilarCategory> mList = Collections.synchronizedList(new ArrayList<PhotoSimilarCategory>());

    /**
     * 查询开关
     */
    private boolean mQueryEnable = true;

    /**
     * 回调开关
     */
    private boolean mCallBackEnable = true;

    /**
     * 相似图扫描进度百分比
     */
    private volatile int mPercent = 0;

    /**
     * 工作线程的Handler，用于底层查询、扫描等耗时操作
     */
    private final WorkHandler workHandler;

    /**
     * 工作线程
     */
    private final HandlerThread workThread;

    /**
     * 总工作量
     */
    private volatile int mTotalWork = 0;

    /**
     * 完成的工作量
     */
    private volatile int mDoneWork = 0;

    /**
     * 剩余时间
     */
    private volatile long mRemainTime = 0;

    /**
     * 本地调用
     */
    private PhotoSimilarAssist mAssist;

    /**
     * 上下文
     */
    private final Context mContext;

    /**
     * UI回调代理
     */
    private final UiCallbackDispatcher mUiListener = new UiCallbackDispatcher();

    /**
     * 工作状态
     */
    private volatile boolean mIsWorking = false;

    /**
     * 是否真正开始过查询
     */
    private volatile boolean mIsQueryBefore = false;

    /**
     * 是否存在缓存数据文件
     */
    private volatile boolean mHasCacheFile = false;

    /**
     * 扫描数据是否已销毁
     */
    private boolean mIsDataDestroy = false;

    /**
     * 是否已暂停
     */
    private volatile boolean mIsPaused = false;

    /**
     * The one shared instance. getInstance creates it on first use and destroyImpl clears it at
     * count zero, so the next getInstance builds a new object with a new work thread and engine.
     */
    private static PhotoSimilarImpl sInstance;

    /**
     * Guards the count and sInstance together in getInstance and destroyImpl, so a create and a
     * teardown cannot interleave.
     */
    private static Object sLock = new Object();

    /**
     * 底层扫描回调
     */
    private final NativeCallbackAdapter mNativeCallbackAdapter;

    @Override
    public void deleteItem(PhotoSimilarItemInfo item)
    {
        try
        {
            // A null item is reported through PritaNia.handleException instead of being thrown,
            // and nothing is queued.
            if (item == null)
            {
                PritaNia.handleException(mContext, 1, 0xffff, 5,
                        new IllegalArgumentException("deleteItem is null!"));
                return;
            }
            // The delete runs on the work thread as message 14. There deleteItemOnWorkThread
            // removes the file, and the outcome comes back as message 4.
            Message msg = workHandler.obtainMessage(14);
            msg.obj = item;
            workHandler.sendMessage(msg);
        }
        catch (Throwable e)
        {
            PritaNia.handleException(mContext, 1, 0xffff, 5, e);
        }
    }

    @Override
    public void deleteItems(PhotoSimilarCategory category)
    {
        try
        {
            if (category == null)
            {
                PritaNia.handleException(mContext, 1, 0xffff, 5,
                        new IllegalArgumentException("SimilarCategory is null!"));
                return;
            }
            // arg2 of -1 tells case 9 to delete every selected item of this type, not one group.
            Message msg = workHandler.obtainMessage(9);
            msg.arg1 = category.similarType.getFlag();
            msg.arg2 = -1;
            workHandler.sendMessage(msg);
        }
        catch (Throwable e)
        {
            PritaNia.handleException(mContext, 1, 0xffff, 5, e);
        }
    }

    @Override
    public void deleteItems(PhotoSimilarGroupInfo groupInfo)
    {
        if (groupInfo == null)
        {
            PritaNia.handleException(mContext, 1, 0xffff, 5,
                    new IllegalArgumentException("groupInfo is null!"));
            return;
        }
        Message msg = workHandler.obtainMessage(9);
        msg.arg1 = groupInfo.similarType.getFlag();
        // arg2 carries the group's idGroup, which case 9 passes to deleteGroupItems as a group id.
        msg.arg2 = groupInfo.idGroup;
        workHandler.sendMessage(msg);
    }

    @Override
    public void destroy()
    {
        try
        {
            DebugLog.log(1,
                    "---------destroy---------");
            // Shares its teardown with message 18. A destroy that leaves other holders only
            // decrements the count.
            destroyImpl();
        }
        catch (Throwable e)
        {
            PritaNia.handleException(mContext, 1, 0xffff, 4, e);
        }
    }

    /**
     * 实际的销毁实现
     */
    private void destroyImpl()
    {
        // Runs under sLock, so the decrement, the zero test and clearing sInstance act as one step
        // with respect to getInstance.
        synchronized (sLock)
        {
            // 将最近一次扫描的时间清零
            lastScanTime = 0;

            PhotoSimilarImpl.decrementSingletonCount();

            DebugLog.log(
                    1,
                    "destroy mSingletonCallCount: "
                            + sSingletonCallCount);

            // 调用次数不为0
            if (sSingletonCallCount != 0)
            {
                // Other holders still use the instance, so its data, callbacks and engine are
                // kept.
                return;
            }

            // Set first, so runnables already posted by UiCallbackDispatcher see it and stop
            // delivering.
            mIsDataDestroy = true;

            mUiListener.clearCallbacks();

            // 状态恢复
            resetValue();
            mIsWorking = false;
            mIsQueryBefore = false;
            mQueryEnable = false;
            mCallBackEnable = false;
            if (workHandler != null)
            {
                // Raised here and cleared by stopNativeEngine once the engine has stopped.
                // queryAll and queryNewPhotos poll it before starting a query.
                sIsNativeDestroying = true;
                // 不能直接将handler置为null，只通过发消息在工作线程中停止引擎
                Message msg = workHandler.obtainMessage(7);
                // Message 7 releases the cache session, stops the engine on the work thread and
                // then posts message 8. That message removes pending work and quits the thread, so
                // the engine stop runs on the same thread as the queries.
                msg.obj = sInstance;
                workHandler.sendMessage(msg);
            }

            // Cleared so the next getInstance builds a new object. This object keeps running until
            // its queued messages 7 and 8 have been handled.
            sInstance = null;

            DebugLog.log(1,
                    "destroy success!");
        }
    }

    /**
     * 获取分组列表
     */
    @Override
    public List<PhotoSimilarCategory> getAllCategoryList()
    {
        try
        {
            // Returns a snapshot list, so callers can iterate without holding mList's lock. The
            // category objects in it are the same ones the work thread keeps changing.
            return new ArrayList<PhotoSimilarCategory>(mList);
        }
        catch (Throwable e)
        {
            PritaNia.handleException(mContext, 1, 0xffff, 2, e);
        }
        return new ArrayList<PhotoSimilarCategory>();
    }

    @Override
    public PhotoSimilarCategory getCategory(EnumPhotoSimilarType type)
    {
        try
        {
            // getCategoryByFlag goes through getOrCreateCategory. Asking for a type with no
            // results therefore adds an empty category for it to mList.
            PhotoSimilarCategory category = getCategoryByFlag(type.getFlag());
            return category;
        }
        catch (Throwable e)
        {
            // A null type makes the lookup above throw. The error is reported and a detached OTHER
            // category, not stored in mList, is returned.
            int code = 0xffff;
            if (type != null)
            {
                code = type.getFlag();
            }
            PritaNia.handleException(mContext, 1, code, 2, e);
        }
        return new PhotoSimilarCategory(EnumPhotoSimilarType.OTHER);
    }

    @Override
    public PhotoSimilarOption getOption()
    {
        // Created on demand because setOption may have stored null. The returned object is the
        // live option, so changing it affects the next scan.
        if (mOption == null)
        {
            mOption = new PhotoSimilarOption();
        }
        return mOption;
    }

    /**
     * 是否正在扫描中
     */
    @Override
    public boolean isScanning()
    {
        // True from startScanImpl until onQueryFinished runs. It also turns false when queryAll or
        // queryNewPhotos finds no engine or no scan paths.
        return mIsWorking;
    }

    /**
     * 注册回调
     * 
     * @param listener
     */
    @Override
    public void registerUiCallback(UiCallback listener)
    {
        // Null listeners are ignored. addCallback also skips a listener that is already present,
        // so registering twice still gives one delivery.
        if (listener == null)
        {
            return;
        }
        mUiListener.addCallback(listener);
    }

    /**
     * 注销回调
     * 
     * @param listener
     */
    @Override
    public void unregisterUiCallback(UiCallback listener)
    {
        if (listener == null)
        {
            return;
        }
        mUiListener.removeCallback(listener);
    }

    /**
     * 删除某类型下所有选中的文件
     * 
     * @param type
     */
    private void deleteItemsWithFlagImpl(int type)
    {
        // Runs on the work thread for message 9 with arg2 -1, and logs a clean statistic for the
        // type before any file is touched.
        logFileListClean(EnumPhotoSimilarType.convertInt2Enum(type));

        boolean isError = false;
        List<String> deleteItems = new ArrayList<String>();
        // getOrCreateCategory always returns a category. A type with no results therefore gets an
        // empty one, and every total below comes out zero.
        PhotoSimilarCategory category = getOrCreateCategory(type);
        if (category != null)
        {
            List<PhotoSimilarGroupInfo> tmpList = category.mGroupList;
            boolean isSelectAll = true;
            int selectedCount = 0;
            int count = 0;
            if (tmpList != null)
            {
                for (PhotoSimilarGroupInfo groupInfo : tmpList)
                {
                    boolean tmpIsSelectAll = true;
                    int tmpSelectCount = 0;
                    Iterator<PhotoSimilarItemInfo> tmpIterator = groupInfo.mItemList
                            .iterator();
                    while (tmpIterator.hasNext())
                    {
                        PhotoSimilarItemInfo info = tmpIterator.next();
                        // Each selected item has its file deleted and is unselected. On success it
                        // leaves the group and its path is collected; on failure it stays in the
                        // group, unselected, and the run is marked failed.
                        if (info.isSelected)
                        {
                            boolean ret = deleteFile(info.imagePath);
                            info.isSelected = false;
                            if (ret)
                            {
                                groupInfo.mItemList.remove(info);
                                deleteItems.add(info.imagePath);
                            }
                            else
                            {
                                DebugLog.logWarn(
                                        1,
                                        "deleteItemsWithFlagImpl, delete fail: "
                                                + info.imagePath);
                                isError = true;
                            }
                        }
                        else
                        {
                            // Any unselected item clears both the group's and the category's
                            // select-all flag.
                            tmpIsSelectAll = false;
                            isSelectAll = false;
                        }
                        if (info.isSelected)
                        {
                            tmpSelectCount++;
                        }
                    }
                    // A group emptied by the deletes is dropped from the category. Otherwise its
                    // counts feed the category totals below.
                    if (groupInfo.getCount() == 0)
                    {
                        category.removeGroupInfo(groupInfo);
                    }
                    else
                    {
                        groupInfo.selectedCount = tmpSelectCount;
                        groupInfo.isSelectAll = tmpIsSelectAll;
                        selectedCount += groupInfo.selectedCount;
                        count += groupInfo.getCount();
                    }
                }
            }
            // Category totals are rebuilt only from the groups that survived, and sizes are then
            // resummed. For example, two groups left with 3 and 2 items give count 5.
            category.isSelectAll = isSelectAll;
            category.selectedCount = selectedCount;
            category.count = count;
            updateCategoryTotalSize(category);
        }
        // Only paths whose files were really deleted are passed on, and the call is skipped when
        // there are none.
        if (deleteItems.size() > 0)
        {
            CameraPathFinder.deleteImagesInDirs(deleteItems, mContext);
        }

        // 通知删除结果：1000 成功，1001 失败
        if (isError)
        {
            // Queued back onto this work thread as message 4, whose handler turns arg1 1000 into
            // onDeleteCompleted(true) and any other value into false.
            Message msg = workHandler.obtainMessage(4);
            msg.arg1 = 1001;
            workHandler.sendMessage(msg);
        }
        else
        {
            Message msg = workHandler.obtainMessage(4);
            msg.arg1 = 1000;
            workHandler.sendMessage(msg);
        }
    }

    /**
     * 更新分组总大小
     */
    private void updateCategoryTotalSize(PhotoSimilarCategory category)
    {
        if (category == null)
        {
            return;
        }

        // Sums fileSize over every item of every group and writes both the group sums and the
        // category sum. For example, sizes 200 and 300 in one group and 100 in another give group
        // totals 500 and 100 and a category total of 600.
        long categoryTotal = 0;
        for (PhotoSimilarGroupInfo groupInfo : category.mGroupList)
        {
            long groupTotal = 0;
            for (PhotoSimilarItemInfo itemInfo : groupInfo.mItemList)
            {
                groupTotal += itemInfo.fileSize;
            }
            groupInfo.totalSize = groupTotal;
            categoryTotal += groupTotal;
        }

        category.totalSize = categoryTotal;
    }

    /**
     * 删除某个组中选中的文件
     * 
     * @param type
     * @param groupIndex
     */
    public void deleteGroupItems(int type, int groupIndex)
    {
        // Reached from case 9 when arg2 is a group id. The category comes from getCategoryByFlag,
        // which creates it if missing. If the group id is absent, nothing is deleted and no
        // message 4 is posted, so no delete result reaches the UI.
        logFileListClean(EnumPhotoSimilarType.convertInt2Enum(type));

        boolean isError = false;
        List<String> deleteItems = new ArrayList<String>();
        PhotoSimilarCategory category = getCategoryByFlag(type);
        if (category.containsGroupInfo(groupIndex))
        {
            PhotoSimilarGroupInfo groupInfo = category
                    .getGroupInfo(groupIndex);
            if (groupInfo != null)
            {
                Iterator<PhotoSimilarItemInfo> tmpIterator = groupInfo.mItemList
                        .iterator();
                while (tmpIterator.hasNext())
                {
                    PhotoSimilarItemInfo info = tmpIterator.next();
                    if (info.isSelected)
                    {
                        // Same rule as the whole-type delete: the file is removed, the item is
                        // unselected, and it leaves the group only if the delete succeeded.
                        boolean ret = deleteFile(info.imagePath);
                        info.isSelected = false;
                        if (ret)
                        {
                            groupInfo.mItemList.remove(info);
                            deleteItems.add(info.imagePath);
                        }
                        else
                        {
                            DebugLog.logWarn(1,
                                    "deleteItemsWithGroupFlagImpl, delete fail: "
                                            + info.imagePath);
                            isError = true;
                        }
                    }
                }
                // Every remaining item is now unselected, because failed deletes were unselected
                // above, so the group's counts reset to zero.
                if (groupInfo.mItemList.size() == 0)
                {
                    category.removeGroupInfo(groupInfo);
                }
                else
                {
                    groupInfo.selectedCount = 0;
                    groupInfo.isSelectAll = false;
                }
                if (deleteItems.size() > 0)
                {
                    CameraPathFinder.deleteImagesInDirs(deleteItems, mContext);
                }
                // Category totals and sizes are recomputed from all groups through
                // updateCategoryStats, not inline as in deleteItemsWithFlagImpl.
                updateCategoryStats(category.similarType);
                if (isError)
                {
                    Message msg = workHandler.obtainMessage(4);
                    msg.arg1 = 1001;
                    workHandler.sendMessage(msg);
                }
                else
                {
                    Message msg = workHandler.obtainMessage(4);
                    msg.arg1 = 1000;
                    workHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 全量查询
     */
    public void queryAll()
    {
        DebugLog.log(1, "queryAll isWorking:"
                + mIsWorking + " isNativeStopping:" + sIsNativeDestroying);
        // 等待底层引擎停止完成，最多等待5秒
        int tryQueryCount = 0;
        // Polls every 500 ms while the old engine is still stopping. It gives up after ten sleeps,
        // about 5 seconds, and then goes on even if the flag is still set.
        while (sIsNativeDestroying && tryQueryCount < 5000)
        {
            SystemClock.sleep(500);
            tryQueryCount += 500;
        }

        String pathArray = buildScanPathQuery();
        // A missing engine or an empty path string ends the scan at once. mIsWorking drops and
        // message 5 is posted with arg2 0, so onScanFinishedAll fires and the cache session is
        // neither saved nor released.
        if (mAssist == null || TextUtils.isEmpty(pathArray))
        {
            mIsWorking = false;
            Message msg = workHandler.obtainMessage(5);
            workHandler.sendMessage(msg);
            DebugLog.logError(1,
                    "no scanDirPath ");
            return;
        }

        // queryParent is false only when the option lists scanImagePaths, the same case in which
        // buildScanPathQuery adds no camera directories.
        boolean queryParent = true;
        if (mOption != null && !mOption.scanImagePaths.isEmpty())
        {
            queryParent = false;
        }
        // getScanFlags also logs scan statistics, so each query logs them once.
        int scanFlag = getScanFlags();
        mAssist.query(1, pathArray,
                scanFlag, queryParent);
    }

    /**
     * Waits and exits early the same way as queryAll, but asks the engine only for new photos.
     * detailScan is true for scan mode 2, and no type flags or parent setting are passed.
     */
    public void queryNewPhotos(boolean detailScan)
    {
        // 等待底层引擎停止完成，最多等待5秒
        int tryQueryCount = 0;
        while (sIsNativeDestroying && tryQueryCount < 5000)
        {
            SystemClock.sleep(500);
            tryQueryCount += 500;
        }
        final String pathArray = buildScanPathQuery();
        if (mAssist == null || TextUtils.isEmpty(pathArray))
        {
            mIsWorking = false;
            Message msg = workHandler.obtainMessage(5);
            workHandler.sendMessage(msg);
            return;
        }

        mAssist.queryNewPhotos(2,
                pathArray, detailScan);
    }

    /**
     * 选择或者取消选择某个概览项
     */
    @Override
    public void selectAll(PhotoSimilarCategory category, boolean isSelectAll)
    {
        if (category == null)
        {
            return;
        }

        try
        {
            // MORE_SHOOTING goes through message 17, which selects every item except the best one
            // and remembers the choice for groups found later. Other types go through message 13,
            // which sets every item to isSelectAll.
            if (category.similarType == EnumPhotoSimilarType.MORE_SHOOTING)
            {
                postSelectAllDirty(category, isSelectAll);
            }
            else
            {
                requestSelectAll(category.similarType, isSelectAll);
            }
        }
        catch (Throwable e)
        {
            PritaNia.handleException(mContext, 1,
                    category.similarType.getFlag(), 3, e);
        }
    }

    @Override
    public void selectAll(PhotoSimilarGroupInfo groupInfo, boolean isSelectAll)
    {
        if (groupInfo != null)
        {
            // Written on the caller's thread before posting, so updateGroupSelection, which copies
            // the flag onto every item, sees the requested value.
            groupInfo.isSelectAll = isSelectAll;
            Message msg = workHandler
                    .obtainMessage(15, groupInfo);
            workHandler.sendMessage(msg);
        }
    }

    @Override
    public void selectItem(PhotoSimilarItemInfo itemInfo, boolean isSelected) 
    {
    	if (itemInfo == null)
        {
            return;
        }
    	
        try
        {
            // Written before posting, so updateItemSelection copies this value onto the stored
            // item that equals this one and then recounts the group.
            itemInfo.isSelected = isSelected;
            Message msg = workHandler.obtainMessage(16,
                    itemInfo);
            workHandler.sendMessage(msg);
        }
        catch (Throwable e)
        {
            PritaNia.handleException(mContext, 1,
                    itemInfo.similarType.getFlag(), 3, e);
        }
    }
    
    @Override
    public void startForceScan()
    {
        // A forced scan ignores an earlier finished scan and the cache, and rebuilds the engine if
        // a query has already run.
        startScanImpl(true);
    }

    /**
     * startScan
     */
    @Override
    public void startScan()
    {
        startScanImpl(false);
    }

    /**
     * 开始扫描
     * 
     * @param forceScan 是否强制重新扫描
     */
    private void startScanImpl(boolean forceScan)
    {
        try
        {
            // Any pause is cleared first, so a scan that later finishes normally can save its
            // cache in resumeSessionScan.
            mIsPaused = false;

            DebugLog.log(1,
                    "startScan, mIsScanned: " + mIsQueryBefore
                            + " mIsWorking: " + mIsWorking + " forceScan: " + forceScan);

            // A plain start after a scan keeps the existing data. If that scan has ended, only the
            // most recently registered callback gets a start and a finish, so a newly attached
            // listener can read the lists right away.
            if (mIsQueryBefore && !forceScan)
            {
                // 扫描已经完毕
                if (!mIsWorking)
                {
                    mUiListener.notifyLastScanStart();
                    mUiListener.notifyLastScanFinished();
                    DebugLog.logWarn(1,
                            "startScan, have just scanned, already have the data!");
                }
                return;
            }

            // 正在扫描
            if (mIsWorking)
            {
                // While a scan runs, only the last callback is told it started. Progress and
                // results keep going to every registered callback.
                DebugLog.logWarn(1,
                        "startScan, scan process is working, not need to start again!");
                mUiListener.notifyLastScanStart();
                return;
            }

            // Clears progress and all categories before the new run, so the previous scan's
            // results are dropped even if the new one finds nothing.
            resetValue();

            // 强制重新扫描时重建底层引擎
            if (mIsQueryBefore && forceScan)
            {
                // The old engine is stopped on the calling thread and replaced by a fresh one
                // bound to the same adapter. This happens only after a query has run, so a first
                // forced scan reuses the constructor's engine.
                mAssist.stop();
                mAssist = new PhotoSimilarAssist(mContext, mNativeCallbackAdapter);
                DebugLog.logWarn(1,
                        "force rescan, reset the photo similar assist!");
            }

            // Both flags are set before the message is queued. A second start arriving in the
            // meantime then takes the already-working path instead of queuing another scan.
            mIsWorking = true;
            mIsQueryBefore = true;
            // Records whether the cache file exists at this moment. updateProgress uses it to
            // choose 100 or 1200 per remaining item.
            checkCacheFile();
            Message msg = workHandler.obtainMessage(1);

            // 扫描方式：0 全量查询，1 新照片查询，2 新照片精确查询
            if (mOption != null && mOption.getScanMode() == 1)
            {
                // arg1 carries the scan mode to case 1: option mode 1 stays 1, mode 2 stays 2, and
                // anything else, including a null option, becomes 0.
                msg.arg1 = 1;
            }
            else if (mOption != null
                    && mOption.getScanMode() == 2)
            {
                msg.arg1 = 2;
            }
            else
            {
                msg.arg1 = 0;
            }

            if (forceScan)
            {
                // arg2 1 makes case 1 pass withForce, so usePhotoSimilarCache never loads the
                // cache.
                msg.arg2 = 1;
            }
            else
            {
                msg.arg2 = 0;
            }

            if (mOption != null)
            {
                DebugLog.log(1,
                        "startScan, scanMode: " +
                                mOption.getScanMode());
            }

            workHandler.sendMessage(msg);

            // Starts the one-second progress loop, so the first onScanProgress arrives about one
            // second after this call.
            scheduleProgressUpdate();
        }
        catch (Throwable e)
        {
            PritaNia.handleException(mContext, 1,
                    0xffff, 1, e);
        }
    }

    /**
     * 扫描进行中时，1秒后发送进度消息
     */
    private void scheduleProgressUpdate()
    {
        // Each message 2 handler calls this again. Progress therefore repeats every second until
        // onQueryFinished clears mIsWorking and removes the pending message, or the data is
        // destroyed.
        if (mIsWorking && !mIsDataDestroy)
        {
            Message msg = workHandler.obtainMessage(2);
            workHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void setOption(PhotoSimilarOption option)
    {
        // Stored as given, null included. Later reads check for null and fall back to defaults,
        // such as a full query and the main-thread callback handler.
        mOption = option;
    }

    /**
     * 获取底层解析结果
     * 
     * @param result
     */
    public void onScanResult(QueryResult result)
    {
        // Runs on the work thread through message 12. A result with no items is dropped before it
        // reaches the cache.
        if (result.items.size() <= 0)
        {
            DebugLog.logWarn(1,
                    "error has no group item !");
            return;
        }

        // Cached before the type filter, so a cache session keeps results even for types that the
        // option excludes.
        cacheScanResult(result);

        // 通知查询结果
        int idGroup = result.id;
        int groupId = result.groupId;
        EnumPhotoSimilarType type = EnumPhotoSimilarType
                .convertInt2Enum(result.type);

        // 过滤扫描条件
        if (mOption != null && !mOption.scanTypes.isEmpty() && !mOption.scanTypes.contains(type))
        {
            // An empty scanTypes set keeps every type, and a non-empty one keeps only the types it
            // contains.
            return;
        }
        List<QueryResult.ResultItem> tmpItems = result.items;
        PhotoSimilarCategory category = getOrCreateCategory(type.getFlag());
        if (category == null)
        {
            category = new PhotoSimilarCategory(type);
            mList.add(category);
        }
        // 只有一个分组的类型，该类型的group只有一个
        PhotoSimilarGroupInfo groupInfo;
        // One-group types gather every result into the category's first group, which is created
        // from this result if there is none yet. Other types get a new group for each result, with
        // an id from mGroupId; that counter is never reset, so ids keep rising across scans.
        if (EnumPhotoSimilarType.isOneGroupMode(type.getFlag()))
        {
            List<PhotoSimilarGroupInfo> tmpList = category.mGroupList;
            if (tmpList.size() > 0)
            {
                groupInfo = tmpList.get(0);
            }
            else
            {
                groupInfo = new PhotoSimilarGroupInfo(idGroup, "", groupId,
                        type, result.time, tmpItems.get(0).bestIndex, 0L);
            }
        }
        else
        {
            int id = mGroupId.getAndIncrement();
            groupInfo = new PhotoSimilarGroupInfo(idGroup, "", id, type,
                    result.time, tmpItems.get(0).bestIndex, 0L);
        }
        // Builds the items into mScannedNewList, which is cleared at the start of each call, so
        // addNewScannedItems must consume it before the next result is handled.
        addItemsToGroup(tmpItems, groupInfo, category);

        groupInfo.addNewScannedItems(mScannedNewList);
        // addGroup hands the group to its category and recomputes counts and sizes. For a
        // one-group type the same group object is passed again for each result.
        addGroup(groupInfo);
        // 获取到一组相似图后,通知UI
        Message msg = workHandler.obtainMessage(3);
        msg.arg1 = type.getFlag();
        workHandler.sendMessage(msg);
    }

    /**
     * 选择类型全选
     */
    public void requestSelectAll(EnumPhotoSimilarType type, boolean isSelectAll)
    {
        // Packs the type flag into arg1 and 1 or 0 into arg2 for case 13.
        Message msg = workHandler.obtainMessage(13,
                type.getFlag(), isSelectAll ? 1 : 0);
        workHandler.sendMessage(msg);
    }

    /**
     * 是否有cache过的file文件
     */
    private void checkCacheFile()
    {
    	// Leaves mHasCacheFile unchanged when there is no context.
    	if (mContext != null)
        {
            File file = new File(mContext.getFilesDir().getAbsolutePath()
                    + "/similar_photo_cache.data");
            mHasCacheFile = file.exists();
        }
    }

    /**
     * 停止扫描流程
     */
    @Override
    public void stop()
    {
        DebugLog.log(1,
                "--------- stop ---------");
        // Does not end the scan. Message 19 pauses the engine and sets mIsPaused, so the later
        // finish skips saving the cache, and mIsWorking is left as it is.
        Message msg = workHandler.obtainMessage(19);
        msg.obj = "";
        workHandler.sendMessage(msg);
    }

    /**
     * 上传统计数据
     */
    @Override
    public void uploadStatistics()
    {
        DebugLog.log(1, " ------ uploadStatistics ----");
        // Uploads at once on the calling thread, unlike the due-time check made when a scan
        // finishes.
        StatisticsUploader.uploadNow(mContext);
    }

    @Override
    public void setCacheOccurTime(long occurTime)
    {
        // Passed with lastScanTime to saveCache when a scan finishes successfully.
        mCacheOccurTime = occurTime;
    }

    @Override
    public void setCacheExpireTime(long expireTime)
    {
        // Passed to loadCache as the validity limit at the next non-forced start.
        mCacheValidTime = expireTime;
    }

    @Override
    public void setUseCache(boolean enable)
    {
        // First argument to loadCache. The PritaNia.isPhotoSimilarUseCache check in
        // usePhotoSimilarCache is made before it and can skip the cache regardless.
        mCacheEnable = enable;
    }

    /**
     * Receives engine callbacks, and is also handed to each PhotoSimilarCacheManager. Results are
     * moved onto the work thread, while progress only updates volatile fields that the one-second
     * loop reads.
     */
    public class NativeCallbackAdapter implements QueryCallback
    {
        private NativeCallbackAdapter()
        {
        }

        @Override
        public void onQueryResult(QueryResult result)
        {
            // Results are not applied here but queued as message 12, so category lists change only
            // on the work thread.
            postScanResult(result);
        }

        @Override
        public void onQueryFinished(int result, int sessionId)
        {
            // Clearing mIsWorking stops the progress loop from rescheduling. Removing queued
            // messages 2 and 3 then drops stale progress and group notices, and percent is set to
            // 100 for any later reader.
            mIsWorking = false;

            updateProgress(100, 100);
            workHandler.removeMessages(2);
            workHandler.removeMessages(3);

            Message msg = workHandler.obtainMessage(5);
            // arg2 tells case 5 what to do with the cache session. Any result other than -1
            // becomes 1, which saves the cache unless paused, and -1 releases the session without
            // saving.
            if (result != -1)
            {
                msg.arg2 = 1;
            }
            if (result == -1)
            {
                msg.arg2 = -1;
            }
            workHandler.sendMessage(msg);
        }

        @Override
        public void onQueryProgress(int processed, int total)
        {
            updateProgress(processed, total);
        }
    }

    /**
     * 实例获取，工厂方法
     *
     * @param ctx
     * @return
     */
    public static PhotoSimilarImpl getInstance(Context ctx, String path)
    {
        synchronized (sLock)
        {
            // Each call counts as one holder, even when it returns the existing instance, so each
            // call must be matched by one destroy.
            incrementSingletonCount();
            DebugLog.log(1, "getInstance mSingletonCallCount:"
                    + sSingletonCallCount);
            if (sInstance == null)
            {
                sInstance = new PhotoSimilarImpl(ctx);
            }
            return sInstance;
        }
    }

    /**
     * 进度回调更新
     *
     * @param processed
     * @param total
     */
    private void updateProgress(int processed, int total)
    {
        // Once processed reaches total, only mPercent is set to 100 and the counts and remaining
        // time keep their previous values. This return also skips the division when total is zero
        // and processed is not negative.
        if (processed - total >= 0)
        {
            mPercent = 100;
            return;
        }
        int percent = processed * 100 / total;
        // The percent only rises, so a smaller ratio does not move the bar back. For example, 30
        // of 120 gives 25.
        if (percent > mPercent)
        {
            mPercent = percent;
        }
        mTotalWork = total;
        mDoneWork = processed;

        int deltaMillisMin = 1200;
        if (mHasCacheFile)
        {
            deltaMillisMin = 100;
        }

        // Remaining time is the number of items left times a per-item estimate that is lower when
        // a cache file existed at start. For example, 90 items left gives 108000 without the file
        // and 9000 with it.
        mRemainTime = (mTotalWork - mDoneWork) * deltaMillisMin;
        if (mRemainTime < 0)
        {
            mRemainTime = 0;
        }
    }

    /**
     * 处理工作队列消息
     */
    public class WorkHandler extends Handler
    {
        public WorkHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Every case catches Throwable and reports it through PritaNia.handleException, so one
            // failing message does not stop the looper from handling the next.
            switch (msg.what)
            {
                case 1: // 开始扫描
                    try
                    {
                        boolean withForce = msg.arg2 == 1;
                        // The cache is tried first. When it returns true, the cache session
                        // replays results and the native query is skipped, so lastScanTime keeps
                        // its earlier value.
                        if (!usePhotoSimilarCache(withForce))
                        {
                            // Recorded as the start of a real query; resumeSessionScan later saves
                            // it together with the cache.
                            lastScanTime = System.currentTimeMillis();

                            // 根据选择的扫描方式进行分发
                            switch (msg.arg1)
                            {
                                case 0:
                                    queryAll();
                                    break;
                                case 1:
                                    queryNewPhotos(false);
                                    break;
                                case 2:
                                    queryNewPhotos(true);
                                    break;
                                default:
                                    break;

                            }

                            // Sent after the query call returns. The cache path sends its own
                            // start from usePhotoSimilarCache instead.
                            mUiListener.onScanStart();
                        }
                        else
                        {
                            DebugLog.log(2, "use cache scan");
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                    break;
                case 2: // 进度回调
                    try
                    {
                        // Drops duplicate progress messages before reporting, so at most one stays
                        // pending after scheduleProgressUpdate queues the next.
                        removeMessages(2);
                        mUiListener.onScanProgress(mTotalWork, mDoneWork,
                                mPercent, mRemainTime);
                        scheduleProgressUpdate();
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                    break;
                case 3: // 获取一组相似图
                    try
                    {
                        // Group notices that are handled after the scan has finished are ignored.
                        if (mIsWorking)
                        {
                            EnumPhotoSimilarType type = EnumPhotoSimilarType
                                    .convertInt2Enum(msg.arg1);
                            removeMessages(3);
                            mUiListener.onScanFoundOneGroup(type);
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                    break;
                case 4: // 删除完成
                    try
                    {
                        if (msg.arg1 == 1000)
                        {
                            mUiListener.onDeleteCompleted(true);
                        }
                        else
                        {
                            mUiListener.onDeleteCompleted(false);
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 5, e);
                    }
                    break;
                case 5: // 所有扫描已经结束
                    try
                    {
                        // arg2 1 saves the cache session and -1 releases it. The 0 sent by
                        // queryAll and queryNewPhotos, when they cannot start, leaves the session
                        // alone. Every case then notifies all callbacks.
                        if (msg.arg2 == 1)
                        {
                            resumeSessionScan();
                        }
                        else if (msg.arg2 == -1)
                        {
                            releaseSession();
                        }

                        mUiListener.onScanFinishedAll();
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                    break;

                case 6: // 选择状态发生改变
                    try
                    {
                        mUiListener.onSelectStateChanged();
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 3, e);
                    }
                    break;
                case 7: // 关闭引擎
                    try
                    {
                        // The session is released before the engine stops, and message 8 is
                        // forwarded only afterwards, so the thread quits after the engine stop has
                        // returned.
                        releaseSession();
                        stopNativeEngine();

                        // 转发msg
                        forwardMessage(msg);
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 4, e);
                    }
                    break;
                case 8: // 停止工作线程
                    try
                    {
                        releaseHandler();
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 4, e);
                    }
                    break;
                case 9: // 删除选中的文件
                    try
                    {
                        int type = msg.arg1;
                        int groupIndex = msg.arg2;
                        // -1 selects the whole-type delete; any other value is treated as a group
                        // id.
                        if (groupIndex == -1)
                        {
                            deleteItemsWithFlagImpl(type);
                        }
                        else
                        {
                            PhotoSimilarImpl.this.deleteGroupItems(type,
                                    groupIndex);
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 5, e);
                    }
                    break;
                case 10: // 重置状态
                    try 
                    {
                        // Clears progress and all categories on the work thread, ordered after any
                        // messages already queued.
                        resetValue();
                    } catch (Throwable e) {
                        PritaNia.handleException(mContext, 1, 0xffff, 4, e);
                    }
                    
                    break;
                case 11: // 根据路径移除相似图
                    try
                    {
                        // Paths arrive in the bundle under the key "l". A missing list is skipped
                        // without error.
                        Bundle bundle = msg.getData();
                        if (bundle != null)
                        {
                            ArrayList<String> paths = bundle
                                    .getStringArrayList("l");
                            if (paths != null)
                            {
                                removeItemsByPaths(paths);
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 5, e);
                    }
                    break;
                case 12: // 底层扫描结果
                    try
                    {
                        QueryResult result = (QueryResult) msg.obj;
                        if (result != null)
                        {
                            onScanResult(result);
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                    break;
                case 13: // 全选/全不选某类型的照片
                    try
                    {
                        int type = msg.arg1;
                        boolean isSelectAll = msg.arg2 != 0;
                        setTypeSelectAll(type, isSelectAll);
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 3, e);
                    }
                    break;
                case 14: // 删除单个图
                    try
                    {
                        PhotoSimilarItemInfo itemInfo = (PhotoSimilarItemInfo) msg.obj;
                        if (itemInfo != null)
                        {
                            deleteItemOnWorkThread(itemInfo);
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 5, e);
                    }
                    break;
                case 15: // 选择某图组的所有文件
                    try
                    {
                        PhotoSimilarGroupInfo groupInfo = (PhotoSimilarGroupInfo) msg.obj;
                        if (groupInfo != null)
                        {
                            updateGroupSelection(groupInfo);
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 3, e);
                    }
                    break;
                case 16: // 选择某个文件
                    try
                    {
                        PhotoSimilarItemInfo itemInfo = (PhotoSimilarItemInfo) msg.obj;
                        if (itemInfo != null)
                        {
                            updateItemSelection(itemInfo);
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 3, e);
                    }
                    break;
                case 17: // 连拍全选/取消
                    try 
                    {
                        boolean isCheck = msg.arg1 != 0;
                        // arg1 non-zero means select. The category in msg.obj is not read;
                        // applySelectAllMoreShooting looks the category up again by type.
                        applySelectAllMoreShooting(isCheck);
                    } catch (Throwable e) {
                        PritaNia
                                .handleException(mContext, 1, 0xffff, 3, e);
                    }
                    break;
                case 18: // destroy
                	try 
                	{
                		// Runs the same counted teardown as destroy(), but on the work thread.
                		destroyImpl();
                	} catch (Throwable e) {
                    	PritaNia
              		          .handleException(mContext, 1, 0xffff, 4, e);
                	}
                	break;
                case 19: // 暂停扫描
                	try 
                	{
						pauseNativeEngine();
                	} catch (Throwable e) {
                		PritaNia.handleException(mContext, 1, 0xffff, 4, e);
                	}
                	break;
                default:
                    break;

            }
        }
    }

    /**
     * 暂停扫描
     */
	private void pauseNativeEngine() 
    {
    	// mIsPaused is set even when there is no engine, so the next finish skips the cache save
    	// until startScanImpl clears the flag.
    	mIsPaused = true;
		if(mAssist != null) 
    	{
			mAssist.pause();
    	}
	}

	/**
     * 发送选择状态改变消息
     */
    private void postSelectStateChanged()
    {
        // Queued instead of called directly, so the UI notice comes after the selection changes
        // already made on the work thread.
        Message msg = workHandler.obtainMessage(6);
        workHandler.sendMessage(msg);
    }

    /**
     * 选择连拍全选/取消
     */
    private void applySelectAllMoreShooting(boolean isCheck)
    {
        PhotoSimilarCategory category = getOrCreateCategory(EnumPhotoSimilarType.MORE_SHOOTING
                .getFlag());
        if (category != null)
        {
            // The category's isSelectAll is always left false for this type. isSelectAllDirty
            // records the choice, so addItemsToGroup preselects non-best items in groups that
            // arrive later in the scan.
            category.isSelectAll = false;
            category.isSelectAllDirty = isCheck;

            int allSelected = 0;
            boolean isSelectAll = true;
            for (PhotoSimilarGroupInfo groupInfo : category.mGroupList)
            {
                int groupSelected = 0;
                for (PhotoSimilarItemInfo itemInfo : groupInfo.mItemList)
                {
                    // Checking selects every non-best item and unselects the best one. Unchecking
                    // clears only non-best items and leaves a best item's own state.
                    if (isCheck)
                    {
                        itemInfo.isSelected = !itemInfo.isBest;
                    }
                    else if (!itemInfo.isBest)
                    {
                        itemInfo.isSelected = false;
                    }

                    if (itemInfo.isSelected)
                    {
                        groupSelected++;
                    }
                    else
                    {
                        isSelectAll = false;
                    }
                }

                groupInfo.isSelectAll = isSelectAll;
                // With checking, a group of 4 that has one best item gets selectedCount 3, and the
                // category's selectedCount is the sum over all groups.
                groupInfo.selectedCount = groupSelected;

                allSelected += groupSelected;
            }

            category.selectedCount = allSelected;

            postSelectStateChanged();
        }
    }

    /**
     * PhotoSimilarImpl构造函数
     * 
     * @param ctx
     */
    public PhotoSimilarImpl(Context ctx)
    {
        mContext = ctx;

        // The native library is loaded before the engine is built. The adapter must exist first,
        // because the engine is created bound to it.
        PhotoSimilarAssist.tryLoadNativeLib(ctx);
        mNativeCallbackAdapter = new NativeCallbackAdapter();
        mAssist = new PhotoSimilarAssist(ctx, mNativeCallbackAdapter);
        mIsDataDestroy = false;
        mQueryEnable = true;
        mCallBackEnable = true;
        mPercent = 0;

        // 新建工作线程
        workThread = new HandlerThread("s_ms-psi")
        {
            @Override
            public void run()
            {
                super.run();
            }
        };
        // Started before getLooper, which waits until the thread has a looper. workHandler is
        // therefore ready when the constructor returns, and every public method can post to it.
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper());

        DebugLog.log(2, "PhotoSimilarImpl create !");
    }

    /**
     * 将底层返回的一组图片转换为条目，存入新扫描列表
     * 
     * @param tmpItems
     * @param groupInfo
     * @param category
     */
    private void addItemsToGroup(List<QueryResult.ResultItem> tmpItems,
            PhotoSimilarGroupInfo groupInfo, PhotoSimilarCategory category)
    {
        // Both lists are cleared for each result, so they only ever hold the items of the latest
        // result.
        mScannedNewList.clear();
        mAutoSelectList.clear();

        int count = tmpItems.size();
        for (int i = 0; i < count; i++)
        {
            QueryResult.ResultItem oneItem = tmpItems.get(i);
            // Entries with empty paths are skipped but still advance i, so isBest compares
            // groupInfo.bestId with the position in the engine's list.
            if (!TextUtils.isEmpty(oneItem.path))
            {
                PhotoSimilarItemInfo item = new PhotoSimilarItemInfo();
                // Collapses doubled slashes, so "/sdcard//DCIM/a.jpg" becomes
                // "/sdcard/DCIM/a.jpg". A run of three slashes becomes two, because replace does
                // not rescan its output.
                item.imagePath = oneItem.path.replace("//", "/");
                item.idGroup = groupInfo.idGroup;
                item.similarType = groupInfo.similarType;
                item.time = groupInfo.time;
                item.fileSize = oneItem.fileSize;
                item.isBest = i == groupInfo.bestId;

                if (groupInfo.similarType == EnumPhotoSimilarType.DARK_BRIGHT)
                {
                    // Only DARK_BRIGHT items copy the engine's flags; other types keep the
                    // default.
                    item.flags = oneItem.flags;
                }

                if (groupInfo.similarType == EnumPhotoSimilarType.MORE_SHOOTING)
                {
                    // Applies a MORE_SHOOTING select-all chosen earlier to items found afterwards.
                    // Every item except the best one is selected and noted in mAutoSelectList.
                    if (category.isSelectAllDirty)
                    {
                        item.isSelected = !item.isBest;
                        if (item.isSelected)
                        {
                            mAutoSelectList.add(item);
                        }
                    }
                }
                else
                {
                    // Other types inherit the group's current select-all state. This matters for
                    // one-group types, where new items join a group the user may already have
                    // selected.
                    item.isSelected = groupInfo.isSelectAll;
                }

                mScannedNewList.add(item);
            }
        }
    }

    private void updateItemSelection(PhotoSimilarItemInfo itemInfo)
    {
        // Runs on the work thread for message 16. If the item's group is gone, for example after a
        // delete, nothing changes and no UI notice is posted.
        int groupId = itemInfo.idGroup;
        PhotoSimilarCategory category = getCategory(itemInfo.similarType);
        if (!category.containsGroupInfo(groupId))
        {
            return;
        }
        PhotoSimilarGroupInfo groupInfo = category.getGroupInfo(groupId);
        boolean isSelectAll = true;
        int selectedCount = 0;
        Iterator<PhotoSimilarItemInfo> iterator = groupInfo.mItemList
                .iterator();
        while (iterator.hasNext())
        {
            PhotoSimilarItemInfo info = iterator.next();
            // Matching uses equals, so the stored object gets the flag even when the caller passed
            // a different instance.
            if (info.equals(itemInfo))
            {
                info.isSelected = itemInfo.isSelected;
            }
            if (!info.isSelected)
            {
                isSelectAll = false;
            }
            else
            {
                selectedCount++;
            }
        }
        // 更新组全选选中状态
        groupInfo.isSelectAll = isSelectAll;
        groupInfo.selectedCount = selectedCount;
        // 更新大类选中状态
        updateCategoryStats(itemInfo.similarType);
        // 发送选择状态
        postSelectStateChanged();
    }

    private void updateGroupSelection(PhotoSimilarGroupInfo groupInfo)
    {
        if (groupInfo != null)
        {
            // A null or empty item list leaves selectedCount unchanged. Otherwise every item
            // follows the group's flag, and a group of 5 gets 5 or 0.
            if (groupInfo.mItemList != null && groupInfo.mItemList.size() > 0)
            {
                Iterator<PhotoSimilarItemInfo> iterator = groupInfo.mItemList
                        .iterator();
                groupInfo.selectedCount = groupInfo.isSelectAll ? groupInfo
                        .getCount() : 0;
                while (iterator.hasNext())
                {
                    PhotoSimilarItemInfo itemInfo = iterator.next();
                    itemInfo.isSelected = groupInfo.isSelectAll;
                }
            }
        }
        // Category totals are rebuilt from every group's stored counts after this group's counts
        // have changed.
        updateCategoryStats(groupInfo.similarType);
        // 发送选择状态
        postSelectStateChanged();
    }

    /**
     * 引用计数自增
     */
    public static void incrementSingletonCount()
    {
        // Not synchronized itself; the shown callers hold sLock while calling it.
        sSingletonCallCount++;
    }

    /**
     * 引用计数自减
     */
    public static void decrementSingletonCount()
    {
        sSingletonCallCount--;
    }

    /**
     * 如果存在就返回该对应的分组<br>
     * 如果不存在就新建一个分组，并加入到分组列表中，同时返回该分组
     * 
     * @param type
     * @return
     */
    private PhotoSimilarCategory getOrCreateCategory(int type)
    {
        // Locks mList for the whole search and insert, so two threads asking for the same type
        // cannot both add a category. Lookup is by type flag, and the method never returns null.
        synchronized (mList)
        {
            Iterator<PhotoSimilarCategory> iterator = this.mList.iterator();
            while (iterator.hasNext())
            {
                PhotoSimilarCategory category = iterator.next();
                if (category != null && category.similarType.getFlag() == type)
                {
                    return category;
                }
            }
            EnumPhotoSimilarType similarType;
            similarType = EnumPhotoSimilarType.convertInt2Enum(type);
            PhotoSimilarCategory category = new PhotoSimilarCategory(
                    similarType);
            mList.add(category);

            return category;
        }
    }

    /**
     * 将底层扫描的结果推到工作队列
     * 
     * @param result
     */
    public void postScanResult(QueryResult result)
    {
        // Called from the adapter on the engine's thread; this just hands the result to the work
        // thread in order.
        Message msg = workHandler.obtainMessage(12, result);
        workHandler.sendMessage(msg);
    }

    /**
     * 通过路径移除相似照片
     * @param paths
     */
    private void removeItemsByPaths(List<String> paths)
    {
        // Holds mList's lock while walking every group of every category. Groups that become empty
        // are removed through the map's value iterator, and counts, sizes and selection are not
        // recomputed here.
        synchronized (mList)
        {
            for (PhotoSimilarCategory category : mList)
            {
                if (category != null)
                {
                    Iterator<PhotoSimilarGroupInfo> groupInfos = category
                            .getGroupInfos().values().iterator();
                    while (groupInfos.hasNext())
                    {
                        PhotoSimilarGroupInfo groupInfo = groupInfos.next();
                        Iterator<PhotoSimilarItemInfo> itemInfos = groupInfo.mItemList
                                .iterator();
                        while (itemInfos.hasNext())
                        {
                            PhotoSimilarItemInfo itemInfo = itemInfos.next();
                            if (containsPath(paths, itemInfo.imagePath))
                            {
                                groupInfo.mItemList.remove(itemInfo);
                            }
                        }
                        if (groupInfo.mItemList.size() == 0)
                        {
                            groupInfos.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断paths中是否包含该路径（忽略大小写）
     * 
     * @param paths
     * @param path
     * @return
     */
    private boolean containsPath(List<String> paths, String path)
    {
        if (!TextUtils.isEmpty(path))
        {
            for (String p : paths)
            {
                // compareToIgnoreCase returning 0 treats "/DCIM/A.JPG" and "/dcim/a.jpg" as the
                // same path. An empty item path never matches.
                if (path.compareToIgnoreCase(p) == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取相似图扫描路径查询条件
     * @return
     */
    private String buildScanPathQuery()
    {
        List<String> dirs;
        int pathType;// 表示使用的类型：0 默认，1 外部定制图片路径，2 定制扫描目录
        // 优先使用外部--自定义的扫描路径
        if (mOption != null && !mOption.scanImagePaths.isEmpty())
        {
            // Explicit image paths take priority over scanPaths, which
            // CameraPathFinder.collectPhotoDirs first expands. With neither set, the default photo
            // directories are used.
            dirs = mOption.scanImagePaths;
            pathType = 1;
        }
        else if (mOption != null && !mOption.scanPaths.isEmpty())
        {
            dirs = CameraPathFinder.collectPhotoDirs(mContext,
                    mOption.scanPaths);
            pathType = 2;
        }
        else
        {
            dirs = CameraPathFinder.getPhotoDirs(mContext);
            pathType = 0;
        }

        String pathArray = "";
        // Joined with ";", so ["/a", "/b"] gives "/a;/b".
        for (int i = 0; i < dirs.size(); i++)
        {
            if (i == 0)
            {
                pathArray += dirs.get(i);
            }
            else
            {
                pathArray += ";" + dirs.get(i);
            }
        }
        if (pathType != 0)
        {
            DebugLog.log(
                    1,
                    "getQueryPathsChain, use custom scan paths: " + pathArray);
        }
        // 非外部传入图片路径时，追加相机目录
        if (pathType != 1)
        {
            if (mOption == null || mOption.scanPaths.isEmpty()
                    || mOption.scanTypes.isEmpty()
                    || mOption.scanTypes
                            .contains(EnumPhotoSimilarType.SNAPSHOT))
            {
                // Camera directories are added unless explicit image paths were given. When
                // scanPaths are set, they are added only if the type filter is empty or includes
                // SNAPSHOT. Each one after an earlier entry gets the suffix "|2", while one that
                // starts an empty string gets none, so "/a" plus "/c" gives "/a;/c|2".
                for (String ext : CameraPathFinder.getAllCameraDirs(mContext))
                {
                    if (TextUtils.isEmpty(pathArray))
                    {
                        pathArray += ext;
                    }
                    else
                    {
                        pathArray += ";" + ext + "|2";
                    }
                }
            }
        }

        // 增加扫描阈值条件
        if (mOption != null && mOption.getAccurateThreshold() >= 0.75 && mOption.getAccurateThreshold() <= 1)
        {
            // A threshold from 0.75 to 1 inclusive is appended after all paths, and values outside
            // that range add nothing. For example, 0.8 turns "/a;/c|2" into "/a;/c|2{}thd:0.8".
            pathArray += "{}thd:" + mOption.getAccurateThreshold();
        }

        return pathArray;
    }

    /**
     * 获取扫描的分类标志
     * 
     * @return
     */
    private int getScanFlags()
    {
        // Builds a bit mask from the option's types: MORE_SHOOTING 1, CONTINUOUS_SHOOTING 2,
        // BEAUTIFY_PHOTO 4, SNAPSHOT 8, and BLUR, DARK_BRIGHT and SIMPLE all sharing 0x10. For
        // example, MORE_SHOOTING with BLUR gives 0x11. Other types add no bit but are still
        // logged.
        int scanFlags = 0;
        if (mOption != null && !mOption.scanTypes.isEmpty())
        {
            Iterator<EnumPhotoSimilarType> iterator = mOption.scanTypes
                    .iterator();
            while (iterator.hasNext())
            {
                EnumPhotoSimilarType sType = iterator.next();
                if (sType.equals(EnumPhotoSimilarType.MORE_SHOOTING))
                {
                    scanFlags |= 1;
                }
                else if (sType.equals(EnumPhotoSimilarType.CONTINUOUS_SHOOTING))
                {
                    scanFlags |= 2;
                }
                else if (sType.equals(EnumPhotoSimilarType.BEAUTIFY_PHOTO))
                {
                    scanFlags |= 4;
                }
                else if (sType.equals(EnumPhotoSimilarType.SNAPSHOT))
                {
                    scanFlags |= 8;
                }
                else if (sType.equals(EnumPhotoSimilarType.BLUR)
                        || sType.equals(EnumPhotoSimilarType.DARK_BRIGHT)
                        || sType.equals(EnumPhotoSimilarType.SIMPLE))
                {
                    scanFlags |= 0x10;
                }

                logFileListScan(sType);
            }

            DebugLog.log(
                    1,
                    "getScanFlags, use custom scan types: "
                            + Integer.toBinaryString(scanFlags));
            return scanFlags;
        }

        // 统计
        clearScanFileLists();

        // With no type filter the mask is 0, and one scan event has already been logged for each
        // of the seven types.
        return 0;
    }

    /**
     * 清理数据
     */
    private void clearCategories()
    {
        try
        {
            // Each category's own clear runs before the list is emptied, all under mList's lock;
            // any error is reported and swallowed.
            synchronized (mList)
            {
                for (PhotoSimilarCategory category : mList)
                {
                    if (category != null)
                    {
                        category.clear();
                    }
                }
                mList.clear();
            }
        }
        catch (Throwable e)
        {
            PritaNia.handleException(mContext, 1, 0xffff, 4, e);
        }
    }

    /**
     * 存放新扫描的数据
     */
    private final CopyOnWriteArrayList<PhotoSimilarItemInfo> mScannedNewList = new CopyOnWriteArrayList<PhotoSimilarItemInfo>();

    /**
     * 连拍自动选中的item集合
     */
    private final CopyOnWriteArrayList<PhotoSimilarItemInfo> mAutoSelectList = new CopyOnWriteArrayList<PhotoSimilarItemInfo>();

    /**
     * Starts as a default option, so scans work without setOption; setOption may later replace it
     * with null.
     */
    private PhotoSimilarOption mOption = new PhotoSimilarOption();

    /**
     * 创建相似照片分组id
     */
    private final AtomicInteger mGroupId = new AtomicInteger(0);

    /**
     * 是否使用缓存
     */
    private boolean mCacheEnable = false;

    /**
     * Default validity limit passed to loadCache; setCacheExpireTime replaces it.
     */
    private long mCacheValidTime = 600000L;

    /**
     * Passed to saveCache together with lastScanTime; setCacheOccurTime replaces it.
     */
    private long mCacheOccurTime = 1L;

    /**
     * Set when a real query starts on the work thread. destroyImpl zeroes it on every call.
     */
    private long lastScanTime = 0L;

    /**
     * 回调监听代理类
     */
    public class UiCallbackDispatcher implements UiCallback
    {
        /**
         * 回调监听
         */
        private final CopyOnWriteArrayList<UiCallback> callbacks = new CopyOnWriteArrayList<UiCallback>();

        /**
         * Used unless the option supplies mCallBackHandler. getCallbackHandler reads the option
         * for each notice, so replacing the option redirects later notices.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        private UiCallbackDispatcher()
        {
        }

        public void removeCallback(UiCallback listener)
        {
            callbacks.remove(listener);
        }

        public void addCallback(UiCallback listener)
        {
            // Duplicates are skipped. The order of addition decides which callback
            // notifyLastScanStart and notifyLastScanFinished reach.
            if (callbacks.contains(listener))
            {
                return;
            }
            callbacks.add(listener);
        }

        /**
         * 删除是否成功的回调方法
         * 
         * @param success
         */
        @Override
        public void onDeleteCompleted(final boolean success)
        {
            DebugLog.log(1,
                    "onDeleteCompleted: " + success);
            // Each notice posts one runnable. Inside it mIsDataDestroy is checked before every
            // callback, so a destroy partway through stops the rest.
            getCallbackHandler().post(new Runnable()
            {

                @Override
                public void run()
                {
                    for (UiCallback callback : callbacks)
                    {
                        if (mIsDataDestroy)
                        {
                            return;
                        }

                        if (callback != null)
                        {
                            callback.onDeleteCompleted(success);
                        }
                    }
                }
            });
        }

        @Override
        public void onScanFinishedAll()
        {
            DebugLog.log(1,
                    "----------- onScanFinishedAll  -------------");

            // The statistics upload check runs on the calling thread, the work thread for message
            // 5, before the UI runnable is posted.
            if (PritaNia.sAutoStatEnable)
            {
                StatisticsUploader.uploadIfDue(mContext);
            }

            getCallbackHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    for (UiCallback callback : callbacks)
                    {
                        if (mIsDataDestroy)
                        {
                            return;
                        }
                        if (callback != null)
                        {
                            callback.onScanFinishedAll();
                        }
                    }
                }
            });
        }

        /**
         * 只通知最后注册的回调扫描已结束
         */
        public void notifyLastScanFinished()
        {
            DebugLog.log(1,
                    "------- onScanFinishedAll2LastCallBack ------");
            getCallbackHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        if (mIsDataDestroy)
                        {
                            return;
                        }
                        // Copies the list and takes its last element, the most recently added
                        // listener; with no listeners nothing happens.
                        List<UiCallback> list = new ArrayList<UiCallback>(callbacks);
                        UiCallback callback;
                        if (list.size() - 1 >= 0)
                        {
                            callback = list.get(list.size() - 1);
                            if (callback != null)
                            {
                                callback.onScanFinishedAll();
                            }
                        }
                    } catch (Throwable e) {
                        PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                }
            });
        }

        @Override
        public void onScanFoundOneGroup(final EnumPhotoSimilarType type)
        {
            DebugLog.log(1,
                    "onScanFoundOneGroup, similarType: " +
                            type.getFlag());
            getCallbackHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        for (UiCallback callback : callbacks)
                        {
                            if (mIsDataDestroy)
                            {
                                return;
                            }
                            if (callback != null)
                            {
                                callback.onScanFoundOneGroup(type);
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                }
            });
        }

        @Override
        public void onScanProgress(final int total, final int current, final int percent, final long remaintime)
        {
            DebugLog.log(
                    1,
                    "onScanProgress, totalFind: " + total
                            + " processed: " + current
                            + " percent: " + percent
                            + " timeRemaining: " + remaintime);
            getCallbackHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    for (UiCallback callback : callbacks)
                    {
                        if (mIsDataDestroy)
                        {
                            return;
                        }
                        if (callback != null)
                        {
                            callback.onScanProgress(total, current, percent, remaintime);
                        }
                    }
                }
            });
        }

        @Override
        public void onScanStart()
        {
            DebugLog.log(1,
                    "------- onScanStart ------");
            getCallbackHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        for (UiCallback callback : callbacks)
                        {

                            if (mIsDataDestroy)
                            {
                                return;
                            }
                            if (callback != null)
                            {
                                callback.onScanStart();
                            }
                        }
                    } catch (Throwable e) {
                    	PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                }
            });
        }

        /**
         * 只通知最后注册的回调扫描已开始
         */
        public void notifyLastScanStart()
        {
            DebugLog.log(1,
                    "------- onScanStart2LastCallBack ------");
            getCallbackHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        if (mIsDataDestroy)
                        {
                            return;
                        }
                        // Same rule as notifyLastScanFinished: only the most recently added
                        // listener is told, and an empty list does nothing.
                        List<UiCallback> list = new ArrayList<UiCallback>(callbacks);
                        UiCallback callback;
                        if (list.size() - 1 >= 0)
                        {
                            callback = list.get(list.size() - 1);
                            if (callback != null)
                            {
                                callback.onScanStart();
                            }
                        }
                    } catch (Throwable e) {
                    	PritaNia.handleException(mContext, 1, 0xffff, 1, e);
                    }
                }
            });
        }

        @Override
        public void onSelectStateChanged()
        {
            DebugLog.log(1, "----------- onSelectStateChanged ----------- ");
            getCallbackHandler().post(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        for (UiCallback callback : callbacks)
                        {
                            if (mIsDataDestroy)
                            {
                                return;
                            }

                            if (callback != null)
                            {
                                callback.onSelectStateChanged();
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                        PritaNia.handleException(mContext, 1, 0xffff, 3, e);
                    }
                }
            });
        }

        public void clearCallbacks()
        {
            callbacks.clear();
        }
        
        private Handler getCallbackHandler()
        {
        	// Falls back to the main looper when the option is null or has no handler, so
        	// callbacks run on the UI thread by default.
        	if (mOption == null || mOption.mCallBackHandler == null)
        	{
        		return mainHandler;
        	}
        	
        	return mOption.mCallBackHandler;
        }
    }

    /**
     * 转发消息到工作Handler，释放工作线程
     * 
     * @param msg
     */
    private void forwardMessage(Message msg)
    {
        if (workHandler != null)
        {
            // Posted behind any messages already queued, so the thread quits only after they have
            // been handled.
            Message notifyMsg = workHandler.obtainMessage(8);
            notifyMsg.obj = msg.obj;
            workHandler.sendMessage(notifyMsg);
        }
    }

    /**
     * 释放工作Handler
     */
    private void releaseHandler()
    {
        if (workHandler != null)
        {
            // Removes pending messages with codes 1 through 19, every code the handler handles,
            // and then quits the looper. Messages posted after that are not handled.
            for (int i = 1; i < 20; i++)
            {
                workHandler.removeMessages(i);
            }
        }

        if (workThread != null)
        {
            // 此处如果不退出，会导致线程泄露
            workThread.quit();
        }
    }

    /**
     * 停止底层引擎
     */
    private void stopNativeEngine()
    {
        // Clears sIsNativeDestroying only after stop returns, which lets a waiting query proceed.
        // mAssist is left null, so queryAll and queryNewPhotos end a later scan at once.
        if (mAssist != null)
        {
            DebugLog.log(2,
                    "stopNativeScan start");
            mAssist.stop();
            DebugLog.log(2, "stopNativeScan end");
            sIsNativeDestroying = false;
            mAssist = null;
        }
    }

    private void releaseSession()
    {
        // Stops the work thread's cache session, if any, and clears the thread-local, so
        // cacheScanResult does nothing until a new session is set.
        PhotoSimilarCacheManager manager = sessionHolder.get();
        if (manager != null)
        {
            manager.stop();
        }
        sessionHolder.remove();
    }

    /**
     * 扫描完成后保存缓存结果，已暂停时不保存
     */
    private void resumeSessionScan()
    {
        // A scan that was paused through stop() is not saved, so a partial result never replaces
        // the cache.
        if (mIsPaused)
        {
            return;
        }
        PhotoSimilarCacheManager manager = sessionHolder.get();
        if (manager != null)
        {
            manager.saveCache(lastScanTime, mCacheOccurTime);
        }

    }

    /**
     * 是否使用缓存
     * 
     * @return true use false no use
     */
    private boolean usePhotoSimilarCache(boolean withForce)
    {
        // Any previous session is released first, so each start begins without one.
        releaseSession();

        DebugLog.log(2, "isPhotoSimilarUseCache: " + PritaNia.isPhotoSimilarUseCache() +
                " mIsResultCacheEnable: " + mCacheEnable);

        if (!PritaNia.isPhotoSimilarUseCache())
        {
            return false;
        }

        // The new session stays in the thread-local even if loading fails. Live results are then
        // recorded by cacheScanResult and saved when the scan finishes with arg2 1.
        PhotoSimilarCacheManager sessionManager = new PhotoSimilarCacheManager(
                mContext, mNativeCallbackAdapter, mOption);
        sessionHolder.set(sessionManager);
        // A forced scan never loads the cache. On a hit the UI gets its start here, and start2
        // runs the session, which reports through the same adapter.
        if (!withForce && sessionManager.loadCache(mCacheEnable, mCacheValidTime))
        {
            // 回调扫描前的准备工作已经完毕
            mUiListener.onScanStart();

            sessionManager.start2();
            return true;
        }

        return false;
    }

    /**
     * Thread-local, so only code on the thread that set it sees the session; every shown call that
     * sets or reads it runs on the work thread.
     */
    private static ThreadLocal<PhotoSimilarCacheManager> sessionHolder = new ThreadLocal<PhotoSimilarCacheManager>();

    /**
     * 缓存最后一次扫描结果
     * 
     * @param result
     */
    private void cacheScanResult(QueryResult result)
    {
        PhotoSimilarCacheManager manager = sessionHolder.get();
        if (manager != null)
        {
            manager.addItem(result);
        }
    }

    /**
     * 更新大类状态
     * 
     * @param similarType 需要刷新的类型
     * @see EnumPhotoSimilarType
     */
    private void updateCategoryStats(EnumPhotoSimilarType similarType)
    {
        // Recomputes the category's select-all flag, selected count and item count from each
        // group's stored values, then the sizes, so group counts must be correct first. For
        // example, groups with 2 of 3 and 3 of 3 selected give selectedCount 5, count 6 and
        // isSelectAll false.
        PhotoSimilarCategory category = getOrCreateCategory(similarType
                .getFlag());
        if (category != null)
        {
            List<PhotoSimilarGroupInfo> groupList = category.mGroupList;
            int selectedCount = 0;
            boolean isSelectAll = true;
            int count = 0;
            if (groupList != null)
            {
                for (PhotoSimilarGroupInfo groupInfo : groupList)
                {
                    if (!groupInfo.isSelectAll)
                    {
                        isSelectAll = false;
                    }
                    selectedCount += groupInfo.selectedCount;
                    count += groupInfo.getCount();
                }
            }
            category.isSelectAll = isSelectAll;
            category.selectedCount = selectedCount;
            category.count = count;
            updateCategoryTotalSize(category);
        }
    }

    /**
     * 添加一个图组
     * 
     * @param groupInfo 需要添加到扫描列表的图组
     */
    public void addGroup(PhotoSimilarGroupInfo groupInfo)
    {
        PhotoSimilarCategory category = getOrCreateCategory(groupInfo.similarType.getFlag());
        if (category != null)
        {
            // The category's addGroupInfo decides how a group that is already present is handled,
            // and counts are recomputed either way.
            category.addGroupInfo(groupInfo);
            updateCategoryStats(category.similarType);
        }
    }

    /**
     * 重置状态
     */
    private void resetValue()
    {
        // mTotalWork and mRemainTime are not reset here; the next progress report overwrites them.
        mPercent = 0;
        mDoneWork = 0;
        clearCategories();
        mAutoSelectList.clear();
        mScannedNewList.clear();
    }

    private boolean deleteFile(final String filePath)
    {
        File file = new File(filePath);
        Context context = mContext;
        // The boolean decides whether callers drop the item from its group and pass its path to
        // deleteImagesInDirs.
        return ImageBucketReader.deleteFile(context, file);
    }

    public PhotoSimilarCategory getCategoryByFlag(int type)
    {
        // getOrCreateCategory never returns null as written, so the OTHER fallback only applies if
        // that changes.
        PhotoSimilarCategory category = getOrCreateCategory(type);
        if (category == null)
        {
            category = new PhotoSimilarCategory(EnumPhotoSimilarType.OTHER);
        }
        return category;
    }

    /**
     * 底层引擎是否正在销毁
     */
    private static volatile boolean sIsNativeDestroying;

    /**
     * 统计本地文件列表扫描
     * 
     * @param similarType
     */
    private void logFileListScan(EnumPhotoSimilarType similarType)
    {
        // Types without a statistic code here, such as OTHER, log nothing.
        if (similarType.equals(EnumPhotoSimilarType.MORE_SHOOTING))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_MORE_SHOOTING_SCAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.CONTINUOUS_SHOOTING))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_CONTINUOUS_SHOOTING_SCAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.BEAUTIFY_PHOTO))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_BEAUTIFY_PHOTO_SCAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.SNAPSHOT))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_SNAPSHOT_SCAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.BLUR))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_BLUR_SCAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.DARK_BRIGHT))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_DARK_BRIGHT_SCAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.SIMPLE))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_SIMPLE_SCAN.code);
        }
    }

    /**
     * 未指定扫描类型时，统计所有类型的扫描
     */
    private void clearScanFileLists()
    {
        // Logs one scan event for each of the seven types; getScanFlags calls it when no type
        // filter is set.
        StatisticsUploader.logEvent(mContext,
                StatisticsUploader.StatCode.FILE_LIST_MORE_SHOOTING_SCAN.code);
        StatisticsUploader.logEvent(mContext,
                StatisticsUploader.StatCode.FILE_LIST_BLUR_SCAN.code);
        StatisticsUploader.logEvent(mContext,
                StatisticsUploader.StatCode.FILE_LIST_DARK_BRIGHT_SCAN.code);
        StatisticsUploader.logEvent(mContext,
                StatisticsUploader.StatCode.FILE_LIST_SIMPLE_SCAN.code);
        StatisticsUploader.logEvent(mContext,
                StatisticsUploader.StatCode.FILE_LIST_CONTINUOUS_SHOOTING_SCAN.code);
        StatisticsUploader.logEvent(mContext,
                StatisticsUploader.StatCode.FILE_LIST_BEAUTIFY_PHOTO_SCAN.code);
        StatisticsUploader.logEvent(mContext,
                StatisticsUploader.StatCode.FILE_LIST_SNAPSHOT_SCAN.code);
    }

    /**
     * 统计本地文件列表清理
     * 
     * @param similarType
     */
    private void logFileListClean(EnumPhotoSimilarType similarType)
    {
        // Called once per delete request before any file is removed. OTHER and other unlisted
        // types log nothing.
        if (similarType.equals(EnumPhotoSimilarType.MORE_SHOOTING))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_MORE_SHOOTING_CLEAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.CONTINUOUS_SHOOTING))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_CONTINUOUS_SHOOTING_CLEAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.BEAUTIFY_PHOTO))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_BEAUTIFY_PHOTO_CLEAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.SNAPSHOT))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_SNAPSHOT_CLEAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.BLUR))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_BLUR_CLEAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.DARK_BRIGHT))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_DARK_BRIGHT_CLEAN.code);
        }
        else if (similarType.equals(EnumPhotoSimilarType.SIMPLE))
        {
            StatisticsUploader.logEvent(mContext,
                    StatisticsUploader.StatCode.FILE_LIST_SIMPLE_CLEAN.code);
        }
    }

    /**
     * 根据类型批量修改是否全选状态
     * @param type {@link EnumPhotoSimilarType#getFlag()}
     * @param isSelectAll
     */
    private void setTypeSelectAll(int type, boolean isSelectAll)
    {
        // Sets every item, every group and the category to the same state, and selectedCount
        // becomes the sum of group sizes or zero. Unlike message 17, best items are selected too.
        PhotoSimilarCategory category = getOrCreateCategory(type);
        if (category != null)
        {
            category.isSelectAll = isSelectAll;
            int categoryCount = 0;
            for (PhotoSimilarGroupInfo groupInfo : category.mGroupList)
            {
                for (PhotoSimilarItemInfo currentItem : groupInfo.mItemList)
                {
                    currentItem.isSelected = isSelectAll;
                }
                groupInfo.isSelectAll = isSelectAll;
                groupInfo.selectedCount = isSelectAll ? groupInfo.getCount()
                        : 0;
                categoryCount += groupInfo.selectedCount;
            }
            category.selectedCount = categoryCount;
            postSelectStateChanged();
        }
    }

    /**
     * 连拍类型全选/取消，发往工作线程处理
     * @param category
     * @param isSelectAll
     */
    private void postSelectAllDirty(PhotoSimilarCategory category, boolean isSelectAll)
    {
        // The category object rides along in obj, but case 17 reads only arg1.
        Message msg = workHandler.obtainMessage(17);
        msg.arg1 = isSelectAll ? 1 : 0;
        msg.obj = category;
        workHandler.sendMessage(msg);
    }

    /**
     * 删除单项
     * @param itemInfo
     */
    public void deleteItemOnWorkThread(PhotoSimilarItemInfo itemInfo)
    {
        // Runs for message 14. If the item's group is gone, nothing is deleted and no result
        // message is posted.
        logFileListClean(itemInfo.similarType);

        boolean isErr = false;
        List<String> deleteItems = new ArrayList<String>();
        PhotoSimilarCategory category = getCategory(itemInfo.similarType);
        int groupId = itemInfo.idGroup;
        if (!category.containsGroupInfo(groupId))
        {
            return;
        }
        PhotoSimilarGroupInfo groupInfo = category.getGroupInfo(groupId);
        boolean isSelectAll = true;
        int selectedCount = 0;
        Iterator<PhotoSimilarItemInfo> iterator = groupInfo.mItemList
                .iterator();
        while (iterator.hasNext())
        {
            PhotoSimilarItemInfo info = iterator.next();
            // Only the item equal to the argument is deleted, whether or not it is selected; the
            // other items are just counted.
            if (info.equals(itemInfo))
            {
                boolean ret = deleteFile(info.imagePath);
                info.isSelected = false;
                if (ret)
                {
                    groupInfo.mItemList.remove(info);
                    deleteItems.add(info.imagePath);
                }
                else
                {
                    // A failed delete keeps the item in the group, unselected, which also clears
                    // the group's select-all flag.
                    DebugLog.logWarn(1, "deleteItemOnWorkThread, delete fail: "
                            + info.imagePath);
                    isErr = true;
                    isSelectAll = false;
                }
            }
            else if (!info.isSelected)
            {
                isSelectAll = false;
            }
            else
            {
                selectedCount++;
            }
        }
        // 删除组
        if (groupInfo.mItemList.size() == 0)
        {
            category.removeGroupInfo(groupInfo);
        }
        else
        {
            groupInfo.isSelectAll = isSelectAll;
            groupInfo.selectedCount = selectedCount;
        }

        if (deleteItems.size() > 0)
        {
            CameraPathFinder.deleteImagesInDirs(deleteItems, mContext);
        }

        updateCategoryStats(itemInfo.similarType);

        if (isErr)
        {
            Message msg = workHandler.obtainMessage(4);
            msg.arg1 = 1001;
            workHandler.sendMessage(msg);
        }
        else
        {
            Message msg = workHandler.obtainMessage(4);
            msg.arg1 = 1000;
            workHandler.sendMessage(msg);
        }

    }

}
