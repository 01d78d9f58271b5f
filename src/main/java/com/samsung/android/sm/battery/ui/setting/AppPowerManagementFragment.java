/*
 * A preference screen for app power management. It links to the deep sleep lists, auto-run apps
 * and optimisation settings, and holds switches for background activity optimisation and the
 * ibs_switch global setting. Preferences are loaded and wired in onCreate. Counts come from
 * AppPowerViewModel: each StatsCounts is run on the UI thread to update the count badges and to
 * add or remove the 24-hour deep sleep category. onResume re-reads both switch values from where
 * they are stored, so changes made elsewhere appear. Clicks open the matching screen and changes
 * write the setting, each followed by an analytics event.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeslSwitchPreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.battery.AppPowerUtils;

import com.samsung.android.sm.battery.preference.TitleAndCountPreference;
import com.samsung.android.sm.battery.ui.deepsleep.DeepSleepActivity;
import com.samsung.android.sm_cn.R;

import app.battery.ui2.AppPowerViewModel;

import app.util5.SettingSearchUtils;

import app.battery.usage.StatsCounts;

import app.battery.BatteryOptimizeUtils;

import app.logging4.SaLogger;

public class AppPowerManagementFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public String screenId; //界面id
    public PreferenceCategory deepSleepCategory; //深度睡眠类别
    public TitleAndCountPreference deepSleepPreference; //深度睡眠偏好
    public AppPowerViewModel viewModel; //视图模型
    public TitleAndCountPreference autoRunPreference; //自动运行偏好
    public SeslSwitchPreferenceScreen optimizeSettingsScreen; //后台活动优化的屏幕
    public SwitchPreferenceCompat blockConnectionsPreference; //后台网络优化的开关

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenId = getString(R.string.screenID_AppPowerManagement);
        Log.i("AppPowerManagementFragment", "onCreate");
        // Preferences are loaded here in onCreate while onCreatePreferences stays empty;
        // initPreferences needs them loaded first.
        addPreferencesFromResource(R.xml.app_power_management_fragment);
        initPreferences();
        // Captured once so postCounts can check the activity's state when data arrives.
        Activity activity = getActivity();
        // Scoped to this fragment and observed with the fragment as owner, so updates stop when
        // the fragment is destroyed.
        viewModel = ViewModelProviders.of(this).get(AppPowerViewModel.class); //视图模型
        viewModel.getData().observe(this, stats -> postCounts(activity, (StatsCounts) stats));
        // Runs after initPreferences because it reads deepSleepPreference.
        handleHighlightIntent();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (optimizeSettingsScreen != null)
            optimizeSettingsScreen.setChecked(BatteryOptimizeUtils.isBestEnabled(getContext())); //设置活动开关选中
        if (blockConnectionsPreference != null) {
            // A missing setting defaults to 1, so the switch shows on until ibs_switch is written
            // as 0.
            int ibsStatus = Settings.Global.getInt(getActivity().getContentResolver(), "ibs_switch", 1); //后台网络优化状态
            boolean isIbsEnabled = ibsStatus != 0; //是否打开后台网络优化
            blockConnectionsPreference.setChecked(isIbsEnabled); //同步后台网络优化开关状态
        }
    }

    public final void initPreferences() {
        // 深度睡眠
        deepSleepPreference = findPreference("key_app_power_management_deep_sleep_app");
        // A method reference to this fragment's onPreferenceClick, so the click goes through the
        // same switch as the other preferences.
        deepSleepPreference.setOnPreferenceClickListener(this::onPreferenceClick);
        autoRunPreference = findPreference("key_app_power_management_auto_run_app");
        if (autoRunPreference != null) {
            autoRunPreference.setOnPreferenceClickListener(this); //设置点击监听器
        }
        optimizeSettingsScreen = findPreference("key_optimize_settings");
        if (optimizeSettingsScreen != null) {
            // Listens for both events: a change toggles the setting, and a click opens
            // OptimizeSettingsActivity.
            optimizeSettingsScreen.setOnPreferenceChangeListener(this);
            optimizeSettingsScreen.setOnPreferenceClickListener(this); //设置点击监听器
        }

        // 后台网络优化
        blockConnectionsPreference = findPreference("key_block_connections"); //后台网络优化
        // When IBS is off, the network switch is removed from the battery_drain_detected category
        // if that category exists, and gets no change listener.
        if (AppPowerUtils.isIbsEnabled()) {
            if (blockConnectionsPreference != null) {
                blockConnectionsPreference.setOnPreferenceChangeListener(this);
            }
        } else {
            PreferenceCategory batteryDrainDetectedCategory = findPreference("battery_drain_detected");
            if (batteryDrainDetectedCategory != null)
                batteryDrainDetectedCategory.removePreference(blockConnectionsPreference);
        }
        deepSleepCategory = findPreference("key_deep_sleep_in_24_hour_category");
        // The deep sleep category starts removed, and updateCounts adds it back once there is at
        // least one candidate. The field keeps the reference so it can be re-added.
        getPreferenceScreen().removePreference(deepSleepCategory);
    }

    public final void handleHighlightIntent() {
        if (getActivity() == null)
            return;
        String fragmentArgs = SettingSearchUtils.takeFragmentArg(getActivity().getIntent());
        if (fragmentArgs == null || TextUtils.isEmpty(fragmentArgs))
            return;
        Preference targetPreference = null; //目标偏好
        // Only the deep_sleeping_apps_list argument maps to a preference; any other value leaves
        // nothing marked.
        if (fragmentArgs.equals("deep_sleeping_apps_list")) {
            targetPreference = deepSleepPreference;
        }
        if (targetPreference != null) {
            SettingSearchUtils.markAsSearchedView(targetPreference.getExtras());
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        String key = preference.getKey(); //关键字
        // Each handled key starts its screen, logs an event and returns true. Unknown keys return
        // false so default handling applies.
        switch (key) {
            case "key_deep_sleep_in_24_hour": //24小时深度睡眠
                intent.setAction("com.samsung.android.sm.ACTION_START_DEEP_SLEEPING_APPS");
                intent.putExtra("deep_sleep_in_24_hours", true);
                startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.eventID_AppPowerManagement_DeepSleepingAppsIn24Hours));
                return true;
            case "key_app_power_management_deep_sleep_app": //深度睡眠应用
                intent.setClass(getContext(), DeepSleepActivity.class);
                startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.eventID_AppPowerManagement_DeepSleepingApps));
                return true;
            case "key_app_power_management_auto_run_app": //自动运行应用
                intent.setAction("com.samsung.android.sm.ACTION_AUTO_RUN");
                startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.eventAutoRun));
                return true;
            case "key_optimize_settings": //后台活动优化
                intent.setClass(getContext(), OptimizeSettingsActivity.class);
                startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.event_ASONotiSettings));
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        String key = preference.getKey();
        // The cast expects a Boolean, which fits the two switch preferences this fragment
        // registers as change listeners.
        Boolean value = (Boolean) o; //新值
        boolean isEnabled = value; //是否已启用
        switch (key) {
            case "key_optimize_settings":
                BatteryOptimizeUtils.setBestEnabled(getContext(), isEnabled);
                SaLogger.insertEventLog(screenId,
                        isEnabled ? getString(R.string.event_TurnOnASONotiSettings)
                                : getString(R.string.event_TurnOffASONotiSettings));
                return true;
            case "key_block_connections": //后台网络优化
                // Stored as 1 for on and 0 for off; onResume treats any non-zero value as on.
                int newStatus = isEnabled ? 1 : 0; //新状态
                Settings.Global.putInt(getActivity().getContentResolver(), "ibs_switch", newStatus);
                SaLogger.insertEventLog(screenId,
                        isEnabled ? getString(R.string.event_TurnOnIBSSettings) : getString(R.string.event_TurnOffIBSSettings));
                return true;
            default:
                return false;
        }
    }

    private void updateCounts(StatsCounts counts) {
        Log.i("AppPowerManagementFragment", "autorunCount " + counts.autoRunCount);
        Log.i("AppPowerManagementFragment", "deepSleepCount " + counts.deepSleepCount);
        Log.i("AppPowerManagementFragment", "deepSleepCandidateCount " + counts.deepSleepCandidateCount);
        // Counts are shown as plain decimal strings.
        autoRunPreference.updateCountView(String.valueOf(counts.autoRunCount));
        deepSleepPreference.updateCountView(String.valueOf(counts.deepSleepCount)); //更新计数

        // For example, a candidate count of 0 removes the category and 3 adds it; this runs again
        // on every update.
        if (counts.deepSleepCandidateCount > 0) {
            getPreferenceScreen().addPreference(deepSleepCategory);
        } else {
            getPreferenceScreen().removePreference(deepSleepCategory);
        }
    }

    private void postCounts(Activity activity, StatsCounts counts) {
        // Drops updates once the activity is missing, finishing or destroyed, so no preference is
        // touched after teardown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // runOnUiThread runs at once if already on the UI thread, and otherwise posts the update
        // there.
        activity.runOnUiThread(() -> updateCounts(counts));
    }

}
