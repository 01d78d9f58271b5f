/*
 * Shows a screen of charging switches (AOD charging info, fast cable, super fast cable, fast
 * wireless and a fast wireless night-mode entry) and keeps them in step with the stored settings
 * and the battery state. onCreate inflates the preference XML, and initPreferences looks up each
 * switch, attaches this fragment as the listener and hides or removes entries the device does not
 * support. Between onStart and onStop, a battery-changed receiver enables or disables the charging
 * switches, and content observers re-read the stored values so that outside changes appear on
 * screen. User toggles go through onPreferenceChange, which writes the setting and logs an event.
 * Launch intents can set fast cable charging or scroll to the charging category.
 */
package com.samsung.android.sm.battery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.battery.AodChargingInfoUtils;
import app.battery.BatterySettings;

import com.samsung.android.sm.common.view.DcSeslSwitchPreferenceScreen;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.BatteryIntentUtils;
import app.util5.LogUtils;
import app.util5.SettingSearchUtils;

import app.util6.DeviceFeatures;

import app.logging4.SaLogger;

public class BatteryAdvancedMenuFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private static final String TAG = "BatteryAdvancedMenuFragment";

    public Context mContext;
    /**
     * Screen id sent with both kinds of analytics event logged here (toggle and night-mode click);
     * set in onCreate.
     */
    public String mScreenId;

    /**
     * Filled in initPreferences and null if the key is absent. updateCategoryVisibility may remove
     * the charging ones from their category while these fields still hold them.
     */
    public DcSwitchPreference aodChargingInfoPref;
    public DcSwitchPreference fastCablePref;
    public DcSwitchPreference superFastCablePref;
    public DcSwitchPreference fastWirelessPref;
    public DcSeslSwitchPreferenceScreen fastWirelessNightModePref;
    /**
     * Created lazily in registerObservers and set to null in unregisterObservers, so each onStart
     * builds fresh instances where needed.
     */
    public ContentObserver aodChargingInfoObserver;
    public ContentObserver chargingObserver;
    public PreferenceCategory chargingCategory;
    /**
     * A new receiver is built on every registerBatteryReceiver call and cleared only after a
     * successful unregister.
     */
    public BroadcastReceiver batteryReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for all settings reads and writes; onAttach runs before onCreate, so it is set by
        // the time initPreferences uses it.
        mContext = context;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.i(TAG, "onCreate");

        mScreenId = this.getString(R.string.screenID_MoreBatterySettings);
        // The XML must be inflated before initPreferences, because every findPreference lookup
        // there depends on it.
        addPreferencesFromResource(R.xml.preference_advanced_menu_battery);

        initPreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery intent at
        // once and sets the enabled states. refreshAllStates then re-reads the checked values.
        registerBatteryReceiver();
        registerObservers();
        refreshAllStates();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        // Mirrors onStart, so the receiver and observers are registered only while the fragment is
        // started.
        unregisterBatteryReceiver();
        unregisterObservers();
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        if (getActivity() != null) {
            // Key handed over by settings search; a matching preference is scrolled into view and
            // marked as the searched item.
            String key = SettingSearchUtils.takeFragmentArg(getActivity().getIntent());
            SemLog.d(TAG, "search key : " + key);
            // Null and empty keys both skip the scroll, and so does a key with no matching
            // preference.
            if ((key != null && !TextUtils.isEmpty(key)) == true) {
                Preference pref = findPreference(key);
                if (pref != null) {
                    // The adapter is cast to PreferencePositionCallback so the helper can turn the
                    // key into a list position.
                    SettingSearchUtils.scrollToPreference(
                            getListView(), (PreferenceGroup.PreferencePositionCallback) getListView().getAdapter(),
                            key);
                    SettingSearchUtils.markAsSearchedView(pref.getExtras());
                }
            }
        }
        // Runs after the search-key scroll, so a showchargingmode extra scrolls the list again.
        handleIntentExtras(getActivity().getIntent());
    }

    public void handleIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        // Either fast cable extra ends handling here, even when the switch is unsupported or
        // missing, so showchargingmode on the same intent is ignored.
        if (intent.hasExtra("turn on fast cable charging")
                || intent.hasExtra("turn off fast cable charging")) {
            if (BatterySettings.isFastCableChargingSupported() == true && fastCablePref != null) {
                Preference.OnPreferenceChangeListener listener = fastCablePref
                        .getOnPreferenceChangeListener();
                // The listener is normally this fragment, set in initPreferences. Calling it
                // directly writes the setting and logs the event as a user toggle would, and
                // setChecked then updates the switch.
                if (listener == null) {
                    return;
                }

                // The off extra is checked first, so an intent with both extras true turns
                // charging off. Extras present with the value false change nothing.
                if (intent.getBooleanExtra("turn off fast cable charging",
                        false) == true) {
                    listener.onPreferenceChange(fastCablePref, false);
                    fastCablePref.setChecked(false);
                } else if (intent.getBooleanExtra("turn on fast cable charging",
                        false)) {
                    listener.onPreferenceChange(fastCablePref, true);
                    fastCablePref.setChecked(true);
                }
            }
            return;
        }
        if (intent.hasExtra("showchargingmode")) {
            // A negative position, meaning the category is not in the shown list, ends handling.
            int idx = ((PreferenceGroup.PreferencePositionCallback) getListView().getAdapter())
                    .getPreferenceAdapterPosition(chargingCategory);
            if (idx < 0) {
                return;
            }
            // When all children are shown, idx plus the child count lands on the last child: a
            // category at position 4 with three children gives 7.
            getListView().scrollToPosition(idx + chargingCategory.getPreferenceCount());
            // Every charging switch that was found is marked, so all of them show as searched.
            if (fastWirelessPref != null) {
                SettingSearchUtils.markAsSearchedView(fastWirelessPref.getExtras());
            }
            if (fastWirelessNightModePref != null) {
                SettingSearchUtils.markAsSearchedView(fastWirelessNightModePref.getExtras());
            }
            if (superFastCablePref != null) {
                SettingSearchUtils.markAsSearchedView(superFastCablePref.getExtras());
            }
            if (fastCablePref != null) {
                SettingSearchUtils.markAsSearchedView(fastCablePref.getExtras());
            }
        }
    }

    public final void initPreferences() {
        // The switch gets a listener only when charging info is supported and is hidden otherwise.
        // Its summary depends on AOD item support and time-to-full availability.
        aodChargingInfoPref = (DcSwitchPreference)
                findPreference(getString(R.string.key_battery_main_aod_charging_information_switch));
        if (aodChargingInfoPref != null) {
            if (AodChargingInfoUtils.isChargingInfoSupported(mContext)) {
                aodChargingInfoPref.setOnPreferenceChangeListener(this);

                if (AodChargingInfoUtils.isAodItemSupported() &&
                        AodChargingInfoUtils.isTimeToFullAvailable()) {
                    aodChargingInfoPref.setSummary(R.string.battery_settings_charging_info_summary_support);
                } else {
                    aodChargingInfoPref.setSummary(R.string.battery_settings_charging_info_summary_default);
                }
            } else {
                aodChargingInfoPref.setVisible(false);
            }
        }

        fastCablePref = (DcSwitchPreference) findPreference(getString(R.string.key_battery_charging_menu_fast_cable_charge));
        if (fastCablePref != null) {
            fastCablePref.setOnPreferenceChangeListener(this);
        }

        superFastCablePref = (DcSwitchPreference) findPreference(getString(R.string.key_battery_charging_menu_super_fast_cable_charge));
        if (superFastCablePref != null) {
            superFastCablePref.setOnPreferenceChangeListener(this);
        }

        fastWirelessPref = (DcSwitchPreference) findPreference(getString(R.string.key_battery_charging_menu_fast_wireless_charge));
        if (fastWirelessPref != null) {
            fastWirelessPref.setOnPreferenceChangeListener(this);
        }

        // The night-mode entry takes both listeners: a change writes the wireless setting, and a
        // click opens a separate screen.
        fastWirelessNightModePref = (DcSeslSwitchPreferenceScreen)
                findPreference(getString(R.string.key_battery_charging_menu_fast_wireless_charge_night_mode));
        if (fastWirelessNightModePref != null) {
            fastWirelessNightModePref.setOnPreferenceChangeListener(this);
            fastWirelessNightModePref.setOnPreferenceClickListener(this);
        }

        // Runs after all lookups, because updateCategoryVisibility removes these same preference
        // objects from the category.
        setupChargingMenu();
    }

    public final void setupChargingMenu() {
        initChargingCategory();
    }

    public final void initChargingCategory() {
        chargingCategory = (PreferenceCategory) findPreference(
                getString(R.string.key_battery_charging_menu_category));
        if (chargingCategory != null) {

            // When fast charging is unsupported, the whole category is hidden and no single
            // entries are removed.
            if (BatterySettings.isFastChargingUnsupported() == true) {
                chargingCategory.setVisible(false);
                return;
            }

            chargingCategory.setOnPreferenceClickListener(this);
            updateCategoryVisibility();
        }
    }

    public final void updateCategoryVisibility() {
        // Each unsupported entry is taken out of the category, while the fragment fields still
        // reference it.
        if (BatterySettings.isFastCableChargingSupported() == false) {
            chargingCategory.removePreference(fastCablePref);
        }

        if (BatterySettings.isSuperFastCableChargingSupported() == false) {
            chargingCategory.removePreference(superFastCablePref);
        }

        if (BatterySettings.isFastWirelessChargingSupported() == false) {
            chargingCategory.removePreference(fastWirelessPref);
            chargingCategory.removePreference(fastWirelessNightModePref);
        } else {
            // Only one of the two wireless entries is kept.
            if (DeviceFeatures.isSystemPropertySet("power.ufast.wireless")) {
                chargingCategory.removePreference(fastWirelessPref);
            } else {
                chargingCategory.removePreference(fastWirelessNightModePref);
            }
        }

        // If every child was removed (for example, all three features unsupported), the empty
        // header is hidden as well.
        if (chargingCategory.getPreferenceCount() == 0) {
            chargingCategory.setVisible(false);
        }
    }

    public final void logPreferenceEvent(String key, boolean isChecked) {
        // The value is 1 for on and 0 for off. The key is an event id, which stays empty when
        // onPreferenceChange matched no known key.
        SaLogger.insertEventLog(mScreenId, key, isChecked ? 1L : 0L);
    }

    public final boolean isFastCableConnected(Intent intent) {
        // True whenever HV-during-charging is supported, without reading the intent; otherwise
        // isChargingFromIntent decides with type 1.
        return BatterySettings.isHvDuringChargingSupported() ||
                isChargingFromIntent(intent, 1);
    }

    public final boolean isWirelessConnected(Intent intent) {
        // True whenever the system property is set; otherwise isChargingFromIntent decides with
        // type 2.
        return DeviceFeatures.isSystemPropertySet("power.ufast.wireless") ||
                isChargingFromIntent(intent, 2);
    }

    public final boolean isChargingFromIntent(Intent intent, int pluggedType) {
        // A null intent falls back to the battery intent from BatteryIntentUtils, and if that is
        // also null the result is false.
        if (intent == null) {
            intent = BatteryIntentUtils.getBatteryIntent(mContext);
            if (intent == null) {
                return false;
            }
        }

        // Missing extras read as -1, which is not BATTERY_STATUS_CHARGING, so an intent without a
        // status counts as discharging and the method returns true.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isDischarging = status != BatteryManager.BATTERY_STATUS_CHARGING;
        // pluggedType 1 is checked for the cable entries, 2 for the wireless entries
        if (pluggedType == 2) {
            // Type 2 returns true unless the device is charging and plugged in wirelessly. For
            // example, status CHARGING with plugged WIRELESS gives false, and charging over USB
            // gives true.
            return isDischarging || plugged != BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }
        // Any other type returns true when not charging or when plugged in wirelessly, so charging
        // over AC or USB gives false.
        return isDischarging || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    public final void registerBatteryReceiver() {
        try {
            // Each battery broadcast recomputes availability. Both cable switches share one value
            // and wireless gets its own; the update methods also reset the checked state from the
            // stored settings.
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean cableConnected = isFastCableConnected(intent);
                    updateFastCableEnabled(cableConnected);
                    updateSuperFastCableEnabled(cableConnected);
                    updateWirelessEnabled(isWirelessConnected(intent));
                }
            };
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mContext.registerReceiver(batteryReceiver, intentFilter);
        } catch (Exception ex) {
            // A registration failure is only logged, and batteryReceiver stays assigned.
            SemLog.w(TAG, "register receiver", ex);
        }
    }

    public final void registerObservers() {
        // AOD charging info
        if (AodChargingInfoUtils.isChargingInfoSupported(mContext)) {
            if (aodChargingInfoObserver == null) {
                aodChargingInfoObserver = new ContentObserver(
                        new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        refreshAodChargingInfoState();
                    }
                };
            }

            try {
                // notifyForDescendants is true, so changes to child URIs also trigger a refresh.
                mContext.getContentResolver().registerContentObserver(
                        AodChargingInfoUtils.getChargingInfoUri(),
                        true, aodChargingInfoObserver);
            } catch (Exception e) {
                Log.w(TAG, "AodChargingInfo err", e);
            }
        }

        // Battery charging
        if (chargingObserver == null) {
            chargingObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    refreshChargingStates();
                }
            };
        }
        // One observer covers all three URIs, and any change refreshes all four charging switches.
        // If one registration throws, the later ones in this block are skipped.
        try {
            mContext.getContentResolver().registerContentObserver(
                    BatterySettings.getAdaptiveFastChargingUri(),
                    true, chargingObserver);

            mContext.getContentResolver().registerContentObserver(
                    BatterySettings.getSuperFastChargingUri(),
                    true, chargingObserver);

            mContext.getContentResolver().registerContentObserver(
                    BatterySettings.getWirelessFastChargingUri(),
                    true, chargingObserver);
        } catch (Exception e) {
            Log.w(TAG, "charging observer err", e);
        }

    }

    public final void updateFastCableEnabled(boolean isAvailable) {
        // The checked state comes from the stored setting, while the enabled state comes from the
        // connection check passed in.
        boolean isEnabled = BatterySettings.isAdaptiveFastChargingEnabled(mContext);
        fastCablePref.setChecked(isEnabled);
        fastCablePref.setEnabled(isAvailable);
    }

    public final void updateSuperFastCableEnabled(boolean isAvailable) {
        boolean isEnabled = BatterySettings.isSuperFastChargingEnabled(mContext);
        superFastCablePref.setChecked(isEnabled);
        superFastCablePref.setEnabled(isAvailable);
    }

    public final void updateWirelessEnabled(boolean isAvailable) {
        boolean isEnabled = BatterySettings.isWirelessFastChargingEnabled(mContext);
        // Both wireless entries share one stored value and one availability flag.
        fastWirelessPref.setChecked(isEnabled);
        fastWirelessPref.setEnabled(isAvailable);

        fastWirelessNightModePref.setChecked(isEnabled);
        fastWirelessNightModePref.setEnabled(isAvailable);
    }

    public final void launchSettingsActivity(String action) {
        Intent intent = new Intent(action);
        // Restricting the intent to this app's package means only an activity in this app can
        // resolve the action.
        intent.setPackage(mContext.getPackageName());
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, final Object newValue) {
        final String key = preference.getKey();
        // newValue is read as a Boolean, which the switch preferences deliver.
        boolean isChecked = ((Boolean) newValue).booleanValue();

        LogUtils.logAsync(TAG,
                "User changed the \"" + key + "\" settings to : " + isChecked,
                System.currentTimeMillis());
        SemLog.i(TAG, "onPreferenceChange key:" + key + " / isChecked:" + isChecked);

        // A preference without a key is accepted with no setting written and no event logged.
        if (key == null) {
            return true;
        }

        // Stays empty when no branch matches; an event is still logged with this empty id.
        String eventId = "";
        if (key.equals(getString(R.string.key_battery_charging_menu_fast_cable_charge))) {
            // shouldProcessRequest can veto the change. Returning false makes the framework keep
            // the old checked state, and nothing is written or logged.
            if (!BatterySettings.shouldProcessRequest("adaptive_fast_charging")) {
                return false;
            }
            BatterySettings.setAdaptiveFastCharging(mContext, isChecked);
            eventId = getString(R.string.eventID_MoreBatterySetting_FastCableCharging);

        } else if (key.equals(getString(R.string.key_battery_charging_menu_super_fast_cable_charge))) {
            if (!BatterySettings.shouldProcessRequest("super_fast_charging")) {
                return false;
            }
            BatterySettings.setSuperFastCharging(mContext, isChecked);
            eventId = getString(R.string.eventID_MoreBatterySetting_SuperFastCharging);

        } else if (key.equals(getString(R.string.key_battery_charging_menu_fast_wireless_charge))
                || key.equals(getString(R.string.key_battery_charging_menu_fast_wireless_charge_night_mode))) {
            if (!BatterySettings.shouldProcessRequest("wireless_fast_charging")) {
                return false;
            }
            BatterySettings.setWirelessFastCharging(mContext, isChecked);
            eventId = getString(R.string.eventID_MoreBatterySetting_FastWirelessCharging);

        } else if (key.equals(getString(R.string.key_battery_main_percentage_switch))) {
            BatterySettings.setShowBatteryPercent(mContext, isChecked);
            eventId = getString(R.string.eventID_MoreBatterySetting_ShowBatteryPercentage);
        } else if (key.equals(getString(R.string.key_battery_main_aod_charging_information_switch))) {
            // Stored as 1 for on and 0 for off.
            AodChargingInfoUtils.setChargingInfoAlways(mContext, isChecked ? 1 : 0);
            eventId = this.getString(R.string.eventID_MoreBatterySetting_ShowChargingInfo);
        }

        logPreferenceEvent(eventId, isChecked);
        // Returning true lets the switch persist and show the new value.
        return true;
    }

    public final void unregisterBatteryReceiver() {
        try {
            // If unregistering throws, the exception is logged and batteryReceiver keeps its
            // reference.
            mContext.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        } catch (Exception ex) {
            SemLog.w(TAG, "Unregister receiver", ex);
        }
    }

    public final void unregisterObservers() {
        if (aodChargingInfoObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(aodChargingInfoObserver);
            } catch (Exception e) {
                Log.w(TAG, "AodChargingInfo err", e);
            }
            // Set to null even if unregistering failed, so the next onStart creates a new
            // observer.
            aodChargingInfoObserver = null;
        }

        if (chargingObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(chargingObserver);
            } catch (Exception e) {
                Log.w(TAG, "charging observer err", e);
            }
            chargingObserver = null;
        }
    }

    public final void refreshAodChargingInfoState() {
        // Re-reads the stored value only when the switch exists and the feature is supported, as
        // in initPreferences.
        if (aodChargingInfoPref != null
                && AodChargingInfoUtils.isChargingInfoSupported(mContext)) {
            aodChargingInfoPref.setChecked(AodChargingInfoUtils.isChargingInfoAlways(mContext));
        }
    }

    public final void refreshAllStates() {
        // Called from onStart after the receiver and observers are registered; only checked states
        // are read here, not enabled states.
        refreshAodChargingInfoState();
        refreshChargingStates();
    }

    public final void refreshChargingStates() {
        fastCablePref.setChecked(BatterySettings.isAdaptiveFastChargingEnabled(mContext));
        superFastCablePref.setChecked(BatterySettings.isSuperFastChargingEnabled(mContext));
        fastWirelessPref.setChecked(BatterySettings.isWirelessFastChargingEnabled(mContext));
        // Both wireless entries mirror the same stored value.
        fastWirelessNightModePref.setChecked(BatterySettings.isWirelessFastChargingEnabled(mContext));
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        final String key = pref.getKey();
        if (key == null) {
            return true;
        }
        // Only the night-mode key opens a screen and logs an event. Other keys, including the
        // charging category, return true with no action.
        if (key.equals(getString(R.string.key_battery_charging_menu_fast_wireless_charge_night_mode))) {

            launchSettingsActivity("com.samsung.android.sm.ACTION_FAST_WIRELESS_CHARGING");

            SaLogger.insertEventLog(mScreenId,
                    getString(R.string.eventID_MoreBatterySetting_FastWirelessCharging_Setting));
        }
        return true;
    }
}
