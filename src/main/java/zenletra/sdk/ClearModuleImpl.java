/*
 * Adapts the IClearModule interface to a CleanScanner chosen once from the type argument. Each
 * public call logs, checks its arguments, and forwards to one scanner method inside a try that
 * turns failures into ZenleTraSdk.reportException calls. Scan and delete entry points also send a
 * StatsUploader event, picking the code by whether the scanner is a WxSandboxConfig, and only
 * while the weakly held Context is still alive. destroy and destroyDelay remove the instance from
 * ClearModuleRegistry by its key before releasing the scanner.
 */
package zenletra.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.clean.api.ClusterScanCallback;
import app.clean.api.CloudQueryCallback;
import app.clean.api.DeleteCallback;
import app.clean.api.QueryCallback;
import app.clean.api.ReportCallback;
import app.clean.api.SandboxInterface;
import app.clean.api.ScanCallback;
import app.clean.api.ScanParams;
import app.clean.api.SnapshotCallback;
import com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import app.clean.category.CleanScanner;
import app.clean.sdk.ZenleTraSdk;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Facade over the scanner chosen by type. Null arguments are reported as IllegalArgumentException
 * and the call returns without reaching the scanner. Scanner failures are reported through
 * ZenleTraSdk.reportException, not thrown. Variants of one operation share the same third argument,
 * e.g. every delete call uses 4.
 */
public class ClearModuleImpl implements IClearModule {

    /**
     * Fixed at construction: WxSandboxConfig for type 0 and QqSandboxConfig for type 1. Later
     * instanceof checks treat any scanner that is not a WxSandboxConfig as the second kind.
     */
    public final CleanScanner delegate;
    /**
     * Held weakly and read only for stats events. Once the Context is collected, those events are
     * skipped, but the scanner calls still run.
     */
    public final WeakReference<Context> contextRef;
    /**
     * The key under which ClearModuleRegistry caches this instance. When it is null or empty,
     * destroy leaves the registry alone.
     */
    public final String key;

    /**
     * Unlike every other entry point, an unknown type here throws IllegalArgumentException to the
     * caller instead of reporting it.
     */
    public ClearModuleImpl(Context context, int type, String callerKey) {
        this.key = callerKey;
        // type 0 selects the WeChat scanner, type 1 the QQ scanner
        switch (type) {
            case 0:
                delegate = new WxSandboxConfig(context);
                break;
            case 1:
                delegate = new QqSandboxConfig(context);
                break;
            default:
                // Thrown before contextRef and SdkState are set, so a failed construction changes
                // no shared state.
                throw new IllegalArgumentException("unknown type : " + type);
        }
        this.contextRef = new WeakReference<>(context);
        // Overwrites the global SdkState context, so the context of the most recently built module
        // is the one stored there.
        SdkState.setContext(context);
    }

    @Override
    public void setSandboxInterface(SandboxInterface callback) {
        Log2.debug(1, "----- setSandboxInterface ------");
        // The callback reaches the scanner without a null check or a try, so null is passed
        // through and any failure reaches the caller.
        delegate.onScanStateChanged(callback);
    }

    @Override
    public void cloudQueryAsync(CloudQueryCallback callback) {
        Log2.debug(1, "------ cloudqueryAsync called -----");
        // The null branch and the catch below both report under 10, so the two cases differ only
        // in the exception passed.
        if (callback == null) {
            Log2.error(1, "cloudqueryAsync: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 10, new IllegalArgumentException());
            return;
        }
        try {
            delegate.checkNetworkThenQuery(callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 10, e);
        }
    }

    @Override
    public void setCallbackHandler(Handler handler) {
        Log2.debug(1, "------- setCallbackHandler ----------");
        if (handler == null) {
            Log2.error(1, "setCallbackHandler: Argument null");
            // Both codes are 0xFFFF here, unlike the other null branches, which pass an operation
            // number as the third argument.
            ZenleTraSdk.reportException(delegate, 0xFFFF, 0xFFFF, new IllegalArgumentException());
            return;
        }
        // Runs outside any try, so an exception from setMainHandler reaches the caller instead of
        // being reported.
        delegate.setMainHandler(handler);
    }

    @Override
    public void createSnapShot(SnapshotCallback callback) {
        Log2.debug(1, "------- createSnapShot ----------");
        if (callback == null) {
            Log2.error(1, "createSnapShot: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 11, new IllegalArgumentException());
            return;
        }
        try {
            delegate.createSnapshot(callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 11, e);
        }
    }

    @Override
    public void scanAsync(ScanCallback callback, ScanParams params) {
        Log2.debug(1, "------- scanAsync2 ----------");
        // Both the callback and the params must be non-null. This variant and the one-argument
        // scan report under 1 on every path.
        if (callback == null || params == null) {
            Log2.error(1, "scanAsync2: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 1, new IllegalArgumentException());
            return;
        }
        // The event is sent before the scanner call, so the scan is counted even when the call
        // below throws.
        Context context = contextRef.get();
        if (context != null) {
            // Any scanner that is not a WxSandboxConfig reports the second scan code.
            if (delegate instanceof WxSandboxConfig) {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_SCAN_WX.code);
            } else {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_SCAN_QQ.code);
            }
        }
        try {
            // This two-argument variant forwards the params to cloudQueryAsync, while the
            // one-argument variant below calls cloudQuery.
            delegate.cloudQueryAsync(callback, params);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 1, e);
        }
    }

    @Override
    public void scanAsync(ScanCallback callback) {
        Log2.debug(1, "------- scanAsync1 ----------");
        if (callback == null) {
            Log2.error(1, "scanAsync1: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 1, new IllegalArgumentException());
            return;
        }
        // The event is chosen the same way as in the two-argument scan; only the scanner method
        // called differs.
        Context context = contextRef.get();
        if (context != null) {
            if (delegate instanceof WxSandboxConfig) {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_SCAN_WX.code);
            } else {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_SCAN_QQ.code);
            }
        }
        try {
            delegate.cloudQuery(callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 1, e);
        }
    }

    @Override
    public void scanClusterAsync(ClusterScanCallback callback) {
        Log2.debug(1, "------- scanClusterAsync ----------");
        // A cluster scan reaches the scanner's cloudRefresh instead of a query method and reports
        // under 5.
        if (callback == null) {
            Log2.error(1, "scanClusterAsync: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 5, new IllegalArgumentException());
            return;
        }
        Context context = contextRef.get();
        if (context != null) {
            // Cluster scans send one event code whatever the kind of scanner.
            StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_SCAN_CLUSTER.code);
        }
        try {
            delegate.cloudRefresh(callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 5, e);
        }
    }

    @Override
    public void getReport(ReportCallback callback) {
        Log2.debug(1, "------- getReport ----------");
        if (callback == null) {
            Log2.error(1, "getReport: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 20, new IllegalArgumentException());
            return;
        }
        try {
            // Failures here use 20 as the third argument, the same value dumpDataFiles reports
            // under.
            delegate.requestResults(callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 20, e);
        }
    }

    @Override
    public void uploadStatistics() {
        Log2.debug(1, "------- uploadStatistics ----------");
        // Has no null checks and no try. It uses the scanner's own context rather than contextRef,
        // and anything thrown by uploadAsync reaches the caller.
        StatsUploader.uploadAsync(delegate.getContext());
    }

    @Override
    public void queryAsync(CategoryInfo categoryInfo, QueryCallback callback) {
        Log2.debug(1, "------- queryAsync ----------");
        if (categoryInfo == null || callback == null) {
            Log2.error(1, "queryAsync: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 2, new IllegalArgumentException());
            return;
        }
        try {
            delegate.scanCategory(categoryInfo, callback);
        } catch (Throwable e) {
            // Once the category is known to be non-null, failures report categoryInfo.a where
            // other paths pass 0xFFFF. For example, a failing scanCategory for a category whose a
            // is 3 reports (delegate, 3, 2, e).
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 2, e);
        }
    }

    @Override
    public void queryClusterAsync(CategoryInfo categoryInfo, QueryCallback callback) {
        Log2.debug(1, "------- queryClusterAsync ----------");
        // queryClusterAsync reaches the scanner's cleanCategory and reports under 6, while
        // queryAsync reaches scanCategory under 2.
        if (categoryInfo == null || callback == null) {
            Log2.error(1, "queryClusterAsync: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 6, new IllegalArgumentException());
            return;
        }
        try {
            delegate.cleanCategory(categoryInfo, callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 6, e);
        }
    }

    @Override
    public void deleteCategoryList(List<CategoryInfo> categoryInfoList, DeleteCallback callback) {
        Log2.debug(1, "------- deleteCategoryList ----------");
        // Both list-delete variants send the delete event. This one calls scanCategoriesSync, and
        // the cache variant calls scanCategories.
        if (categoryInfoList == null || callback == null) {
            Log2.error(1, "deleteCategoryList: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, new IllegalArgumentException());
            return;
        }
        Context context = contextRef.get();
        if (context != null) {
            if (delegate instanceof WxSandboxConfig) {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_WX.code);
            } else {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_QQ.code);
            }
        }
        try {
            delegate.scanCategoriesSync(categoryInfoList, callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, e);
        }
    }

    @Override
    public void deleteCategoryListCache(List<CategoryInfo> categoryInfoList, DeleteCallback callback) {
        Log2.debug(1, "------- deleteCategoryListCache ----------");
        // The checks and the event match deleteCategoryList; only the scanner method,
        // scanCategories, differs.
        if (categoryInfoList == null || callback == null) {
            Log2.error(1, "deleteCategoryListCache: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, new IllegalArgumentException());
            return;
        }
        Context context = contextRef.get();
        if (context != null) {
            if (delegate instanceof WxSandboxConfig) {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_WX.code);
            } else {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_QQ.code);
            }
        }
        try {
            delegate.scanCategories(categoryInfoList, callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, e);
        }
    }

    @Override
    public void deleteClusterCategory(CategoryInfo categoryInfo, DeleteCallback callback) {
        Log2.debug(1, "------- deleteClusterCategory ----------");
        // Cluster deletes send no stats event and report under 8 instead of 4, as deleteAllCluster
        // also does.
        if (categoryInfo == null || callback == null) {
            Log2.error(1, "deleteClusterCategory: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 8, new IllegalArgumentException());
            return;
        }
        try {
            // Forwards to scanCategoryWith. On failure, the category's a value is reported
            // together with 8.
            delegate.scanCategoryWith(categoryInfo, callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 8, e);
        }
    }

    @Override
    public void deleteAll(DeleteCallback callback) {
        Log2.debug(1, "------- deleteAll ----------");
        if (callback == null) {
            Log2.error(1, "deleteAll: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, new IllegalArgumentException());
            return;
        }
        Context context = contextRef.get();
        if (context != null) {
            if (delegate instanceof WxSandboxConfig) {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_WX.code);
            } else {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_QQ.code);
            }
        }
        try {
            // deleteAll reaches scanAllWithCallback, while deleteAllCluster reaches scanAll.
            delegate.scanAllWithCallback(callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, e);
        }
    }

    @Override
    public void deleteAllCluster(DeleteCallback callback) {
        Log2.debug(1, "------- deleteAllCluster ----------");
        // Needs only the callback, and sends no stats event.
        if (callback == null) {
            Log2.error(1, "deleteAllCluster: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 8, new IllegalArgumentException());
            return;
        }
        try {
            delegate.scanAll(callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 8, e);
        }
    }

    @Override
    public void selectCategory(CategoryInfo categoryInfo, List<TrashInfo> trashInfoList, boolean isSelected) {
        Log2.debug(1, "------- selectCategory ----------");
        // trashInfoList is not checked and may reach the scanner as null, unlike in
        // selectTrashList, which rejects a null list.
        if (categoryInfo == null) {
            Log2.error(1, "selectCategory: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 3, new IllegalArgumentException());
            return;
        }
        try {
            delegate.setTrashListSelected(categoryInfo, trashInfoList, isSelected);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 3, e);
        }
    }

    @Override
    public void selectTrashList(CategoryInfo categoryInfo, List<TrashInfo> trashInfoList, boolean isSelected) {
        Log2.debug(1, "------- selectTrashList ----------");
        if (categoryInfo == null || trashInfoList == null) {
            Log2.error(1, "selectTrashList: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 3, new IllegalArgumentException());
            return;
        }
        try {
            // Receives the same three arguments as the call in selectCategory, but here the list
            // is known to be non-null.
            delegate.setCleanTrashListSelected(categoryInfo, trashInfoList, isSelected);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 3, e);
        }
    }

    @Override
    public void selectTrash(CategoryInfo categoryInfo, TrashInfo trashInfo, boolean isSelected) {
        Log2.debug(1, "------- selectTrash ----------");
        if (categoryInfo == null || trashInfo == null) {
            Log2.error(1, "selectTrash: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 3, new IllegalArgumentException());
            return;
        }
        try {
            delegate.setCleanTrashSelected(categoryInfo, trashInfo, isSelected);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 3, e);
        }
    }

    @Override
    public void selectClusterCategory(CategoryInfo categoryInfo, boolean isSelected) {
        Log2.debug(1, "------- selectClusterCategory ----------");
        // Cluster selections report under 7, and the other selections under 3.
        if (categoryInfo == null) {
            Log2.error(1, "selectClusterCategory: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 7, new IllegalArgumentException());
            return;
        }
        try {
            // Category-level cluster selection passes only the flag, with no item list.
            delegate.setCategorySelected(categoryInfo, isSelected);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 7, e);
        }
    }

    @Override
    public void selectClusterTrash(CategoryInfo categoryInfo, TrashInfo trashInfo, boolean isSelected) {
        Log2.debug(1, "------- selectClusterTrash ----------");
        if (categoryInfo == null || trashInfo == null) {
            Log2.error(1, "selectClusterTrash: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 7, new IllegalArgumentException());
            return;
        }
        try {
            delegate.setTrashSelected(categoryInfo, trashInfo, isSelected);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 7, e);
        }
    }

    @Override
    public void deleteCategory(CategoryInfo categoryInfo, List<TrashInfo> trashInfoList, DeleteCallback callback) {
        Log2.debug(1, "------- deleteCategory ----------");
        // trashInfoList is not checked, so it may reach scanTrashWithCallback as null. Only the
        // category and the callback are required.
        if (categoryInfo == null || callback == null) {
            Log2.error(1, "deleteCategory: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, new IllegalArgumentException());
            return;
        }
        // The event is chosen as in deleteAll: a WxSandboxConfig scanner sends the first delete
        // code, and any other scanner sends the second.
        Context context = contextRef.get();
        if (context != null) {
            if (delegate instanceof WxSandboxConfig) {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_WX.code);
            } else {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_QQ.code);
            }
        }
        // For example, on a type-0 module with a live context, this sends ZENLETRA_SDK_DELETE_WX
        // first. If scanTrashWithCallback then throws, reportException receives categoryInfo.a and
        // 4.
        try {
            delegate.scanTrashWithCallback(categoryInfo, trashInfoList, callback);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 4, e);
        }
    }

    @Override
    public void deleteTrash(CategoryInfo categoryInfo, List<TrashInfo> trashInfoList, TrashInfo trashInfo) {
        Log2.debug(1, "------- deleteTrash ----------");
        // No callback is taken here, and all three arguments must be non-null.
        if (categoryInfo == null || trashInfoList == null || trashInfo == null) {
            Log2.error(1, "deleteTrash: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, new IllegalArgumentException());
            return;
        }
        Context context = contextRef.get();
        if (context != null) {
            if (delegate instanceof WxSandboxConfig) {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_WX.code);
            } else {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_QQ.code);
            }
        }
        try {
            // Forwards the list and the item to the scanner's selectTrash; deleteTrashCache uses
            // cleanTrashListItem instead.
            delegate.selectTrash(categoryInfo, trashInfoList, trashInfo);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 4, e);
        }
    }

    @Override
    public void deleteTrashCache(CategoryInfo categoryInfo, List<TrashInfo> trashInfoList, TrashInfo trashInfo) {
        Log2.debug(1, "------- deleteTrashCache ----------");
        if (categoryInfo == null || trashInfoList == null || trashInfo == null) {
            Log2.error(1, "deleteTrashCache: Argument null");
            ZenleTraSdk.reportException(delegate, 0xFFFF, 4, new IllegalArgumentException());
            return;
        }
        Context context = contextRef.get();
        if (context != null) {
            if (delegate instanceof WxSandboxConfig) {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_WX.code);
            } else {
                StatsUploader.reportEvent(context, StatsUploader.OpCode.ZENLETRA_SDK_DELETE_QQ.code);
            }
        }
        try {
            // Forwards to cleanTrashListItem; the checks and the event otherwise match
            // deleteTrash.
            delegate.cleanTrashListItem(categoryInfo, trashInfoList, trashInfo);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, categoryInfo.a, 4, e);
        }
    }

    @Override
    public void stop() {
        Log2.debug(1, "------- stop ----------");
        try {
            // stop, stopCluster and both destroy calls all report failures under 9.
            delegate.stopScanning();
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 9, e);
        }
    }

    @Override
    public void stopCluster() {
        Log2.debug(1, "------- stop ----------");
        try {
            // Reaches the scanner's stopCluster, and reports failures the same way as stop.
            delegate.stopCluster();
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 9, e);
        }
    }

    @Override
    public void destroy() {
        Log2.debug(1, "------- destroy ----------");
        if (!TextUtils.isEmpty(key)) {
            // The module is unregistered first, so a later ClearModuleRegistry.getModule with this
            // key builds a new module even if release throws.
            ClearModuleRegistry.removeModule(key);
        }
        try {
            // Passes 0L to release. destroyDelay does the same steps, but passes the caller's
            // delay instead.
            delegate.release(0L);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 9, e);
        }
    }

    @Override
    public void destroyDelay(long delayMillis) {
        Log2.debug(1, "------- destroyDelay ----------");
        if (!TextUtils.isEmpty(key)) {
            ClearModuleRegistry.removeModule(key);
        }
        try {
            delegate.release(delayMillis);
        } catch (Throwable e) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 9, e);
        }
    }

    @Override
    public void dumpDataFiles(String path) {
        Log2.debug(1, "dumpDataFiles, storePath: " + path);
        try {
            // The path goes to initTempDir unchecked, including when it is null.
            delegate.initTempDir(path);
        } catch (Throwable exp) {
            ZenleTraSdk.reportException(delegate, 0xFFFF, 20, exp);
        }
    }

}
