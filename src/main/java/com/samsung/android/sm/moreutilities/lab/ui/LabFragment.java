/*
 * Shows the lab preference screen and keeps its privacy locking switch in step with
 * PrivacyLockViewModel. onCreatePreferences inflates the XML, registers this fragment as the
 * switch's change and click listener, then observes the view model's state so updateSummary sets
 * the switch and its summary. Toggling the switch passes the new value to the view model, tapping
 * the entry opens another screen by intent action, and onResume calls refresh on the view model.
 */
package com.samsung.android.sm.moreutilities.lab.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.sm.common.view.DcSeslSwitchPreferenceScreen;
import com.samsung.android.sm_cn.R;

import privacylock.PrivacyLockState;
import privacylockui.PrivacyLockViewModel;

public class LabFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    public DcSeslSwitchPreferenceScreen privacyLockingPreference;
    public PrivacyLockViewModel privacyViewModel;

    /**
     * The camera case wins when both devices are missing; when both exist the summary is left
     * unchanged.
     */
    private void updateSummary(PrivacyLockState state) {
        privacyLockingPreference.setChecked(state.isEnabled());
        if (!state.hasCamera()) {
            privacyLockingPreference.setSummary(R.string.privacy_lock_down_summary_without_camera);
        } else if (!state.hasMicrophone()) {
            privacyLockingPreference.setSummary(R.string.privacy_lock_down_summary_without_microphone);
        }
    }

    public final void initPrivacyLockingPreference() {
        // The XML must declare this key, because the result is cast and used with no null check.
        privacyLockingPreference = (DcSeslSwitchPreferenceScreen) findPreference("privacy_locking_mode");
        privacyLockingPreference.setOnPreferenceChangeListener(this);
        privacyLockingPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        // Unboxing expects a non-null Boolean, which a switch preference supplies.
        boolean newBooleanValue = (Boolean) newValue;

        switch (key) {
            case "privacy_locking_mode":
                privacyViewModel.setPrivacyLockingEnabled(newBooleanValue);
                break;
        }

        // Returning true lets the preference keep and show the new checked value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String key = preference.getKey();

        switch (key) {
            case "privacy_locking_mode":
                startActivity(new Intent("com.samsung.android.sm.ACTION_OPEN_PRIVACY_LOCKING"));
                break;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (privacyViewModel != null) {
            privacyViewModel.refresh();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.lab_preference);
        // Must follow the inflation so findPreference can find the switch, and must precede
        // observing, because updateSummary uses the field it sets.
        initPrivacyLockingPreference();

        privacyViewModel = new ViewModelProvider(this).get(PrivacyLockViewModel.class);
        LiveData<PrivacyLockState> state = privacyViewModel.getPrivacyLockState();
        if (state != null) {
            // Tied to the fragment's lifecycle, so updates arrive only while it is active.
            state.observe(this, this::updateSummary);
        }
    }
}
