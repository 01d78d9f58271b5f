/*
 * Delegates scan results and item deletion to a BatteryRepository owned by this view model.
 * requestScanResult must be called before getScanResultLiveData receives a value, because the
 * repository posts to it only from the load that request queues.
 */
package app.battery.ui2;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;

import app.callback2.UsageListener;
import app.deepsleep.SortType;

import java.util.List;

public class ScanViewModel extends AndroidViewModel {
    public BatteryRepository repository;

    public ScanViewModel(Application application) {
        super(application);
        repository = new BatteryRepository();
    }

    public void deleteItems(List items, UsageListener listener) {
        repository.deleteItemsAsync(items, listener);
    }

    public LiveData getScanResultLiveData() {
        return repository.getScanResultLiveData();
    }

    public void requestScanResult(SortType type) {
        repository.requestScanResult(type);
    }
}
