/*
 * Turns the results of the scan module built with 0 into grouped categories and item lists, posted
 * as LiveData through one shared, reference-counted instance. showList first flattens container
 * entries into a single list. Entries whose g is true then go to a cache set, an others set or
 * items. The rest are sorted into ten buckets in categoryMap, keyed either by a or by negative
 * group keys. addCategorySets turns each bucket into at most one category, in a fixed order,
 * through buildCategory and createCategorySet. The callback clears the buckets when a scan starts
 * and republishes on finish or on a later category load.
 */
package app.soltatix;

import android.os.Bundle;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WechatFileRepo extends ImDataRepository {
    public static WechatFileRepo instance;

    /**
     * Guarded by the class lock: acquire is static synchronized, and release locks on
     * WechatFileRepo.class.
     */
    public int refCount = 0;
    // wechat categories
    public Map categoryMap;
    /**
     * fetchData sets this to false and the finish callback sets it to true. onCategoriesLoaded
     * republishes only while it is true.
     */
    public boolean scanDone;

    public static synchronized ImDataRepository acquire() {
        if (null == instance) {
            instance = new WechatFileRepo();
        }
        instance.refCount++;
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }


    public WechatFileRepo() {
        super(0);
        // addCategoryToMap and addCategorySets use only these ten keys. If a key is missing, get
        // returns null and the list call on it fails, so a new bucket needs an entry here too.
        categoryMap = new HashMap();
        categoryMap.put(14, new ArrayList<>());
        categoryMap.put(-300, new ArrayList<>());
        categoryMap.put(11, new ArrayList<>());
        categoryMap.put(-400, new ArrayList<>());
        categoryMap.put(12, new ArrayList<>());
        categoryMap.put(10, new ArrayList<>());
        categoryMap.put(2, new ArrayList<>());
        categoryMap.put(-500, new ArrayList<>());
        categoryMap.put(29, new ArrayList<>());
        categoryMap.put(9, new ArrayList<>());
        // Field initializers have already run by this point, so scanCallback is not null when it
        // is registered.
        module.addListener(scanCallback);
    }

    public app.clean.api.ScanCallback scanCallback = new app.clean.api.ScanCallback() {
        @Override
        public boolean shouldIntercept(CategoryInfo categoryInfo) {
            return false;
        }

        @Override
        public void onStart() {
            SemLog.secD("Dc.WechatFileRepo", "onStart");
            categories.clear();
            // Empties each bucket but keeps its key, so later lookups still return a list.
            clearCategoryMap(WechatFileRepo.this);
        }

        @Override
        public void onProgress(int currentProgress, long scannedTotalSize, long scannedSelectSize) {
            android.util.Log.i("Dc.WechatFileRepo", "onProgress  " + currentProgress + "   scannedTotalSize:" + scannedTotalSize + "      scannedSelectSize:" + scannedSelectSize);
            stateLiveData.postValue(currentProgress);
            // Only logs the current categories; no lists are rebuilt on progress.
            List<CategoryInfo> list = module.getCategories();
            if (null != list && !list.isEmpty()) {
                for (CategoryInfo info : list) {
                    SemLog.i("Dc.WechatFileRepo", "onProgress " + info);
                }
            }
        }

        @Override
        public void onCategoriesLoaded(List list) {
            SemLog.i("Dc.WechatFileRepo", "onShowList");
            for (Object info : list) {
                SemLog.i("Dc.WechatFileRepo", "onShowList " + info);
            }
            // Loads that arrive during a scan are not published; a load after the finish
            // republishes the lists.
            if (isScanDone(WechatFileRepo.this)) {
                refreshList(WechatFileRepo.this);
            }
        }

        @Override
        public void onScanFinished(long totalSize, long selectSize) {
            List<CategoryInfo> list = module.getCategories();
            if (null != list && !list.isEmpty()) {
                for (CategoryInfo info : list) {
                    // Sets h on every module category before the lists are rebuilt and posted.
                    info.h = true;
                }
            }

            setScanDone(WechatFileRepo.this, true);
            SemLog.secD("Dc.WechatFileRepo", "onFinish:  totalSize=" + totalSize + "    selectSize:" + selectSize);
            refreshList(WechatFileRepo.this);
            stateLiveData.postValue(100);
            totalSizeLiveData.postValue(totalSize);
            notifyProgress(totalSize, selectSize);
        }
    };

    public static void clearCategoryMap(WechatFileRepo wechatFileRepo) {
        wechatFileRepo.clearCategoryLists();
    }

    public static boolean isScanDone(WechatFileRepo wechatFileRepo) {
        return wechatFileRepo.scanDone;
    }

    public static void setScanDone(WechatFileRepo wechatFileRepo, boolean scanDone) {
        wechatFileRepo.scanDone = scanDone;
    }

    public static void refreshList(WechatFileRepo wechatFileRepo) {
        wechatFileRepo.publishResults();
    }

    public final void publishResults() {
        showList(module.getCategories());
        itemListLiveData.postValue(items);
        categoryLiveData.postValue(categories);
    }

    public final void showList(List list) {
        SemLog.secD("Dc.WechatFileRepo", "onShowList:" + list.size());
        items.clear();
        categories.clear();
        // The buckets are emptied on each rebuild so that entries from an earlier call are not
        // counted twice.
        clearCategoryLists();
        List<CategoryInfo> events = new ArrayList<>();
        for (Object o : list) {
            CategoryInfo categoryInfo = (CategoryInfo) o;
            // First pass: entries whose e is not positive are logged here and never reach the
            // buckets or the cache path.
            if (categoryInfo.e > 0L) {
                SemLog.i("Dc.WechatFileRepo", "size > 0 handleCategories: " + categoryInfo.toString());
                switch (categoryInfo.a) {
                    case 1:
                    case 6:
                    case 15:
                    case 7:
                        // The break is inside the if. An entry of these kinds with a null or empty
                        // i therefore falls into default and is kept as itself. Example: a = 6
                        // with two children adds the two children; a = 6 with no children adds the
                        // entry.
                        if (null != categoryInfo.i && categoryInfo.i.size() > 0) {
                            flattenCategories(events, categoryInfo.i);
                            break;
                        }
                    default:
                        events.add(categoryInfo);
                        break;
                }
            } else {
                SemLog.i("Dc.WechatFileRepo", " size is 0 == " + categoryInfo.toString());
            }
        }
        CategoryInfoSet dynamicCacheInfo = new CategoryInfoSet();
        dynamicCacheInfo.a = -100;
        dynamicCacheInfo.g = true;
        dynamicCacheInfo.c = "cache";
        CategoryInfoSet others = new CategoryInfoSet();
        others.a = -200;
        others.g = true;
        others.c = "others";
        // Second pass, over the flattened entries rather than the module's list.
        for (CategoryInfo info : events) {
            if (info.g) {
                addCacheInfo(others, dynamicCacheInfo, info);
            } else {
                addCategoryToMap(info);
            }
        }
        // Bucket categories are appended before the cache set is inserted at index 0, so that set
        // ends up first.
        addCategorySets();
        if (dynamicCacheInfo.e > 0L) {
            categories.add(0, dynamicCacheInfo);
        }
        if (others.e > 0L) {
            items.add(others);
        }
    }

    public void flattenCategories(List categoryInfos, List sub) {
        // Children are added without the first pass's e filter; the later steps apply their own e
        // checks. Only a child whose a is 15 is expanded further, and one with an empty but
        // non-null i adds nothing. Example: children x (a 3) and y (a 15, i = [z]) add x and z.
        for (CategoryInfo s : (List<CategoryInfo>) sub) {
            SemLog.i("Dc.WechatFileRepo", s.toString());
            if (s.a == 15) {
                List subCat = s.i;
                if (subCat != null) {
                    flattenCategories(categoryInfos, subCat);
                } else {
                    categoryInfos.add(s);
                }
                continue;
            }
            categoryInfos.add(s);
        }
    }

    public final void addCategorySets() {
        // The order of these calls, not the map's order, sets the order in categories. Note that
        // -500 comes before -400.
        addToCategories(buildCategory(14, (List) categoryMap.get(14)));
        addToCategories(buildCategory(-300, (List) categoryMap.get(-300)));
        addToCategories(buildCategory(11, (List) categoryMap.get(11)));
        addToCategories(buildCategory(-500, (List) categoryMap.get(-500)));
        addToCategories(buildCategory(-400, (List) categoryMap.get(-400)));
        addToCategories(buildCategory(12, (List) categoryMap.get(12)));
        addToCategories(buildCategory(10, (List) categoryMap.get(10)));
        addToCategories(buildCategory(2, (List) categoryMap.get(2)));
        addToCategories(buildCategory(29, (List) categoryMap.get(29)));
        addToCategories(buildCategory(9, (List) categoryMap.get(9)));
    }

    public final void clearCategoryLists() {
        // Clears the lists in place and keeps every key, so get never returns null for the ten
        // buckets.
        for (Map.Entry set : ((Map<Integer, List>) categoryMap).entrySet()) {
            ((List) set.getValue()).clear();
        }
    }

    public void addCacheInfo(CategoryInfoSet other, CategoryInfoSet cache, CategoryInfo info) {
        // Every entry joins the cache set. If its e is positive, an a of 19, 20 or 21 also goes to
        // items, and any other a goes to the others set.
        cache.addCategory(info);
        if (info.e > 0L) {
            switch (info.a) {
                case 19:
                case 20:
                case 21:
                    items.add(info);
                    break;
                default:
                    other.addCategory(info);
                    break;
            }
        } else {
            SemLog.i("Dc.WechatFileRepo", "setCacheList empty info:  id:" + info.a + " name:" + info.c + " defaultSelect: " + info.g + "   desc:" + info.d);
        }
    }

    public void addToCategories(CategoryInfo info) {
        // buildCategory returns null for an empty bucket, and that null is skipped here.
        if (info != null) {
            categories.add(info);
        }
    }

    @Override
    public void release() {
        synchronized (WechatFileRepo.class) {
            // Each acquire is balanced by one release. At zero the callback is removed and the
            // instance is cleared, so the next acquire builds a new repository.
            refCount--;
            android.util.Log.i("Dc.WechatFileRepo", "sCallCount " + refCount);
            if (refCount == 0) {
                android.util.Log.i("Dc.WechatFileRepo", " released");
                removeScanListener(scanCallback);
                resetInstance();
            }
        }
    }

    @Override
    public void fetchData(boolean isShowLoading) {
        // scanDone is cleared before startScan, so loads from the new scan wait for its finish
        // before being published.
        this.loaded = isShowLoading;
        scanDone = false;
        module.startScan();
    }

    // Sorts a non-default category into its bucket in categoryMap
    public void addCategoryToMap(CategoryInfo info) {
        // Entries whose e is not positive are only logged.
        if (info.e > 0L) {
            switch (info.a) {
                // Each of these kinds has its own bucket, keyed by its own a.
                case 2:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 29:
                    ((List) categoryMap.get(info.a)).add(info);
                    return;
                // 13 and 28 share the -300 bucket.
                case 13:
                case 28:
                    ((List) categoryMap.get(-300)).add(info);
                    return;
                // An entry with a of 15 is kept only when its b is 7, and then goes to -400;
                // otherwise it is dropped.
                case 15:
                    if (info.b == 7) {
                        ((List) categoryMap.get(-400)).add(info);
                    }
                    return;
                // 27 shares the -400 bucket with the 15 entries whose b is 7.
                case 27:
                    ((List) categoryMap.get(-400)).add(info);
                    return;
                // 16 and 26 share the -500 bucket.
                case 16:
                case 26:
                    ((List) categoryMap.get(-500)).add(info);
                    return;
                // Any other a is left out of the categories.
                default:
                    return;
            }
        } else {
            SemLog.i("Dc.WechatFileRepo", "setCategoryList empty info:  id:" + info.a + " name:" + info.c + " defaultSelect: " + info.g + "   desc:" + info.d);
        }
    }

    public CategoryInfo buildCategory(int i, List list) {
        // For the three group keys, a non-empty bucket becomes one set, and each member's e is
        // added to the set's e. Example: members with e of 3 and 4 raise it by 7.
        if (-300 == i && !list.isEmpty()) {
            CategoryInfoSet categoryInfoSet = createCategorySet(-300);
            for (CategoryInfo info : (List<CategoryInfo>) list) {
                categoryInfoSet.e += info.e;
                categoryInfoSet.categorySet.add(info);
            }
            return categoryInfoSet;
        } else if (-400 == i && !list.isEmpty()) {
            CategoryInfoSet categoryInfoSet2 = createCategorySet(-400);
            for (CategoryInfo info2 : (List<CategoryInfo>) list) {
                categoryInfoSet2.e += info2.e;
                categoryInfoSet2.categorySet.add(info2);
            }
            return categoryInfoSet2;
        } else if (-500 == i && !list.isEmpty()) {
            CategoryInfoSet categoryInfoSet3 = createCategorySet(-500);
            for (CategoryInfo info3 : (List<CategoryInfo>) list) {
                categoryInfoSet3.e += info3.e;
                categoryInfoSet3.categorySet.add(info3);
            }
            return categoryInfoSet3;
        } else if (list.isEmpty()) {
            return null;
        } else {
            // For any other key, only the first entry in the bucket is returned; later entries in
            // that bucket are not published.
            return (CategoryInfo) list.get(0);
        }
    }

    public CategoryInfoSet createCategorySet(int id) {
        CategoryInfoSet categoryInfoSet = new CategoryInfoSet();
        Bundle bundle = new Bundle();
        // Each group key gets a = id, g = false, its own label constant, and a Bundle in j holding
        // DISPLAY. DISPLAY is MODE_TRIPLE for -500 and -400 and MODE_SINGLE for -300. Any other id
        // returns a set with none of these assigned.
        switch (id) {
            case -500: {
                categoryInfoSet.a = id;
                categoryInfoSet.g = false;
                categoryInfoSet.c = SAVE_AND_TAKEN_VIDEO;
                bundle.putInt(DISPLAY, MODE_TRIPLE);
                categoryInfoSet.j = bundle;
                break;
            }
            case -400: {
                categoryInfoSet.a = id;
                categoryInfoSet.g = false;
                categoryInfoSet.c = SMALL_VIDEO;
                bundle.putInt(DISPLAY, MODE_TRIPLE);
                categoryInfoSet.j = bundle;
                break;
            }
            case -300: {
                categoryInfoSet.a = id;
                categoryInfoSet.g = false;
                categoryInfoSet.c = THUMB_IMAGES;
                bundle.putInt(DISPLAY, MODE_SINGLE);
                categoryInfoSet.j = bundle;
                return categoryInfoSet;
            }
        }
        return categoryInfoSet;
    }
}
