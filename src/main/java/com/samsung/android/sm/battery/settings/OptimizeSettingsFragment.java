/*
 * Shows a main switch and four sub-switches (brightness, screen timeout, volume, video HDR), each
 * stored as an SmPrefs boolean. onAttach sets context and screenId before onCreate runs, and every
 * later method uses them. onCreate passes the XML resource to U, then initPreferences registers
 * this fragment as change listener on each preference it finds, skipping any that are null. On a
 * sub-switch change, the flag is stored and logged, then the main state is recomputed from
 * hasAnyBestSwitchOn. updateSubPreferences rereads every flag and enables sub-switches only while
 * "key_best_settings" is true; onResume runs it as well.
 */
package com.samsung.android.sm.battery.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.settings.store.SmPrefs;

import app.util6.DeviceFeatures;

import app.util3.BatteryUtils;

import battery.util.BatteryOptimizeUtils;

import app.logging4.SaLogger;

import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm.common.view.SwitchBarPreference;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Optional;

public class OptimizeSettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener {
    /**
     * Set in onAttach. It is used for every SmPrefs access and every string lookup except in
     * bindDescription and updateMainSwitch.
     */
    private Context context;

    /**
     * Screen name passed first to every log call; resolved once in onAttach.
     */
    private String screenId;

    /**
     * These five fields are assigned in initPreferences and may be null when r returns nothing for
     * a key, so each use goes through Optional.
     */
    private SwitchBarPreference mainSwitch;
    private DcSwitchPreference hdrPreference;
    private DcSwitchPreference brightnessPreference;
    private DcSwitchPreference timeoutPreference;
    private DcSwitchPreference volumePreference;

    /**
     * Left empty: the resource is passed to U in onCreate, followed by initPreferences.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initPreferences, which calls r with keys from this resource.
        U(R.xml.c_battery_best_settings);

        initPreferences();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        screenId = context.getString(R.string.screen_ASOSettings);

        SemLog.secV("OptimizeSettingsFragment", "mScreenID : " + screenId);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateSubPreferences();

        SaLogger.insertScreenFlowLog(screenId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stores the value through setBestEnabled, mirrors it on the main switch, then refreshes the
     * sub-switches. The event value is 1 for on and 0 for off.
     */
    private void onMainSwitchChanged(boolean checked) {
        BatteryOptimizeUtils.setBestEnabled(context, checked);

        Optional.ofNullable(mainSwitch).ifPresent(p -> setMainSwitchChecked(checked, p));

        updateSubPreferences();

        SaLogger.insertEventLog(screenId,
                context.getString(R.string.event_AutoSettingsOptimizationMainOnOff2),
                (checked ? 1L : 0L));
    }

    /**
     * Each field is assigned inside the ofNullable argument, so it is set even when binding is
     * skipped. parent and categoryVideo are fetched only for the HDR binder.
     */
    private void initPreferences() {
        Optional.ofNullable((Preference) r("key_best_setting_description"))
                .ifPresent(this::bindDescription);

        final PreferenceScreen parent = (PreferenceScreen) r("key_preferencescreen_battery_best_setting");
        final PreferenceCategory categoryVideo = (PreferenceCategory) r("key_category_video");

        Optional.ofNullable(brightnessPreference = (DcSwitchPreference) r("key_screen_brightness"))
                .ifPresent(this::bindBrightnessPreference);

        Optional.ofNullable(timeoutPreference = (DcSwitchPreference) r("key_screen_timeout"))
                .ifPresent(this::bindTimeoutPreference);

        Optional.ofNullable(volumePreference = (DcSwitchPreference) r("key_sound_volume"))
                .ifPresent(this::bindVolumePreference);

        Optional.ofNullable(hdrPreference = (DcSwitchPreference) r("key_video_hdr"))
                .ifPresent(p -> bindVideoHdrPreference(parent, categoryVideo, p));

        // The main switch is bound last and only receives a listener.
        Optional.ofNullable(mainSwitch = (SwitchBarPreference) r("main_switch"))
                .ifPresent(this::bindMainSwitch);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Every listened preference is a switch, so newValue is expected to be a Boolean; any
        // other type would throw ClassCastException here.
        boolean enable = (boolean) newValue;

        switch (preference.getKey()) {
            // Returns early so the recompute below cannot override the user's own main toggle.
            case "main_switch":
                onMainSwitchChanged(enable);
                return true;
            case "key_video_hdr":
                // HDR
                SmPrefs.getInstance(context).setBoolean("key_best_video_hdr", enable);
                SaLogger.insertEventLog(screenId, context.getString(R.string.event_ASOVideo), (long) (enable ? 1 : 0));
                break;
            case "key_screen_timeout":
                SmPrefs.getInstance(context).setBoolean("key_best_screen_timeout", enable);
                SaLogger.insertEventLog(screenId, context.getString(R.string.event_ASOTimeout), (long) (enable ? 1 : 0));
                break;
            case "key_screen_brightness":
                SmPrefs.getInstance(context).setBoolean("key_best_screen_brightness", enable);
                SaLogger.insertEventLog(screenId, context.getString(R.string.event_ASOBrightness), (long) (enable ? 1 : 0));
                break;
            case "key_sound_volume":
                SmPrefs.getInstance(context).setBoolean("key_best_sound_volume", enable);
                SaLogger.insertEventLog(screenId, context.getString(R.string.event_ASOVolume), (long) (enable ? 1 : 0));
                break;
        }

        // Runs for every sub-switch key, so each sub change logs two events. Example: if
        // hasAnyBestSwitchOn returns false after a switch is turned off, false goes to
        // setBestEnabled, unchecks the main switch and is logged as 0.
        onMainSwitchChanged(BatteryOptimizeUtils.hasAnyBestSwitchOn(context));

        // Returning true lets the switch keep the new value.
        return true;
    }

    private void updateSubPreferences() {
        // Read once so all sub-switches share one enabled flag, while their checked states come
        // from their own keys.
        boolean checked = SmPrefs.getInstance(context).getBoolean("key_best_settings");

        Optional.ofNullable(brightnessPreference).ifPresent(p -> updateBrightnessPreference(checked, p));
        Optional.ofNullable(timeoutPreference).ifPresent(p -> updateTimeoutPreference(checked, p));
        Optional.ofNullable(volumePreference).ifPresent(p -> updateVolumePreference(checked, p));

        // Uses the same support check as bindVideoHdrPreference, which attaches no listener when
        // HDR is unsupported.
        if (isBestSettingsSupported()) {
            Optional.ofNullable(hdrPreference).ifPresent(p -> updateHdrPreference(checked, p));
        }

        // Uses getActivity() rather than context for the SmPrefs lookup.
        Optional.ofNullable(mainSwitch).ifPresent(this::updateMainSwitch);
    }

    private void bindDescription(Preference preference) {
        // The description title depends on whether "screen.res.tablet" is a set system property.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            preference.setTitle(getString(R.string.battery_best_description_tablet));
        } else {
            preference.setTitle(getString(R.string.battery_best_description_phone));
        }
    }

    private void bindBrightnessPreference(DcSwitchPreference preference) {
        preference.setOnPreferenceChangeListener(this);
        preference.setSummary(context.getResources().getString(R.string.battery_optimize_settings_brightness_summary));
    }

    private void bindTimeoutPreference(DcSwitchPreference preference) {
        preference.setOnPreferenceChangeListener(this);
        // Both the plural quantity and the format argument are 30, so the form for 30 is chosen
        // and 30 is inserted.
        preference.setSummary(context.getResources().
                getQuantityString(R.plurals.battery_optimize_settings_screen_timeout_summary, 30, 30));
    }

    private void bindVolumePreference(DcSwitchPreference preference) {
        preference.setOnPreferenceChangeListener(this);
        // 46 is the format argument for set_to_used_percentage.
        preference.setSummary(context.getResources().getString(R.string.set_to_used_percentage, 46));
    }

    private void updateHdrPreference(boolean enabled, DcSwitchPreference preference) {
        preference.setChecked(SmPrefs.getInstance(context).getBoolean("key_best_video_hdr"));
        preference.setEnabled(enabled);
    }

    private void updateBrightnessPreference(boolean enabled, DcSwitchPreference preference) {
        preference.setChecked(SmPrefs.getInstance(context).getBoolean("key_best_screen_brightness"));
        preference.setEnabled(enabled);
    }

    private void updateTimeoutPreference(boolean enabled, DcSwitchPreference preference) {
        preference.setChecked(SmPrefs.getInstance(context).getBoolean("key_best_screen_timeout"));
        preference.setEnabled(enabled);
    }

    private void updateVolumePreference(boolean enabled, DcSwitchPreference preference) {
        preference.setChecked(SmPrefs.getInstance(context).getBoolean("key_best_sound_volume"));
        preference.setEnabled(enabled);
    }

    private void bindVideoHdrPreference(PreferenceScreen parent, PreferenceCategory category, DcSwitchPreference preference) {
        // Without HDR support the whole video category is removed
        if (!isBestSettingsSupported() && parent != null) {
            parent.k(category);
        } else {
            preference.setOnPreferenceChangeListener(this);
            preference.setSummary(R.string.video_brightness_normal_label);
        }
    }

    /**
     * Public wrapper over BatteryUtils.isHdrEffectSupported, checked both at bind time and on each
     * refresh.
     */
    public boolean isBestSettingsSupported() {
        return BatteryUtils.isHdrEffectSupported();
    }

    private void bindMainSwitch(SwitchBarPreference mainSwitch) {
        mainSwitch.setOnPreferenceChangeListener(this);
    }

    private static void setMainSwitchChecked(boolean checked, SwitchBarPreference switchBarPreference) {
        switchBarPreference.setChecked(checked);
    }

    private void updateMainSwitch(SwitchBarPreference preference) {
        // Reads the same key as the enabled flag in updateSubPreferences, so the main switch's
        // checked state and the sub-switches' enabled state agree.
        preference.setChecked(SmPrefs.getInstance(getActivity()).getBoolean("key_best_settings"));
    }
}
