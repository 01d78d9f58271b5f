/*
 * Exposes adaptive power saving to the UI on top of the base power mode view model. adaptiveState
 * mirrors the value read through AdaptivePowerSavingUtils. A content observer on the Global
 * "adaptive_power_saving_setting" key republishes that value whenever the setting changes. Writes
 * go through setAdaptiveEnabled, and the helper is rebuilt as a style-8 checker. The observer is
 * registered at construction and removed in onCleared before the base class releases its own
 * registrations.
 */
package com.samsung.android.sm.powermode.viewmodel;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import settings.ControllerCallback;
import settings.PowerModeChecker;

import powermode2.AdaptivePowerSavingUtils;

import app.repair.PritaRenUtils;

public class AIPowerSavingModeViewModel extends PowerModeViewModel {
    public final MutableLiveData<Boolean> adaptiveState;
    /**
     * The handler is bound to the main looper so onChange runs on the main thread, which
     * LiveData.setValue requires. This field is initialized only after the base constructor has
     * finished.
     */
    public ContentObserver powerSavingObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            SemLog.d("AIPowerSavingModeViewModel", "onChange adaptive_power_saving_setting");
            adaptiveState.setValue(isAdaptiveEnabled());
        }
    };

    public AIPowerSavingModeViewModel(Application application) {
        super(application);

        // Replace the base helper with the one built by this class's createHelper()
        powerHelper = createHelper();
        adaptiveState = new MutableLiveData<>();
        // Seeding the value before registerObserver means the LiveData has a value before any
        // change callback can arrive, and the observer never reads the final field before it is
        // assigned.
        adaptiveState.setValue(isAdaptiveEnabled());
        registerObserver();
    }

    private void registerObserver() {
        getContext().getContentResolver().registerContentObserver(
                Settings.Global.getUriFor("adaptive_power_saving_setting"),
                false,
                powerSavingObserver);
    }

    private void unregisterObserver() {
        try {
            getContext().getContentResolver().unregisterContentObserver(powerSavingObserver);
        } catch (IllegalArgumentException e) {
            SemLog.e("AIPowerSavingModeViewModel", "IllegalArgumentException when unregister lowPowerObserver: " + e);
        }
    }

    public LiveData<Boolean> getStateData() {
        return adaptiveState;
    }

    public String getDescription() {
        return getContext().getResources().getString(R.string.battery_mode_adaptive_power_saving_description_without_resolution);
    }

    public boolean isAdaptiveEnabled() {
        return AdaptivePowerSavingUtils.isAdaptivePowerSavingOn(getContext());
    }

    /**
     * Reads option 4 from the style-8 helper, which is a different source from the setting read by
     * isAdaptiveEnabled.
     */
    public boolean isAdaptiveModeOn() {
        return powerHelper.isOptionEnabled(4);
    }

    public boolean isAvailable() {
        return AdaptivePowerSavingUtils.isAiPowerSavingSupported() && !PritaRenUtils.INSTANCE.isPritaRen();
    }

    public void setAdaptiveEnabled(boolean enabled) {
        // Writes 1 or 0; adaptiveState is not set here and changes only when the observer fires.
        AdaptivePowerSavingUtils.setAdaptivePowerSavingMode(getContext(), enabled ? 1 : 0);
    }

    @Override
    public void onCleared() {
        unregisterObserver();
        super.onCleared();
    }

    @Override
    public PowerModeChecker createHelper() {
        return new PowerModeChecker.Builder(getContext())
                .setController(new ControllerCallback(getContext()))
                .setStyle(8)
                .build();
    }
}
