package app.battery.ui2;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a_2;
import androidx.lifecycle.u_2;

import hc.LowHeatMode;

public class SettingObserverViewModel extends a_2 {
    public final LowHeatMode settingsStore;
    public final u_2 valueLiveData;
    /**
     * Callbacks arrive on the main thread, whatever thread builds the ViewModel.
     */
    public final ContentObserver settingObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshValue();
        }
    };

    public SettingObserverViewModel(Application application) {
        super(application);
        settingsStore = new LowHeatMode(application.getApplicationContext());
        valueLiveData = new u_2();
        // Must stay after settingsStore and valueLiveData are assigned, because both registration
        // and onChange use them.
        registerObserver();
    }

    public final void unregisterObserver() {
        ContentResolver contentResolver = u().getContentResolver();
        contentResolver.unregisterContentObserver(settingObserver);
    }

    public void refreshValue() {
        valueLiveData.v(settingsStore.getLowHeatMode());
    }

    @Override
    public void s() {
        unregisterObserver();
        super.s();
    }

    public LiveData getLiveData() {
        return valueLiveData;
    }

    public final void registerObserver() {
        ContentResolver contentResolver = u().getContentResolver();
        contentResolver.registerContentObserver(settingsStore.getLowHeatModeUri(), true, settingObserver);
    }

    public void setValue(int value) {
        settingsStore.setLowHeatMode(value);
        // Emitted at once. The observer emits the stored value again once it notices the setting
        // change.
        valueLiveData.v(value);
    }
}
