/*
 * Base view model for power mode screens. It owns a PowerModeChecker helper and turns its state
 * into LiveData: powerModeData for whether power saving is on, and disableData for whether the
 * current mode is disabled plus its label. Three registrations made in the constructor keep these
 * fresh. A content observer on the Global "low_power" setting updates powerModeData, while
 * call-state changes and the lock task broadcast both recompute disableData. Subclasses change the
 * helper by overriding createHelper or getModeKey, and onCleared releases all three registrations.
 */
package com.samsung.android.sm.powermode.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.util.SemLog;

import settings.PowerModeChecker;

public class PowerModeViewModel extends AndroidViewModel implements LifecycleObserver {
    /**
     * Runs during construction after AndroidViewModel is set up but before any subclass
     * constructor body. Overrides of createHelper and getModeKey therefore must not depend on
     * subclass fields.
     */
    public PowerModeChecker powerHelper = createHelper();
    public MutableLiveData<Boolean> powerModeData;
    /**
     * Has no value until updatePowerModeDisable first runs, since the constructor does not seed
     * it.
     */
    public MutableLiveData<Pair<Boolean, String>> disableData;
    public ContentObserver lowPowerObserver;
    public CallStateCallback callStateCallback;
    public BroadcastReceiver lockTaskReceiver;

    public PowerModeViewModel(Application application) {
        super(application);

        powerModeData = new MutableLiveData<>();
        // setValue must run on the main thread, so the view model has to be created there.
        powerModeData.setValue(isPowerModeOn());
        disableData = new MutableLiveData<>();
        callStateCallback = new CallStateCallback();
        registerLowPowerObserver();
        registerCallStateListener();
        registerLockTaskReceiver();
    }

    /**
     * As an inner class, each callback is tied to this view model. Any call state change only
     * triggers a recomputation of disableData; the state value itself is just logged.
     */
    public class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            SemLog.d("PowerModeViewModel", "onCallStateChanged: " + state);
            updatePowerModeDisable();
        }
    }

    public int getModeIndex() {
        return powerHelper.getState();
    }

    /**
     * Default key that createHelper passes to the helper.
     */
    public String getModeKey() {
        return "1";
    }

    public LiveData<Pair<Boolean, String>> getDisableData() {
        return disableData;
    }

    public LiveData<Boolean> getPowerModeLiveData() {
        return powerModeData;
    }

    public boolean isDisabledAt(int powerModeIndex) {
        return powerHelper.isDisabledState(powerModeIndex);
    }

    public boolean isPowerModeOn() {
        return powerHelper.isPowerSavingOn();
    }

    public final void registerLowPowerObserver() {
        if (lowPowerObserver == null) {
            // Handler() binds to the constructing thread's looper, so onChange posts powerModeData
            // from that thread.
            lowPowerObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange);
                    SemLog.d("PowerModeViewModel", "onChange low_power or mpsm_mode");
                    powerModeData.setValue(isPowerModeOn());
                }
            };
        }
        // Registration failures are logged and swallowed, leaving powerModeData set only by the
        // constructor.
        try {
            getContext().getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor("low_power"),
                    false,
                    lowPowerObserver);
        } catch (Exception e) {
            Log.w("PowerModeViewModel", "low_power err", e);
        }
    }

    public final void registerLockTaskReceiver() {
        try {
            // Any exception is logged and the receiver stays unregistered, though the field may
            // already hold it.
            lockTaskReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SemLog.d("PowerModeViewModel", "onReceiver ");
                    updatePowerModeDisable();
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.action.LOCK_TASK_MODE");
            getContext().registerReceiver(lockTaskReceiver, filter);
        } catch (Exception e) {
            SemLog.w("PowerModeViewModel", "register receiver", e);
        }

    }

    public final void registerCallStateListener() {
        TelephonyManager telephonyManager =
                (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Callbacks run on the main executor so updatePowerModeDisable can call setValue directly.
        // With no telephony service, nothing is registered.
        if (telephonyManager != null) {
            telephonyManager.registerTelephonyCallback(
                    getContext().getMainExecutor(), callStateCallback);
        }
    }

    public PowerModeChecker createHelper() {
        return new PowerModeChecker.Builder(getContext()).setModeKey(getModeKey()).build();
    }

    public void controlPowerMode(boolean enable) {
        SemLog.d("PowerModeViewModel", "controlPowerMode: " + enable);
        // When the helper is not controllable, the request is dropped silently. powerModeData is
        // not set here and changes only when the low_power observer fires.
        if (powerHelper.isControllable()) {
            powerHelper.setPowerSaving(enable);
        }
    }

    public Context getContext() {
        return getApplication().getApplicationContext();
    }

    public SparseArray getModeMap() {
        return powerHelper.getStateDescriptions();
    }

    public String getModeLabel(int stateIdx) {
        return powerHelper.getStateDescription(stateIdx);
    }

    public final void unregisterLowPowerObserver() {
        // The field is cleared even if unregistering failed, so a later registerLowPowerObserver
        // creates a new observer.
        if (lowPowerObserver != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(lowPowerObserver);
            } catch (IllegalArgumentException e) {
                SemLog.e("PowerModeViewModel", "IllegalArgumentException when unregister lowPowerObserver: " + e);
            }
            lowPowerObserver = null;
        }
    }

    public final void unregisterLockTaskReceiver() {
        try {
            // The field is cleared only when unregistering succeeds. Errors, including a receiver
            // that was never registered, are logged.
            getContext().unregisterReceiver(lockTaskReceiver);
            lockTaskReceiver = null;
        } catch (Exception e) {
            SemLog.w("PowerModeViewModel", "Unregister receiver", e);
        }
    }

    public final void unregisterCallStateListener() {
        TelephonyManager telephonyManager =
                (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.unregisterTelephonyCallback(callStateCallback);
        }
    }

    @Override
    public void onCleared() {
        // super.onCleared() runs first, then all three registrations are released.
        super.onCleared();
        unregisterLowPowerObserver();
        unregisterCallStateListener();
        unregisterLockTaskReceiver();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updatePowerModeDisable() {
        SemLog.d("PowerModeViewModel", "updatePowerModeDisable");
        int powerModeIndex = getModeIndex();
        boolean disabled = isDisabledAt(powerModeIndex);
        String modeLabel = getModeLabel(powerModeIndex);
        disableData.setValue(new Pair<>(disabled, modeLabel));
    }
}
