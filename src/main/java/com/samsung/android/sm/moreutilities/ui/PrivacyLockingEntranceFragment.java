/*
 * Shows a single privacy locking switch backed by PrivacyLockingViewModel. The view model's
 * PrivacyLockingInfo sets the switch's checked state and its summary. Toggling the switch calls
 * setLockingEnabled and logs an event, tapping the row opens the privacy locking screen, and each
 * resume asks the view model to refresh.
 */
package com.samsung.android.sm.moreutilities.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.logging4.SaLogger;
import app.privacy.PrivacyLockingInfo;

import com.samsung.android.sm.common.view.DcSeslSwitchPreferenceScreen;
import com.samsung.android.sm_cn.R;

import privacylocking.PrivacyLockingViewModel;

public class PrivacyLockingEntranceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public PrivacyLockingViewModel viewModel;
    public DcSeslSwitchPreferenceScreen lockingModePref;

    private void applyState(PrivacyLockingInfo lockingInfo) {
        if (lockingModePref != null) {
            // The checked state always mirrors the lock state from the view model.
            lockingModePref.setChecked(lockingInfo.isLockState());

            // A missing camera takes priority. For example, with neither camera nor microphone the
            // camera summary is shown, and with both supported the summary from the XML is left
            // alone.
            if (!lockingInfo.isCameraSupported()) {
                lockingModePref.setSummary(R.string.privacy_lock_down_summary_without_camera);
            } else if (!lockingInfo.isMicrophoneSupported()) {
                lockingModePref.setSummary(R.string.privacy_lock_down_summary_without_microphone);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.privacy_locking_preference);
        // The preference is looked up before the view model is created, so applyState finds
        // lockingModePref set.
        initPreferences();

        viewModel = new ViewModelProvider(this)
                .get(PrivacyLockingViewModel.class);
        LiveData<PrivacyLockingInfo> lockingInfoLiveData = viewModel.getLockingInfo();
        if (lockingInfoLiveData != null) {
            // Observed with the fragment, not its view, as the lifecycle owner. If the view model
            // returns null LiveData, no state is ever applied.
            lockingInfoLiveData.observe(this, this::applyState);
        }
    }

    public final void initPreferences() {
        lockingModePref = (DcSeslSwitchPreferenceScreen) findPreference("privacy_locking_mode");
        if (lockingModePref != null) {
            lockingModePref.setOnPreferenceChangeListener(this);
            lockingModePref.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "privacy_locking_mode":
                // Only the locking state is handed to the view model. The same event is logged
                // whether the switch was turned on or off.
                viewModel.setLockingEnabled((boolean) newValue);
                SaLogger.insertEventLog(getString(R.string.screen_UtilitiesItemMore),
                        getString(R.string.event_privacy_lockdown_labs));
                break;
            default:
                break;
        }
        // Returning true lets the switch keep the value the user chose.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "privacy_locking_mode":
                Intent intent = new Intent("com.samsung.android.sm.ACTION_OPEN_PRIVACY_LOCKING");
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on every resume, so changes made on the privacy locking screen show when the
        // user comes back.
        if (viewModel != null) {
            viewModel.refreshState();
        }
    }
}
