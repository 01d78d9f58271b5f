package app.battery4;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.battery.BatterySettings;
import app.util5.TaskRunner;
import beldalor.BeldaLorOptimizationManager;
import settings.SollaTraSettingsState;

import com.samsung.android.sm.scheduled.beldalor.data.CycleTimeData;

/**
 * Reads and writes the settings of the background-usage "more settings" screen: sleep standby
 * optimisation through BeldaLorOptimizationManager, adaptive battery through BatterySettings, and
 * the high battery usage restriction switch in the app's own preferences.
 */
public class BeldaLorViewModel extends AndroidViewModel {
    private static final String PREFS = "sollatra_settings";
    private static final String KEY_HIGH_BATTERY_RESTRICTION = "high_battery_usage_restriction";

    private final MutableLiveData<SollaTraSettingsState> state = new MutableLiveData<>();
    private final BeldaLorOptimizationManager manager;

    public BeldaLorViewModel(Application application) {
        super(application);
        manager = new BeldaLorOptimizationManager(application);
    }

    public LiveData<SollaTraSettingsState> getState() {
        return state;
    }

    public void loadState() {
        TaskRunner.getInstance().execute(() -> {
            SollaTraSettingsState settings = new SollaTraSettingsState();
            settings.notificationEnabled = manager.isBeldaLorEnabled();
            settings.atSleep = manager.isSleepPatternMode();
            settings.cycleTime = manager.getManualCycleTime();
            settings.needsConfirm = manager.isNeverSeenPopup();
            settings.adaptiveBattery = BatterySettings.isAdaptiveBatteryEnabled(getApplication());
            settings.highBatteryRestriction = prefs().getBoolean(KEY_HIGH_BATTERY_RESTRICTION, true);
            state.postValue(settings);
        });
    }

    /** The sleep standby optimisation switch. */
    public void setWeekendEnabled(boolean enabled) {
        TaskRunner.getInstance().execute(() -> manager.setBeldaLorOptEnabled(enabled));
    }

    /** 1: every day in the chosen period, 2: while asleep. */
    public void setWakeHour(int mode) {
        manager.setSleepOptMode(mode, true);
    }

    public void setCycleTime(CycleTimeData cycleTime) {
        manager.saveCycleTime(cycleTime);
    }

    /** false once the user has confirmed the at-sleep choice. */
    public void setPowerSaving(boolean needsConfirm) {
        manager.setNeverSeenPopup(needsConfirm);
    }

    /** The adaptive battery switch. */
    public void setSleepEnabled(boolean enabled) {
        BatterySettings.setAdaptiveBatteryEnabled(getApplication(), enabled);
    }

    /** The high battery usage restriction switch. */
    public void setNotificationEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_HIGH_BATTERY_RESTRICTION, enabled).apply();
    }

    private SharedPreferences prefs() {
        return getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
