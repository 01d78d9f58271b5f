/*
 * Wraps one IClearModule from ZenleTraSdk for a given type and drives its scan, snapshot,
 * selection, query and delete calls. Construction first runs the static SDK setup in initModule,
 * then creates the module for the type. startScan gets its callback and parameters from the two
 * abstract methods, adds a timeout and snapshot settings, and starts an asynchronous scan once.
 * Listeners are kept in a copy-on-write list, and removing the last one saves a snapshot and
 * schedules the module's destruction. The last scan time is stored in StoragePrefs for each type.
 */
package app.soltatix;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.clean.api.ScanCallback;
import app.clean.api.ScanParams;
import app.clean.api.SnapshotCallback;
import app.clean.api.DeleteCallback;
import app.clean.api.QueryCallback;
import app.clean.sdk.ZenleTraSdk;
import app.cleaner.sdk.StoragePrefs;
import app.context.AppContextHolder;
import app.context.UniqueIdProvider;
import app.util6.DeviceFeatures;

import com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractCleanModule {
    public static String TAG = "Dc.SoltaTixModule";

    /**
     * Categories handed in through setCategories; this class only stores and returns the list.
     */
    public List<CategoryInfo> categories = new ArrayList<>();
    public IClearModule clearModule;
    /**
     * Latched true by startScan so later calls do nothing; only setScanStarted clears it.
     */
    public boolean scanStarted;
    /**
     * Gates saveSnapshot; within this class it is only ever set, to false, in startScan.
     */
    public boolean snapshotAllowed;
    /**
     * Module type given to the constructor, which also keys the stored last scan time and the
     * snapshot file name. It still holds -100 while initModule runs from the constructor.
     */
    public int type = -100;
    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates the list.
     */
    public CopyOnWriteArrayList<ScanCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * initModule runs first so the SDK is configured when createModule is called. The type
     * argument is passed there, not the field, because the field is assigned last.
     */
    public AbstractCleanModule(int type) {
        initModule();
        scanStarted = false;
        clearModule = ZenleTraSdk.createModule(AppContextHolder.getAppContext(), type);
        this.type = type;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Does nothing unless snapshotAllowed is set. Otherwise it asks the module to write its
     * snapshot asynchronously, only logging the result, and records now as this type's last scan
     * time at once, without waiting for the result; getSnapshotState compares against that time.
     */
    public void saveSnapshot() {
        if (!snapshotAllowed) return;
        clearModule.createSnapShot(new SnapshotCallback() {
            @Override
            public void onSnapshot(boolean bool) {
                Log.i(getTag(), "create snapShotCreateResult " + bool);
            }
        });
        StoragePrefs.setLastScanTime(AppContextHolder.getAppContext(), type, System.currentTimeMillis());
    }

    public void deleteCategory(CategoryInfo categoryInfo, List<TrashInfo> deletedTrashList, DeleteCallback deleteCallback) {
        clearModule.deleteCategory(categoryInfo, deletedTrashList, deleteCallback);
    }


    /**
     * 是否开启超时选项
     */
    public final boolean isTimeOutOptionEnabled() {
        // When the setting is absent, the default 1 counts as enabled, so only an explicit value
        // other than 1 turns the scan timeout off.
        return Settings.System.getInt(AppContextHolder.getAppContext().getContentResolver(), "im_clean_enable_time_out_options", 1) == 1;
    }

    public List<CategoryInfo> getCategories() {
        return categories;
    }

    public abstract ScanCallback createScanCallback();

    public abstract ScanParams createScanOptions();

    /**
     * 获取缓存状态
     */
    public final int getSnapshotState() {
        //距离上一次扫描超过15分钟,则不使用缓存
        if (Math.abs(System.currentTimeMillis() - StoragePrefs.getLastScanTime(AppContextHolder.getAppContext(), type)) > 900000L) {
            //不取缓存
            return 0;
        } else {
            //取缓存
            return 1;
        }
    }

    /**
     * Synchronized on this module; the settings it writes are static on ZenleTraSdk, and the
     * isInitialized check makes repeat calls return at once.
     */
    public final synchronized void initModule() {
        if (isInitialized()) return;
        //SDK初始化
        boolean isTestMode = StoragePrefs.isGarbeNoTest(AppContextHolder.getAppContext());
        SemLog.secD(TAG, "isTestMode : " + isTestMode);
        if (isTestMode) {
            ZenleTraSdk.init("zh_CN", "#4#107431##jJwojBbVBpJiY88msqM6qN2lwIHwzNWL1GcPhYH1rtg1MiNQk1811xZTAVzKhekGly/vIVRBxLMIU7PBs3inIA==", false);
        } else {
            ZenleTraSdk.init("zh_CN", "#5#107430##cqAYK7JHUEPPvU7ijGBRLzhEuGrO0U6pNCdTRcDt/bQSL3OlYxDRLf6p9HEQhG/DFHLoisAiYuADbphmDO6JiQ==", false);
        }
        ZenleTraSdk.setAutoCollect(false);
        ZenleTraSdk.setScanEnabled(false);
        // Native debug and native logging are switched on only for releases newer than Android 11
        // (API 30).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            ZenleTraSdk.setNativeDebug(AppContextHolder.getAppContext(), true);
            ZenleTraSdk.setNativeLogEnabled(true);
        }
        // isInitialized tests ZenleTraSdk.uniqueId to decide whether this setup has already run.
        ZenleTraSdk.setUniqueId(new UniqueIdProvider(AppContextHolder.getAppContext()).getOrCreateId());
        Log.i(TAG, "version " + ZenleTraSdk.getVersion());
        if (DeviceFeatures.isSystemPropertySet("user.developer")) {
            ZenleTraSdk.setResultCode(2);
        }
    }

    public final boolean isInitialized() {
        return !TextUtils.isEmpty(ZenleTraSdk.uniqueId);
    }

    public boolean isScanStarted() {
        return scanStarted;
    }


    /**
     * Runs when the last listener is removed: it saves the snapshot if allowed, then asks the
     * module to destroy itself with a delay value of 100.
     */
    public void saveAndDestroy() {
        Log.i(TAG, "create snapShot");
        saveSnapshot();
        clearModule.destroyDelay(50L * 2L);
    }

    public void queryCategory(CategoryInfo category, QueryCallback queryCallback) {
        clearModule.queryAsync(category, queryCallback);
    }

    public void addListener(ScanCallback listener) {
        listeners.add(listener);
    }

    /**
     * Any removal that leaves the list empty triggers saveAndDestroy, even if the listener was
     * never added. clearModule stays referenced and scanStarted keeps its value.
     */
    public void removeListener(ScanCallback listener) {
        listeners.remove(listener);
        if (listeners.size() == 0) {
            Log.i(TAG, " type " + type + " destroy");
            saveAndDestroy();
        }
    }

    /**
     * 启动扫描
     */
    public void startScan() {
        // Runs at most once until setScanStarted(false). It also clears snapshotAllowed, so
        // saveSnapshot does nothing afterwards unless something sets the flag again.
        if (!scanStarted) {
            //锁住，不允许多次调用
            scanStarted = true;
            snapshotAllowed = false;

            // Subclasses supply both the callback and the parameters, and the parameters are then
            // adjusted here before the scan starts.
            ScanCallback scanCallback = createScanCallback();

            ScanParams scanParams = createScanOptions();
            if (isTimeOutOptionEnabled()) {
                // Logged as 10 s; when the setting is off, whatever timeOut the subclass set is
                // kept.
                scanParams.timeOut = 10000;
                Log.i(TAG, "setTimeout to 10s");
            } else {
                Log.i(TAG, "setTimeout enable false");
            }
            // getSnapshotState gives 1 when the stored last scan time is within 900000 ms of now
            // in either direction, else 0. For example, a scan recorded 10 minutes ago is 600000
            // ms away and gives 1, while one 20 minutes ago gives 0.
            scanParams.snapshotState = getSnapshotState();
            if (scanParams.snapshotState != 2) {
                // The file sits in the app's files directory and is named by type; for example,
                // type 0 gives <filesDir>/0wxSnapshot.bin.
                scanParams.snapshotPath = AppContextHolder.getAppContext().getFilesDir().getAbsolutePath() + "/" + type + "wxSnapshot.bin";
            }
            // The scan runs asynchronously, and its results arrive on the callback made by
            // createScanCallback.
            clearModule.scanAsync(scanCallback, scanParams);
        }
    }

    public void selectCategory(CategoryInfo categoryInfo, List<TrashInfo> trashesOfCat, boolean check) {
        clearModule.selectCategory(categoryInfo, trashesOfCat, check);
    }

    public void selectTrash(CategoryInfo categoryInfo, TrashInfo trashInfo, boolean check) {
        clearModule.selectTrash(categoryInfo, trashInfo, check);
    }

    public void selectTrashList(CategoryInfo categoryInfo, List<TrashInfo> trashInfoList, boolean selected) {
        clearModule.selectTrashList(categoryInfo, trashInfoList, selected);
    }

    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
    }


    /**
     * Only way to clear the startScan latch so that a later startScan call scans again.
     */
    public void setScanStarted(boolean scanStarted) {
        this.scanStarted = scanStarted;
    }
}
