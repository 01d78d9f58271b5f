/*
 * Shows the lab preference screen with one app restore switch. The view model's ArSettingInfo
 * summary decides whether the switch and its category are shown and whether the switch is checked.
 * Toggling the switch saves the flag through the view model and logs an event. Tapping the row
 * opens the app restore screen and clears a one-time tip dot kept in SecurityPrefs.
 * onCreatePreferences loads the XML, onViewCreated finds the preferences and then starts
 * observing, and onResume asks for a fresh summary.
 */
package com.samsung.android.sm.moreutilities.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import app.bravoza.ArSettingInfo;
import app.context.SecurityPrefs;
import app.logging4.SaLogger;
import app.viewmodel.AppListViewModel;

import com.samsung.android.sm.common.view.DcSeslSwitchPreferenceScreen;
import com.samsung.android.sm_cn.R;

public class LabFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public DcSeslSwitchPreferenceScreen appRestorePref;
    public PreferenceCategory labCategory;
    public Context context;
    /**
     * Read once from SecurityPrefs. After the first tap it is set to false in memory and in the
     * stored preferences, so the dot is cleared only once.
     */
    public boolean showDot;
    public String screenId;

    public AppListViewModel viewModel;
    public final Observer<ArSettingInfo> appRestoreObserver =
            arSettingInfo -> updateAppRestoreState(arSettingInfo);

    private void updateAppRestoreState(ArSettingInfo arSettingInfo) {
        // The feature counts as on only when it is enabled and its database initialised. For
        // example, enabled but with a failed init still hides the switch.
        boolean isArFeatureOn = arSettingInfo.isArEnable() && arSettingInfo.isArDbInitSuccess();
        if (!isArFeatureOn) {
            setAppRestoreVisible(false);
            Log.i("AppRestoreEntrance", "isAREnable: " + arSettingInfo.isArEnable()
                    + ",isARDbInitSuccess: " + arSettingInfo.isArDbInitSuccess());
        } else {
            setAppRestoreVisible(true);
            setAppRestoreChecked(arSettingInfo.isArSwitch());
        }
    }

    private void hideDot() {
        appRestorePref.setDotVisibility(false);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.lab_preference);
        context = getContext();
        screenId = getString(R.string.screen_UtilitiesItemMore);
        // The dot flag is read here and used later by initAppRestorePref when the view is created.
        showDot = SecurityPrefs.getInstance(context).isTipAppRestore();
    }

    public final void initAppRestorePref() {
        appRestorePref = (DcSeslSwitchPreferenceScreen) findPreference("app_restore_mode");
        // Without the preference or an attached activity no listeners are set, and the setters
        // below then have nothing to change.
        if (appRestorePref == null || getActivity() == null) {
            return;
        }

        appRestorePref.setOnPreferenceChangeListener(this);
        appRestorePref.setOnPreferenceClickListener(this);

        if (showDot) {
            appRestorePref.setDotVisibility(true);
        }
    }

    public final void initPreferences() {
        // Leaves labCategory and appRestorePref null when the activity is gone or finishing.
        // setAppRestoreVisible and setAppRestoreChecked then do nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        labCategory = (PreferenceCategory) findPreference("lab_category");
        initAppRestorePref();
    }

    public final void setAppRestoreChecked(boolean isChecked) {
        // The change listener is removed while the state is set from the view model, so this
        // update does not go through onPreferenceChange to saveFlagAsync and the event log.
        // Nothing happens when the state already matches.
        if (appRestorePref != null && appRestorePref.isChecked() != isChecked) {
            appRestorePref.setOnPreferenceChangeListener(null);
            appRestorePref.setChecked(isChecked);
            appRestorePref.setOnPreferenceChangeListener(this);
        }
    }
    public final void setAppRestoreVisible(boolean visible) {
        if (appRestorePref != null && labCategory != null) {
            appRestorePref.setEnabled(visible);
            appRestorePref.setVisible(visible);
            appRestorePref.setVisible(visible);
            // The whole category's visibility follows the switch.
            labCategory.setVisible(visible);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        boolean enabled = (boolean) newValue;

        if ("app_restore_mode".equals(key)) {
            // Saves the new flag in the background and logs it as 1 for on or 0 for off.
            viewModel.saveFlagAsync(enabled);
            SaLogger.insertEventLog(screenId, context.getString(R.string.event_app_restoration_on_off),
                    enabled ? 1L : 0L);
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("app_restore_mode".equals(key)) {
            Intent appRestoreViewBaseIntent = new Intent();
            appRestoreViewBaseIntent.setAction("com.samsung.android.sm.ACTION_OPEN_APP_RESTORE");
            // Setting the package keeps the restore action inside this app.
            appRestoreViewBaseIntent.setPackage("com.samsung.android.sm_cn");
            startActivity(appRestoreViewBaseIntent);
            // hide the dot
            if (showDot) {
                SecurityPrefs.getInstance(context).setTipAppRestore(false);
                showDot = false;
                new Handler(Looper.getMainLooper()).postDelayed(() -> hideDot(), 200L);
            }

            // Logs whether the switch was on when the row was tapped.
            SaLogger.insertEventLog(screenId, context.getString(R.string.event_lab611_app_restoration),
                    appRestorePref.isChecked() ? 1L : 0L);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the restore screen show when the user comes
        // back.
        viewModel.requestSummaryReload();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPreferences();

        // Created after initPreferences, so the first summary finds the preference fields already
        // set. The observer follows the view lifecycle.
        viewModel = new ViewModelProvider(this)
                .get(AppListViewModel.class);
        viewModel.getSummary().observe(getViewLifecycleOwner(), appRestoreObserver);
    }
}
