/*
 * Publishes, as a Boolean in sleepChargingLiveData, whether sleep charging is currently allowed.
 * The value combines a setting read through BatteryProtectUtils with the last battery level
 * received from PowerSaveRepository's manager. It is recomputed when the setting's URI changes or
 * when the level changes. The constructor computes a first value and registers both observers, and
 * onCleared removes them so neither outlives the view model.
 */
package app.battery.ui2;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;
import app.battery.usage.AppStateRecord;

public class BatterySleepChargingViewModel extends AndroidViewModel{
    private static final String TAG = "DC.BatterySleepChargingViewModel";
    public final MutableLiveData sleepChargingLiveData = new MutableLiveData();
    public ContentObserver chargingObserver;
    /**
     * Last battery level seen by batteryInfoObserver. It stays 0 until the first update arrives,
     * so until then isChargingAllowed depends only on the setting.
     */
    public int chargingState;
    public final Observer batteryInfoObserver = new Observer() {
        public void onBatteryInfoChanged(AppStateRecord appStateRecord) {
            // Sets the LiveData only when the level actually changes: 80 followed by 80 posts
            // nothing, while 80 followed by 81 posts once.
            int oldState = chargingState;
            chargingState = appStateRecord.getLevel();
            if (oldState != chargingState) {
                updateLiveData();
            }
        }

        @Override
        public void onChanged(Object o) {
            onBatteryInfoChanged((AppStateRecord) o);
        }
    };

    public BatterySleepChargingViewModel(Application application) {
        super(application);
        updateLiveData();
        registerObservers();
    }

    /**
     * True only when the setting is on and the level is not exactly 100. With the setting on, a
     * level of 99 gives true and 100 gives false.
     */
    public final boolean isChargingAllowed() {
        return BatteryProtectUtils.isSleepChargingOn(getApplication())
                && chargingState != 100;
    }

    public final void unregisterObservers() {
        if (chargingObserver != null) {
            try {
                getApplication().getContentResolver().unregisterContentObserver(chargingObserver);
            } catch (RuntimeException e) {
                Log.e(TAG, "SleepCharging observer err", e);
            }
        }
        try {
            PowerSaveRepository.getInstance(getApplication().getApplicationContext()).getManager()
                    .removeObserver(batteryInfoObserver);
        } catch (Exception e) {
            Log.e(TAG, "mBatteryInfoObserver err", e);
        }
    }

    public final void updateLiveData() {
        // setValue must run on the main thread. It is reached from the constructor, from the
        // content observer bound to the main looper, and from a LiveData observer callback, which
        // runs on the main thread.
        sleepChargingLiveData.setValue(isChargingAllowed());
    }

    @Override
    public void onCleared() {
        super.onCleared();
        unregisterObservers();
    }

    public MutableLiveData getLiveData() {
        return sleepChargingLiveData;
    }

    public final void registerObservers() {
        if (chargingObserver == null) {
            // Created once and then reused, so a repeated registerObservers call registers the
            // same observer object rather than a new one.
            chargingObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateLiveData();
                }
            };
        }
        try {
            // A failure here is logged and swallowed, so the battery-level observer below is still
            // added.
            getApplication().getContentResolver().registerContentObserver(BatterySettings.getKeySleepChargingUri(), true, chargingObserver);
        } catch (RuntimeException e) {
            Log.e(TAG, "SleepCharging observer err", e);
        }
        try {
            PowerSaveRepository.getInstance(getApplication().getApplicationContext()).getManager()
                    .observeForever(batteryInfoObserver);
        } catch (Exception e) {
            Log.e(TAG, "mBatteryInfoObserver err", e);
        }
    }
}
