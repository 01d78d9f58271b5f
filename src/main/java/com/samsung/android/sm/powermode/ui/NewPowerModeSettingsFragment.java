/*
 * Adds dark mode and shorter screen timeout switches to the power mode settings screen and ties
 * dark mode to the limit apps option. Sub-option 100 backs dark mode and 101 backs the shorter
 * timeout, each read from and written to the inherited view model. Turning limit apps on goes
 * through a confirmation dialog; on confirm it sets options 4 and 100 and locks dark mode on.
 * Turning it off clears option 4 and unlocks dark mode. setPreferencesEnabled and initPreferences
 * both apply the lock again, so it holds after the enabled state is refreshed.
 */
package com.samsung.android.sm.powermode.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm_cn.R;

import settings.RutHelper;

import app.util5.DarkModeUtils;

import theme.AnimationSettings;

import app.util6.SepGlobalCompat;

import app.logging4.SaLogger;

import app.powermode.AppListAdapter;

public class NewPowerModeSettingsFragment extends PowerModeSettingsFragment {
    /**
     * Stays null when the loaded screen has no dark mode key, and every use checks for that.
     */
    public DcSwitchPreference darkModePreference;
    public DcSwitchPreference shortenTimeoutPreference;

    @Override
    public void setPreferencesEnabled(boolean isEnabled) {
        super.setPreferencesEnabled(isEnabled);
        if (this.darkModePreference != null) {
            // The lock wins over isEnabled, keeping dark mode checked and disabled while option 4
            // is on.
            if (this.viewModel.isSubOptionEnabled(4)) {
                lockDarkModeOn();
            } else {
                this.darkModePreference.setEnabled(isEnabled);
            }
        }
        Preference preference = this.shortenTimeoutPreference;
        if (preference != null) {
            preference.setEnabled(isEnabled);
        }
    }

    @Override
    public SwitchPreferenceCompat getPreferenceByIndex(int id) {
        // Ids 100 and 101 resolve to the two switches added here; any other id goes to the
        // superclass.
        if (id == 100) {
            return this.darkModePreference;
        }
        if (id != 101) {
            return super.getPreferenceByIndex(id);
        }
        return this.shortenTimeoutPreference;
    }

    @Override
    public void initPreferences() {
        super.initPreferences();
        // When sub-option 3 is not available, the 5g divider is removed from the advanced
        // category.
        if (!this.viewModel.isSubOptionAvailable(3)) {
            ((PreferenceCategory) getPreferenceScreen().findPreference(getString(R.string.key_power_mode_category_advanced_setting))).removePreference(findPreference("key_5g_divider"));
        }
        this.darkModePreference = (DcSwitchPreference) findPreference(getString(R.string.key_power_mode_turn_on_dark_mode));
        if (this.darkModePreference != null) {
            this.darkModePreference.setChecked(this.viewModel.isSubOptionEnabled(100));
            this.darkModePreference.setOnPreferenceChangeListener(this);
            this.darkModePreference.setOnPreferenceClickListener(this);
            // The lock runs after the checked state is loaded, so it overrides a stored off value
            // while option 4 is on.
            if (this.viewModel.isSubOptionEnabled(4)) {
                lockDarkModeOn();
            }
        }
        this.shortenTimeoutPreference = (DcSwitchPreference) findPreference(getString(R.string.key_power_mode_shorten_screen_timeout));
        if (this.shortenTimeoutPreference != null) {
            this.shortenTimeoutPreference.setOnPreferenceChangeListener(this);
            this.shortenTimeoutPreference.setOnPreferenceClickListener(this);
            this.shortenTimeoutPreference.setChecked(this.viewModel.isSubOptionEnabled(101));
        }
    }

    // Dark mode stays on and locked while the limit apps option (4) is enabled
    public final void lockDarkModeOn() {
        DcSwitchPreference dcSwitchPreference = this.darkModePreference;
        if (dcSwitchPreference != null) {
            dcSwitchPreference.setChecked(true);
            this.darkModePreference.setEnabled(false);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Clicks on limit apps skip the superclass handler; its changes are handled in
        // onPreferenceChange instead.
        if (preference == this.limitAppsPreference) {
            return false;
        }
        return super.onPreferenceClick(preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key;
        int feature;
        // newValue is cast before the key is checked, so every preference routed here must report
        // a Boolean.
        boolean isActivated = ((Boolean) newValue).booleanValue();
        String key2 = preference.getKey();
        if (preference == this.limitAppsPreference) {
            // This branch always returns false, so the framework never flips the limit apps switch
            // itself. Turning it on waits for the dialog, and turning it off sets the state by
            // hand. Turning off enables dark mode again but leaves it checked.
            if (((Boolean) newValue).booleanValue()) {
                showMaxPsmDialog();
            } else {
                DcSwitchPreference dcSwitchPreference = this.darkModePreference;
                if (dcSwitchPreference != null) {
                    dcSwitchPreference.setEnabled(true);
                }
                SwitchPreferenceCompat switchPreferenceCompat = this.limitAppsPreference;
                if (switchPreferenceCompat != null) {
                    switchPreferenceCompat.setChecked(false);
                }
                this.viewModel.setSubOption(4, false);
            }
            return false;
        } else if (key2.equals(getString(R.string.key_power_mode_turn_on_dark_mode))) {
            feature = 100;
            key = getString(R.string.eventID_PowerSavingMode_TurnOnDarkMode);
        } else if (key2.equals(getString(R.string.key_power_mode_shorten_screen_timeout))) {
            feature = 101;
            key = getString(R.string.eventID_PowerSavingMode_ShortenScreenTimeOut);
        } else {
            feature = 0;
            key = null;
        }
        // feature stays 0 for other keys, which fall through to the superclass. A value of 100 or
        // 101 is saved, logged as 1 or 0, and accepted by returning true.
        if (feature > 0) {
            this.viewModel.setSubOption(feature, isActivated);
            SaLogger.insertEventLog(this.screenId, key, isActivated ? 1L : 0L);
            return true;
        }
        return super.onPreferenceChange(preference, newValue);
    }

    @Override
    public void addPreferencesFromResource(int i) {
        // The passed resource id is ignored; this screen always loads its own detail XML.
        super.addPreferencesFromResource(R.xml.preference_new_power_mode_detail);
    }

    @Override
    public void onCreate(Bundle bundle) {
        setScrollOnLayout(true);
        super.onCreate(bundle);
    }

    public final void showMaxPsmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.max_power_saving_mode_title);
        // A new FrameLayout is passed as parent only so the root's layout params are resolved; the
        // view is not attached to it.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.max_psm_desc_dialog_content, new FrameLayout(getActivity()), false);
        builder.setView(rootView);
        TextView rutText = (TextView) rootView.findViewById(R.id.mpsm_rut);
        // The text comes from a RutHelper built with type 1 and the view model's mode map.
        RutHelper.setRutText(getActivity(), rutText, new RutHelper(getActivity(), 1, this.viewModel.getModeMap()).getRut());
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.apps);
        // Apps are laid out in a grid of 4 columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        AppListAdapter appListAdapter = new AppListAdapter();
        recyclerView.setAdapter(appListAdapter);
        appListAdapter.notifyDataSetChanged();
        // Any exception while styling the app list corners is printed, and the dialog still opens.
        try {
            View mAppListContainer = rootView.findViewById(R.id.mpsm_preview_app_list_container);
            SepGlobalCompat.setRoundedCorners(15, mAppListContainer);
            // The corner color is the dark dialog background in night mode, and the theme's
            // colorBackground otherwise.
            SepGlobalCompat.setRoundedCornerColor(15, DarkModeUtils.isNightMode(getActivity()) ? getActivity().getColor(R.color.sesl_dialog_window_background_color_material_dark) : AnimationSettings.getAttrColor(getActivity(), android.R.attr.colorBackground), mAppListContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancel only dismisses; limit apps stays unchecked because onPreferenceChange returned
        // false.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.confirm_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirm checks the switch and sets option 4, also turns on option 100, then
                // lockDarkModeOn checks and disables the dark mode switch.
                if (NewPowerModeSettingsFragment.this.limitAppsPreference != null) {
                    NewPowerModeSettingsFragment.this.limitAppsPreference.setChecked(true);
                }
                NewPowerModeSettingsFragment.this.viewModel.setSubOption(4, true);
                NewPowerModeSettingsFragment.this.viewModel.setSubOption(100, true);
                NewPowerModeSettingsFragment.this.lockDarkModeOn();
            }
        });
        builder.create().show();
    }
}
