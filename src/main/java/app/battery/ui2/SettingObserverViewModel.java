/*
 * Mirrors the mode held by LowHeatMode into valueLiveData. A content observer on the store's URI,
 * running on the main looper, re-reads the mode whenever the setting changes. setValue writes
 * through the store and posts the new value at once. The observer is registered in the constructor
 * and removed in onCleared.
 */
package app.battery.ui2;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.lowheat.LowHeatMode;

public class SettingObserverViewModel extends AndroidViewModel {
    public final LowHeatMode settingsStore;
    public final MutableLiveData valueLiveData;
    /**
     * This field initializer runs before the constructor body, so the observer already exists when
     * registerObserver uses it. settingsStore is assigned later, but onChange reads it only when a
     * change is delivered.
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
        // No value is loaded here. The LiveData stays empty until refreshValue, setValue or a
        // setting change posts one.
        valueLiveData = new MutableLiveData();
        registerObserver();
    }

    public final void unregisterObserver() {
        ContentResolver contentResolver = getApplication().getContentResolver();
        contentResolver.unregisterContentObserver(settingObserver);
    }

    public void refreshValue() {
        valueLiveData.postValue(settingsStore.getMode());
    }

    @Override
    public void onCleared() {
        unregisterObserver();
        super.onCleared();
    }

    public LiveData getLiveData() {
        return valueLiveData;
    }

    public final void registerObserver() {
        ContentResolver contentResolver = getApplication().getContentResolver();
        contentResolver.registerContentObserver(settingsStore.getUri(), true, settingObserver);
    }

    public void setValue(int value) {
        settingsStore.setMode(value);
        // Posts the value directly instead of waiting for the content observer, so observers see
        // the new mode without a re-read.
        valueLiveData.postValue(value);
    }
}
