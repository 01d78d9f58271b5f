/*
 * Exposes the latest BatteryUsageSnapshot from the shared BatteryDataRepository through
 * entitySetLiveData. Each snapshot from the repository's LiveData is cached in entitySet and
 * forwarded. A content observer on a settings URI re-posts the cached snapshot, so observers
 * redraw when that setting changes without fetching new data. refresh asks the repository to
 * reload, and the new snapshot comes back along the same path.
 */
package app.battery.ui2;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import app.battery.BatterySettings;
import app.battery.usage.BatteryUsageSnapshot;

import com.samsung.android.util.SemLog;

public class BatteryStatsViewModel extends AndroidViewModel {
    public final String tag = "DC.BatteryStatsViewModel";
    /**
     * Null until the first snapshot arrives. The settings observer checks for null and posts
     * nothing before then.
     */
    public BatteryUsageSnapshot entitySet;
    public final BatteryDataRepository batteryStatsManager;
    public final MediatorLiveData entitySetLiveData = new MediatorLiveData();
    public ContentObserver powerSaveObserver;

    public BatteryStatsViewModel(Application application) {
        super(application);
        batteryStatsManager = BatteryDataRepository.getInstance(application.getApplicationContext());
        // With addSource, the repository's LiveData is observed only while entitySetLiveData has
        // an active observer, so snapshots are not received while nothing is watching.
        entitySetLiveData.addSource(batteryStatsManager.getBatteryLiveData(),
                given -> onEntitySetChanged((BatteryUsageSnapshot) given));
        registerObserver();
    }
    private void onEntitySetChanged(BatteryUsageSnapshot newEntitySet) {
        SemLog.i(tag, "BatteryStatsEntitySet changed!!");
        entitySet = newEntitySet;
        entitySetLiveData.postValue(entitySet);
    }

    public void refresh() {
        batteryStatsManager.refreshData();
    }

    public final void registerObserver() {
        if (powerSaveObserver == null) {
            powerSaveObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange);
                    SemLog.d(tag, "onChange power saving sub options");
                    // Re-posting the same snapshot object still notifies observers, because
                    // LiveData does not compare the old and new values.
                    if (entitySet != null) {
                        entitySetLiveData.postValue(entitySet);
                    }
                }
            };
        }

        try {
            getApplication().getContentResolver().registerContentObserver(BatterySettings.getGarraTixUri(),
                    true, powerSaveObserver);
        } catch (Exception e) {
            Log.w(tag, "power saving sub options err", e);
        }
    }

    public final void unregisterObserver() {
        if (powerSaveObserver != null) {
            try {
                getApplication().getContentResolver().unregisterContentObserver(powerSaveObserver);
            } catch (IllegalArgumentException e) {
                SemLog.e(tag, "IllegalArgumentException when unregister mGarraTixObserver: " + e);
            }
            // Cleared so that a later registerObserver builds a fresh observer instead of reusing
            // the unregistered one.
            powerSaveObserver = null;
        }
    }

    @Override
    public void onCleared() {
        unregisterObserver();
        super.onCleared();
    }

    public LiveData getLiveData() {
        return entitySetLiveData;
    }
}
