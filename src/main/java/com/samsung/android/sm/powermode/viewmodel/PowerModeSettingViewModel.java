/*
 * Backs the power saving settings screen. Five sub-options (indices 0 to 4) of the base helper are
 * published as a list of (index, enabled) pairs in preferenceData, and the helper's remaining-time
 * estimate is published in rutData. One content observer, registered at construction on all five
 * option URIs, refreshes both values on any change. setSubOption and controlPowerMode refresh the
 * remaining time right after writing. Switching power saving on or off by key goes through a
 * separate helper built with mode key "4", guarded by controllability and current-state checks.
 */
package com.samsung.android.sm.powermode.viewmodel;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import settings.PowerModeChecker;

import java.util.ArrayList;
import java.util.List;

public class PowerModeSettingViewModel extends PowerModeViewModel {
    public ContentObserver subSettingObserver;
    /**
     * Raw-typed; holds whatever the helper's getRemainingTime returns and stays empty until
     * updateRut first runs.
     */
    public MutableLiveData rutData = new MutableLiveData();
    public MutableLiveData<List<Pair<Integer, Boolean>>> preferenceData = new MutableLiveData();
    public Application app;

    public PowerModeSettingViewModel(Application application) {
        super(application);
        app = application;
        registerSubObservers();
    }

    private void registerSubObservers() {
        if (subSettingObserver == null) {
            // Handler() binds to the constructing thread's looper, so onChange runs there.
            // updatePreference and updateRut call setValue, which needs that thread to be the main
            // thread.
            subSettingObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange);
                    SemLog.d("PowerModeSettingViewModel", "onChange power saving sub options");
                    updatePreference();
                    updateRut();
                }
            };
        }

        // All five registrations share one try block, so an exception on any option stops the
        // rest. For example, a failure on option 2 leaves 3 and 4 unobserved while 0 and 1 stay
        // registered.
        try {
            ContentResolver contentResolver = getContext().getContentResolver();
            contentResolver.registerContentObserver(
                    getSubSettingUri(0),
                    false,
                    subSettingObserver);
            contentResolver.registerContentObserver(
                    getSubSettingUri(1),
                    false,
                    subSettingObserver);
            contentResolver.registerContentObserver(
                    getSubSettingUri(2),
                    false,
                    subSettingObserver);
            contentResolver.registerContentObserver(
                    getSubSettingUri(3),
                    false,
                    subSettingObserver);
            contentResolver.registerContentObserver(
                    getSubSettingUri(4),
                    false,
                    subSettingObserver);
        } catch (Exception e) {
            Log.w("PowerModeSettingViewModel", "power saving sub options err", e);
        }
    }

    private void unregisterSubObserver() {
        if (subSettingObserver != null) {
            try {
                // One unregister call removes the observer from every URI it was registered on.
                // The field is nulled even after a failure, so a later registerSubObservers builds
                // a fresh observer.
                getContext().getContentResolver().unregisterContentObserver(subSettingObserver);
            } catch (IllegalArgumentException e) {
                SemLog.e("PowerModeSettingViewModel", "IllegalArgumentException when unregister PowerModeSubSettingDbObserver: " + e);
            }
            subSettingObserver = null;
        }
    }

    @Override
    public void controlPowerMode(boolean enable) {
        super.controlPowerMode(enable);
        // Refreshes the remaining time even when the base call did nothing because the helper was
        // not controllable.
        updateRut();
    }

    public PowerModeChecker createSettingHelper() {
        // Built from the stored Application rather than getContext(), and created anew on each
        // setPowerMode call.
        return new PowerModeChecker.Builder(app.getApplicationContext()).setModeKey("4").build();
    }

    public LiveData<List<Pair<Integer, Boolean>>> getPreferenceData() {
        return preferenceData;
    }

    public LiveData getRutData() {
        return rutData;
    }

    public final Uri getSubSettingUri(int option) {
        return powerHelper.getOptionUri(option);
    }

    public boolean isSubOptionEnabled(int option) {
        return powerHelper.isOptionEnabled(option);
    }

    public boolean isSubOptionAvailable(int option) {
        return powerHelper.isOptionSupported(option);
    }

    /**
     * Checks run in order and the first match wins. The "extra_power_mode_action_max" key only
     * shows a no-longer-supported toast, whatever b is. If the key-4 helper is not controllable,
     * the toast shows the base helper's current state description. With b true and power saving
     * already on, or b false and already off, an "already" toast appears. Only when none of these
     * apply, e.g. b true, controllable and currently off, is setPowerSaving(b) called.
     */
    public void setPowerMode(boolean b, String key) {
        SemLog.d("PowerModeSettingViewModel", "" + key);
        PowerModeChecker settingHelper = createSettingHelper();
        if ("extra_power_mode_action_max".equals(key)) {
            Toast.makeText(
                    getContext(),
                    getContext().getString(R.string.welnetix_battery_this_function_is_no_longer_supported),
                    Toast.LENGTH_LONG)
                    .show();
        } else if (!settingHelper.isControllable()) {
            int powerModeIndex = powerHelper.getState();
            Toast.makeText(getContext(),
                    powerHelper.getStateDescription(powerModeIndex),
                    Toast.LENGTH_LONG)
                    .show();
        } else if (b && settingHelper.isPowerSavingOn()) {
            SemLog.d("PowerModeSettingViewModel", "power saving mode already on");
            Toast.makeText(
                    getContext(),
                    getContext().getString(R.string.power_saving_already_on),
                    Toast.LENGTH_LONG)
                    .show();
        } else if (!b && !settingHelper.isPowerSavingOn()) {
            Toast.makeText(
                    getContext(),
                    getContext().getString(R.string.power_saving_already_off),
                    Toast.LENGTH_LONG)
                    .show();
        } else {
            settingHelper.setPowerSaving(b);
        }
    }

    public void setSubOption(int option, boolean b) {
        powerHelper.setOptionEnabled(option, b);
        // Updates the remaining time at once rather than leaving it to the content observer.
        updateRut();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        unregisterSubObserver();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updatePreference() {
        List pairList = new ArrayList();
        pairList.add(new Pair(0, isSubOptionEnabled(0)));
        pairList.add(new Pair(1, isSubOptionEnabled(1)));
        pairList.add(new Pair(2, isSubOptionEnabled(2)));
        pairList.add(new Pair(3, isSubOptionEnabled(3)));
        pairList.add(new Pair(4, isSubOptionEnabled(4)));
        preferenceData.setValue(pairList);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updateRut() {
        rutData.setValue(powerHelper.getRemainingTime());
    }
}
