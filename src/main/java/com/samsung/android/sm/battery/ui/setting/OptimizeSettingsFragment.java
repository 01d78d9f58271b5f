/*
 * Shows the battery best-settings screen: a main switch and four child switches for brightness,
 * timeout, sound volume and video HDR, whose checked states are stored in SecurityPrefs. onCreate
 * loads the XML and connects each preference it finds to this listener. onResume and every change
 * call refreshPreferenceStates, which reloads each switch from SecurityPrefs and enables the
 * children only while "key_best_settings" is on. A child toggle writes its own key, then the main
 * state is recomputed through BatteryOptimizeUtils and applied with setOptimizationEnabled, so the
 * main switch follows its children.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.battery.BatteryOptimizeUtils;
import app.context.SecurityPrefs;
import app.logging4.SaLogger;
import app.util6.DeviceFeatures;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm.common.view.SwitchBarPreference;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import app.util5.BatteryIntentUtils;

import java.util.Optional;

public class OptimizeSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    private final static String TAG = "OptimizeSettingsFragment";
    public String mScreenID;

    public DcSwitchPreference mScreenBrightnessPref;
    public DcSwitchPreference mScreenTimeoutPref;
    public DcSwitchPreference mSoundVolumePref;
    public DcSwitchPreference mVideoHdrPref;
    public SwitchBarPreference mMainSwitchPref;

    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for resource and SecurityPrefs access in later callbacks. onAttach runs before
        // onCreate, so initPreferences can rely on it.
        mContext = context;

        // Used as the screen id in every event log this screen writes.
        mScreenID = context.getString(R.string.screen_ASOSettings);
        SemLog.secV(TAG, "mScreenID : " + mScreenID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.c_battery_best_settings);

        initPreferences();
    }

    private void updateDescription(Preference pref) {
        // The title uses the tablet text when the "screen.res.tablet" system property is set, and
        // the phone text otherwise.
        pref.setTitle(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                getString(R.string.battery_best_description_tablet) : getString(R.string.battery_best_description_phone));
    }

    private void initBrightnessPreference(DcSwitchPreference pref) {
        pref.setOnPreferenceChangeListener(this);
        pref.setSummary(mContext.getResources().getString(R.string.battery_optimize_settings_brightness_summary));
    }

    private void initTimeoutPreference(DcSwitchPreference pref) {
        final int time = 30;
        pref.setOnPreferenceChangeListener(this);
        // The first 30 selects the plural form and the second fills the format argument, so the
        // summary shows the 30 form of the plural text.
        pref.setSummary(mContext.getResources().getQuantityString(R.plurals.battery_optimize_settings_screen_timeout_summary, time, time));
    }

    private void initSoundVolumePreference(DcSwitchPreference pref) {
        final int threshold = 46;
        pref.setOnPreferenceChangeListener(this);
        // The threshold 46 is substituted into the percentage format string.
        pref.setSummary(mContext.getResources().getString(R.string.set_to_used_percentage, threshold));
    }

    private void initVideoHdrPreference(PreferenceScreen screen, PreferenceCategory category, DcSwitchPreference pref) {
        // Without HDR support the whole video category is removed
        if (!isVideoHdrSupported() && screen != null) {
            screen.removePreference(category);
        } else {
            pref.setOnPreferenceChangeListener(this);
            pref.setSummary(R.string.video_brightness_normal_label);
        }
    }

    /**
     * Preferences are loaded in onCreate through addPreferencesFromResource, so nothing is
     * inflated here.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    }

    private void initMainSwitchPreference(SwitchBarPreference pref) { pref.setOnPreferenceChangeListener(this); }
    public static void setMainSwitchChecked(boolean isChecked, SwitchBarPreference pref) { pref.setChecked(isChecked); }

    private void updateBrightnessPreference(boolean isMasterOn, DcSwitchPreference pref) {
        pref.setChecked(SecurityPrefs.getInstance(mContext).getBoolean("key_best_screen_brightness"));
        pref.setEnabled(isMasterOn);
    }

    private void updateTimeoutPreference(boolean isMasterOn, DcSwitchPreference pref) {
        pref.setChecked(SecurityPrefs.getInstance(mContext).getBoolean("key_best_screen_timeout"));
        pref.setEnabled(isMasterOn);
    }

    private void updateSoundVolumePreference(boolean isMasterOn, DcSwitchPreference pref) {
        pref.setChecked(SecurityPrefs.getInstance(mContext).getBoolean("key_best_sound_volume"));
        pref.setEnabled(isMasterOn);
    }

    private void updateVideoHdrPreference(boolean isMasterOn, DcSwitchPreference pref) {
        pref.setChecked(SecurityPrefs.getInstance(mContext).getBoolean("key_best_video_hdr"));
        pref.setEnabled(isMasterOn);
    }

    private void updateMainSwitch(SwitchBarPreference pref) {
        pref.setChecked(SecurityPrefs.getInstance(getActivity()).getBoolean("key_best_settings"));
    }

    public boolean isVideoHdrSupported() {
        return BatteryIntentUtils.hasHdrEffect();
    }

    public final void initPreferences() {
        // Any lookup may return null. Optional skips the init for a missing key, and each field is
        // assigned inside ofNullable, so it holds null and later refreshes skip it.
        Optional.ofNullable((Preference) findPreference("key_best_setting_description"))
                .ifPresent(this::updateDescription);

        // The root and the video category are looked up before the HDR init, because that init may
        // remove the category from the root.
        PreferenceScreen root = (PreferenceScreen) findPreference("key_preferencescreen_battery_best_setting");
        PreferenceCategory category = (PreferenceCategory) findPreference("key_category_video");
        Optional.ofNullable(mScreenBrightnessPref = (DcSwitchPreference) findPreference("key_screen_brightness"))
                .ifPresent(this::initBrightnessPreference);
        Optional.ofNullable(mScreenTimeoutPref = (DcSwitchPreference) findPreference("key_screen_timeout"))
                .ifPresent(this::initTimeoutPreference);
        Optional.ofNullable(mSoundVolumePref = (DcSwitchPreference) findPreference("key_sound_volume"))
                .ifPresent(this::initSoundVolumePreference);
        Optional.ofNullable(mVideoHdrPref = (DcSwitchPreference) findPreference("key_video_hdr"))
                .ifPresent(pref -> initVideoHdrPreference(root, category, pref));
        Optional.ofNullable(mMainSwitchPref = (SwitchBarPreference) findPreference("main_switch"))
                .ifPresent(this::initMainSwitchPreference);
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        String key = pref.getKey();
        // The switches report Boolean values. Any other type would throw ClassCastException at
        // this cast.
        final boolean isOn = (boolean) value;

        switch (key) {
            case "main_switch":
                // Returns before the recompute below, so the user's choice is applied directly
                // instead of being derived from the children.
                setOptimizationEnabled(isOn);
                return true;
            case "key_screen_brightness":
                // Each child case stores the new value, logs it as 1 or 0, then falls through to
                // the recompute. An unknown key only triggers the recompute.
                SecurityPrefs.getInstance(mContext).setBoolean("key_best_screen_brightness", isOn);
                SaLogger.insertEventLog(mScreenID, mContext.getString(R.string.event_ASOBrightness), isOn ? 1 : 0);
                break;
            case "key_screen_timeout":
                SecurityPrefs.getInstance(mContext).setBoolean("key_best_screen_timeout", isOn);
                SaLogger.insertEventLog(mScreenID, mContext.getString(R.string.event_ASOTimeout), isOn ? 1 : 0);
                break;
            case "key_sound_volume":
                SecurityPrefs.getInstance(mContext).setBoolean("key_best_sound_volume", isOn);
                SaLogger.insertEventLog(mScreenID, mContext.getString(R.string.event_ASOVolume), isOn ? 1 : 0);
                break;
            case "key_video_hdr":
                SecurityPrefs.getInstance(mContext).setBoolean("key_best_video_hdr", isOn);
                SaLogger.insertEventLog(mScreenID, mContext.getString(R.string.event_ASOVideo), isOn ? 1 : 0);
                break;
        }

        // The main state is read after the child's value is written, so it reflects the new value.
        // Returning true lets the switch keep its new checked state.
        setOptimizationEnabled(BatteryOptimizeUtils.isOptimizeSwitchOn(mContext));
        return true;
    }

    public final void setOptimizationEnabled(final boolean isOn) {
        // The flag is set before refreshPreferenceStates, which rereads the main and child states
        // from SecurityPrefs.
        BatteryOptimizeUtils.setBestEnabled(mContext, isOn);
        Optional.ofNullable(mMainSwitchPref).ifPresent(m -> setMainSwitchChecked(isOn, m));
        refreshPreferenceStates();
        // Logs on every call, including the recompute that follows each child toggle.
        SaLogger.insertEventLog(mScreenID, mContext.getString(R.string.event_AutoSettingsOptimizationMainOnOff2), isOn ? 1 : 0);
    }

    public final void refreshPreferenceStates() {
        // Children stay checked according to their own keys but are disabled while this is off.
        boolean isMasterOn = SecurityPrefs.getInstance(mContext).getBoolean("key_best_settings");

        Optional.ofNullable(mScreenBrightnessPref).ifPresent(p -> updateBrightnessPreference(isMasterOn, p));
        Optional.ofNullable(mScreenTimeoutPref).ifPresent(p -> updateTimeoutPreference(isMasterOn, p));
        Optional.ofNullable(mSoundVolumePref).ifPresent(p -> updateSoundVolumePreference(isMasterOn, p));
        // The HDR switch is skipped when unsupported, because initPreferences removed its
        // category.
        if (isVideoHdrSupported()) {
            Optional.ofNullable(mVideoHdrPref).ifPresent(p -> updateVideoHdrPreference(isMasterOn, p));
        }
        Optional.ofNullable(mMainSwitchPref).ifPresent(this::updateMainSwitch);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored states each time the screen returns, so changes made elsewhere
        // appear.
        refreshPreferenceStates();
        SaLogger.insertScreenFlowLog(mScreenID);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
