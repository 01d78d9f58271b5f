/*
 * Exposes power-saving state from the singleton PowerSaveRepository. One content observer watches
 * the global low_power setting and the system minimal_battery_use setting, descendants included.
 * Any change to either calls the repository's refresh, which reloads the shared
 * BatteryInfoLiveData. onCleared unregisters the observer.
 */
package app.battery.ui2;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.AndroidViewModel;

import battery.graph2.BatteryInfoLiveData;

public class PowerSaveViewModel extends AndroidViewModel {
    private final PowerSaveRepository repository;

    /**
     * One observer serves both URIs, so a change to either setting triggers the same refresh.
     */
    private final ContentObserver settingsObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    refreshState();
                }
            };

    public PowerSaveViewModel(Application app) {
        super(app);
        repository = PowerSaveRepository.getInstance(app.getApplicationContext());
        registerObservers();
    }

    @Override
    public void onCleared() {
        // A single unregister call removes both registrations, because both use this observer.
        unregisterObserver();
        super.onCleared();
    }

    public BatteryInfoLiveData getPowerSaveState() {
        // This is the repository's single BatteryInfoLiveData, shared by every instance of this
        // ViewModel.
        return repository.getManager();
    }

    private void registerObservers() {
        final Uri pmUri = Settings.Global.getUriFor("low_power");
        final Uri mbuUri = Settings.System.getUriFor("minimal_battery_use");

        getApplication().getContentResolver().registerContentObserver(pmUri, true, settingsObserver);
        getApplication().getContentResolver().registerContentObserver(mbuUri, true, settingsObserver);
    }

    private void unregisterObserver() {
        getApplication().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    private void refreshState() {
        repository.refresh();
    }
}
