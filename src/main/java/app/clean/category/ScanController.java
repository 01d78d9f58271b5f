/*
 * Drives a native cleanup scan and turns its callbacks into ScanCallback events. beginScan either
 * replays the last finished result, or clears the shared CleanScanner maps, builds a '|'-joined
 * path list and starts the native scan. The CategoryCallback methods then receive categories
 * (onCategory), start and end (onStart, onEnd), sizes (onProgress) and completion (onCancel),
 * while progressTask polls ProgressTracker on a timer. state goes from 0 to 1 when a scan starts
 * and to 2 once the final totals are posted. A separate cluster listener, registered by
 * prepareScan, collects trash items under two fixed parent categories.
 */
package app.clean.category;

import android.content.Context;

import app.clean.api.ClusterScanCallback;
import app.clean.api.ScanCallback;
import app.clean.api.ScanParams;
import app.clean.sdk.ZenleTraSdk;
import zenletra.sdk.CategoryKeys;
import zenletra.sdk.FileStore;
import zenletra.sdk.Log2;
import zenletra.sdk.SdkState2;
import zenletra.sdk.StatsUploader;
import zenletra.sdk.TranslateCache;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.qihoo360.mobilesafe.opti.mmclean.MMCleanNativeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanController extends ScanTaskRunner implements CategoryCallback {
    public ScanParams params;
    /**
     * Set when the cluster scan starts; the cluster onFinish subtracts it to get the elapsed time.
     */
    public long lastEventTime;
    /**
     * Counts how often the finishing pass in onCancel has been re-posted in the current finish;
     * reset to 0 before each finish.
     */
    public int retryCount = 0;
    //0: not ready, 1: running, 2: cache data ready.//
    public AtomicInteger state = new AtomicInteger(0);

    public int mode;
    public long scanStartTime = 0;
    /**
     * Category id to size, both as strings, for every top-level category and each of their
     * children; rebuilt by the finishing pass and handed to nativeImpl.f.
     */
    public Map cachedSizes = new HashMap();

    public ProgressTracker progress;

    /**
     * Default scan roots, used by beginScan when ScanParams gives no scanPaths; beginScan checks
     * it for null.
     */
    public List rootPaths;

    @Override
    public void onStart() {
        Log2.log(1, "scan start");
        // Slot 0 holds the ScanCallback stored by prepareNativeScan, so a scan must have been
        // started through beginScan first.
        final ScanCallback callback = (ScanCallback) getTask(0);
        postNow(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // Starts the periodic progress poll; progressTask re-posts itself at this interval until
        // the tracker is finished.
        postDelayed(progressTask, params.progressInterval);
    }

    @Override
    public void onEnd() {
        Log2.log(1,  " show list");
        final ScanCallback callback = (ScanCallback) getTask(0);
        postNow(new Runnable() {
            @Override
            public void run() {
                callback.onCategoriesLoaded(scanner.pendingItems);
            }
        });
        // Shares can only be computed here, once onCategory has added every top-level category to
        // pendingItems.
        progress.computeShare();
    }

    @Override
    public void onResult(final boolean res) {
        Log2.log(1,  " onSnapShotScanResult: " + res);
        postNow(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    params.getClass();
                }

            }
        });
    }

    @Override
    public void onProgress(int queryArea, int querySubArea, long totalSize, long unselectedSize, boolean finished) {
        // Maps the area pair to the id under which onCategory registered the category; events for
        // unknown or intercepted categories are dropped.
        int categoryId = CategoryKeys.scanCategoryId(queryArea, querySubArea) ;
        CategoryInfo info = scanner.categories.get(categoryId);
        if (info == null) {
            return;
        }

        info.e = totalSize;
        info.h = finished ;
        // f is written only on the finished event, so earlier events leave the previous value in
        // place.
        if (finished) {
            info.f = unselectedSize;
            if (info.i != null && !info.i.isEmpty()) {
                Iterator iterator = info.i.iterator ();
                while (iterator.hasNext () ) {
                    CategoryInfo child = (CategoryInfo) iterator.next();
                    scanner.deleteCategory(child);
                }
            }
        }
        // Called after h is set, so a finished event fills this category's whole progress share.
        progress.advanceProgress(info);
    }

    public ScanController (CleanScanner sc, MMCleanNativeImpl impl, int mode) {
        super(sc, impl);
        this.mode = mode;
        // The tracker shares the scanner, so it reads the same pendingItems list that onCategory
        // fills.
        progress = new ProgressTracker(scanner);
        nativeImpl.o(this);
        rootPaths = FileStore.getRootPaths(sc.contextRef.get());
    }

    public Runnable progressTask = new Runnable() {
        public final void run () {
            // Also stops a run that was already queued when onCancel cancelled the task.
            if (progress.isFinished()) {
                return;
            }
            long total = 0;
            long unselectedTotal = 0;
            // Only top-level categories are summed; children are not added on top.
            for (CategoryInfo item: scanner.pendingItems) {
                total += item.e;
                unselectedTotal += item.f;
            }
            ScanCallback callback = (ScanCallback) getTask(0);
            int p = progress.getProgressPercent();
            Log2.log(2, "scan progress : " + p);
            callback.onProgress(p, total, unselectedTotal);
            postDelayed(progressTask, params.progressInterval);
        }
    };

    public ScanProgressCallback clusterListener = new ScanProgressCallback () {
        @Override
        public void onStart () {
            Log2.log(1, "ClusterMsg scan start");
            // Creates the two fixed top-level parents with ids 130 and 140 (b = -1 marks top
            // level, as in onCategory) so onItemsAdded and onFinish can find them.
            CategoryInfo item1 = new CategoryInfo();
            item1.a = 130;
            item1.b = -1;
            item1.i = new ArrayList<CategoryInfo>();
            scanner.categories.put(item1.a, item1);
            CategoryInfo item2 = new CategoryInfo();
            item2.a = 140;
            item2.b = -1;
            item1.i = new ArrayList<CategoryInfo>();
            scanner.categories.put(item2.a, item2);
            postNow(new Runnable() {
                public final void run() {
                    lastEventTime = System.currentTimeMillis ();
                    ClusterScanCallback callback = fetchSink();
                    callback.onStart ();
                }
            });
        }

        @Override
        public void onProgress(int queryArea, int querySubArea, long totalSize, long unselectedSize, boolean finished) {
            // Same size bookkeeping as the outer onProgress, but without feeding ProgressTracker.
            int categoryId = CategoryKeys.scanCategoryId(queryArea, querySubArea) ;
            CategoryInfo info = scanner.categories.get(categoryId);
            if (info == null) {
                return;
            }

            info.e = totalSize;
            info.h = finished ;
            if (finished) {
                info.f = unselectedSize;
                if (info.i != null && !info.i.isEmpty()) {
                    Iterator iterator = info.i.iterator ();
                    while (iterator.hasNext () ) {
                        CategoryInfo child = (CategoryInfo) iterator.next();
                        scanner.deleteCategory(child);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // filterChildren accepts a null parent, so this step also runs if either parent is
            // missing from the map.
            CategoryInfo parent1 = scanner.categories.get(130);
            CategoryInfo parent2 = scanner.categories.get(140);
            long cost = System.currentTimeMillis() - lastEventTime;
            List<CategoryInfo> list = new ArrayList<CategoryInfo>();
            list.add(filterChildren(parent1));
            list.add(filterChildren(parent2));
            postNow(new Runnable() {
                @Override
                public void run() {
                    ClusterScanCallback callback = fetchSink();
                    callback.onFinish();
                }
            });
        }

        @Override
        public void onPath(final int areaId, final int categoryId, final String path) {
            postNow(new Runnable() {
                @Override
                public void run() {
                    ClusterScanCallback callback = fetchSink();
                    callback.onPath(areaId, categoryId, path);
                }
            });
        }

        @Override
        public void onItemsAdded(final int parentCategoryId, final int categoryId, final ArrayList list) {
            // total sums every item's size d, unselectTotal only the d of items whose c flag is
            // set, the flag TrashSelector writes with the selection state; sizes 10 and 20 with
            // only the second flagged give e=30, f=20.
            long total = 0;
            long unselectTotal = 0;
            for (Object element: list) {
                TrashInfo trash = (TrashInfo) element;
                total += trash.d;
                if (trash.c) {
                    unselectTotal += trash.d;
                }
            }

            CategoryInfo item = new CategoryInfo ();
            item.a = categoryId;
            item.b = parentCategoryId;
            item.k = list;
            item.e = total;
            item.f = unselectTotal;

            // Sizes roll up into the parent only when it is already registered; the child is
            // registered either way. A repeated categoryId replaces the map entry while the
            // parent's list and sums still hold the earlier object.
            CategoryInfo parent = scanner.categories.get(parentCategoryId);
            if (parent != null && parent.a == item.b) {
                if (parent.i == null) {
                    parent.i = new ArrayList<CategoryInfo>();
                }
                parent.i.add(item);
                parent.e += item.e;
                parent.f += item.f;
                scanner.categories.put(parent.a, parent);

            }
            scanner.categories.put(item.a, item);
            postNow(new Runnable() {
                @Override
                public void run() {
                    ClusterScanCallback callback = fetchSink();
                    // Looked up again on the posted run, so the callback gets the parent after the
                    // sizes above were added.
                    CategoryInfo parent1 = scanner.categories.get(parentCategoryId);
                    callback.onItemsAdded(parent1, categoryId, list);
                }
            });
        }

        // Keeps only the children that hold at least two trash items.
        public final CategoryInfo filterChildren(CategoryInfo parent) {
            // Works in place: the parent's child list shrinks but its e and f still include the
            // removed children; a null parent is returned as is.
            List<CategoryInfo> validChildren = new ArrayList<CategoryInfo>();
            if (parent != null && parent.i != null) {
                for (CategoryInfo child: parent.i) {
                    if (child.k != null && child.k.size() >= 2) {
                        validChildren.add(child);
                    }
                }
                parent.i.clear();
                parent.i.addAll(validChildren);
            }
            return parent;
        }
    };

    // The cluster callback is never kept, so this always yields null.
    private ClusterScanCallback fetchSink() {
        return null;
    }

    @Override
    public void onCancel() {

        Log2.log(1,  "----- onScanFinish ---");

        if (ZenleTraSdk.scanEnabled) {
            Context context = scanner.contextRef.get();
            StatsUploader.uploadIfDue(context);
        }

        // Stop the poll and mark finished first, so no timed report can follow the final 100%
        // report below.
        cancel(progressTask);
        progress.markFinished();
        final ScanCallback callback = (ScanCallback) getTask(0);
        // Reset before the first pass so each finish gets its own budget of re-posts.
        retryCount = 0;
        // The finishing pass runs on the scanner's work handler after 100 ms and may re-post
        // itself; each pass starts over and clears cachedSizes, so repeats leave no stale entries.
        scanner.workHandler.postDelayed(new Runnable () {
            public final void run () {
                cachedSizes.clear();
                long total = 0;
                long unselected = 0;
                for(CategoryInfo category : scanner.pendingItems) {
                    if (category.i != null && !category.i.isEmpty()) {
                        long totalSize = 0;
                        for (CategoryInfo categoryInfo : category.i) {
                            cachedSizes.put(String.valueOf(categoryInfo.a),
                                String.valueOf(categoryInfo.e));
                            totalSize += categoryInfo.e;
                        }
                        // Wait a bounded number of times for the children to add up to the parent size.
                        if (totalSize != category.e && retryCount <= 30) {
                            // Up to 31 re-posts (retryCount 0 through 30), about 3.1 s in all;
                            // after that the sizes are used as they stand.
                            retryCount++;
                            scanner.workHandler.postDelayed(this, 100);
                            return;
                        }
                    }
                    cachedSizes.put(String.valueOf(category.a), String.valueOf(category.e));
                    total += category.e;
                    unselected += category.f;
                    // Set on each top-level category once its sizes have been added into the
                    // totals.
                    category.h = true;
                }
                Log2.log(1, "scan progress : " + 100);
                Log2.log(1, "scan finish : total=" + total + " select=" + unselected);
                final long totalSize = total;
                final long unseelectedSize = unselected;
                postNow(new Runnable() {
                    @Override
                    public void run() {
                        // state becomes 2 only on this posted run, so until then beginScan still
                        // sees 1 and ignores new requests.
                        state.set(2);
                        callback.onProgress(100, totalSize, unseelectedSize);
                        callback.onScanFinished(totalSize, unseelectedSize);
                    }
                });

                long cost = System.currentTimeMillis() - scanStartTime;
                Log2.log(1, "scan type: " + params.scanType + " cost time: " + cost);
                if (params.scanType != 1) {
                    nativeImpl.f(cost, totalSize, cachedSizes);
                }
            }
        }, 100);
    }

    @Override
    public void onCategory(CategoryInfo item) {
        // Names are translated before interception, so shouldIntercept sees the translated c and
        // d.
        adjustSizes(item);
        Log2.log(2,  "found category : " + item);
        ScanCallback callback = (ScanCallback) getTask(0);
        // An intercepted category is never registered, so later progress events for it hit the
        // null check in onProgress and are dropped.
        if (callback != null && callback.shouldIntercept(item)) {
            Log2.log(2,  "intercept category : " + item);
            return;
        }

        scanner.categories.put(item.a, item);

        // Children are attached only if their parent is already registered; otherwise they stay in
        // the map but in no parent's list.
        if (item.b == -1) {
            scanner.pendingItems.add(item);
        } else {
            CategoryInfo parent = scanner.categories.get(item.b);
            if (parent == null) {
                return;
            }
            if (parent.i == null) {
                parent.i = new ArrayList<CategoryInfo>();
            }
            parent.i.add(item);
        }
    }

    /**
     * Joins the strings with '|' and puts suffix after each; a non-empty buf also gets a leading
     * '|'. Example: "/a" and "/b" with suffix "/x" give "/a/x|/b/x".
     */
    public final void appendJoined(StringBuilder buf, List list, String suffix) {
        for (String item : (List<String>) list) {
            if (buf.length() != 0) {
                buf.append("|");
            }
            buf.append(item);
            buf.append(suffix);
        }
    }

    /**
     * Registers the cluster listener through nativeImpl.k, makes sure params exists, and sends the
     * id string ID:130:6,13|140:6,14 to nativeImpl.N.
     */
    public void prepareScan(final ClusterScanCallback clusterCallback) {
        nativeImpl.k(clusterListener);
        if (params == null) {
            params = new ScanParams();
        }
        StringBuilder buf = new StringBuilder();
        buf.append("ID");
        buf.append(":");
        buf.append(130);
        buf.append(":");
        buf.append(6);
        buf.append(",");
        buf.append(13);
        buf.append("|");
        buf.append(140);
        buf.append(":");
        buf.append(6);
        buf.append(",");
        buf.append(14);
        nativeImpl.N(buf.toString());
    }

    public void beginScan(final ScanCallback callback, final ScanParams args) {
        // state 1 returns without any callback; state 2 replays the cached result instead of
        // scanning again.
        int current = state.get();
        if (current == 1) {
            return;
        }

        if (current == 2) {
            Log2.log(1, "return with cached data");
            // The replay recomputes totals from pendingItems, so selection changes made since the
            // scan are reflected.
            postNow(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                    callback.onCategoriesLoaded(scanner.pendingItems);
                    long total = 0;
                    long unselectedTotal = 0;
                    for (CategoryInfo item: scanner.pendingItems) {
                        total += item.e;
                        unselectedTotal += item.f;
                    }
                    callback.onScanFinished(total, unselectedTotal);
                }
            });
            return;
        }
        // Must come first: it stores the callback, sets params from args (so args must not be
        // null) and clears the maps that onCategory refills.
        prepareNativeScan(callback, args);
        StringBuilder buf = new StringBuilder();
        // When the scanner reports support, the only path is getTypeName() with no suffix, and
        // args.scanPaths is ignored.
        if (scanner.isSupported() ) {
            Log2.log(1, "app in sandbox");
            List<String> pathList = new ArrayList<String>(1);
            pathList.add(scanner.getTypeName ());
            appendJoined(buf, pathList, "");
            if (scanner.isEnabled()) {
                nativeImpl.I(scanner.getSecondaryConfigName(scanner.translateValid));
            }
        } else {
            // Otherwise explicit scanPaths win over the default roots; with neither, an empty path
            // string is sent.
            List extraPathList = args.scanPaths;
            //扫面目录不为null，优先使用
            if (extraPathList != null) {
                appendJoined(buf, extraPathList, args.pathSuffix);
            } else if (rootPaths != null){ //扫面目录为null时使用默认根目录
                appendJoined(buf, rootPaths, args.pathSuffix);
            }
        }
        String pathStr = buf.toString();
        Log2.log(2, "scan root path list : " + pathStr);
        nativeImpl.x(0, pathStr, params);
    }

    /**
     * Replaces c and d with their translations from the TranslateCache for the SDK language;
     * skipped when translation is off, original names are requested, or no context or cache is
     * available.
     */
    public final void adjustSizes(CategoryInfo item) {
        if (SdkState2.isTranslationDisabled() || SdkState2.usesOriginalNames()) {
            return;
        }
        Context context = scanner.getContext();
        if (context == null) {
            return;
        }
        TranslateCache cache = TranslateCache.getInstance(context, ZenleTraSdk.getLanguage());
        if (cache == null) {
            return;
        }
        item.c = cache.translate(item.c);
        item.d = cache.translate(item.d);
    }

    public final void prepareNativeScan(ScanCallback callback, ScanParams args) {
        // Start time for the cost that the finishing pass in onCancel logs and reports.
        scanStartTime = System.currentTimeMillis();

        putTask(0, callback);
        params = args;
        state.set(1);
        // Value 2 for scanType 2, 1 for scanAllDirs, 4 when Log2.level is 2; scanType 2 with
        // scanAllDirs gives 3.
        int flags = 0;
        if (params.scanType == 2) {
            flags = flags | 2;
        }
        if (params.scanAllDirs) {
            flags = flags | 1;
        }
        if (Log2.level == 2) {
            flags |= 4;
        }

        nativeImpl.e(flags);
        // Cleared after state is set to 1, so the previous scan's result, which state 2 would have
        // replayed, is gone.
        scanner.pendingItems.clear();
        scanner.categories.clear();
    }
    public int getState() {
        return state.get();
    }
}
