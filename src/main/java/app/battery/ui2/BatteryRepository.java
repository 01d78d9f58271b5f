/*
 * Bridges a DeepSleepDao to LiveData. Each public request method queues a private worker on the
 * TaskRunner singleton. That worker either reads from the DAO and posts the result to one of two
 * MediatorLiveData fields, or writes to the DAO and then calls the caller's UsageListener. Results
 * are posted with postValue, so observers receive them on the main thread some time after the
 * request method has returned.
 */
package app.battery.ui2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.battery.usage.ItemBundle;
import app.callback2.UsageListener;
import app.deepsleep.DeepSleepDao;
import app.deepsleep.DeepSleepDaoImpl;
import app.deepsleep.SortType;
import app.util5.TaskRunner;

import java.util.List;

public class BatteryRepository {
    public DeepSleepDao dataSource = new DeepSleepDaoImpl();
    public MediatorLiveData settingLiveData = new MediatorLiveData();
    public MediatorLiveData scanResultLiveData = new MediatorLiveData();

    /**
     * Runs as a TaskRunner task. The listener is called only after addApps returns, and is not
     * called if addApps throws.
     */
    private void deleteItems(List items, UsageListener listener){
        dataSource.addApps(items);
        listener.onDone();
    }

    private void loadSetting(boolean isDetail){
        settingLiveData.postValue(dataSource.getApps(isDetail));
    }

    private void loadScanResult(SortType type){
        // Pairs the sorted list with the sort type it was built for, so an observer can tell which
        // ordering a posted result uses.
        scanResultLiveData.postValue(new ItemBundle(dataSource.getSortedApps(type), type));
    }

    private void applyConfig(boolean isAuto, List apps, UsageListener listener) {
        dataSource.deleteApps(isAuto, apps);
        listener.onDone();
    }

    private void updateWhitelist(List apps){
        dataSource.resetNewState(apps);
    }

    public void deleteItemsAsync(List items, UsageListener listener) {
        TaskRunner.getInstance().execute(() -> deleteItems(items, listener));
    }

    public LiveData getScanResultLiveData() {
        return scanResultLiveData;
    }


    /**
     * Returns the shared settingLiveData at once, while the load it queues posts later. An
     * observer may therefore first see the value left by an earlier request.
     */
    public LiveData getSetting(boolean isDetail) {
        requestSetting(isDetail);
        return settingLiveData;
    }

    public void requestSetting(boolean isDetail) {
        TaskRunner.getInstance().execute(() -> loadSetting(isDetail));
    }

    public void requestScanResult(SortType type){
        TaskRunner.getInstance().execute(() -> loadScanResult(type));
    }

    public void applyConfigAsync(boolean isAuto, List apps, UsageListener listener) {
        TaskRunner.getInstance().execute(() -> applyConfig(isAuto, apps, listener));
    }

    public void requestWhitelistUpdate(List apps) {
        TaskRunner.getInstance().execute(() -> updateWhitelist(apps));
    }
}
