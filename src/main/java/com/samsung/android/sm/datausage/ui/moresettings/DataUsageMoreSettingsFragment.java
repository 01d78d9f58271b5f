/*
 * Builds a more-settings list holding a reminder switch and, when the trafficmanager_auto property
 * is set, an operator settings entry. The switch writes data_usage_reminder as 1 or 0 to
 * Settings.System and registers or unregisters the reminder event. onResume reads that key back,
 * so the switch mirrors the stored value. The operator entry opens OperatorSettingActivity with
 * the subId taken from the host intent.
 */
package com.samsung.android.sm.datausage.ui.moresettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.logging4.SaLogger;
import app.util2.TelroTo;
import com.samsung.android.sm_cn.R;
import dorderia.ExternalEventRegistrar;
import app.util6.DeviceFeatures;
import android.telephony.SubscriptionManager;

public class DataUsageMoreSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public SwitchPreferenceCompat reminderPreference;
    public Preference operatorSettingPreference;
    public int subId;
    public String screenId;
    public Context context;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.preference_operator_settings);
        // The XML screen is inflated and then emptied, so only the preferences built in code are
        // shown.
        getPreferenceScreen().removeAll();
        // this.context is set in onAttach, which runs before onCreatePreferences.
        SwitchPreferenceCompat switchPreferenceCompat = new SwitchPreferenceCompat(this.context);
        this.reminderPreference = switchPreferenceCompat;
        switchPreferenceCompat.setTitle(R.string.data_usage_reminder_title);
        this.reminderPreference.setSummary(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.data_usage_reminder_item_summary_tablet : R.string.data_usage_reminder_item_summary);
        this.reminderPreference.setOnPreferenceChangeListener(this);
        getPreferenceScreen().addPreference(this.reminderPreference);
        if (DeviceFeatures.isSystemPropertySet("trafficmanager_auto")) {
            Preference preference = new Preference(this.context);
            this.operatorSettingPreference = preference;
            preference.setTitle(R.string.operator_set);
            this.operatorSettingPreference.setOnPreferenceClickListener(this);
            getPreferenceScreen().addPreference(this.operatorSettingPreference);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is cast to Boolean before the preference is checked; only the reminder switch
        // has this listener. Returning true accepts the change.
        boolean booleanValue = ((Boolean) newValue).booleanValue();
        int value = 0;
        if (preference == this.reminderPreference) {
            if (booleanValue) {
                value = 1;
            }
            Settings.System.putInt(this.context.getContentResolver(), "data_usage_reminder", value);
            SaLogger.insertEventLog(this.screenId, this.context.getString(R.string.eventID_DataUsage_Notification), booleanValue ? 1L : 0L);
            if (booleanValue) {
                ExternalEventRegistrar.registerDataUsageReminderEvent(getContext(), true);
            } else {
                ExternalEventRegistrar.unregisterDataUsageReminderEvent(getContext());
            }
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Compared by identity; the field stays null when the trafficmanager_auto property is not
        // set.
        if (preference == this.operatorSettingPreference) {
            Intent intent = new Intent(this.context, OperatorSettingActivity.class);
            intent.putExtra("subId", this.subId);
            startActivity(intent);
            SaLogger.insertEventLog(this.screenId, this.context.getString(R.string.eventID_DataUsage_Service_Provider_Settings));
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Falls back to SubscriptionManager.INVALID_SUBSCRIPTION_ID when the host intent lacks
        // "subId"; it is passed on unchanged to OperatorSettingActivity.
        this.subId = getActivity().getIntent().getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        this.screenId = getResources().getString(R.string.screenID_DataUsage_MoreSettings);
    }

    @Override
    public void onResume() {
        super.onResume();
        SwitchPreferenceCompat switchPreferenceCompat = this.reminderPreference;
        if (switchPreferenceCompat != null) {
            // A missing key reads as 0, so the switch shows off until it is first set.
            switchPreferenceCompat.setChecked(Settings.System.getInt(this.context.getContentResolver(), "data_usage_reminder", 0) == 1);
        }
        Preference preference = this.operatorSettingPreference;
        if (preference != null) {
            // Re-checked on each resume, so the entry is enabled only while a SIM card is present.
            preference.setEnabled(TelroTo.hasSimCard(this.context));
        }
    }
}
