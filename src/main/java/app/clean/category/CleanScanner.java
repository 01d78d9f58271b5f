/*
 * Coordinates one MMCleanNativeImpl instance for a scan type chosen by the subclass. The
 * constructor builds that instance and four objects over it: a ScanController, a CategoryQuerier,
 * a CategoryDeleter and a TrashSelector. Most public methods only delegate to one of these. Heavy
 * work runs in FIFO order on a private HandlerThread through workHandler. Results reach callers
 * through mainHandler, and each post is tagged with token so that release and reinit can drop
 * pending deliveries in one call. A size listener on the native instance keeps the CategoryInfo
 * entries in categories current. Subclasses supply the scan type and the config file names.
 */
package app.clean.category;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import app.clean.sdk.ZenleTraSdk;

import zenletra.sdk.CategoryKeys;
import zenletra.sdk.CleanCloudClient;
import zenletra.sdk.CleanNotifier;
import zenletra.sdk.IoUtils;
import zenletra.sdk.Log2;
import zenletra.sdk.SdkState2;

import com.qihoo.cleandroid.cleanwx.sdk.cloudquery.utils.JZlib;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.qihoo360.mobilesafe.opti.mmclean.MMCleanNativeImpl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import app.clean.api.CloudQueryCallback;
import app.clean.api.DeleteCallback;
import app.clean.api.ClusterScanCallback;
import app.clean.api.QueryCallback;
import app.clean.api.ReportCallback;
import app.clean.api.SandboxInterface;
import app.clean.api.ScanCallback;
import app.clean.api.ScanParams;

/**
 * 垃圾扫描管理器（基类）。
 */
public abstract class CleanScanner {
    /**
     * Static, so it is shared by every instance; nextId increments it, which keeps worker thread
     * names distinct across scanners. The first call yields 1.
     */
    public static AtomicLong sequence = new AtomicLong(0);

    /**
     * This controller and the three objects below are built together over the same nativeImpl, in
     * the constructor and again in reinit. A caller that kept an old reference keeps using the
     * previous native instance.
     */
    public ScanController scanner;
    public CategoryQuerier trashCleaner;
    public CategoryDeleter cacheCleaner;
    public TrashSelector residueCleaner;
    public MMCleanNativeImpl nativeImpl = null;
    /**
     * Keyed by CategoryKeys.buildKey(group, sub). The size listener only updates entries that are
     * already present, and reinit empties the map.
     */
    public ConcurrentHashMap<Integer, CategoryInfo> categories;
    /**
     * A CopyOnWriteArrayList, so iterators see a snapshot and do not throw when the list changes
     * concurrently. reinit clears it.
     */
    public List<CategoryInfo> pendingItems;
    /**
     * Held weakly, so getContext can return null once the context is collected. prepareConfig then
     * does nothing, and the two cloud-query methods return false.
     */
    public WeakReference<Context> contextRef = null;
    public Handler workHandler;
    /**
     * Uses the main looper by default. setMainHandler replaces it; posts already queued on the old
     * handler stay there, and later removals by token reach only the new one.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tag object passed with each main-thread post in this class and in ScanTaskRunner, so
     * removeCallbacksAndMessages(token) cancels all pending deliveries at once.
     */
    public Object token = new Object();
    /**
     * Written on the worker by checkTranslateValid. It is volatile so that other threads see the
     * latest value. It reads true until the first check finishes.
     */
    public volatile boolean translateValid = true;
    /**
     * Paths recorded by the last reinit. It stays null until the first reinit, and while it is
     * null, needsReinit ignores path changes.
     */
    public List lastPaths = null;
    /**
     * Translation list. cloudQueryLocal loads it only when it is null or empty; cloudQueryImpl
     * reloads it on each call and appends extra entries.
     */
    public List results;

    /**
     * Order matters: the native instance must exist before the four objects that wrap it.
     * workHandler is set only by the final startWorkerThread call, so no method that posts to the
     * worker may run before construction ends. getScanType and getDataFileName are called from
     * this base constructor, so subclass overrides run before the subclass's own fields are
     * initialized.
     */
    public CleanScanner(Context context) {
        contextRef = new WeakReference(context);
        categories = new ConcurrentHashMap();
        pendingItems = new CopyOnWriteArrayList();
        nativeImpl = new MMCleanNativeImpl(
                contextRef.get(),
                getScanType(),
                selectConfigName(false, true));
        scanner = new ScanController(this, nativeImpl, getScanType());
        trashCleaner = new CategoryQuerier(this, nativeImpl);
        cacheCleaner = new CategoryDeleter(this, nativeImpl);
        residueCleaner = new TrashSelector(this, nativeImpl);
        // Native size reports for a (group, sub) pair are copied onto the CategoryInfo stored
        // under that key. A pair with no entry in categories is ignored.
        nativeImpl.q(new SizeUpdateCallback() {
            @Override
            public void onSizeUpdate(int parent1, int child1, long size, long time) {
                CategoryInfo slot = categories.get(CategoryKeys.buildKey(parent1, child1));
                if (slot != null) {
                    slot.e = size;
                    slot.f = time;
                }
            }
        });
        // Hands the config named by selectConfigName(false, true) to IoUtils.copyAsset before the
        // worker thread starts.
        prepareDefaultConfig();
        startWorkerThread();
    }

    /**
     * 请求扫描结果列表。
     */
    public void requestResults(final ReportCallback callback) {
        // The list comes back through ScanResultAdapter, which reposts it to mainHandler under
        // token.
        nativeImpl.m(new ScanResultAdapter(this, callback));
    }

    public void setMainHandler(Handler handler) {
        mainHandler = handler;
    }

    /**
     * 创建快照。
     */
    public void createSnapshot(final app.clean.api.SnapshotCallback callback) {
        Log2.trace(1, "createSnapShot, isScanFinished : " + (scanner.getState() == 2));
        // A snapshot is requested only in state 2, which the log labels as scan finished. Any
        // other state, or a null nativeImpl, reports false on the main thread without calling the
        // native side.
        if (scanner.getState() == 2 && nativeImpl != null) {
            nativeImpl.r(new SnapshotCallback() {
                public void onSnapshot(boolean ok) {
                    Log2.trace(1, "createSnapShot, onSnapshotWriteResult0 : " + ok);
                    // Posted at the current uptime with token. The result therefore lands on the
                    // main thread, and it is dropped if release or reinit clears token first.
                    mainHandler.postAtTime(
                            new Runnable() {
                                public void run() {
                                    Log2.trace(2, "createSnapShot, onSnapshotWriteResult1 : " + ok);
                                    if (callback != null) {
                                        Log2.trace(2, "createSnapShot, onSnapshotWriteResult2 : " + ok);
                                        callback.onSnapshot(ok);
                                    }
                                }
                            },
                            token,
                            SystemClock.uptimeMillis());
                }
            });
        } else {
            mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSnapshot(false);
                    }
                }
            }, token, SystemClock.uptimeMillis());
        }
    }

    /**
     * 释放全部。
     */
    public void release(long delayMs) {
        if (nativeImpl != null) {
            // G runs at once on the calling thread. d and the looper quit wait on the worker, so
            // they run only after every task queued before release has finished.
            nativeImpl.G();
        }
        // Captured once so that the queued task quits the looper it was posted to.
        final Handler handler = workHandler;
        if (handler != null) {
            // Read when this task runs, so a reinit queued before it has its new instance released.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nativeImpl.d();
                    if (handler != null && handler.getLooper() != null) {
                        handler.getLooper().quit();
                    }
                }
            });
        }
        // Drops deliveries still queued on the main thread; a delivery that is already running is
        // not affected.
        mainHandler.removeCallbacksAndMessages(token);
        CleanNotifier.notifyRelease();
    }

    /**
     * 查询分类（聚类）。
     */
    public void cleanCategory(CategoryInfo info, QueryCallback callback) {
        // Delegates to the cluster variant of the CategoryQuerier query; scanCategory below uses
        // the plain variant.
        trashCleaner.queryCluster(info, callback);
    }

    /**
     * 查询分类。
     */
    public void scanCategory(CategoryInfo info, QueryCallback callback) {
        trashCleaner.query(info, callback);
    }

    /**
     * 查询所有分类（通过回调）。
     */
    public void scanAllWithCallback(DeleteCallback callback) {
        // This and the methods below that take a DeleteCallback or TrashInfo all route to
        // CategoryDeleter rather than to a scan.
        cacheCleaner.deleteAllCategories(callback);
    }

    /**
     * 查询多个分类（通过回调）。
     */
    public void scanCategoriesSync(java.util.List categories, DeleteCallback callback) {
        // Same call as scanCategories except for the final true; selectTrash and
        // cleanTrashListItem differ in the same way.
        cacheCleaner.deleteCategoryList(categories, callback, true);
    }

    /**
     * 查询单个分类（通过回调）。
     */
    public void scanCategoryWith(CategoryInfo info, DeleteCallback callback) {
        cacheCleaner.deleteClusterCategory(info, callback);
    }

    /**
     * 查询单项（通过回调）。
     */
    public void selectTrash(CategoryInfo info,
                            java.util.List trashList,
                            TrashInfo trashInfo) {
        cacheCleaner.deleteTrash(info, trashList, trashInfo, true);
    }

    /**
     * 查询多个分类（通过回调）。
     */
    public void scanCategories(java.util.List categories, DeleteCallback callback) {
        cacheCleaner.deleteCategoryList(categories, callback, false);
    }

    /**
     * 查询项目列表（通过回调）。
     */
    public void scanTrashWithCallback(CategoryInfo info, java.util.List trashItems, DeleteCallback callback) {
        cacheCleaner.deleteCategoryItems(info, trashItems, callback);
    }

    /**
     * 清理项目。
     */
    public void cleanTrashListItem(CategoryInfo info, java.util.List trashList, TrashInfo trashInfo) {
        cacheCleaner.deleteTrash(info, trashList, trashInfo, false);
    }

    /**
     * 清理全部（通过回调）。
     */
    public void scanAll(DeleteCallback callback) {
        cacheCleaner.deleteAllClusters(callback);
    }

    /**
     * 刷新扫描。
     */
    public void cloudRefresh(final ClusterScanCallback callback) {
        // In test mode a cloud query is queued first. checkTranslateValid and prepareScan are
        // posted after it on the same worker, so they run after it finishes. A failure in
        // prepareScan is reported with code 5 instead of propagating out of the worker loop.
        if (ZenleTraSdk.testMode) {
            Log2.trace(2, "------ cloudqueryAsync auto -----");
            checkNetworkThenQuery(null);
        }
        checkTranslateValid();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    scanner.prepareScan(null);
                } catch (Throwable t) {
                    ZenleTraSdk.reportException(CleanScanner.this, 65535, 5, t);
                }
            }
        });
    }

    /**
     * 停止聚类扫描（不退出 native）。
     */
    public void stopCluster() {
        Log2.trace(2, "------stopClusterNotQuit--------");
        // Calls L on the current native instance on the calling thread, not through the worker
        // queue.
        if (nativeImpl != null) {
            nativeImpl.L();
        }
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * 初始化临时目录。
     */
    public void initTempDir(String path) {
        // Creates the directory and any missing parents first, then passes the path to B.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        nativeImpl.B(path);
    }

    /**
     * 扫描云配置（异步）。
     */
    public void cloudQueryAsync(final ScanCallback callback,
                                final ScanParams params) {
        // Worker order for one call: the optional test-mode cloud query, the optional reinit, the
        // translation check, then beginScan.
        if (ZenleTraSdk.testMode) {
            Log2.trace(2, "------ cloudqueryAsync auto -----");
            checkNetworkThenQuery(null);
        }
        // Queued on the worker before the tasks below, so it runs after earlier tasks finish.
        // Tasks posted below read the scanner field when they run, so they use the rebuilt instance.
        if (needsReinit(params)) {
            workHandler.post(new Runnable() {
                public void run() {
                    reinit(params);
                }
            });
        }
        checkTranslateValid();
        workHandler.post(new Runnable() {
            public void run() {
                try {
                    scanner.beginScan(callback, params);
                } catch (Throwable t) {
                    // A beginScan failure is reported with code 1, the same code
                    // checkTranslateValid uses.
                    ZenleTraSdk.reportException(CleanScanner.this, 65535, 1, t);
                }
            }
        });
    }

    /**
     * 以默认参数扫描云配置。
     */
    public void cloudQuery(final ScanCallback callback) {
        // Passes a new ScanParams, so whether a reinit happens follows from its defaults through
        // needsReinit.
        cloudQueryAsync(callback, new ScanParams());
    }

    /**
     * 设置分类选中状态。
     */
    public void setCategorySelected(CategoryInfo info, boolean selected) {
        residueCleaner.setCategoryChecked(info, selected);
    }

    /**
     * Does nothing while the SDK state is blocked or disabled. Otherwise, on the worker,
     * translateValid takes the result of cloudQueryLocal. On false, the config from
     * selectConfigName(false, false) is copied and its name is passed to the native instance
     * through g.
     */
    public void checkTranslateValid() {
        if (SdkState2.isBlocked()
                || SdkState2.isDisabled()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    translateValid = cloudQueryLocal();
                    if (!translateValid) {
                        Log2.trace(2, "isTranslateValid: false !");
                        prepareConfig(false, false);
                        nativeImpl.g(selectConfigName(false, false));
                    }
                } catch (Throwable t) {
                    ZenleTraSdk.reportException(CleanScanner.this, 65535, 1, t);
                }
            }
        });
    }

    /**
     * 网络可用时执行云查询。
     */
    public void checkNetworkThenQuery(final CloudQueryCallback callback) {
        // The callback is used only for the two early exits: a blocked or disabled SDK state, or
        // isPellaNiaEnabled returning false. Each exit posts onQueryFailed to the main thread
        // under token. The queued worker task is not given the callback.
        if (SdkState2.isBlocked()
                || SdkState2.isDisabled()) {
            if (callback != null && mainHandler != null) {
                mainHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        callback.onQueryFailed();
                    }
                }, token, SystemClock.uptimeMillis());
            }
            return;
        }
        if (!ZenleTraSdk.isPellaNiaEnabled()) {
            Log2.trace(2, "cloudqueryAsync, isNetWorkEnable: false ");
            if (callback != null && mainHandler != null) {
                mainHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        callback.onQueryFailed();
                    }
                }, token, SystemClock.uptimeMillis());
            }
            return;
        }
        // The boolean result of cloudQueryImpl is not used here; exceptions are reported with code
        // 10.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    cloudQueryImpl();
                } catch (Throwable t) {
                    ZenleTraSdk.reportException(CleanScanner.this, 65535, 10, t);
                }
            }
        });
    }

    /**
     * 设置清理项目（选中状态）。
     */
    public void setTrashSelected(CategoryInfo info, TrashInfo trashInfo, boolean selected) {
        residueCleaner.setTrashItemSelected(info, trashInfo, selected);
    }

    /**
     * 设置清理项目（选中状态）。
     */
    public void setCleanTrashSelected(CategoryInfo info, TrashInfo trashInfo, boolean selected) {
        residueCleaner.setTrashSelected(info, trashInfo, selected);
    }

    /**
     * 设置清理分类（选中状态）。
     */
    public void setTrashListSelected(CategoryInfo info,
                                     java.util.List trashList,
                                     boolean selected) {
        residueCleaner.setCategorySelected(info, trashList, selected);
    }

    /**
     * 设置清理分类（选中状态）。
     */
    public void setCleanTrashListSelected(CategoryInfo info,
                                          java.util.List trashList,
                                          boolean selected) {
        residueCleaner.setTrashListSelected(info, trashList, selected);
    }

    /**
     * 删除分类数据。
     */
    public void deleteCategory(CategoryInfo info) {
        // Splits the CategoryInfo into its group and sub ids with CategoryKeys and passes both to
        // D.
        nativeImpl.D(CategoryKeys.getGroupId(info), CategoryKeys.getSubId(info));
    }

    /**
     * 停止扫描（不退出 native）。
     */
    public void stopScanning() {
        Log2.trace(2, "------stopNotQuit--------");
        if (nativeImpl != null) {
            nativeImpl.A();
        }
    }

    /**
     * Rebuilds the same native instance, the four objects and the size listener that the
     * constructor builds, but without copying the config or starting a thread, so the existing
     * worker keeps running. cloudQueryAsync runs it on the worker, so other worker tasks never see
     * the objects part-way through the rebuild.
     */
    public final void reinit(ScanParams params) {
        Log2.logWarn(2, "scan with the different sdcard paths, need to reInit ! ");
        nativeImpl.G();
        // As in release, G runs before d; cloudQueryAsync runs this on the worker, after the tasks
        // already queued. Old main-thread posts are removed in between.
        mainHandler.removeCallbacksAndMessages(token);
        nativeImpl.d();
        // The cached categories and pending items belong to the old instance, so both are emptied
        // before the new one is built.
        pendingItems.clear();
        categories.clear();
        nativeImpl = new MMCleanNativeImpl(
                contextRef.get(),
                getScanType(),
                selectConfigName(false, true));
        scanner = new ScanController(this, nativeImpl, getScanType());
        trashCleaner = new CategoryQuerier(this, nativeImpl);
        cacheCleaner = new CategoryDeleter(this, nativeImpl);
        residueCleaner = new TrashSelector(this, nativeImpl);
        nativeImpl.q(new SizeUpdateCallback() {
            @Override
            public void onSizeUpdate(int parent1, int child1, long size, long time) {
                CategoryInfo slot = categories.get(CategoryKeys.buildKey(parent1, child1));
                if (slot != null) {
                    slot.e = size;
                    slot.f = time;
                }
            }
        });
        // Records the paths this instance was built for. Example: params.paths [A, B] gives
        // lastPaths [A, B], and a later call with [A] makes needsReinit true if IoUtils.isSameList
        // reports the lists differ. Empty paths leave an empty list.
        lastPaths = new ArrayList(1);
        if (!IoUtils.isEmpty(params.paths)) {
            lastPaths.addAll(params.paths);
        }
    }

    public void onScanStateChanged(SandboxInterface listener) {
    }

    public boolean isConfigValid(Context context, String configName) {
        return false;
    }

    /**
     * Returns true when params.force is set. It also returns true when a reinit has happened and
     * IoUtils.isSameList reports that params.paths differs from lastPaths. Before the first reinit
     * lastPaths is null, so only force can trigger one.
     */
    public final boolean needsReinit(ScanParams params) {
        if (params.force) return true;
        if (lastPaths != null && !IoUtils.isSameList(lastPaths, params.paths)) {
            return true;
        }
        return false;
    }

    /**
     * Checks in this order: forceCloud, blocked, disabled, allowCache, then language. Example:
     * (false, false), with the SDK neither blocked nor disabled and default language en_US, falls
     * through to getDataFileName(false); with zh_CN in any case it returns getDataFileName(true).
     * Blocked wins over disabled because it is tested first.
     */
    public final String selectConfigName(boolean forceCloud, boolean allowCache) {
        if (forceCloud) {
            return getDataFileName(true);
        }
        if (SdkState2.isBlocked()) {
            return getDataFileName(true);
        }
        if (SdkState2.isDisabled()) {
            return getDataFileName(false);
        }
        if (allowCache) {
            return getDataFileName(true);
        }
        if (ZenleTraSdk.getDefaultLanguage().equalsIgnoreCase("zh_CN")) {
            return getDataFileName(true);
        }
        return getDataFileName(false);
    }

    public final void prepareConfig(boolean forceCloud, boolean allowCache) {
        if (contextRef.get() == null) return;
        String fileName = selectConfigName(forceCloud, allowCache);
        IoUtils.copyAsset(contextRef.get(), fileName);
    }

    /**
     * Loads the translation list only when results is null or empty; otherwise the cached list is
     * reused. It returns false without loading when the context is gone, when the config file is
     * missing, or when JZlib.b returns false. translateList receives a new ArrayList built from
     * results.
     */
    public final boolean cloudQueryLocal() {
        Context context = contextRef.get();
        if (context == null) return false;
        if (results == null || results.isEmpty()) {
            String fileName = selectConfigName(true, true);
            if (!IoUtils.exists(context, fileName)) {
                Log2.trace(2, fileName + " not exit !");
                return false;
            }
            if (!JZlib.b(context)) {
                Log2.trace(2, "tryLoadNativeLib fail !");
                return false;
            }
            prepareConfig(true, true);
            File file = new File(contextRef.get().getFilesDir(), fileName);
            // Scan type 0 loads with ZenleTraSdk.productId, and any other type loads with
            // channelId.
            if (getScanType() == 0) {
                results = MMCleanNativeImpl.c(context, file.getAbsolutePath(), ZenleTraSdk.productId);
            } else {
                results = MMCleanNativeImpl.c(context, file.getAbsolutePath(), ZenleTraSdk.channelId);
            }
        }
        Log2.trace(2, "trans size: " + results.size());
        return new CleanCloudClient(context)
                .translateList(new ArrayList(results));
    }

    /**
     * Unlike cloudQueryLocal, this reloads results on each call. When native logging is on,
     * entries from the extra config are appended if that file exists. When native logging is off,
     * two fixed Chinese text entries are appended instead. updateTranslateData receives a new
     * ArrayList of the combined list.
     */
    public final boolean cloudQueryImpl() {
        Log2.trace(2, "-------cloudqueryImpl---------");
        Context context = contextRef.get();
        if (context == null) return false;
        String fileName = selectConfigName(true, true);
        if (!IoUtils.exists(context, fileName)) {
            Log2.trace(2, fileName + " not exit !");
            return false;
        }
        if (!JZlib.b(context)) {
            Log2.logWarn(2, "cloudqueryImpl tryLoadNativeLib fail !");
            return false;
        }
        prepareConfig(true, true);
        File file = new File(contextRef.get().getFilesDir(), fileName);
        if (getScanType() == 0) {
            results = MMCleanNativeImpl.c(context, file.getAbsolutePath(), ZenleTraSdk.productId);
        } else {
            results = MMCleanNativeImpl.c(context, file.getAbsolutePath(), ZenleTraSdk.channelId);
        }
        Log2.trace(2, "trans size: " + results.size());
        if (ZenleTraSdk.nativeLogEnabled) {
            String extraName = getExtraConfigName(true);
            if (IoUtils.exists(context, extraName)) {
                File file2 = new File(contextRef.get().getFilesDir(), extraName);
                IoUtils.copyAsset(contextRef.get(), extraName);
                List trans;
                if (getScanType() == 0) {
                    trans = MMCleanNativeImpl.c(context, file2.getAbsolutePath(), ZenleTraSdk.productId);
                } else {
                    trans = MMCleanNativeImpl.c(context, file2.getAbsolutePath(), ZenleTraSdk.channelId);
                }
                Log2.trace(2, "ex trans size: " + trans.size());
                results.addAll(trans);
            } else {
                Log2.logWarn(2, "ex config file not exit : " + extraName);
            }
        } else {
            results.add("历史数据");
            results.add("残留的历史数据，删除后可节省空间");
        }
        return new CleanCloudClient(context)
                .updateTranslateData(new ArrayList(results));
    }

    /**
     * Read in several places: to build the native instance and ScanController, to name the worker
     * thread, and to choose between productId (0) and channelId (any other value) when loading
     * translations.
     */
    public abstract int getScanType();

    public abstract String getDataFileName(boolean fromCloud);

    public String getSubTag() {
        return "";
    }

    public abstract String getTypeName();

    public abstract boolean isSupported();

    public abstract boolean isEnabled();

    /**
     * Read only by cloudQueryImpl, with true, and only when native logging is enabled.
     */
    public abstract String getExtraConfigName(boolean fromCloud);

    public abstract String getSecondaryConfigName(boolean fromCloud);

    public final void prepareDefaultConfig() {
        prepareConfig(false, true);
    }

    public static long nextId() {
        return sequence.addAndGet(1);
    }

    /**
     * Quits any previous looper before starting a new thread, and Looper.quit discards the tasks
     * still queued on it. Example: scan type 0 with a sequence value of 3 names the thread
     * s_cw-scan-0_3. HandlerThread.getLooper blocks until the new thread has prepared its looper,
     * so workHandler is usable on return.
     */
    public final void startWorkerThread() {
        if (workHandler != null && workHandler.getLooper() != null) {
            workHandler.getLooper().quit();
        }
        final String name = "s_cw-scan-" + getScanType() + "_" + nextId();
        HandlerThread thread = new HandlerThread(name) {
            @Override
            public void run() {
                super.run();
            }
        };
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    /**
     * 接收扫描结果列表并投递到主线程。
     */
    public class ScanResultAdapter implements ListCallback {
        private final CleanScanner scanner;
        private final ReportCallback callback;

        public ScanResultAdapter(CleanScanner scanner, ReportCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        @Override
        public void onList(List<?> results) {
            scanner.mainHandler.postAtTime(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onReport(results);
                        }
                    },
                    token,
                    SystemClock.uptimeMillis());
        }
    }
}
