/*
 * Lets the user pick a package, operator and province for one subscription and toggle auto-update,
 * storing the choices through DataCalibrationManager. onCreatePreferences inflates the XML and
 * creates the manager. onViewCreated then reads subId from the host intent, binds listeners, loads
 * each value from the manager and fills the summaries. On a list change, the value is set, the
 * shown entry text is saved in Settings.System under a key ending in subId, and the value is
 * passed to the manager. The summaries are then refreshed.
 */
package com.samsung.android.sm.datausage.ui.moresettings;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;
import datausage.DataCalibrationManager;
import android.telephony.SubscriptionManager;

public class OperatorSettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    public SwitchPreference autoUpdatePreference;
    public ListPreference operatorPreference;
    public ListPreference provincePreference;
    public ListPreference packagePreference;
    public DataCalibrationManager calibrationManager;
    public Context context;
    public String screenId;
    public int subId;

    /**
     * Copies each list's getEntry() value into its summary, skipping null values. A list whose field is
     * null is skipped as well.
     */
    public final void updateSummaries() {
        // Called after values load in onViewCreated and after each list change; the auto-update
        // switch is not touched here.
        ListPreference listPreference = this.packagePreference;
        if (listPreference != null && listPreference.getEntry() != null) {
            ListPreference listPreference2 = this.packagePreference;
            listPreference2.setSummary(listPreference2.getEntry());
        }
        ListPreference listPreference3 = this.operatorPreference;
        if (listPreference3 != null && listPreference3.getEntry() != null) {
            ListPreference listPreference4 = this.operatorPreference;
            listPreference4.setSummary(listPreference4.getEntry());
        }
        ListPreference listPreference5 = this.provincePreference;
        if (listPreference5 != null && listPreference5.getEntry() != null) {
            ListPreference listPreference6 = this.provincePreference;
            listPreference6.setSummary(listPreference6.getEntry());
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.preference_operator_settings);
        Context context = getContext();
        this.context = context;
        // Created here because onCreatePreferences runs before onViewCreated, which reads the
        // stored choices from it.
        this.calibrationManager = new DataCalibrationManager(context, null);
        this.screenId = getResources().getString(R.string.screenID_DataUsage_Service_Provider_Settings);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.i("OperatorSettingFragment", "onPreferenceChange: " + newValue);
        if (preference == this.packagePreference) {
            String value = (String) newValue;
            // The value is set before getEntry so the entry matches the new choice. getEntry gives
            // null when the value matches no entry, and then nothing is written to Settings.
            this.packagePreference.setValue(value);
            CharSequence entry = this.packagePreference.getEntry();
            if (entry != null) {
                // For example, subId 2 writes the key "package_choose_sdk_entry2".
                Settings.System.putString(this.context.getContentResolver(), "package_choose_sdk_entry" + this.subId, entry.toString());
            }
            this.calibrationManager.setPackageChoice(this.subId, value);
        } else if (preference == this.provincePreference) {
            String value = (String) newValue;
            this.provincePreference.setValue(value);
            CharSequence entry = this.provincePreference.getEntry();
            if (entry != null) {
                Settings.System.putString(this.context.getContentResolver(), "province_choose_sdk_entry" + this.subId, entry.toString());
            }
            this.calibrationManager.setProvinceChoice(this.subId, value);
            // Logs the chosen entry text, or an empty string when no entry matched.
            SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_DataUsage_Provider_Privince), entry != null ? entry.toString() : "");
        } else if (preference == this.operatorPreference) {
            String value = (String) newValue;
            this.operatorPreference.setValue(value);
            CharSequence entry = this.operatorPreference.getEntry();
            if (entry != null) {
                Settings.System.putString(this.context.getContentResolver(), "operator_choose_sdk_entry" + this.subId, entry.toString());
            }
            this.calibrationManager.setOperatorChoice(this.subId, value);
            SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_DataUsage_Service_Operator), entry != null ? entry.toString() : "");
        } else {
            // The switch returns early and skips updateSummaries, since it has no list entry to
            // show.
            if (preference == this.autoUpdatePreference) {
                Boolean enabled = (Boolean) newValue;
                this.calibrationManager.setAutoUpdateEnabled(enabled);
                SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_DataUsage_Auto_Update), enabled.booleanValue() ? 1L : 0L);
                return true;
            }
            return false;
        }
        updateSummaries();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Falls back to SubscriptionManager.INVALID_SUBSCRIPTION_ID when the host intent lacks
        // "subId"; every stored key and manager call then uses that value.
        int intExtra = getActivity().getIntent().getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        this.subId = intExtra;
        // findPreference returns null when the XML has no such key; that block is then skipped,
        // and updateSummaries skips the null field too.
        ListPreference listPreference = (ListPreference) findPreference("package_choose_sdk");
        this.packagePreference = listPreference;
        if (listPreference != null) {
            listPreference.setOnPreferenceChangeListener(this);
            // Uses the local intExtra, which holds the same value as subId.
            this.packagePreference.setValue(this.calibrationManager.getPackageChoice(intExtra));
        }
        ListPreference listPreference2 = (ListPreference) findPreference("operator_choose_sdk");
        this.operatorPreference = listPreference2;
        if (listPreference2 != null) {
            listPreference2.setOnPreferenceChangeListener(this);
            this.operatorPreference.setValue(this.calibrationManager.getOperatorChoice(this.subId));
        }
        ListPreference listPreference3 = (ListPreference) findPreference("province_choose_sdk");
        this.provincePreference = listPreference3;
        if (listPreference3 != null) {
            listPreference3.setOnPreferenceChangeListener(this);
            this.provincePreference.setValue(this.calibrationManager.getProvinceChoice(this.subId));
        }
        SwitchPreference switchPreference = (SwitchPreference) findPreference("switch_bar_sdk_update");
        this.autoUpdatePreference = switchPreference;
        if (switchPreference != null) {
            switchPreference.setOnPreferenceChangeListener(this);
            this.autoUpdatePreference.setChecked(this.calibrationManager.isAutoUpdateEnabled());
        }
        // Fills the summaries from the values just loaded, so they show before any change.
        updateSummaries();
    }
}
