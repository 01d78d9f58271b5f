/*
 * Builds the battery-saving settings screen from XML. It sets up a power saving mode toggle, a
 * battery protection entry and an app power management link, and each is shown, hidden or swapped
 * according to device support checks. Two view models push state into the switches through
 * LiveData. User toggles go through onPreferenceChange, which hands the change to the view model
 * or BatteryProtectUtils and returns false, so code rather than the preference sets the switch
 * state. The view models must exist before setupMainPreferences runs. A protection dialog may be
 * posted on start and is cancelled on stop; a pending flag re-posts it on the next start.
 */
package com.samsung.android.sm.battery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.battery.BatteryProtectUtils;
import app.battery.ui2.BatteryProtectionViewModel;

import com.samsung.android.sm.battery.ui.setting.GarraTixSettingDialogFragment;
import com.samsung.android.sm.common.view.DcPreference;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm.common.view.DisableAppearanceSwitchPreferenceScreen;
import com.samsung.android.sm.powermode.viewmodel.PowerModeViewModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.util5.BatteryIntentUtils;
import app.util5.SettingSearchUtils;
import app.util6.DeviceFeatures;
import settings.PowerModeHelper;

/**
 * One instance acts as change and click listener for several preferences, and each callback
 * dispatches on the preference key.
 */
public class BatterySavingPreferenceFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private static final String TAG = "BatterySavingPreferenceFragment";

    /**
     * Set in onAttach and used by every setup, click and update method, so none of them may run
     * before the fragment is attached.
     */
    public Context context;
    public BatteryProtectionViewModel batteryProtectionViewModel;
    /**
     * Analytics screen id passed to every SaLogger call and to setGarraTixEnabled.
     */
    public String screenId;

    public PowerModeViewModel powerModeViewModel;

    /**
     * The protection variants keep their references even after being removed from the category, so
     * update methods still reach them.
     */
    public DcSwitchPreference garraTixSwitch;
    public DisableAppearanceSwitchPreferenceScreen powerModeScreen;
    public DisableAppearanceSwitchPreferenceScreen batteryProtectionScreen;

    /**
     * Main-looper handler plus a fixed runnable instance, so removeCallbacks can cancel exactly
     * the post made by showGarraTixDialogIfNeeded.
     */
    private final Handler garraTixHandler = new Handler(Looper.getMainLooper());
    private final Runnable showGarraTixDialogRunnable = this::showGarraTixDialog;
    /**
     * True from posting the dialog until the runnable runs; stays true if onStop cancels the post,
     * so the next onStart posts again.
     */
    private boolean garraTixDialogPending;

    /**
     * Maps the protection mode to a summary string, and falls back to an off or threshold
     * description for any other mode.
     */
    public final String getBatteryProtectionSummary(Context context) {
        int threshold = BatteryProtectUtils.getThreshold(this.context);
        int mode = BatteryProtectUtils.getGarraTixMode(context);

        switch (mode) {
            // Modes 1 and 2 are both shown as the maximum level
            case 1:
            case 2:
                return context.getString(R.string.battery_protection_maximum);
            case 3:
                return context.getString(R.string.battery_protection_basic);
            case 4:
                return context.getString(R.string.battery_protection_adaptive);
            // Any mode other than 1 to 4, for example 0, ends here; with a threshold of 85 the
            // tablet text is formatted with the arguments (85, 100, 85).
            default: {
                if (BatteryProtectUtils.isNewGarraTixSupported()) {
                    return getString(R.string.battery_protection_off_description);
                } else {
                    return getString(R.string.protect_battery_description_tablet,
                            threshold, 100, threshold);
                }
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.screenId = context.getString(R.string.screenID_BatteryMain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be inflated first, since every setup method looks its preferences up with
        // findPreference.
        addPreferencesFromResource(R.xml.preference_battery_saving);

        // Order matters: setupPowerModePreference calls powerModeViewModel.isPowerModeOn(), so the
        // view model must be assigned before setupMainPreferences.
        setupPowerModeViewModel();
        setupBatteryProtectionViewModel();
        setupMainPreferences();
    }

    public final void setupMainPreferences() {
        setupPowerModePreference();
        setupBatteryProtectionPreference();

        // When the property is set, only the background management entry is visible; otherwise
        // only the app power management entry is. Both get the click listener regardless.
        boolean b = DeviceFeatures.isSystemPropertySet("support.newSollaTraSettings");
        DcPreference anchor, arrow;
        anchor = findPreference(getString(R.string.key_battery_main_app_power_management));
        arrow = findPreference(getString(R.string.key_background_mgmt_settings));
        if (anchor != null) {
            anchor.setOnPreferenceClickListener(this);
            anchor.setVisible(!b);
        }
        if (arrow != null) {
            arrow.setOnPreferenceClickListener(this);
            arrow.setVisible(b);
        }
    }

    public final void setupPowerModePreference() {
        powerModeScreen = findPreference(getString(R.string.key_battery_main_saving_power_mode));
        if (powerModeScreen != null) {
            powerModeScreen.setOnPreferenceChangeListener(this);
            // The initial state is read directly; later changes arrive through the power-mode
            // LiveData observer.
            powerModeScreen.setChecked(powerModeViewModel.isPowerModeOn());
            Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS");
            intent.setPackage(context.getPackageName());
            powerModeScreen.setTargetIntent(intent);
            powerModeScreen.setEventInfo(screenId, getString(R.string.eventID_BatteryItem_PowerSavingMode));
        }
    }

    public final void setupBatteryProtectionPreference() {
        garraTixSwitch = findPreference(getString(R.string.key_battery_main_protect_battery));
        batteryProtectionScreen = findPreference(getString(R.string.key_battery_main_battery_protection));
        PreferenceCategory category = findPreference(getString(R.string.key_protect_battery_category));

        // Three cases: no protection support hides the whole category; the
        // "support.battery.protection" property keeps the protection screen and drops the switch;
        // otherwise the switch stays and the screen is dropped.
        if (!BatteryProtectUtils.isAnyGarraTixSupported()) {
            if (category != null) {
                category.removePreference(garraTixSwitch);
                category.removePreference(batteryProtectionScreen);
                category.setVisible(false);
            }
        } else if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
            if (category != null && garraTixSwitch != null) {
                category.removePreference(garraTixSwitch);
            }
            if (batteryProtectionScreen != null) {
                batteryProtectionScreen.setOnPreferenceChangeListener(this);
            }
            if (batteryProtectionScreen != null) {
                // Summary and checked state are read once here; updateBatteryProtectionSwitch
                // refreshes both when the protection state changes.
                updateBatteryProtectionSummary(context);
                batteryProtectionScreen.setChecked(
                        BatteryProtectUtils.isGarraTixActive(context));
                Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY_PROTECTION");
                intent.setPackage(context.getPackageName());
                batteryProtectionScreen.setTargetIntent(intent);
            }
        } else {
            // Threshold fills the tablet description as (threshold, 100, threshold) when the newer
            // protection is not supported.
            int threshold = BatteryProtectUtils.getThreshold(this.context);
            if (category != null && batteryProtectionScreen != null) {
                category.removePreference(batteryProtectionScreen);
            }
            if (garraTixSwitch != null) {
                garraTixSwitch.setOnPreferenceChangeListener(this);
            }
            if (garraTixSwitch != null) {
                garraTixSwitch.setSummary(
                        BatteryProtectUtils.isNewGarraTixSupported() ?
                                getString(R.string.protect_battery_description) :
                                getString(R.string.protect_battery_description_tablet,
                                        threshold, 100, threshold));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getListView() != null) {
            // vendor-only RecyclerView setting, no stock equivalent: getListView().n3(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen can show the dialog again.
        showGarraTixDialogIfNeeded();
    }

    @Override
    public void onStop() {
        // Cancels a dialog post that has not run yet, so it is not shown while stopped; the
        // pending flag survives for the next start.
        garraTixHandler.removeCallbacks(showGarraTixDialogRunnable);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Jump to the preference requested by a settings search
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Key of the preference a settings search asked for, taken from the launching intent;
            // null or empty means no jump.
            String targetKey = SettingSearchUtils.takeFragmentArgIfExists(
                    getActivity().getIntent(), getPreferenceScreen());
            if (targetKey != null && !TextUtils.isEmpty(targetKey)) {
                Preference targetPreference = findPreference(targetKey);
                if (targetPreference != null) {
                    // Scrolls the list to the key, then marks the preference's extras so it is
                    // treated as a searched item.
                    SettingSearchUtils.scrollToPreference(getListView(),
                            (PreferenceGroup.PreferencePositionCallback) getListView().getAdapter(),
                            targetKey);
                    Bundle bundle = targetPreference.getExtras();
                    SettingSearchUtils.markAsSearchedView(bundle);
                }
            }
        }
    }

    public final void logSwitchEvent(String key, boolean on) {
        // Switch events are logged as 1 for on and 0 for off.
        SaLogger.insertEventLog(screenId, key, on ? 1L : 0L);
    }

    public final void setupBatteryProtectionViewModel() {
        batteryProtectionViewModel =
                new ViewModelProvider(this).get(BatteryProtectionViewModel.class);
        // Observation is bound to the fragment's lifecycle, and each Boolean value updates
        // whichever protection variant is present.
        batteryProtectionViewModel.getProtectionState()
                .observe(this, v -> updateBatteryProtectionSwitch((Boolean) v));
    }

    public final void setupPowerModeViewModel() {
        powerModeViewModel =
                new ViewModelProvider(this).get(PowerModeViewModel.class);

        powerModeViewModel.getPowerModeLiveData().observe(this, this::updatePowerModeSwitch);
        powerModeViewModel.getDisableData().observe(this, this::updatePowerModeState);
        // Registers the view model as a lifecycle observer of this fragment, so it receives this
        // fragment's lifecycle events.
        getLifecycle().addObserver(powerModeViewModel);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object objValue) {
        String key = preference.getKey();
        // The cast requires the new value to be a Boolean.
        boolean checked = (boolean) objValue;
        SemLog.d(TAG, "onPreferenceChange key : " + key + ", isChecked : " + checked);
        if (getString(R.string.key_battery_main_saving_power_mode).equals(key)) {
            // When execution is blocked nothing is changed, and returning false leaves the switch
            // as it was.
            if (!PowerModeHelper.isExecutionBlocked()) {
                // The switch is set by hand because this method returns false, which stops the
                // preference from storing the value itself.
                powerModeScreen.setChecked(checked);
                powerModeViewModel.controlPowerMode(checked);
                SaLogger.insertEventLog(screenId, getString(R.string.eventID_BatteryItem_PowerSavingModeSwitch), checked ? 1L : 0L);
                if (checked) {
                    // Turning the mode on also logs the current battery percentage.
                    ClickStreamLogger.logEventWithValue(context.getString(R.string.action_Battery_PSM_ON), (int)BatteryIntentUtils.getBatteryPercentage(context));
                }
            }
        } else if (key.equals(getString(R.string.key_battery_main_protect_battery))) {
            // Older protection is confirmed through a dialog instead of toggling directly
            if (BatteryProtectUtils.isOldGarraTixSupported()) {
                // The older protection only opens the dialog (type 0); returning false keeps the
                // switch unchanged until the dialog acts on its target preference.
                showGarraTixSettingDialog(0);
                logSwitchEvent(getString(R.string.eventID_MoreBatterySetting_GarraTix),
                        checked);
                return false;
            } else {
                // The switch is not updated here; it changes only when
                // updateBatteryProtectionSwitch is called from the protection-state observer.
                BatteryProtectUtils.setGarraTixEnabled(context, checked,
                        screenId);
            }
        } else if (key.equals(getString(R.string.key_battery_main_battery_protection))) {
            if (BatteryProtectUtils.isOldGarraTixSupported()) {
                showGarraTixSettingDialog(0);
                logSwitchEvent(getString(R.string.eventID_MoreBatterySetting_GarraTix),
                        checked);
                return false;
            } else {
                BatteryProtectUtils.setGarraTixEnabled(context, checked,
                        screenId);
            }
        }
        // Every path returns false, so every switch state here is set by code, never by the
        // preference.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        SemLog.d(TAG, "onPreferenceClick key :  : " + key);
        if (key == null) {
            // A preference without a key is treated as handled with no action.
            return true;
        }
        if (key.equals(getString(R.string.key_battery_main_app_power_management))) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_START_APP_POWER_MANAGEMENT_SETTING");
            intent.setPackage(context.getPackageName());
            startActivityForResult(intent, 0);
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_BatteryItem_AppPowerManagement));
        } else if (key.equals(getString(R.string.key_background_mgmt_settings))) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_BG_MGMT_SETTINGS_LIST");
            // This intent names a fixed package, while the app power management intent uses the
            // running package.
            intent.setPackage("com.samsung.android.sm_cn");
            getActivity().startActivity(intent);
        }
        return true;
    }

    private void showGarraTixDialog() {
        // Clears the flag first, so a later start does not post the dialog again once it has been
        // shown.
        garraTixDialogPending = false;
        showGarraTixSettingDialog(100);
    }

    /**
     * The argument becomes the dialog type: 0 when opened from a switch change, 100 when posted on
     * start. If a dialog with this tag already exists, nothing happens, so repeated requests do
     * not stack dialogs.
     */
    public final void showGarraTixSettingDialog(int from) {
        GarraTixSettingDialogFragment garraTixSettingDialogFragment = (GarraTixSettingDialogFragment)
                getChildFragmentManager().findFragmentByTag(GarraTixSettingDialogFragment.class.getName());
        if (garraTixSettingDialogFragment == null) {
            garraTixSettingDialogFragment = new GarraTixSettingDialogFragment();
            garraTixSettingDialogFragment.setTarget(this, "BatterySettings");
            // The target matches the variant kept by setupBatteryProtectionPreference for the same
            // property.
            if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
                garraTixSettingDialogFragment.setTargetPreference(batteryProtectionScreen);
            } else {
                garraTixSettingDialogFragment.setTargetPreference(garraTixSwitch);
            }
            garraTixSettingDialogFragment.setDialogType(from);
            garraTixSettingDialogFragment.show(getChildFragmentManager(),
                    GarraTixSettingDialogFragment.class.getName());
        }
    }

    public final void showGarraTixDialogIfNeeded() {
        // The dialog is only requested when updateGarraTixState returns true. It is posted
        // 100 ms later on the main thread instead of being shown from inside onStart.
        if (BatteryProtectUtils.updateGarraTixState(context) || garraTixDialogPending) {
            // Removing any earlier post before posting again leaves at most one pending dialog
            // post.
            garraTixDialogPending = true;
            garraTixHandler.removeCallbacks(showGarraTixDialogRunnable);
            garraTixHandler.postDelayed(showGarraTixDialogRunnable, 100L);
        }
    }

    /**
     * The pair carries a disabled flag (first) and the message shown while disabled (second).
     */
    private void updatePowerModeState(Pair<Boolean, String> data) {
        powerModeScreen.setActionEnabled(!data.first); // first is the "disabled" flag
        powerModeScreen.setDisabledMessage(data.second);
    }

    private void updatePowerModeSwitch(Boolean isOn) {
        powerModeScreen.setChecked(isOn);
    }

    public final void updateBatteryProtectionSwitch(boolean isActive) {
        // Updates whichever protection variant the property selects; only the screen variant also
        // refreshes its summary.
        if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
            if (batteryProtectionScreen != null) {
                batteryProtectionScreen.setChecked(isActive);
                updateBatteryProtectionSummary(context);
            }
        } else {
            if (garraTixSwitch != null) {
                garraTixSwitch.setChecked(isActive);
            }
        }
    }

    public final void updateBatteryProtectionSummary(Context context) {
        batteryProtectionScreen.setSummary(getBatteryProtectionSummary(context));
        // The vendor summary-colour call (accent colour while protection is on) has no stock
        // Preference equivalent; the summary keeps the theme colour.
    }
}
