/*
 * Holds battery usage and anomaly data for the UI. A BatteryGraphModel loads a
 * BatteryUsageSnapshot, and BatteryChargeCallback stores it and posts it to batteryLiveData. A
 * battery-changed receiver registered in the constructor edits that snapshot in place on charge
 * transitions and level changes, then republishes it. Anomaly records from AnomalyIssueDaoImpl are
 * converted to AppData lists and posted to detectedLiveData, either through getDetectedData's
 * mediator source or by loadData's one-off read. Reloads of the snapshot are throttled by
 * needsReload.
 */
package app.battery.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.util.SemLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.battery.BatteryPreferences;
import app.battery.usage.BatteryEventEntity;
import app.battery.usage.BatteryUsageSnapshot;
import app.battery.usage.DeviceUsageEntity;
import app.battery3.BatteryUsageUtils;
import app.util5.BatteryIntentUtils;

import anomaly.store.AnomalyDao;
import anomaly.store.AnomalyIssueDaoImpl;

import battery.graph2.BatteryGraphModel;
import battery.graph2.LoadListener;

/**
 * Repository for quick access to battery related data.
 */
public class BatteryDataRepository {


    /**
     * Lazily created by getInstance on the first call. Later calls ignore their context argument.
     */
    private static BatteryDataRepository instance;
    private final Context context;
    private final MediatorLiveData detectedLiveData;
    private final MutableLiveData batteryLiveData;
    private final AnomalyDao dataSource;
    /**
     * Null until the loader's first callback. After that, the receiver mutates this same object.
     */
    private BatteryUsageSnapshot batteryInfo;
    private BatteryGraphModel loader;
    /**
     * Set when a load starts and cleared in BatteryChargeCallback. isCharging returns this flag.
     */
    private boolean loading;
    private BroadcastReceiver receiver;

    public BatteryDataRepository(Context context) {
        // The application context is kept so the receiver and loader are not tied to a caller's
        // shorter-lived context.
        this.context = context.getApplicationContext();
        detectedLiveData = new MediatorLiveData();
        batteryLiveData = new MutableLiveData();
        dataSource = new AnomalyIssueDaoImpl();

        initLoader();
        // The receiver is live from construction on, but it ignores broadcasts until a snapshot
        // with non-empty event lists has been loaded.
        registerReceiver();
    }

    public static BatteryDataRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryDataRepository(context);
        }

        return instance;
    }

    private void onAnomalyDataChanged(List anomalyList) {
        SemLog.i("DC.BatteryDataRepository", "detected live observer onChanged");
        detectedLiveData.postValue(convertToAppData(anomalyList));
    }

    @Override
    public void finalize() {
        // The receiver is only unregistered when this object is finalized.
        unregisterReceiver();
    }

    public LiveData getBatteryLiveData() {
        return batteryLiveData;
    }

    public LiveData getDetectedData() {
        // The anomaly source is attached only while the mediator holds null or an empty list. Once
        // a non-empty list is published, later calls just return the mediator.
        if (detectedLiveData.getValue() == null || ((List) detectedLiveData.getValue()).isEmpty()) {
            final LiveData dataObservable =
                    dataSource.getAnomaliesLiveData(context, 0);
            final Observer detectedObserver = anomalies -> onAnomalyDataChanged((List) anomalies);
            detectedLiveData.addSource(dataObservable, detectedObserver);
        }
        return detectedLiveData;
    }

    public void initLoader() {
        loader = new BatteryGraphModel(context.getApplicationContext());
        // Listener slot 1 receives the loaded snapshot through BatteryChargeCallback.
        loader.setListener(1, new BatteryChargeCallback());
    }

    public boolean isCharging() {
        return loading;
    }

    public void refreshData() {
        if (!needsReload()) {
            SemLog.e("DC.BatteryDataRepository",
                    "This is not an error case, we don't need to the battery usage data again.");
            return;
        }
        // startLoad(false) evaluates needsReload again before loading.
        startLoad(false);
    }

    /**
     * Reload is needed when there is no snapshot, when its event list is empty, or when the last
     * load is stale.
     */
    private boolean needsReload() {
        if (batteryInfo == null || batteryInfo.getBatteryEventEntityList().isEmpty()) {
            SemLog.i("DC.BatteryDataRepository", "need to RELOAD!!! - data list is empty");
            return true;
        }
        BatteryPreferences pref = BatteryPreferences.getInstance(context);
        final long lastLoaded = pref.getLastGraphDataLoadedTime();
        final long currentTime = System.currentTimeMillis();
        final long diffTime = currentTime - lastLoaded;
        // elapsedMinutes is only used in the log message.
        final long elapsedMinutes = diffTime / 1000 / 60;
        SemLog.d("DC.BatteryDataRepository", " " + elapsedMinutes + " minutes ago."
                + " last: " + DateFormat.getInstance().format(new Date(lastLoaded))
                + ", current: " + DateFormat.getInstance().format(new Date(currentTime)));

        // Fresh means under 10 minutes old, not in the future, and on the same getDaysAgo day. For
        // example, loaded 4 minutes ago on the same day returns false. Loaded 12 minutes ago, or
        // with a negative diff because the clock moved back, returns true.
        if (diffTime < 10 * 60 * 1000L && diffTime >= 0
                && BatteryUsageUtils.getDaysAgo(lastLoaded)
                    == BatteryUsageUtils.getDaysAgo(currentTime)) {
            SemLog.i("DC.BatteryDataRepository", "don't need to RELOAD");
            return false;
        }

        SemLog.i("DC.BatteryDataRepository",
                "need to RELOAD!!! - more 10 minutes have passed since the data was loaded.");
        return true;
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                // Both lists must be non-empty. This also guarantees the last-element read further
                // down has an element.
                if (batteryInfo == null || batteryInfo.getBatteryEventEntityList().isEmpty()
                        || batteryInfo.getBatteryEventLastChargeEntityList().isEmpty()) {
                    return;
                }

                boolean isNeedRefresh = false;
                int miscEventFlags = intent.getIntExtra("misc_event", 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int chargeType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // With the direct-power flag set, the level counts as 100 whatever EXTRA_LEVEL
                // says. A missing misc_event extra means no flag.
                int level = BatteryIntentUtils.isDirectPowerFlag(miscEventFlags)
                        ? 100 : intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                // A positive plugged value counts as charging even when the status is neither
                // charging nor full.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL
                        || chargeType > 0;

                // A fresh entry is built on every broadcast that gets this far, whether or not it
                // ends up appended.
                BatteryEventEntity chargingEntity = BatteryUsageUtils.createBatteryData(
                        BatteryDataRepository.this.context);

                // On a charge-state flip, the status takes the current level. Unplugging appends
                // the entry to the last-charge list. Plugging in restarts that list with this
                // single entry and resets the last-charge usage.
                if (batteryInfo.isCharging() != isCharging) {
                    batteryInfo.setCharging(isCharging);
                    SemLog.d("DC.BatteryDataRepository", "isCharging : " + isCharging
                            + ", lastCharging : " + batteryInfo.isCharging());
                    batteryInfo.setTimestamp(System.currentTimeMillis());
                    batteryInfo.setStatus(level);

                    if (!isCharging) {
                        batteryInfo.getBatteryEventLastChargeEntityList().add(chargingEntity);
                    } else {
                        ArrayList<BatteryEventEntity> eventEntities = new ArrayList();
                        eventEntities.add(chargingEntity);
                        batteryInfo.setBatteryEventLastChargeEntityList(eventEntities);
                        batteryInfo.setBatteryUsageLastChargeList(new DeviceUsageEntity());
                    }

                    isNeedRefresh = true;
                }

                // After a flip, the list's last element is the entry just added, so this compares
                // against it. A level of 0 never appends.
                int lastLevel = batteryInfo.getBatteryEventLastChargeEntityList().get(
                        batteryInfo.getBatteryEventLastChargeEntityList().size() - 1).getBatteryLevel();
                // For example, a last entry of 57 and a broadcast of 58 appends a new entry. The
                // status is updated only while charging.
                if (lastLevel != level && level > 0) {
                    batteryInfo.getBatteryEventLastChargeEntityList().add(chargingEntity);
                    if (isCharging) {
                        batteryInfo.setStatus(level);
                    }

                    isNeedRefresh = true;
                }

                if (isNeedRefresh) {
                    // setValue is valid here because a receiver registered without a handler runs
                    // onReceive on the main thread.
                    batteryLiveData.setValue(batteryInfo);
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    public void loadData() {
        // Reads whatever value the anomaly LiveData holds right now. A null value becomes an empty
        // list, which is still posted.
        List anomalyAppData = (List) dataSource.getAnomaliesLiveData(context, 0).getValue();
        List dataList = convertToAppData(anomalyAppData);
        detectedLiveData.postValue(dataList);
    }

    private void startLoad(boolean force) {
        boolean needLoadData = needsReload();
        SemLog.i("DC.BatteryDataRepository", "startLoadData forceLoad=" + force +
                " needLoadData=" + needLoadData);

        if (force || needLoadData) {
            loading = true;
            // Stopping first restarts any load already in progress, so only one load runs.
            loader.stopLoading();
            loader.startLoading();
        }
    }

    /**
     * Null input yields an empty list. Each anomaly maps to an AppData with its package, category2
     * and anomaly type.
     */
    public List convertToAppData(List anomalyAppData) {
        List<AppData> resultData = new ArrayList<>();
        if (anomalyAppData != null) {
            for (AnomalyAppData data : (List<AnomalyAppData>) anomalyAppData) {
                AppData appData = new AppData();
                appData.setPackageName(data.getPackageName());
                appData.setCategory2(data.getCategory2());
                appData.type = data.getAnomalyType();

                resultData.add(appData);
            }
        }

        return resultData;
    }

    private void unregisterReceiver() {
        // Any exception while unregistering is printed and swallowed.
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class BatteryChargeCallback implements LoadListener {
        @Override
        public void onLoaded(Object object) {
            // Any other object type is ignored and leaves loading set to true.
            if (object instanceof BatteryUsageSnapshot) {
                batteryInfo = (BatteryUsageSnapshot) object;
                batteryLiveData.postValue(batteryInfo);
                loading = false;
            }
        }
    }

}
