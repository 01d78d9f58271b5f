/*
 * Builds the automation settings screen from an XML preference resource, shows or hides each row
 * according to device feature checks, and writes each switch change to its backing store with an
 * analytics event. Switch changes go through onPreferenceChange to one setter per key, and clicks
 * on the two switch-screen rows open their detail actions inside this app. onResume re-reads the
 * stores into the switches. A content observer registered in onStart and removed in onStop keeps
 * the auto-reset switch in step with outside changes. LiveData from AIPowerSavingModeViewModel
 * drives the checked and enabled state of the adaptive power saving row.
 */
package com.samsung.android.sm.advanced;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.autooptimization.AutoOptRepository;
import app.logging4.SaLogger;
import app.reboot.AlraBexSettings;
import app.threat2.DeviceSecurityDbUtils;
import app.threat2.SecurityUtils;
import app.util5.AppManagerUtils;
import app.util5.FeatureCheckUtils;
import app.util5.LogUtils;
import app.util5.RamUtils;
import app.util5.SettingSearchUtils;
import app.util6.DeviceFeatures;

import com.samsung.android.sm.common.view.DcSeslSwitchPreferenceScreen;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm.common.view.DisabledAppearanceSwitchPreference;
import com.samsung.android.sm.powermode.viewmodel.AIPowerSavingModeViewModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

/**
 * The Settings page fragment.
 * <p>
 * This fragment provides options that can be customized by users.
 * <p>
 */

public class AdvancedSettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    private static final String TAG = "AdvancedSettingsFragment";
    /**
     * Key in permissionStorage whose string value "true" or "false" backs the auto-scan switch; a
     * missing value (null) is treated as on.
     */
    private static final String SECURITY_AUTO_SCAN_AGREED_STATE = "permission_function_auto_scan_agreed";
    public Context context;
    public DcSeslSwitchPreferenceScreen autoOptimizationPreference;
    public DcSwitchPreference securityAutoScanPreference;
    public DcSeslSwitchPreferenceScreen autoResetPreference;
    public DcSwitchPreference fastAppLaunchingPreference;
    public DeviceSecurityDbUtils permissionStorage;
    public String screenId;
    public AlraBexSettings autoResetController;
    public AIPowerSavingModeViewModel powerSavingViewModel;
    public DisabledAppearanceSwitchPreference adaptivePowerSavingPreference;
    /**
     * Created lazily in registerAutoResetObserver and set back to null after a successful
     * unregister, so each onStart/onStop pair registers one observer.
     */
    public ContentObserver autoResetObserver = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for string lookups, the content resolver and activity starts; onAttach runs before
        // onCreate, so it is set before any method below uses it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionStorage = new DeviceSecurityDbUtils(getContext());
        screenId = getString(R.string.screenID_Automation);
        // Preferences are inflated here rather than in onCreatePreferences; findPreference in
        // initPreferences depends on this line having run.
        addPreferencesFromResource(R.xml.preference_advanced_settings);
        autoResetController = new AlraBexSettings(getContext());
        // Must come before initPreferences, which reads powerSavingViewModel; in the reverse order
        // that field would still be null.
        observeViewModel();
        initPreferences();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Unused.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads every backing store so the switches reflect changes made elsewhere while this
        // screen was not in front.
        refreshPreferenceStates();

        // getListView().n3(false): vendor-only RecyclerView call; dropped.
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the auto-reset observer is registered only while the fragment is
        // started.
        registerAutoResetObserver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterAutoResetObserver();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String key = preference.getKey();

        // A preference without a key is not handled, but the click is still reported as consumed.
        if (key == null) {
            return true;
        }

        // Only the auto-optimization and auto-reset rows register this listener; both open a
        // detail screen in this app and log a click event.
        if (key.equals(getString(R.string.key_advanced_settings_auto_optimization))) {
            launchSettingsAction("com.samsung.android.sm.ACTION_AUTO_OPTIMIZATION_SETTING");
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_Automation_AutoOptimization));
        } else if (key.equals(getString(R.string.key_advanced_settings_auto_reset))) {
            launchSettingsAction("com.samsung.android.sm.ACTION_AUTO_RESET_SETTING");
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_Automation_AutoRestart));
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // Every preference that registers this listener is a switch, so newValue is expected to be
        // a Boolean.
        final boolean setValue = (boolean) newValue;
        if (key == null) {
            return true;
        }

        if (key.equals(getString(R.string.key_advanced_settings_auto_optimization))) {
            setAutoOptimization(setValue);
            logSettingChange(context.getString(R.string.eventID_Automation_AutoOptimization_Switch), setValue);
        } else if (key.equals(getString(R.string.key_advanced_settings_auto_reset))) {
            setAutoReset(setValue);
            logSettingChange(context.getString(R.string.eventID_Automation_AutoRestart_Switch), setValue);
        } else if (key.equals(getString(R.string.key_advanced_settings_adaptive_power_saving))) {
            setAdaptivePowerSaving(setValue);
            logSettingChange(context.getString(R.string.eventID_Automation_AdaptivePowerSaving), setValue);
        } else if (key.equals(getString(R.string.key_advanced_settings_security_auto_scan))) {
            setSecurityAutoScan(setValue);
            logSettingChange(context.getString(R.string.eventID_Automation_AutoScanForMalware), setValue);
        } else if (key.equals(getString(R.string.key_advanced_settings_fast_app_launching))) {
            setFastAppLaunching(setValue);
            logSettingChange(context.getString(R.string.eventID_Automation_FastAppLaunching), setValue);
        }

        // Returning true accepts the new value, so the preference also updates its own checked
        // state after the setter has written the store.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // When the screen is opened from settings search, the target key arrives in the
            // activity intent; the matching row is flagged through its extras.
            String searchFragment = SettingSearchUtils.takeFragmentArg(getActivity().getIntent());
            SemLog.d(TAG, "search key : " + searchFragment);
            if (searchFragment != null && !TextUtils.isEmpty(searchFragment)) {
                Preference preference = findPreference(searchFragment);
                if (preference != null) {
                    SettingSearchUtils.markAsSearchedView(preference.getExtras());
                }
            }
        }
    }

    public final void initPreferences() {
        autoOptimizationPreference = (DcSeslSwitchPreferenceScreen) findPreference(getString(R.string.key_advanced_settings_auto_optimization));
        if (autoOptimizationPreference != null) {
            autoOptimizationPreference.setOnPreferenceChangeListener(this);
            autoOptimizationPreference.setOnPreferenceClickListener(this);
            autoOptimizationPreference.setVisible(!FeatureCheckUtils.isPerfModeSupported());
        }

        autoResetPreference = (DcSeslSwitchPreferenceScreen) findPreference(getString(R.string.key_advanced_settings_auto_reset));
        if (autoResetPreference != null) {
            if (autoResetController.isAutoResetSupported()) {
                // When supported, the row is shown but disabled if the controller reports that the
                // setting cannot be changed.
                autoResetPreference.setEnabled(autoResetController.isAutoResetChangeable());
                autoResetPreference.setVisible(true);
                autoResetPreference.setOnPreferenceChangeListener(this);
                autoResetPreference.setOnPreferenceClickListener(this);
            } else {
                autoResetPreference.setVisible(false);
            }
        }

        adaptivePowerSavingPreference = (DisabledAppearanceSwitchPreference) findPreference(getString(R.string.key_advanced_settings_adaptive_power_saving));
        if (adaptivePowerSavingPreference != null) {
            if (powerSavingViewModel.isAvailable()) {
                adaptivePowerSavingPreference.setVisible(true);
                adaptivePowerSavingPreference.setChecked(powerSavingViewModel.isAdaptiveEnabled());
                adaptivePowerSavingPreference.setSummary(powerSavingViewModel.getDescription());
                adaptivePowerSavingPreference.setOnPreferenceChangeListener(this);
                int powerMode = powerSavingViewModel.getModeIndex();
                // The initial enabled state comes from the current mode index; later updates
                // arrive through the getDisableData observer set up in observeViewModel.
                updateAdaptivePowerSavingState(!powerSavingViewModel.isDisabledAt(powerMode),
                        powerSavingViewModel.getModeLabel(powerMode));
            } else {
                adaptivePowerSavingPreference.setVisible(false);
            }
        }

        final boolean isPermissionAgreed = SecurityUtils.isPermissionUsageEnabled(getActivity());
        // Auto-scan is shown only if the "security.remove" property is not set, permission usage
        // is enabled, and this package's version code is at least the threshold compared here.
        boolean isSecurityAvailable = AppManagerUtils.getVersionCode(context, "com.samsung.android.sm.devicesecurity.tcm") >= 700300000L;
        updateSecurityAutoScanVisibility(!DeviceFeatures.isSystemPropertySet("security.remove")
                && isPermissionAgreed && isSecurityAvailable);

        fastAppLaunchingPreference = (DcSwitchPreference) findPreference(getString(R.string.key_advanced_settings_fast_app_launching));
        if (fastAppLaunchingPreference != null) {
            if (RamUtils.isResponsivenessSupported()) {
                fastAppLaunchingPreference.setVisible(true);
                fastAppLaunchingPreference.setOnPreferenceChangeListener(this);
            } else {
                fastAppLaunchingPreference.setVisible(false);
            }
        }
    }

    public void updateSecurityAutoScanVisibility(boolean isVisible) {
        securityAutoScanPreference = (DcSwitchPreference) findPreference(getString(R.string.key_advanced_settings_security_auto_scan));
        if (securityAutoScanPreference != null) {
            if (isVisible) {
                securityAutoScanPreference.setVisible(true);
                securityAutoScanPreference.setOnPreferenceChangeListener(this);

                String isPermissionAgreed = permissionStorage.getValue(SECURITY_AUTO_SCAN_AGREED_STATE);
                // For example, a stored "false" turns the switch off, while nothing stored or
                // "true" turns it on.
                securityAutoScanPreference.setChecked(isPermissionAgreed == null || "true".equals(isPermissionAgreed));
            } else {
                securityAutoScanPreference.setVisible(false);
            }
        }
    }

    /**
     * Touches only the preferences that initPreferences found. Adaptive power saving is left out
     * because its LiveData observers keep it current.
     */
    public final void refreshPreferenceStates() {
        if (autoOptimizationPreference != null) {
            final AutoOptRepository optRepo = new AutoOptRepository(context);
            autoOptimizationPreference.setChecked(optRepo.isEnabled());
        }

        if (autoResetPreference != null) {
            autoResetPreference.setChecked(autoResetController.isAutoResetEnabled());
        }

        if (securityAutoScanPreference != null) {
            String isPermissionAgreed = permissionStorage.getValue(SECURITY_AUTO_SCAN_AGREED_STATE);
            securityAutoScanPreference.setChecked(isPermissionAgreed == null || "true".equals(isPermissionAgreed));
        }

        if (fastAppLaunchingPreference != null) {
            fastAppLaunchingPreference.setChecked(RamUtils.isZlaEnabled(context));
        }
    }

    public final void logSettingChange(String nameResource, boolean isEnabled) {
        // The event value is 1 for on and 0 for off.
        SaLogger.insertEventLog(screenId, nameResource, isEnabled ? 1L : 0L);
    }

    public final void observeViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment's
        // ViewModelStore.
        powerSavingViewModel = new ViewModelProvider(this)
                .get(AIPowerSavingModeViewModel.class);
        // Each emission is a (disabled, label) pair and is turned into an enabled flag plus a
        // message.
        powerSavingViewModel.getDisableData().observe(this,
                stateData -> applyAdaptivePowerSavingState(stateData));
        powerSavingViewModel.getStateData().observe(this,
                aBoolean -> setAdaptivePowerSavingChecked(aBoolean));
        // Registered as a lifecycle observer so the view model receives this fragment's lifecycle
        // events.
        getLifecycle().addObserver(powerSavingViewModel);
    }

    private void applyAdaptivePowerSavingState(Pair<Boolean, String> stateData) {
        // Null when the preference XML has no row with this key.
        if (adaptivePowerSavingPreference != null) {
            // The pair holds (disabled, label).
            updateAdaptivePowerSavingState(!stateData.first, stateData.second);
        }
    }

    /**
     * Called from initPreferences and from the view model observer. When powerHelper reports
     * option 4 enabled, both arguments are ignored: the switch is locked and a fixed message is
     * shown. If "support.newPsm" is set, the limit-apps name inside that message is swapped for
     * the max power saving title. Otherwise actionEnabled and disabledMessage are applied as
     * given.
     */
    public final void updateAdaptivePowerSavingState(boolean actionEnabled, String disabledMessage) {
        boolean isLimitChecked = powerSavingViewModel.powerHelper.isOptionEnabled(4);
        SemLog.d(TAG, "isLimitAppsAndHomeScreenChecked :" + isLimitChecked);
        if (isLimitChecked) {
            adaptivePowerSavingPreference.setActionEnabled(false);
            if (DeviceFeatures.isSystemPropertySet("support.newPsm")) {
                adaptivePowerSavingPreference.setDisabledMessage(
                        getString(R.string.cannot_use_adaptive_power_saving_with_limit_apps_and_home_screen)
                                .replace(getString(R.string.limit_apps_and_home_screen),
                                        getString(R.string.max_power_saving_mode_title)));
            } else {
                adaptivePowerSavingPreference.setDisabledMessage(
                        getString(R.string.cannot_use_adaptive_power_saving_with_limit_apps_and_home_screen));
            }
        } else {
            adaptivePowerSavingPreference.setActionEnabled(actionEnabled);
            adaptivePowerSavingPreference.setDisabledMessage(disabledMessage);
        }
    }

    private void setAdaptivePowerSavingChecked(Boolean checked) {
        if (adaptivePowerSavingPreference != null) {
            adaptivePowerSavingPreference.setChecked(checked);
        }
    }

    public final void registerAutoResetObserver() {
        final Uri uri = autoResetController.getAutoResetUri();
        if (autoResetObserver == null) {
            // A main-looper Handler delivers onChange on the UI thread, where preferences may be
            // updated.
            autoResetObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    if (autoResetPreference != null) {
                        boolean isAutoResetOn = autoResetController.isAutoResetEnabled();
                        boolean isSwitchPreferenceOn = autoResetPreference.isChecked();
                        SemLog.i(TAG, "onChanged::isAutoResetEnabled? " + isAutoResetOn + ", isSwitchChecked : " + isSwitchPreferenceOn);
                        // The switch is written only on a mismatch, so a change this switch made
                        // itself does not set it again.
                        if (isAutoResetOn != isSwitchPreferenceOn) {
                            autoResetPreference.setChecked(isAutoResetOn);
                        }
                    }
                }

            };
        }

        // Descendant URIs are observed too. This runs on every onStart and reuses the same
        // observer object until unregisterAutoResetObserver clears it.
        context.getContentResolver().registerContentObserver(uri, true, autoResetObserver);
    }

    public final void setAdaptivePowerSaving(boolean isOn) {
        powerSavingViewModel.setAdaptiveEnabled(isOn);
        LogUtils.logAsync("PowerModeSettingsActivity", "User changed the APS settings to " + isOn, System.currentTimeMillis());
    }

    public final void setAutoOptimization(boolean isOn) {
        final AutoOptRepository optRepo = new AutoOptRepository(context);
        optRepo.setEnabled(isOn);
    }

    public final void setAutoReset(boolean isOn) {
        autoResetController.setAutoResetEnabled(isOn);
    }

    public final void setFastAppLaunching(boolean isOn) {
        // Sets the switch and then writes the setting through RamUtils; onResume later reads it
        // back with isZlaEnabled.
        fastAppLaunchingPreference.setChecked(isOn);
        RamUtils.setZlaEnabled(context, isOn);
    }

    public final void setSecurityAutoScan(boolean isOn) {
        // Stored as a string, which updateSecurityAutoScanVisibility and refreshPreferenceStates
        // read back by comparing with "true".
        String isPermissionAgreed = isOn ? "true" : "false";
        permissionStorage.setValue(SECURITY_AUTO_SCAN_AGREED_STATE, isPermissionAgreed);
        securityAutoScanPreference.setChecked(isOn);
    }

    public final void launchSettingsAction(String action) {
        Intent intent = new Intent(action);
        // Restricting the intent to this app's package means the action resolves only to
        // activities inside this app.
        intent.setPackage(context.getPackageName());
        startActivitySafely(intent);
    }

    public final void startActivitySafely(Intent intent) {
        try {
            // If no activity handles the action, the error is logged and nothing else happens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "Unable to start activity : " + e.getMessage());
        }
    }

    public final void unregisterAutoResetObserver() {
        if (autoResetObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(autoResetObserver);
                // Cleared only after a successful unregister, so the next onStart creates a new
                // observer.
                autoResetObserver = null;
            } catch (Exception e) {
                Log.w(TAG, "err", e);
            }
        }
    }
}
