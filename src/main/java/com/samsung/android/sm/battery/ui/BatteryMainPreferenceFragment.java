/*
 * Builds the battery main settings screen from an XML preference resource and routes taps on its
 * entries to other activities, logging an event for each. Attaching stores the context and screen
 * id. Creation then loads the XML, gets the power mode view model and subscribes to it, and only
 * after that looks up the entries and sets this fragment as their listener. The power mode switch
 * is kept in step with the view model both ways: toggles go through onPreferenceChange to the view
 * model, and its live data updates the switch. When the activity was opened from settings search,
 * the matching entry is marked.
 */
package com.samsung.android.sm.battery.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.samsung.android.sm.battery.ui.setting.AppPowerManagementActivity;
import app.util5.SettingSearchUtils;
import priridex.PririDexUtils;
import settings.PowerModeHelper;
import com.samsung.android.sm.common.view.DcPreference;
import com.samsung.android.sm.common.view.DisableAppearanceSwitchPreferenceScreen;
import app.logging4.SaLogger;
import com.samsung.android.sm.powermode.viewmodel.PowerModeViewModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

/**
 * Acts as click listener for the navigation entries and as change listener for the power mode
 * switch, and each callback picks its action by the preference key.
 */
public class BatteryMainPreferenceFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private static final String TAG = "BatteryMainPreferenceFragment";
    /**
     * Set in onAttach and used by every launch helper, so launches need the fragment to be
     * attached.
     */
    private Context context;
    private PowerModeViewModel powerModeViewModel;
    /**
     * Screen id passed with every logged event, read from resources in onAttach.
     */
    private String screenId;
    /**
     * Null when the XML lacks the key. It stays assigned after initPowerModePreference removes it
     * from its category, so the observers still update it.
     */
    DisableAppearanceSwitchPreferenceScreen powerModeScreen;
    private DcPreference wirelessPririDexPreference;
    private DcPreference powerManagementPreference;
    private PreferenceScreen advancedScreen;

    private void startActivitySafely(Intent intent) {
        try {
            // A failed launch is logged and not rethrown, so a missing target activity leaves the
            // user on this screen instead of crashing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "Unable to start activity : " + e.getMessage());
        }
    }

    private void startPackageAction(String action) {
        Intent intent = new Intent(action);
        // Limiting the implicit action to this app's own package means only its activities can
        // match.
        intent.setPackage(context.getPackageName());
        startActivitySafely(intent);
    }

    private void startExplicitActivity(String action, Class<?> activityClass) {
        Intent intent = new Intent(action);
        // The component is set explicitly, so the action string does not choose the target and
        // only travels with the intent.
        intent.setClass(context, activityClass);
        startActivitySafely(intent);
    }

    /**
     * initPowerModePreference reads powerModeViewModel, so this must run after observeViewModel
     * has assigned it.
     */
    private void initPreferences() {
        powerManagementPreference = (DcPreference) findPreference(getString(R.string.key_battery_main_app_power_management));
        if (powerManagementPreference != null) {
            powerManagementPreference.setOnPreferenceClickListener(this);
        }

        advancedScreen = (PreferenceScreen) findPreference(getString(R.string.key_battery_advanced));
        if (advancedScreen != null) {
            advancedScreen.setOnPreferenceClickListener(this);
        }

        initPowerModePreference();
        initChargingCategory();
    }

    /**
     * Must run after initWirelessPririDex, which decides that entry's visibility. Hiding the
     * category hides all of its entries.
     */
    private void initChargingCategory() {
        initWirelessPririDex();
        PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.key_battery_main_charging_category));
        // The category is hidden only when the entry exists and was hidden. If the XML lacks the
        // entry, the category stays visible.
        if (category != null && wirelessPririDexPreference != null && !wirelessPririDexPreference.isVisible()) {
            category.setVisible(false);
        }
    }

    private void initWirelessPririDex() {
        wirelessPririDexPreference = (DcPreference) findPreference(getString(R.string.key_battery_main_wireless_power_share));
        if (wirelessPririDexPreference != null) {
            // Without the feature the entry is hidden and gets no listener. With it, taps reach
            // onPreferenceClick.
            if (PririDexUtils.isWirelessPowerFeatureEnabled()) {
                wirelessPririDexPreference.setOnPreferenceClickListener(this);
            } else {
                wirelessPririDexPreference.setVisible(false);
            }
        }
    }

    private void initPowerModePreference() {
        powerModeScreen = (DisableAppearanceSwitchPreferenceScreen) findPreference(getString(R.string.key_battery_main_power_mode));
        int currentModeType = powerModeViewModel.getModeIndex();
        // When the view model reports the current mode index as disabled, the switch is removed
        // from its category rather than shown greyed out.
        if (powerModeViewModel.isDisabledAt(currentModeType)) {
            PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.key_battery_main_power_category));
            if (category != null && powerModeScreen != null) {
                category.removePreference(powerModeScreen);
            }
        } else if (powerModeScreen != null) {
            powerModeScreen.setOnPreferenceChangeListener(this);
            powerModeScreen.setChecked(powerModeViewModel.isPowerModeOn());

            // Tapping the entry body opens the power mode settings in this app, while toggling the
            // switch goes through onPreferenceChange.
            Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS");
            intent.setPackage(context.getPackageName());
            powerModeScreen.setIntent(intent);
            powerModeScreen.setEventInfo(screenId, getString(R.string.eventID_BatteryItem_PowerSavingMode));
        }
    }

    private void observeViewModel() {
        // Scoped to this fragment, so the same view model instance is kept across configuration
        // changes.
        powerModeViewModel = ViewModelProviders.of(this).get(PowerModeViewModel.class);
        powerModeViewModel.getDisableData().observe(this, disable -> {
            // While the mode cannot be changed, taps only show the reason.
            if (powerModeScreen != null) {
                // disable.first is the disabled flag, so the action is enabled only when it is
                // false. disable.second is the message shown instead.
                powerModeScreen.setActionEnabled(!disable.first);
                powerModeScreen.setDisabledMessage(disable.second);
            }
        });
        powerModeViewModel.getPowerModeLiveData().observe(this, isOn -> {
            if (powerModeScreen != null) {
                powerModeScreen.setChecked(isOn);
            }
        });
        // Registers the view model as an observer of this fragment's lifecycle so it receives the
        // lifecycle events.
        getLifecycle().addObserver(powerModeViewModel);
    }

    /**
     * Left empty because the preferences are added in onCreate instead.
     */
    @Override
    public void onCreatePreferences(Bundle b, String s) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        screenId = context.getString(R.string.screenID_BatteryMain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // The XML must be loaded before initPreferences looks up entries by key, and the view
        // model must exist before initPowerModePreference reads it.
        addPreferencesFromResource(R.xml.preference_battery_main);
        observeViewModel();
        initPreferences();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        String key = preference.getKey();
        // The cast assumes a Boolean value, which holds because only the power mode switch
        // registers this listener.
        boolean isChecked = (boolean) o;
        if (getString(R.string.key_battery_main_power_mode).equals(key)) {
            SemLog.d(TAG, "onPreferenceChange isChecked : " + isChecked);
            // While execution is blocked nothing is logged or changed, and because false is
            // returned the switch keeps its old state.
            if (!PowerModeHelper.isExecutionBlocked()) {
                SaLogger.insertEventLog(
                        screenId,
                        getString(R.string.eventID_BatteryItem_PowerSavingModeSwitch),
                        isChecked ? 1L : 0L);
                powerModeScreen.setChecked(isChecked);
                powerModeViewModel.controlPowerMode(isChecked);
            }
        }
        // Returning false stops the framework from applying the value itself. The checked state is
        // set explicitly above, and only when not blocked.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key == null) {
            // A preference without a key is reported as handled and nothing happens.
            return true;
        }

        if (key.equals(getString(R.string.key_battery_main_app_power_management))) {
            startExplicitActivity("com.samsung.android.sm.ACTION_START_APP_POWER_MANAGEMENT_SETTING", AppPowerManagementActivity.class);
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_BatteryItem_AppPowerManagement));
        } else if (key.equals(getString(R.string.key_battery_main_wireless_power_share))) {
            startPackageAction("com.samsung.android.sm.ACTION_POWER_SHARE_DETAIL_SETTINGS");
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_BatteryItem_WirelessPririDex));
        } else if (key.equals(getString(R.string.key_battery_advanced))) {
            startPackageAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_BatteryItem_MoreBatterySetting));
        }
        // Every key, including ones not matched above, reports the click as consumed.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onViewCreated(View view, Bundle b) {
        super.onViewCreated(view, b);

        if (getActivity() != null) {
            // The search key comes from the hosting activity's intent, so it is only present when
            // that activity was launched from settings search.
            final String key = SettingSearchUtils.getSearchKey(getActivity().getIntent());
            SemLog.d(TAG, "search key : " + key);
            if (key == null || TextUtils.isEmpty(key)) {
                return;
            }
            // A key that is not on this screen is ignored.
            final Preference preference = findPreference(key);
            if (preference == null) {
                return;
            }
            final Bundle extras = preference.getExtras();
            // Marks the matched entry through its extras bundle, which SettingSearchUtils then
            // uses to flag it as the searched view.
            SettingSearchUtils.markAsSearchedView(extras);
        }
    }
}
