/*
 * Keeps valueLiveData in step with the mode stored by ProcessingSpeedManager. A content observer
 * on the store's mode URI re-reads and posts the mode on each change. setValue writes the mode and
 * posts it directly, and refreshValue forces a read. Registration happens in the constructor and
 * is undone in onCleared.
 */
package app.battery.ui2;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import selberix.ProcessingSpeedManager;

public class SettingValueViewModel extends AndroidViewModel {
    public final ProcessingSpeedManager settingStore;
    public final MutableLiveData valueLiveData;
    /**
     * new Handler() binds to the looper of the thread that creates the view model, and onChange
     * runs there. postValue then hands the value to the main thread.
     */
    public final ContentObserver settingObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            final int value = settingStore.getMode();
            valueLiveData.postValue(value);
        }
    };

    public SettingValueViewModel(Application application) {
        super(application);
        settingStore = new ProcessingSpeedManager(application.getApplicationContext());
        // Starts empty, so call refreshValue to get the current mode before any change arrives.
        valueLiveData = new MutableLiveData();
        registerObserver();
    }

    public final void unregisterObserver() {
        ContentResolver contentResolver = getApplication().getContentResolver();
        contentResolver.unregisterContentObserver(settingObserver);
    }

    public void refreshValue() {
        final int value = settingStore.getMode();
        valueLiveData.postValue(value);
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
        // The true flag means changes to URIs beneath the mode URI are delivered as well.
        contentResolver.registerContentObserver(settingStore.getModeUri(), true, settingObserver);
    }

    public void setValue(int value) {
        settingStore.setMode(value);
        valueLiveData.postValue(value);
    }
}
