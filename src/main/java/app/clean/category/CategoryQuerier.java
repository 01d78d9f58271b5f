/*
 * Fetches the trash entries of one category from native code and hands them to a QueryCallback,
 * keyed by category id through the inherited task map. query and queryCluster store the callback
 * under categoryInfo.a and call nativeImpl.D followed by s or H. Results arrive by one of two
 * paths. In the first, onSelect opens an empty list in pendingResults, onItemsSelected appends
 * batches to it and onDeselect delivers and discards it. In the second, queryListener.onItems
 * delivers a complete list and also stores it in the category's k.
 */
package app.clean.category;

import android.util.SparseArray;

import zenletra.sdk.CategoryKeys;
import zenletra.sdk.Log2;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.qihoo360.mobilesafe.opti.mmclean.MMCleanNativeImpl;

import java.util.ArrayList;
import java.util.List;

import app.clean.api.QueryCallback;

public class CategoryQuerier extends ScanTaskRunner implements SelectionCallback {
    /**
     * Maps category id to the ArrayList<TrashInfo> being filled between onSelect and onDeselect;
     * it is a raw type, so reads are cast.
     */
    public SparseArray pendingResults;

    public CategoryQuerier(CleanScanner scanner, MMCleanNativeImpl nativeImpl) {
        super(scanner, nativeImpl);
        // queryListener is set by its field initializer, which runs before this constructor body,
        // so it is non-null when passed to nativeImpl.j.
        this.nativeImpl.n(this);
        this.nativeImpl.j(queryListener);
        pendingResults = new SparseArray();
    }

    public void query(final CategoryInfo categoryInfo, final QueryCallback callback) {
        Log2.trace(2, "query " + categoryInfo);
        putTask(categoryInfo.a, callback);
        int catId = CategoryKeys.areaId(categoryInfo);
        int subType = CategoryKeys.subAreaId(categoryInfo);
        nativeImpl.D(catId, subType);
        nativeImpl.s(catId, subType);
    }

    public void queryCluster(final CategoryInfo categoryInfo, final QueryCallback callback) {
        Log2.trace(2, "queryClusterAsync " + categoryInfo);
        putTask(categoryInfo.a, callback);
        int catId = CategoryKeys.areaId(categoryInfo);
        int subType = CategoryKeys.subAreaId(categoryInfo);
        nativeImpl.D(catId, subType);
        nativeImpl.H(catId, subType);
        Log2.trace(2, "ClusterMsg queryClusterAsync getItems " + categoryInfo);
    }

    @Override
    public void onSelect(final int cat, final int subType) {
        int catId = CategoryKeys.categoryId(cat, subType);
        final CategoryInfo categoryInfo = scanner.categories.get(catId);
        Log2.trace(2, "query start : " + categoryInfo);
        // Replaces any list left under this key, so items from an earlier unfinished query are
        // discarded.
        pendingResults.put(catId, new ArrayList<TrashInfo>());
        final QueryCallback callback = getTask(catId);
        postNow(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onQueryStart(categoryInfo);
                }
            }
        });
    }

    @Override
    public void onDeselect(final int cat, final int subType) {
        int catId = CategoryKeys.categoryId(cat, subType);
        final CategoryInfo categoryInfo = scanner.categories.get(catId);
        Log2.trace(2, "query finish : " + categoryInfo);
        // Null when onSelect never ran for this key; the callback then receives a null list.
        final List<TrashInfo> trashInfos = (List<TrashInfo>) pendingResults.get(catId);
        pendingResults.remove(catId);
        final QueryCallback callback = getTask(catId);
        // The task is removed before posting; the runnable keeps its own reference to the
        // callback.
        removeTask(catId);
        postNow(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onQueryFinish(categoryInfo, trashInfos);
                }
            }
        });
    }

    @Override
    public void onItemsSelected(final int cat, final int subType, final List<TrashInfo> items) {
        int catId = CategoryKeys.categoryId(cat, subType);
        List<TrashInfo> trashInfos = (List<TrashInfo>) pendingResults.get(catId);
        // Batches for a key without an open list are dropped, so onSelect must come first.
        if (trashInfos != null) {
            trashInfos.addAll(items);
        }
    }

    public ItemsCallback queryListener = new ItemsCallback() {
        @Override
        public void onItems(final int cat, final int subType, final ArrayList<TrashInfo> items) {
            int catId = CategoryKeys.categoryId(cat, subType);
            final CategoryInfo categoryInfo = scanner.categories.get(catId);

            Log2.trace(2, "query finish : " + categoryInfo);
            if (categoryInfo != null) {
                // Keeps the delivered list on the category itself and stores the category again
                // under its own id a.
                categoryInfo.k = items;
                scanner.categories.put(categoryInfo.a, categoryInfo);
            }

            final QueryCallback callback = getTask(catId);
            removeTask(catId);
            postNow(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onQueryFinish(categoryInfo, items);
                    }
                }
            });
        }
    };
}
