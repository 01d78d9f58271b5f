/*
 * Passes the settings-screen calls through to a BatteryRepository that this view model creates for
 * itself. It exposes the settings LiveData and queues config and whitelist work on that
 * repository.
 */
package app.battery.ui2;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;

import app.callback2.UsageListener;

import java.util.List;

public class PowerSaveViewModel2 extends AndroidViewModel {
    public BatteryRepository repository;

    public PowerSaveViewModel2(Application application) {
        super(application);
        repository = new BatteryRepository();
    }

    /**
     * Queues a fresh load on every call and returns the same LiveData each time.
     */
    public LiveData getSetting(boolean isDetail){
        return repository.getSetting(isDetail);
    }

    public void requestSetting(boolean isDetail) {
        repository.requestSetting(isDetail);
    }

    public void applyConfigAsync(boolean isAuto, List apps, UsageListener listener) {
        repository.applyConfigAsync(isAuto, apps, listener);
    }

    public void requestWhitelistUpdate(List apps) {
        repository.requestWhitelistUpdate(apps);
    }
}
