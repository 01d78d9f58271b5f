/*
 * Shows the power saving sub-option switches and keeps them in step with the
 * PowerModeSettingViewModel it shares with the host activity. onCreate inflates the preferences
 * with their stored checked states. onViewCreated subscribes to the view model's LiveData and
 * prunes unsupported options. The same pruning runs again on carrier, default-data or SIM
 * broadcasts received between onStart and onStop. User changes go to setSubOption by a fixed index
 * (0 brightness, 1 CPU, 2 always on display, 3 5G, 4 limit apps). While power mode is on, all five
 * switches are disabled.
 */
package com.samsung.android.sm.powermode.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.samsung.android.sm.common.view.DcBasePreferenceFragment;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm.powermode.viewmodel.PowerModeSettingViewModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;

import app.logging4.SaLogger;

import app.util5.NumberFormatUtils;
import app.util5.SettingSearchUtils;

import app.util6.DeviceFeatures;

public class PowerModeSettingsFragment extends DcBasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private static final String TAG = "PowerModeSettingsFragment";

    /**
     * Each switch field is assigned in initPreferences and is null when the inflated XML has no
     * matching key.
     */
    public DcSwitchPreference alwaysOnDisplayPreference;
    public PowerModeDescriptionPreference descriptionPreference;
    public DcSwitchPreference brightnessPreference;
    public DcSwitchPreference fiveGPreference;
    public DcSwitchPreference limitAppsPreference;
    public DcSwitchPreference cpuLimitPreference;

    public Context context;
    public PowerModeSettingViewModel viewModel;

    public String screenId;
    /**
     * Boxed and null until the first power mode LiveData value arrives; onEnableChanged reads it
     * to combine both conditions.
     */
    public Boolean powerModeOn;

    /**
     * Turning power mode off re-enables the switches without looking at the disable flag; the flag
     * is applied again on its next LiveData update.
     */
    private void onPowerModeChanged(Boolean isOn) {
        SemLog.d(TAG, "ViewModel, power mode On : " + isOn);
        powerModeOn = isOn;
        setPreferencesEnabled(!powerModeOn);
    }

    /**
     * Switches become enabled only when power mode is off and the pair's first value is false; for
     * example, power mode off with the flag true keeps them disabled.
     */
    private void onEnableChanged(Pair<Boolean, ?> pair) {
        boolean isEnable = !pair.first; // first is the "disabled" flag
        SemLog.d(TAG, "ViewModel, isEnable : " + isEnable + " isOn : " + powerModeOn);
        setPreferencesEnabled(!powerModeOn && isEnable);
    }

    /**
     * The value is handed to the description preference unchanged.
     */
    private void updateRut(Long rut) {
        SemLog.d(TAG, "ViewModel, rut : " + rut);
        descriptionPreference.setRutValue(rut);
    }

    /**
     * Each pair is an index and a checked state. An index outside 0 to 4, or one whose preference
     * is missing from the XML, yields null and is skipped.
     */
    private void updatePreferenceStates(List<Pair<Integer, Boolean>> pairs) {
        SemLog.d(TAG, "ViewModel, update preferences");
        for (Pair<Integer, Boolean> pair : pairs) {
            TwoStatePreference preference = getPreferenceByIndex(pair.first);
            if (preference != null) {
                preference.setChecked(pair.second);
            }
        }
    }

    /**
     * Kept empty because the preferences are added by initPreferences from onCreate, once the view
     * model exists.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    public void setPreferencesEnabled(boolean isEnable) {
        if (alwaysOnDisplayPreference != null) {
            alwaysOnDisplayPreference.setEnabled(isEnable);
        }
        if (cpuLimitPreference != null) {
            cpuLimitPreference.setEnabled(isEnable);
        }
        if (brightnessPreference != null) {
            brightnessPreference.setEnabled(isEnable);
        }
        if (fiveGPreference != null) {
            fiveGPreference.setEnabled(isEnable);
        }
        if (limitAppsPreference != null) {
            limitAppsPreference.setEnabled(isEnable);
        }
    }

    /**
     * Maps the view model's sub-option indexes to switches. The same numbers are repeated in
     * initPreferences, onPreferenceChange and updatePreferences, so any change must be made in all
     * four.
     */
    public SwitchPreferenceCompat getPreferenceByIndex(int index) {
        switch (index) {
            case 0:
                return brightnessPreference;
            case 1:
                return cpuLimitPreference;
            case 2:
                return alwaysOnDisplayPreference;
            case 3:
                return fiveGPreference;
            case 4:
                return limitAppsPreference;
            default:
                return null;
        }
    }

    public void initPreferences() {
        // The XML must be inflated first, because every findPreference call below depends on it.
        addPreferencesFromResource(R.xml.preference_power_mode_detail);

        // Init PowerModeDescriptionPreference
        descriptionPreference = (PowerModeDescriptionPreference) findPreference(getString(R.string.key_power_mode_description));
        if (descriptionPreference != null) {
            // vendor-only rounded subheader background, no stock equivalent: descriptionPreference.seslSetSubheaderRoundedBackground(0);
            // This uses the same rule (option 6 or 7 supported) as the activity's description
            // text.
            descriptionPreference.setMotionSmoothness(viewModel.isSubOptionAvailable(6) ||
                    viewModel.isSubOptionAvailable(7));
        }

        // Init AdvancedCategory
        final PreferenceCategory advancedCategory = (PreferenceCategory) findPreference(getString(R.string.key_power_mode_category_advanced_setting));
        if (advancedCategory != null) {
            // vendor-only rounded subheader background, no stock equivalent: advancedCategory.seslSetSubheaderRoundedBackground(3);
        }

        // Turn off always on display
        alwaysOnDisplayPreference = (DcSwitchPreference) findPreference(getString(R.string.key_power_mode_always_on_display));
        // Each switch's initial checked state is read from isSubOptionEnabled with the index used
        // in getPreferenceByIndex; later LiveData updates overwrite it.
        if (alwaysOnDisplayPreference != null) {
            alwaysOnDisplayPreference.setOnPreferenceChangeListener(this);
            alwaysOnDisplayPreference.setOnPreferenceClickListener(this);
            alwaysOnDisplayPreference.setChecked(viewModel.isSubOptionEnabled(2));
        }

        // Limit CPU
        cpuLimitPreference = (DcSwitchPreference) findPreference(getString(R.string.key_power_mode_cpu_limit));
        if (cpuLimitPreference != null) {
            cpuLimitPreference.setOnPreferenceChangeListener(this);
            cpuLimitPreference.setOnPreferenceClickListener(this);
            String cpuTitle = getResources().getString(R.string.battery_mode_dialog_limit_cpu_title);
            // The title is passed through NumberFormatUtils.localizeNumberInString with 70; the
            // brightness title below uses 10 in the same way.
            cpuLimitPreference.setTitle(NumberFormatUtils.localizeNumberInString(cpuTitle, 70));
            cpuLimitPreference.setChecked(viewModel.isSubOptionEnabled(1));
        }

        // Brightness
        brightnessPreference = (DcSwitchPreference) findPreference(getString(R.string.key_power_mode_brightness));
        if (brightnessPreference != null) {
            brightnessPreference.setOnPreferenceChangeListener(this);
            brightnessPreference.setOnPreferenceClickListener(this);
            String brightnessTitle = getResources().getString(R.string.battery_mode_dialog_brightness_title);
            brightnessPreference.setTitle(NumberFormatUtils.localizeNumberInString(brightnessTitle, 10));
            brightnessPreference.setChecked(viewModel.isSubOptionEnabled(0));
        }

        // Turn off 5G
        fiveGPreference = (DcSwitchPreference) findPreference(getString(R.string.key_power_mode_5g));
        if (fiveGPreference != null) {
            fiveGPreference.setOnPreferenceChangeListener(this);
            fiveGPreference.setOnPreferenceClickListener(this);
            fiveGPreference.setChecked(viewModel.isSubOptionEnabled(3));
        }

        // Limit apps and home screen
        limitAppsPreference = (DcSwitchPreference) findPreference(getString(R.string.key_power_mode_limit_apps_and_home_screen));
        if (limitAppsPreference != null) {
            limitAppsPreference.setOnPreferenceChangeListener(this);
            limitAppsPreference.setOnPreferenceClickListener(this);
            limitAppsPreference.setChecked(viewModel.isSubOptionEnabled(4));
        }
    }

    /**
     * Any of the three actions reruns updatePreferences, because these changes can alter which
     * options are available. 5G is the only option that can be added back.
     */
    public BroadcastReceiver carrierReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            SemLog.d(TAG, "receiver - action:" + action);
            if ("com.samsung.carrier.action.CARRIER_CHANGED".equals(action) ||
                    "com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS".
                            equals(action) || "android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                updatePreferences();
            }
        }
    };

    public final void registerCarrierReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.carrier.action.CARRIER_CHANGED");
        intentFilter.addAction("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS");
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        // This uses the context saved in onAttach, so it must run after attachment; onStop undoes
        // each registration made in onStart.
        context.registerReceiver(carrierReceiver, intentFilter);
    }

    public final void unregisterCarrierReceiver() {
        context.unregisterReceiver(carrierReceiver);
    }

    /**
     * Removes unavailable options from the advanced category. Removal is one-way for every option
     * except 5G, which is added again when it becomes available, for example after a SIM change.
     * With the new-PSM property, limit apps is shown or hidden through the whole max power saving
     * category instead.
     */
    public final void updatePreferences() {
        SemLog.d(TAG, "updatePreferences");
        final PreferenceCategory advancedCategory = (PreferenceCategory) findPreference(getString(R.string.key_power_mode_category_advanced_setting));
        // Without the advanced category in the XML, nothing is pruned at all, not even the max
        // power saving category.
        if (advancedCategory == null) {
            return;
        }

        // update preferencescreen according preferences change
        if (!viewModel.isSubOptionAvailable(2)) {
            advancedCategory.removePreference(alwaysOnDisplayPreference);
        }

        if (!viewModel.isSubOptionAvailable(1)) {
            advancedCategory.removePreference(cpuLimitPreference);
        }

        if (!viewModel.isSubOptionAvailable(0)) {
            advancedCategory.removePreference(brightnessPreference);
        }

        if (!viewModel.isSubOptionAvailable(3)) {
            advancedCategory.removePreference(fiveGPreference);
        } else {
            advancedCategory.addPreference(fiveGPreference);
        }

        boolean showLimitApps = viewModel.isSubOptionAvailable(4);
        if (DeviceFeatures.isSystemPropertySet("support.newPsm")) {
            PreferenceCategory maxCategory = (PreferenceCategory) findPreference(getString(R.string.key_power_mode_max_power_saving));
            if (maxCategory != null) {
                maxCategory.setVisible(showLimitApps);
            }
        } else {
            if (!showLimitApps) {
                advancedCategory.removePreference(limitAppsPreference);
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast works because this listener is set only on the five switches, which report
        // Boolean values.
        boolean isChecked = (Boolean) newValue;
        String key = preference.getKey();
        String eventId = "";
        // index stays -1 when the key matches none of the five; nothing is then stored or logged
        // as an event, and an error is logged instead.
        int index = -1;

        if (key.equals(getString(R.string.key_power_mode_always_on_display))) {
            eventId = getString(R.string.eventID_PowerSavingMode_TurnOffAOD);
            index = 2;
        } else if (key.equals(getString(R.string.key_power_mode_cpu_limit))) {
            eventId = getString(R.string.eventID_PowerSavingMode_LimitCpu);
            index = 1;
        } else if (key.equals(getString(R.string.key_power_mode_brightness))) {
            eventId = getString(R.string.eventID_PowerSavingMode_Brightness);
            index = 0;
        } else if (key.equals(getString(R.string.key_power_mode_5g))) {
            eventId = getString(R.string.eventID_PowerSavingMode_TurnOff5G);
            index = 3;
        } else if (key.equals(getString(R.string.key_power_mode_limit_apps_and_home_screen))) {
            eventId = getString(R.string.eventID_PowerSavingMode_LimitAppsAndHomeScreen);
            index = 4;
        }

        if (index != -1) {
            viewModel.setSubOption(index, isChecked);
            SaLogger.insertEventLog(screenId, eventId, isChecked ? 1L : 0L);
        } else {
            Log.e(TAG, "preference key match failed, key : " + key + ", isChecked : " + isChecked);
        }

        // Returning true lets the switch keep its new state in every case, including an unmatched
        // key.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // No click handling here; the checked change reaches the view model through
        // onPreferenceChange.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that registerCarrierReceiver and unregisterCarrierReceiver use the same context.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        screenId = getString(R.string.screenID_PowerSavingMode_Setting);
        // The view model is scoped to the activity, so this is the same instance the switch bar
        // uses and both see the same LiveData.
        viewModel = new ViewModelProvider(requireActivity()).get(PowerModeSettingViewModel.class);

        // Preferences are built before the view exists; they read the view model, which is why it
        // is obtained first.
        initPreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerCarrierReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterCarrierReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // A settings-search request can name a preference key in the activity intent; if that
            // preference exists, its extras are marked as the searched view.
            String searchKey = SettingSearchUtils.takeFragmentArg(getActivity().getIntent());
            SemLog.d(TAG, "search key : " + searchKey);
            if (searchKey != null && !TextUtils.isEmpty(searchKey)) {
                final Preference p = findPreference(searchKey);
                if (p != null) {
                    SemLog.d(TAG, "preference not null: " + p.getSummary());
                    SettingSearchUtils.markAsSearchedView(p.getExtras());
                }
            }
        }

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are not duplicated when it is recreated.
        viewModel.getPowerModeLiveData().observe(getViewLifecycleOwner(), isOn -> onPowerModeChanged(isOn));
        viewModel.getDisableData().observe(getViewLifecycleOwner(), pair -> onEnableChanged(pair));
        // The rut value is cast to Long before it is handed to the description preference.
        viewModel.getRutData().observe(getViewLifecycleOwner(), rut -> updateRut((Long) rut));
        viewModel.getPreferenceData().observe(getViewLifecycleOwner(), pairs -> updatePreferenceStates(pairs));
        requireActivity().getLifecycle().addObserver(viewModel);

        // Pruning runs once per view creation, after the observers are set, and the carrier
        // receiver runs it again.
        updatePreferences();
    }
}
