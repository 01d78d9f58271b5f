/*
 * Tracks whether battery protection is on by reading BatteryProtectUtils' protect mode, publishing
 * mode > 0 as a Boolean. The state is refreshed once in the constructor and again each time the
 * setting URI changes. Each refresh also enforces that sleep charging is switched off unless the
 * mode is 4. The observer is registered on construction and removed in onCleared.
 */
package app.battery.ui2;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.util.SemLog;

import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;

public class BatteryProtectionViewModel extends AndroidViewModel {
    private final MutableLiveData protectionState;
    private ContentObserver protectionObserver;

    public BatteryProtectionViewModel(Application app) {
        super(app);
        protectionState = new MutableLiveData();
        refreshProtectionState();
        registerObserver();
    }

    private void refreshProtectionState() {
        int protectOption = BatteryProtectUtils.getGarraTixMode(getApplication());
        // setValue needs the main thread. Both callers run there: the constructor and the
        // main-looper observer.
        protectionState.setValue(protectOption > 0);
        applyProtection(protectOption);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        unregisterObserver();
    }

    // Sleep charging is turned off unless protect option 4 is selected.
    private void applyProtection(int protectOption) {
        // This runs on every refresh. For example, mode 1 with sleep charging on writes 0, while
        // mode 4 or sleep charging already off writes nothing.
        if (BatteryProtectUtils.isSleepChargingOn(getApplication())
                && protectOption != 4) {
            BatteryProtectUtils.setSleepCharging(getApplication(), 0);
        }
    }

    public MutableLiveData getProtectionState() {
        return protectionState;
    }

    private void registerObserver() {
        // An existing observer is reused, so repeated registration never creates a second
        // instance.
        if (protectionObserver == null) {
            protectionObserver =
                    new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange) {
                            super.onChange(selfChange);
                            SemLog.d("DC.BatteryProtectionViewModel",
                                    "onChange battery protection option");
                            refreshProtectionState();
                        }
                    };
        }

        // A RuntimeException from registering is only logged. The initial state is still set, but
        // later changes go unobserved.
        try {
            getApplication().getContentResolver().registerContentObserver(
                    BatterySettings.getGarraTixUri(), true,
                    protectionObserver);
        } catch (RuntimeException e) {
            Log.e("DC.BatteryProtectionViewModel", "Protect observer err : " + e);
        }
    }

    private void unregisterObserver() {
        if (protectionObserver != null) {
            try {
                getApplication().getContentResolver().unregisterContentObserver(
                        protectionObserver);
            } catch (RuntimeException e) {
                Log.e("DC.BatteryProtectionViewModel", "Protect observer err : " + e);
            }
            // Nulling the field lets a later registerObserver build a new observer.
            protectionObserver = null;
        }
    }
}
