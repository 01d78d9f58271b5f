/*
 * Shows a preference screen with two optional switches. Each one appears only when its system
 * property is set, and is removed from the category otherwise. The automatic optimization switch
 * reads and writes the global setting iaft_switch. The compatibility check switch shows a status
 * summary (checking, no network, all compatible, or a count) driven by IncompatibleAppViewModel.
 * onCreatePreferences builds the preferences and reads the starting flags. onViewCreated then
 * attaches the LiveData observers and asks for the first reload. Three shared fields carry state
 * between these steps: compatibilityCheckEnabled, compatibilityChecking and incompatibleAppCount.
 */
package com.samsung.android.sm.moreutilities.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.logging4.SaLogger;
import app.resources.IafdCore;

import com.samsung.android.sm.common.view.DcBasePreferenceFragment;
import com.samsung.android.sm.common.view.DcSeslSwitchPreferenceScreen;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm_cn.R;

import incompatible.IncompatibleAppViewModel;

import notification.NotificationHelper;

import java.util.List;

import app.util6.DeviceFeatures;

public class AppPerformanceSettingsFragment extends DcBasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public DcSeslSwitchPreferenceScreen compatibilityCheckPref;
    public DcSwitchPreference automaticOptimizationPref;
    public IncompatibleAppViewModel viewModel;
    public Context context;

    /**
     * Starts from IafdCore.isCheckNeeded() and follows the switch afterwards. When false, the list
     * observer clears the summary instead of showing a result.
     */
    public boolean compatibilityCheckEnabled;
    /**
     * Starts as IafdCore.hasNoStoredSdk(), becomes false once the observer gets a non-null list,
     * and is passed to each requestReload call.
     */
    public boolean compatibilityChecking;
    // Cached incompatible app count for summary display
    public int incompatibleAppCount;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        context = getContext();
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.app_performance_settings);
        initPreferences();
        // Runs after initPreferences because it uses automaticOptimizationPref, which
        // initPreferences looks up.
        highlightItemIfNeeded();
    }

    public final void showCheckingStatus() {
        // Does nothing once a list has arrived, so switching the check back on keeps the last
        // summary until the reload result replaces it.
        if (compatibilityChecking) {
            setStatusSummary(getString(R.string.incompatible_checking_status));
        }
    }

    public final String buildIncompatibleSummary() {
        // For example, a count of 0 gives the all-compatible text, and a count of 3 picks the
        // plural form for 3 with 3 filled in.
        return (incompatibleAppCount == 0)
                ? getString(R.string.incompatible_all_apps_compatible)
                : context.getResources().getQuantityString(
                        R.plurals.incompatible_apps_need_to_be_optimized,
                        incompatibleAppCount,
                        incompatibleAppCount);
    }

    public final void highlightItemIfNeeded() {
        Intent intent = getActivity().getIntent();

        if (intent == null) {
            return;
        }

        Log.i("Dc.AppPerformanceSettingsFragment", "highLightItemIfNeeded "+intent.toString());

        // Only a launch carrying the extra fromIAFTNoti=true marks the switch's extras as pending
        // and cancels notification ids 10004 and 10005.
        boolean isFromIAFT = intent.getBooleanExtra("fromIAFTNoti", false);
        if (isFromIAFT) {
            automaticOptimizationPref.setExtrasPending(true);
            NotificationHelper.cancelNotification(getContext(), 10004);
            NotificationHelper.cancelNotification(getContext(), 10005);
        } else {
            Log.i("Dc.AppPerformanceSettingsFragment", "highLightItemIfNeeded false");
        }
    }

    public final void initPreferences() {
        PreferenceCategory preferenceCategory =
                (PreferenceCategory) findPreference("app_performance_settings");
        // Without the category nothing is set up and both preference fields stay null. The summary
        // helpers check for null before they write.
        if (preferenceCategory == null) {
            return;
        }

        // set app compatibility check setting
        compatibilityCheckPref = (DcSeslSwitchPreferenceScreen) findPreference(
                "app_compatibility_check");
        if (compatibilityCheckPref != null) {
            if (DeviceFeatures.isSystemPropertySet("support.dortabex0")) {
                compatibilityCheckPref.setOnPreferenceChangeListener(this);
                // Both flags are read together here, before the observers in observeViewModel
                // start using them.
                compatibilityCheckEnabled = IafdCore.isCheckNeeded();
                compatibilityChecking = IafdCore.hasNoStoredSdk();
                compatibilityCheckPref.setChecked(compatibilityCheckEnabled);
                compatibilityCheckPref.setOnPreferenceClickListener(this);
                // seslSetSummaryColor: vendor-only Preference call; the summary keeps the theme colour.
                // The checking text stays until the list observer replaces it.
                if (compatibilityCheckEnabled) {
                    // Shows the checking text right away. It stays until the list observer
                    // replaces it.
                    setStatusSummary(getString(R.string.incompatible_checking_status));
                }
            } else {
                // Here compatibilityCheckEnabled stays false, so the observer only clears a
                // summary on a preference that no longer exists.
                preferenceCategory.removePreference(compatibilityCheckPref);
            }
        }

        // set automatic optimization settings
        automaticOptimizationPref = (DcSwitchPreference) findPreference(
                "automatic_app_optimization");
        if (automaticOptimizationPref != null) {
            if (DeviceFeatures.isSystemPropertySet("support.iaft")) {
                automaticOptimizationPref.setOnPreferenceChangeListener(this);
                // A missing setting defaults to 0, so the switch starts unchecked. Any nonzero
                // value checks it.
                boolean boolSetting = Settings.Global.getInt(getActivity()
                        .getContentResolver(), "iaft_switch", 0) != 0;
                automaticOptimizationPref.setChecked(boolSetting);
                // The summary text depends only on whether the tablet screen property is set.
                automaticOptimizationPref.setSummary(DeviceFeatures.isSystemPropertySet(
                        "screen.res.tablet")
                        ? R.string.automatic_app_optimization_summary_tablet
                        : R.string.automatic_app_optimization_summary_phone);
            } else {
                // The divider is removed together with the switch so no stray separator is left.
                preferenceCategory.removePreference(findPreference(
                        "divider1"));
                preferenceCategory.removePreference(automaticOptimizationPref);
            }
        }
    }

    public final void observeViewModel() {
        // Called from onViewCreated, so getViewLifecycleOwner() is valid and the observers stop
        // when the view is destroyed.
        viewModel = ViewModelProviders.of(this)
                .get(IncompatibleAppViewModel.class);
        // observe incompatible app list changes
        viewModel.getIncompatibleAppList().observe(getViewLifecycleOwner(),
                new Observer<List<?>>() {
                    @Override
                    public void onChanged(List<?> list) {
                        // While the check is off, every list update only clears the summary.
                        if (!compatibilityCheckEnabled) {
                            clearSummary();
                            return;
                        }
                        // A null list is shown as the no-network message, and the checking flag is
                        // left as it was.
                        if (list == null) {
                            AppPerformanceSettingsFragment.this.setStatusSummary(
                                    getString(R.string.no_network_available));
                            return;
                        }
                        // The first non-null list ends the checking state. Its size becomes the
                        // count used in the summary.
                        compatibilityChecking = false;
                        incompatibleAppCount = list.size();
                        AppPerformanceSettingsFragment.this.setStatusSummary(
                                buildIncompatibleSummary());
                    }
        });
        // reload the app list when the remove result changes
        viewModel.getRemoveResult().observe(getViewLifecycleOwner(),
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer removedRowCount) {
                        // Each remove result triggers a new list load, passing the current
                        // checking flag.
                        viewModel.requestReload(compatibilityChecking, false);
                    }
                });
        // reload app list
        if (compatibilityCheckEnabled) {
            viewModel.requestReload(compatibilityChecking, false);
        }
    }

    public final void clearSummary() {
        if (compatibilityCheckPref != null) {
            compatibilityCheckPref.setSummary("");
        }
    }

    public final void setStatusSummary(String statusStr) {
        if (compatibilityCheckPref != null) {
            compatibilityCheckPref.setSummary(statusStr);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // Both keys belong to switch preferences, so newValue is a Boolean.
        boolean enabled = (boolean) newValue;

        switch (key) {
            case "automatic_app_optimization":
                Settings.Global.putInt(getActivity().getContentResolver(),
                        "iaft_switch", enabled ? 1 : 0);
                SaLogger.insertEventLog(getContext().getString(R.string.screenID_UsefulSettings),
                        getContext().getString(enabled
                                ? R.string.eventEnableIAFT : R.string.eventDisableIAFT));
                break;
            case "app_compatibility_check":
                compatibilityCheckEnabled = enabled;
                if (compatibilityCheckEnabled) {
                    showCheckingStatus();
                    // Turning the check on shows the checking text if no list has arrived yet,
                    // reloads the list and schedules the first check. Turning it off clears the
                    // summary and disables the check.
                    viewModel.requestReload(compatibilityChecking, false);
                    IafdCore.scheduleFirstCheck();
                } else {
                    clearSummary();
                    IafdCore.disableIncompatibleCheck();
                }
                SaLogger.insertEventLog(getContext().getString(R.string.screenID_UsefulSettings),
                        getContext().getString(compatibilityCheckEnabled
                                ? R.string.eventEnableDORTABEX0 : R.string.eventDisableDORTABEX0));
                break;
        }

        // Returning true lets the switch keep the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // When no check is needed, the click is consumed and the list screen does not open.
        if (!IafdCore.isCheckNeeded()) {
            return true;
        }

        Intent intent = new Intent("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_LIST");
        intent.putExtra("from_smart_manager_dashboard", false);
        // CLEAR_TOP brings back an existing list activity instead of stacking another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        observeViewModel();
    }
}
