/*
 * Front for anomaly and app-usage data that hands persistence to an anomaly store, a history DAO
 * and an issue DAO, all built from one Context. Anomaly lists and issue history are exposed
 * through two long-lived MediatorLiveData objects. The get methods attach store LiveData to them
 * as sources, while the load methods push a snapshot of the store's current value into the same
 * mediators.
 */
package sm.anomaly.ui;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;

import anomaly.store.AnomalyIssueDaoImpl;
import history.AnomalyStore;
import history.AnomalyStoreImpl;
import history.HistoryDao;
import history.HistoryDaoImpl;

public class AnomalyDataManager {
    public Context context;
    public AnomalyStore anomalyStore;
    /**
     * The same mediator is returned for every index, so values from all sources added so far
     * arrive here and the latest emission wins.
     */
    public final MediatorLiveData anomalyData = new MediatorLiveData();
    public final MediatorLiveData issueHistoryData = new MediatorLiveData();
    public HistoryDao usageStore;
    public AnomalyIssueDaoImpl summaryHelper;

    public AnomalyDataManager(Context context) {
        this.context = context;
        anomalyStore = new AnomalyStoreImpl(context);
        usageStore = new HistoryDaoImpl(context);
        summaryHelper = new AnomalyIssueDaoImpl();
    }

    public void trimOlderThan(long timestamp) {
        anomalyStore.trimOlderThan(timestamp);
    }

    public void clearAll() {
        anomalyStore.clearAll();
    }

    public void ignoreApp(AnomalyAppData data) {
        // Deletes the app's record through the issue DAO, the same DAO that getIgnoredApps reads
        // from.
        summaryHelper.deleteAnomaly(context, data);
    }

    public void reload() {
        anomalyStore.reload();
    }

    public ArrayList getIgnoredApps() {
        return summaryHelper.loadDetectedAnomaliesNamed(context);
    }

    // Forwards every change of the store's live data into the shared mediator
    public LiveData getAnomalies(int i) {
        anomalyData.addSource(anomalyStore.getAnomalies(i), this.anomalyData::setValue);
        return anomalyData;
    }

    public ArrayList getAllAnomalies() {
        return anomalyStore.getAllAnomalies();
    }

    public long getLastScanTime() {
        return anomalyStore.getLastScanTime();
    }

    public LiveData getIssueHistory(AppIssueHistoryData data, int i) {
        issueHistoryData.addSource(anomalyStore.getIssueHistory(data, i), this.issueHistoryData::setValue);
        return issueHistoryData;
    }

    public ArrayList getUsageHistory(long timestamp) {
        return usageStore.getHistory(timestamp);
    }

    public void deleteAnomalies(ArrayList apps) {
        anomalyStore.deleteAnomalies(apps);
    }

    public boolean isScanning() {
        return anomalyStore.isScanning();
    }

    public void loadAnomalies(int i) {
        // getValue reads the current value without observing, so it may be null if the store has
        // not produced data yet.
        ArrayList data = (ArrayList) anomalyStore.getAnomalies(i).getValue();
        // postValue hands the update to the main thread, so this can run on a background thread
        // and observers see it later.
        anomalyData.postValue(data);
    }

    public void loadIssueHistory(AppIssueHistoryData data, int i) {
        ArrayList history = (ArrayList) anomalyStore.getIssueHistory(data, i).getValue();
        issueHistoryData.postValue(history);
    }

    public void dismissAnomaly(int i) {
        anomalyStore.dismissAnomaly(i);
    }

    public void restrictApp(Context context, PkgUid pkg) {
        anomalyStore.restrictApp(context, pkg);
    }
}
