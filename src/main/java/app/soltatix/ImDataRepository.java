/*
 * Holds one clean module's scan results and publishes them to observers through MutableLiveData.
 * The constructor gets the module from CleanModuleFactory, and subclasses fill categories and
 * items and implement fetchData and release. computeTotalSize and filterItems prune entries whose
 * e values are zero, then post totals and lists. The query methods gather TrashInfo lists per
 * category into fileMap, and selection and delete calls pass through to the module. Every update
 * uses postValue, so it may be made from SDK callback threads.
 */
package app.soltatix;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.clean.api.DeleteCallback;
import app.clean.api.QueryCallback;
import app.clean.api.ScanCallback;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IM 清理数据仓库基类
 */
public abstract class ImDataRepository {
    public static String THUMB_IMAGES = "thumbImages";
    public static String SMALL_VIDEO = "smallVideo";
    public static String SAVE_AND_TAKEN_VIDEO = "saveAndTakenVideo";
    public static String DISPLAY = "display";

    public static int MODE_SINGLE = 1;
    public static int MODE_TRIPLE = 3;

    /**
     * Null when the type is neither 0 nor 1; only removeScanListener checks for that.
     */
    public AbstractCleanModule module;
    public MutableLiveData<List<CategoryInfo>> categoryLiveData;
    public MutableLiveData<List<CategoryInfo>> itemListLiveData;
    public MutableLiveData<Long> totalSizeLiveData;
    public MutableLiveData<Map<CategoryInfo, List<TrashInfo>>> fileMapLiveData;
    public MutableLiveData<Integer> stateLiveData;

    /**
     * 文件列表
     */
    public Map<CategoryInfo, List<TrashInfo>> fileMap;
    /**
     * Filled by subclasses. computeTotalSize removes entries from this list in place, and
     * loadCategories then posts the same list.
     */
    public List<CategoryInfo> categories;
    /**
     * Pruned in place by filterItems and changed in place by updateItemSize.
     */
    public List<CategoryInfo> items;
    public boolean loaded;
    public long totalSize = 0;
    /**
     * Target of notifyProgress; while it is null, progress reports are dropped.
     */
    public ScanCallback progressCallback;

    /**
     * Every LiveData holder and collection is created here, so the getters never return a null
     * holder, although no value is posted yet.
     */
    public ImDataRepository(int type) {
        module = CleanModuleFactory.createModule(type);
        categoryLiveData = new MutableLiveData<>();
        itemListLiveData = new MutableLiveData<>();
        stateLiveData = new MutableLiveData<>();
        totalSizeLiveData = new MutableLiveData<>();
        fileMapLiveData = new MutableLiveData<>();
        fileMap = new HashMap<>();
        categories = new ArrayList<>();
        items = new ArrayList<>();
    }

    /**
     * 计算总大小
     */
    public final void computeTotalSize() {
        // Reset first, because each call rebuilds the sum from scratch.
        totalSize = 0;
        Iterator<CategoryInfo> iterator = categories.iterator();
        while (iterator.hasNext()) {
            CategoryInfo info = iterator.next();
            // Entries whose e is zero or below are removed outright.
            if (0 < info.e) {
                long fakeTotalSize = 0L;
                // For a set, its members' e values are summed instead of its own, and the set is
                // removed when they add to 0. For example, a set with own e 3 and members with 2
                // and 4 adds 6 to totalSize.
                if (info instanceof CategoryInfoSet) {
                    for (CategoryInfo repeatInfo : (HashSet<CategoryInfo>) ((CategoryInfoSet) info).categorySet) {
                        totalSize += repeatInfo.e;
                        fakeTotalSize += repeatInfo.e;
                    }
                    if (0 == fakeTotalSize) {
                        iterator.remove();
                    }
                } else {
                    totalSize += info.e;
                }
            } else {
                iterator.remove();
            }
        }
        // postValue lets this run off the main thread; observers get the final sum.
        totalSizeLiveData.postValue(totalSize);
    }

    /**
     * Passes the two counts through unchanged as an onScanFinished call on progressCallback.
     */
    public synchronized void notifyProgress(long currentScan, long currentTotal) {
        if (progressCallback != null) {
            progressCallback.onScanFinished(currentScan, currentTotal);
        }
    }

    public void deleteCategory(CategoryInfo category, List<TrashInfo> deletedTrashList, DeleteCallback deleteCallback) {
        module.deleteCategory(category, deletedTrashList, deleteCallback);
    }

    /**
     * Starts one delete per category, all with the same trashList, and forwards only the callbacks
     * made for the last index. For example, with three categories only the calls for the category
     * at index 2 reach callback. An empty list starts nothing and never calls back. Here
     * categories is the parameter, which hides the field of the same name.
     */
    public void deleteCategories(List<CategoryInfo> categories, List<TrashInfo> trashList, DeleteCallback callback) {
        for (int i = 0; i < categories.size(); i++) {
            final int finalI = i;
            module.deleteCategory(categories.get(i), trashList, new DeleteCallback() {
                @Override
                public void onDeleteStart(CategoryInfo categoryInfo) {

                    //最后一个删除掉,才说明删除完成
                    if (finalI == categories.size() - 1) {
                        callback.onDeleteStart(categoryInfo);
                    }
                }

                @Override
                public void onDeleteFinish(CategoryInfo categoryInfo, long freeSize) {
                    if (finalI == categories.size() - 1) {
                        callback.onDeleteFinish(categoryInfo, freeSize);
                    }
                }
            });
        }
    }

    public List<CategoryInfo> getItems() {
        return items;
    }

    public LiveData getItemListLiveData() {
        return itemListLiveData;
    }

    public LiveData getCategoryLiveData() {
        return categoryLiveData;
    }


    public LiveData getTotalSizeLiveData() {
        return totalSizeLiveData;
    }

    public LiveData getStateLiveData() {
        return stateLiveData;
    }

    public LiveData getFileMapLiveData() {
        return fileMapLiveData;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Same pruning rule as computeTotalSize, applied to items and without the e > 0 test: a set
     * goes when its members' e values sum to 0, any other item when its own e is 0. The same list
     * object is then posted.
     */
    public void filterItems() {
        Iterator<CategoryInfo> iterator = items.iterator();
        while (iterator.hasNext()) {
            CategoryInfo programCache = iterator.next();
            long repeatSize = 0L;
            if (programCache instanceof CategoryInfoSet) {
                for (CategoryInfo repeatInfo :
                        (HashSet<CategoryInfo>) ((CategoryInfoSet) programCache).categorySet) {
                    repeatSize += repeatInfo.e;
                }
                if (0 == repeatSize) {
                    iterator.remove();
                }
            } else {
                if (0 == programCache.e) {
                    iterator.remove();
                }
            }
        }
        itemListLiveData.postValue(items);
    }

    /**
     * Skipped while the module's scanStarted flag is set, so neither totalSize nor
     * categoryLiveData changes then.
     */
    public void loadCategories() {
        if (!module.isScanStarted()) {
            computeTotalSize();
            categoryLiveData.postValue(categories);
        }
    }

    /**
     * fileMap is emptied when this query starts, so the map posted on finish holds this category's
     * list.
     */
    public void queryCategoryFiles(CategoryInfo category) {
        module.queryCategory(category, new QueryCallback() {
            @Override
            public void onQueryStart(CategoryInfo categoryInfo) {
                fileMap.clear();
            }

            @Override
            public void onQueryFinish(CategoryInfo categoryInfo, List<TrashInfo> list) {
                fileMap.put(categoryInfo, list);
                // The same map object is posted every time, so observers also see later changes to
                // it.
                fileMapLiveData.postValue(fileMap);
                Log.i("ImFileRepo", "queryAsyncCategory onFinish: " + categoryInfo.toString());

            }
        });
    }

    /**
     * Every query is started at once. fileMap is cleared only when the query at index 0 starts and
     * posted only when the query at the last index finishes. An empty list queries and posts
     * nothing.
     */
    public void queryCategoriesFiles(List<CategoryInfo> categories) {
        for (int i = 0; i < categories.size(); i++) {
            final int finalI = i;
            module.queryCategory(categories.get(i), new QueryCallback() {
                @Override
                public void onQueryStart(CategoryInfo categoryInfo) {
                    if (finalI == 0) {
                        fileMap.clear();
                    }
                }

                @Override
                public void onQueryFinish(CategoryInfo categoryInfo, List<TrashInfo> list) {
                    fileMap.put(categoryInfo, list);
                    if (finalI == categories.size() - 1) {
                        fileMapLiveData.postValue(fileMap);
                    }
                    Log.i("ImFileRepo", "queryAsyncCategory onFinish: " + categoryInfo.toString());

                }
            });
        }
    }

    /**
     * Sets f on the first item whose a equals categoryId; with no match, items stays unchanged.
     * Nothing is posted either way.
     */
    public void updateItemSize(int categoryId, long fileSize) {
        for (CategoryInfo categoryInfo : items) {
            if (categoryId == categoryInfo.a) {
                categoryInfo.f = fileSize;
                break;
            }
        }
    }

    public abstract void release();

    /**
     * The local copy makes the null check and the call use the same reference.
     */
    public void removeScanListener(ScanCallback callback) {
        AbstractCleanModule module = this.module;
        if (null != module) {
            module.removeListener(callback);
        }
    }

    /**
     * ImDataViewModel.loadData calls this with firstLoad true.
     */
    public abstract void fetchData(boolean firstLoad);

    public void selectCategory(CategoryInfo categoryInfo, List<TrashInfo> trashesOfCat, boolean check) {
        module.selectCategory(categoryInfo, trashesOfCat, check);
    }

    public void selectTrash(CategoryInfo categoryInfo, TrashInfo trashInfo, boolean check) {
        module.selectTrash(categoryInfo, trashInfo, check);
    }

    public void selectTrashList(CategoryInfo categoryInfo, List<TrashInfo> trashInfoList, boolean selected) {
        module.selectTrashList(categoryInfo, trashInfoList, selected);
    }

    public void setProgressCallback(ScanCallback progressCallback) {
        this.progressCallback = progressCallback;
    }
}
