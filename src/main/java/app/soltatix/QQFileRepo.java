/*
 * Holds the results of the scan module built with 1 and posts them as LiveData for views, through
 * one shared, reference-counted instance. acquire adds a reference and release drops one; the last
 * release unhooks the scan callback and clears the instance. fetchData clears scanDone and starts
 * a scan. The callback then posts progress, and on finish sets scanDone and rebuilds items and
 * categories from the module's categories. Entries whose g is true go to a cache set, an others
 * set or items.
 */
package app.soltatix;

import android.util.Log;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;
import com.samsung.android.util.SemLog;

import java.util.List;

public class QQFileRepo extends ImDataRepository {

    public static QQFileRepo instance;

    /**
     * Guarded by the class lock: acquire is static synchronized, and release locks on
     * QQFileRepo.class.
     */
    public int refCount = 0;

    /**
     * fetchData sets this to false and the finish callback sets it to true. Category loads are
     * published only while it is true.
     */
    public boolean scanDone;

    public static synchronized ImDataRepository acquire() {
        if (null == instance) {
            instance = new QQFileRepo();
        }
        instance.refCount++;
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    public QQFileRepo() {
        super(1);
        // Field initializers run after super() returns and before this body, so scanCallback is
        // already assigned here.
        module.addListener(scanCallback);
    }

    public app.clean.api.ScanCallback scanCallback = new app.clean.api.ScanCallback() {
        @Override
        public boolean shouldIntercept(CategoryInfo categoryInfo) {
            return false;
        }

        @Override
        public void onStart() {
            SemLog.secD("QQFileRepo", "onStart");
            categories.clear();
        }

        @Override
        public void onProgress(int currentProgress, long scannedTotalSize, long scannedSelectSize) {
            SemLog.i("QQFileRepo", "onProgress  " + currentProgress + "   scannedTotalSize:" + scannedTotalSize + "      scannedSelectSize:" + scannedSelectSize);
            stateLiveData.postValue(currentProgress);
        }

        @Override
        public void onCategoriesLoaded(List list) {
            // scanDone stays false during a scan, so loads in that time are not published. A load
            // that arrives after the finish republishes the lists.
            if (isScanDone(QQFileRepo.this)) {
                refreshList(QQFileRepo.this);
            }
        }

        @Override
        public void onScanFinished(long totalSize, long selectSize) {
            SemLog.secD("QQFileRepo", "onFinish:  totalSize=" + totalSize + "    selectSize:" + selectSize);
            setScanDone(QQFileRepo.this, true);
            refreshList(QQFileRepo.this);
            // Marks progress as complete, whatever value the scan last reported.
            stateLiveData.postValue(100);
            totalSizeLiveData.postValue(totalSize);
            notifyProgress(totalSize, selectSize);
        }
    };

    public static boolean isScanDone(QQFileRepo wechatFileRepo) {
        return wechatFileRepo.scanDone;
    }

    public static void setScanDone(QQFileRepo wechatFileRepo, boolean scanDone) {
        wechatFileRepo.scanDone = scanDone;
    }

    public static void refreshList(QQFileRepo wechatFileRepo) {
        wechatFileRepo.publishResults();
    }

    /**
     * Rebuilds both lists from the module's current categories and posts them. postValue may be
     * called off the main thread, and only the latest value posted before delivery is dispatched.
     */
    public final void publishResults() {
        showList(module.getCategories());
        itemListLiveData.postValue(items);
        categoryLiveData.postValue(categories);
    }


    public void showList(List list) {
        SemLog.secD("QQFileRepo", "onShowList:" + list.size());
        items.clear();
        categories.clear();

        // Two aggregate sets with a of -100 and -200. Each is published only if its e ends up
        // positive.
        CategoryInfoSet dynamicCacheInfo = new CategoryInfoSet();
        dynamicCacheInfo.a = -100;
        dynamicCacheInfo.g = true;
        dynamicCacheInfo.c = "cache";

        CategoryInfoSet others = new CategoryInfoSet();
        others.a = -200;
        others.g = true;
        others.c = "others";

        for (int i = 0; i < list.size(); i++) {
            CategoryInfo info = (CategoryInfo) list.get(i);
            // Entries with g true take the cache path; all other entries become plain categories.
            if (info.g) {
                addCacheInfo(others, dynamicCacheInfo, info);
            } else {
                addCategoryInfo(info);
            }
        }

        if (dynamicCacheInfo.e > 0L) {
            // The cache set is inserted first, ahead of the plain categories added in the loop.
            categories.add(0, dynamicCacheInfo);
        }

        if (others.e > 0L) {
            items.add(others);
        }
    }

    public void addCacheInfo(CategoryInfoSet other, CategoryInfoSet cache, CategoryInfo info) {
        // Every entry that reaches here joins the cache set, even if its e is not positive.
        // Example: a = 2 with e = 5 also goes to items; a = 7 with e = 5 goes to the others set; e
        // = 0 joins only the cache set and is logged.
        cache.addCategory(info);
        if (info.e > 0L) {
            switch (info.a) {
                case 1:
                case 2:
                    items.add(info);
                    break;
                default:
                    other.addCategory(info);
                    break;
            }
        } else {
            SemLog.i("QQFileRepo", "setCacheList empty info:  id:" + info.a + " name:" + info.c + " defaultSelect: " + info.g + "   desc:" + info.d);
        }
    }

    public final void addCategoryInfo(CategoryInfo info) {
        // Entries whose e is not positive are logged and left out.
        if (info.e > 0L) {
            categories.add(info);
        } else {
            SemLog.i("QQFileRepo", "setCategoryList empty info:  id:" + info.a + " name:" + info.c + " defaultSelect: " + info.g + "   desc:" + info.d);
        }
    }

    @Override
    public void release() {
        synchronized (QQFileRepo.class) {
            // Each acquire is balanced by one release. At zero the callback is removed, and the
            // next acquire builds a new repository.
            refCount--;
            Log.i("QQFileRepo", "sCallCount " + refCount);
            if (refCount == 0) {
                Log.i("QQFileRepo", " instance released");
                module.removeListener(scanCallback);
                resetInstance();
            }
        }
    }

    @Override
    public void fetchData(boolean isShowLoading) {
        // Cleared before startScan so that category loads from the new scan are not published
        // until the scan finishes.
        scanDone = false;
        this.loaded = isShowLoading;
        module.startScan();
    }
}
