/*
 * Preference screen holding one daily auto-scan switch. Its value lives in DeviceSecurityDbUtils
 * as the string "true" or "false" under permission_function_background_auto_scan_agreed. onAttach
 * creates the store, onCreate inflates the XML and finds the switch, and onStart reads the stored
 * values. onStart then registers an observer on the provider's auto-scan URI, which onStop
 * removes. The host activity calls updatePreferenceWhenEulaChange to enable or lock the switch,
 * and onResult to highlight a searched preference.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.logging4.SaLogger;
import app.threat2.DeviceSecurityDbUtils;
import app.highcpu.contract.SecurityProvider;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import app.util5.OnResultListener;
import app.util5.SettingSearchUtils;

public class DeviceProtectionSettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, OnResultListener {

    private static final String logTag = "DeviceProtectionSettingsFragment";
    public ContentObserver scanObserver;
    public String screenId;
    public Context context;
    public DcSwitchPreference switchPreference;
    public DeviceSecurityDbUtils prefStore;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Do nothing here, set view in onCreate(Bundle)
    }

    @Override
    public void onResult(String key) {
        SemLog.d(logTag, "search key : " + key);
        if (key != null && !TextUtils.isEmpty(key)) {
            Preference pref = findPreference(key);
            // A key with no matching preference is ignored.
            if (pref != null)
                SettingSearchUtils.highlightPreference(pref.getExtras());
        }
    }

    public final void setSwitchEnabled(boolean enabled) {
        this.switchPreference.setEnabled(enabled);
    }

    public final void initPreferences() {
        screenId = getString(R.string.screenID_SecuritySetting);
        // This is null when the XML has no preference with that key, and the change listener is
        // then not attached.
        switchPreference = (DcSwitchPreference) findPreference(getString(R.string.key_auto_scan_apps_per_day));
        if (switchPreference != null) {
            switchPreference.setOnPreferenceChangeListener(this);
        }
    }

    public final void initSwitchStatus() {
        // parseBoolean yields false for a missing value or any value other than "true", so an
        // unset store shows usage as off.
        boolean enabled = Boolean.parseBoolean(prefStore.getValue("permission_function_usage"));
        int enhancedStatus = Settings.Secure.getInt(context.getContentResolver(),
                "rampart_enabled_device_protection", 0);
        Log.i(logTag, "initSwitchStatus :  " + enabled + ", isEnhancedStatus : " + enhancedStatus);
        updatePreferenceWhenEulaChange(enabled, enhancedStatus);
        syncAutoScanPreference();
    }

    public final void syncAutoScanPreference() {
        boolean autoScanOn = Boolean.parseBoolean(prefStore.getValue("permission_function_background_auto_scan_agreed"));
        switchPreference.setChecked(autoScanOn);
    }

    public void updatePreferenceWhenEulaChange(boolean enabled, int enhancedStatus) {
        Log.i(logTag, "" + "updatePreferenceWhenEulaChange: " + enabled + ",  enhanceStatus: " + enhancedStatus);
        // A setting value of 1 locks the switch whatever enabled says. For example, (true, 1)
        // disables it and (true, 0) enables it.
        if (enhancedStatus == 1) {  // on
            setSwitchEnabled(false);
        } else {
            setSwitchEnabled(enabled);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        String key = preference.getKey();
        boolean isOn = (boolean) newValue;
        Log.i(logTag, "onPreferenceChange " + key + " isOn " + isOn);

        if (getString(R.string.key_auto_scan_apps_per_day).equals(key)) {
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_Device_Protection_Scan_Daily),
                    isOn ? "1" : "0");
            // Stored as a string, matching the parseBoolean reads elsewhere in this class.
            prefStore.setValue("permission_function_background_auto_scan_agreed",
                    String.valueOf(isOn));
        }
        // Returning true lets the preference keep its new checked state.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The store and context are set here because onCreate and onStart run after onAttach and
        // depend on them.
        this.prefStore = new DeviceSecurityDbUtils(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before initPreferences looks up the switch.
        addPreferencesFromResource(R.xml.preference_use_device_protection);
        initPreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the stored state on every start, so changes made while the screen was stopped
        // are shown.
        initSwitchStatus();
        if (getListView() != null) {
            // vendor-only RecyclerView option (n3) dropped: AOSP RecyclerView has no such setting
            getListView().setNestedScrollingEnabled(false);
        }
        registerScanObserver();
    }

    @Override
    public void onStop() {
        unregisterScanObserver();
        super.onStop();
    }

    public final void registerScanObserver() {
        if (scanObserver == null) {
            scanObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean isSwitchOn = Boolean.parseBoolean(prefStore.getValue("permission_function_background_auto_scan_agreed"));
                    boolean isSwitchChecked = switchPreference.isChecked();
                    // setChecked is called only when the stored and shown values differ, which
                    // avoids a redundant update when they already match.
                    if (isDifferent(isSwitchOn, isSwitchChecked)) {
                        switchPreference.setChecked(isSwitchOn);
                    }
                }
            };
        }
        try {
            // A registration failure is only logged; the screen then keeps working without live
            // updates.
            context.getContentResolver().registerContentObserver(SecurityProvider.backgroundAutoScanAgreedUri, true, scanObserver);
        } catch (Exception e) {
            Log.w(logTag, "register observer err");
        }
    }

    public final boolean isDifferent(boolean isFirst, boolean isSecond) {
        return !(isFirst == isSecond);
    }

    public final void unregisterScanObserver() {
        if (scanObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(scanObserver);
            } catch (Exception e) {
                Log.w(logTag, "unregister ScanAppsPerDay err");
            }
        }
        // Clearing the field makes the next onStart build a fresh observer.
        scanObserver = null;
    }
}
