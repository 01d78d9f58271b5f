package app.battery.ui2;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.a_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.v_2;

import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;
import app.battery.usage.AppStateRecord;

/**
 * Publishes whether sleep charging is allowed, recomputed when the sleep-charging setting or the
 * battery level changes.
 */
public class BatterySleepChargingViewModel extends a_2{
    private static final String TAG = "DC.BatterySleepChargingViewModel";
    public final u_2 sleepChargingLiveData = new u_2();
    public ContentObserver chargingObserver;
    public int chargingState;
    public final v_2 batteryInfoObserver = new v_2() {
        public void onBatteryInfoChanged(AppStateRecord appStateRecord) {
            int oldState = chargingState;
            // chargingState starts at 0 and is only written here. LiveData is touched only when
            // the level actually changes.
            chargingState = appStateRecord.getLevel();
            if (oldState != chargingState) {
                updateLiveData();
            }
        }

        @Override
        public void b(Object o) {
            // Anything other than an AppStateRecord makes this cast throw ClassCastException.
            onBatteryInfoChanged((AppStateRecord) o);
        }
    };

    public BatterySleepChargingViewModel(Application application) {
        super(application);
        // Publishes once before any observer is registered, using the default level of 0.
        updateLiveData();
        registerObservers();
    }

    public final boolean isChargingAllowed() {
        // False whenever the level is exactly 100, even with the setting on.
        return BatteryProtectUtils.isSleepChargingOn(u())
                && chargingState != 100;
    }

    public final void unregisterObservers() {
        if (chargingObserver != null) {
            try {
                u().getContentResolver().unregisterContentObserver(chargingObserver);
            } catch (RuntimeException e) {
                Log.e(TAG, "SleepCharging observer err", e);
            }
        }
        // This has its own try block so a failure with the content observer still lets the battery
        // observer be removed.
        try {
            PowerSaveRepository.getInstance(u().getApplicationContext()).getManager()
                    .unregisterObserver(batteryInfoObserver);
        } catch (Exception e) {
            Log.e(TAG, "mBatteryInfoObserver err", e);
        }
    }

    public final void updateLiveData() {
        sleepChargingLiveData.s(isChargingAllowed());
    }

    @Override
    public void s() {
        super.s();
        unregisterObservers();
    }

    public u_2 getLiveData() {
        return sleepChargingLiveData;
    }

    public final void registerObservers() {
        // Reuses the existing observer, so repeated calls never build a second instance.
        if (chargingObserver == null) {
            chargingObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateLiveData();
                }
            };
        }
        try {
            u().getContentResolver().registerContentObserver(BatterySettings.getKeySleepChargingUri(), true, chargingObserver);
        } catch (RuntimeException e) {
            Log.e(TAG, "SleepCharging observer err", e);
        }
        try {
            PowerSaveRepository.getInstance(u().getApplicationContext()).getManager()
                    .registerObserver(batteryInfoObserver);
        } catch (Exception e) {
            Log.e(TAG, "mBatteryInfoObserver err", e);
        }
    }
}
