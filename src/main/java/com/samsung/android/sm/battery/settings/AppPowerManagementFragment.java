/*
 * Builds the app power management preference screen and handles its input. Switch changes write
 * the optimize-settings flag through BatteryOptimizeUtils, or the global ibs_switch setting. Taps
 * open the deep-sleep, auto-run or optimize-settings screens, and each one logs an event under
 * screenId. onCreate inflates the XML, wires listeners in initPreferences, then observes
 * PowerViewModel power data. Each UsageCounts goes through postUpdateCounts to updateCounts on the
 * UI thread, which refreshes the count texts and the 24-hour deep-sleep category. onResume
 * re-reads both switch states so they match changes made elsewhere.
 */
package com.samsung.android.sm.battery.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.j0_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeslSwitchPreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.sm.battery.deepsleep.ui.DeepSleepActivity;
import com.samsung.android.sm.battery.preference.TitleAndCountPreference;
import com.samsung.android.sm_cn.R;

import battery.util.AppPowerUtils;
import battery.util.BatteryOptimizeUtils;
import app.logging4.SaLogger;
import app.usage2.UsageCounts;
import app.util5.SettingSearchUtils;
import app.power.PowerViewModel;

public class AppPowerManagementFragment extends PreferenceFragmentCompat 
    implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private PowerViewModel viewModel;
    private TitleAndCountPreference autoRunPreference;
    private TitleAndCountPreference deepSleepPreference;
    private PreferenceCategory deepSleepCategory;
    private SeslSwitchPreferenceScreen optimizeSettingsScreen;
    private SwitchPreferenceCompat blockConnectionsPreference;
    /**
     * Screen identifier passed to every SaLogger event; set in onCreate before any listener can
     * fire.
     */
    private String screenId;

    /**
     * Reads the fragment argument carried by a settings-search launch. Only
     * deep_sleeping_apps_list maps to a preference, whose extras go to markAsSearchedView; any
     * other non-empty key is ignored.
     */
    private void handleDeepLink() {
        if (getActivity() == null) {
            return;
        }
        String extractFragmentArgsKey = SettingSearchUtils.takeFragmentArg(getActivity().getIntent());
        if (extractFragmentArgsKey == null || TextUtils.isEmpty(extractFragmentArgsKey)) {
            return;
        }
        Preference preference = "deep_sleeping_apps_list".equals(extractFragmentArgsKey) ? deepSleepPreference : null;
        if (preference != null) {
            SettingSearchUtils.markAsSearchedView(preference.getExtras());
        }
    }

    private void initPreferences() {
        TitleAndCountPreference deepSleepApp = (TitleAndCountPreference) r("key_app_power_management_deep_sleep_app");
        deepSleepPreference = deepSleepApp;
        deepSleepApp.setOnPreferenceClickListener(this::onPreferenceClick);
        TitleAndCountPreference autoRunApp = (TitleAndCountPreference) r("key_app_power_management_auto_run_app");
        autoRunPreference = autoRunApp;
        if (autoRunApp != null) {
            autoRunApp.setOnPreferenceClickListener(this);
        }
        SeslSwitchPreferenceScreen optimizeSettings = (SeslSwitchPreferenceScreen) r("key_optimize_settings");
        optimizeSettingsScreen = optimizeSettings;
        if (optimizeSettings != null) {
            optimizeSettings.setOnPreferenceChangeListener(this);
            optimizeSettingsScreen.setOnPreferenceClickListener(this);
        }
        blockConnectionsPreference = (SwitchPreferenceCompat) r("key_block_connections");
        // With IBS enabled the block-connections switch gets this fragment as its change listener;
        // otherwise it gets no listener and is passed to k on the battery_drain_detected category.
        if (AppPowerUtils.isIbsEnabled()) {
            if (blockConnectionsPreference != null) {
                blockConnectionsPreference.setOnPreferenceChangeListener(this);
            }
        } else {
            PreferenceCategory preferenceCategory = (PreferenceCategory) r("battery_drain_detected");
            if (preferenceCategory != null) {
                preferenceCategory.k(blockConnectionsPreference);
            }
        }
        deepSleepCategory = (PreferenceCategory) r("key_deep_sleep_in_24_hour_category");
        // This is the same call updateCounts makes when there are no deep-sleep candidates, so the
        // category starts in that state until the first UsageCounts arrive.
        Z().k(deepSleepCategory);
    }

    private void updateCounts(UsageCounts usageCounts) {
        Log.i("AppPowerManagementFragment", "autorunCount " + usageCounts.autoRunCount);
        Log.i("AppPowerManagementFragment", "deepSleepCount " + usageCounts.deepSleepCount);
        Log.i("AppPowerManagementFragment", "deepSleepCandidateCount " + usageCounts.deepSleepCandidateCount);
        autoRunPreference.updateCountText(String.valueOf(usageCounts.autoRunCount));
        deepSleepPreference.updateCountText(String.valueOf(usageCounts.deepSleepCount));
        // Only a positive candidate count takes the b branch, e.g. 3; a count of 0 or below goes
        // to k.
        if (usageCounts.deepSleepCandidateCount > 0) {
            Z().b(deepSleepCategory);
        } else {
            Z().k(deepSleepCategory);
        }
    }

    private void postUpdateCounts(Activity activity, UsageCounts usageCounts) {
        // Data may arrive after the host activity is finishing or destroyed; such updates are
        // dropped. Otherwise the update is posted to the UI thread, because views may only be
        // changed there.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(() -> updateCounts(usageCounts));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        String key = preference.getKey();
        // The new value is cast without a check; both switch keys deliver Boolean values.
        // Returning true lets the preference keep the new value, while any other key returns false
        // and the change is rejected.
        boolean enabled = ((Boolean) obj).booleanValue();
        if (!key.equals("key_block_connections")) {
            if (!key.equals("key_optimize_settings")) {
                return false;
            }
            BatteryOptimizeUtils.setBestEnabled(getContext(), enabled);
            SaLogger.insertEventLog(screenId, enabled ? getString(R.string.event_TurnOnASONotiSettings)
                    : getString(R.string.event_TurnOffASONotiSettings));
            return true;
        }
        // Stored as 1 or 0. onResume reads it back with a default of 1, so an unset value shows
        // the switch as on.
        Settings.Global.putInt(getActivity().getContentResolver(), "ibs_switch", enabled ? 1 : 0);
        SaLogger.insertEventLog(screenId, enabled ? getString(R.string.event_TurnOnIBSSettings)
                : getString(R.string.event_TurnOffIBSSettings));
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        Intent intent = new Intent();
        // Each handled key logs a tap event and returns true to mark the click consumed. Unknown
        // keys return false so default handling continues.
        switch (key) {
            case "key_app_power_management_deep_sleep_app":
                intent.setClass(getContext(), DeepSleepActivity.class);
                startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.eventID_AppPowerManagement_DeepSleepingApps));
                return true;
            case "key_deep_sleep_in_24_hour":
                intent.setAction("com.samsung.android.sm.ACTION_START_DEEP_SLEEPING_APPS");
                intent.putExtra("deep_sleep_in_24_hours", true);
                SaLogger.insertEventLog(screenId, getString(R.string.eventID_AppPowerManagement_DeepSleepingAppsIn24Hours));
                return true;
            case "key_app_power_management_auto_run_app":
                intent.setAction("com.samsung.android.sm.ACTION_AUTO_RUN");
                startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.eventAutoRun));
                return true;
            case "key_optimize_settings":
                intent.setClass(getContext(), OptimizeSettingsActivity.class);
                startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.event_ASONotiSettings));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        screenId = getString(R.string.screenID_AppPowerManagement);
        Log.i("AppPowerManagementFragment", "onCreate");
        U(R.xml.app_power_management_fragment);
        initPreferences();
        // Captured now so the observer lambda can later check whether this same activity is still
        // alive.
        Activity activity = getActivity();
        viewModel = j0_2.a(this).a(PowerViewModel.class);
        viewModel.getPowerData().i(this, usageCounts -> postUpdateCounts(activity, usageCounts));
        // Runs after initPreferences because it reads deepSleepPreference, which is null until
        // then.
        handleDeepLink();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the switches each time the screen returns, since the optimize flag and
        // ibs_switch may have changed while it was hidden.
        if (optimizeSettingsScreen != null) {
            optimizeSettingsScreen.b(BatteryOptimizeUtils.isBestEnabled(getContext()));
        }
        if (blockConnectionsPreference != null) {
            blockConnectionsPreference.b(Settings.Global.getInt(getActivity().getContentResolver(), "ibs_switch", 1) != 0);
        }
    }
}
