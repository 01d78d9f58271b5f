/*
 * Builds a performance settings screen with two switches, app compatibility check and automatic
 * app optimization. Each switch stays only when its system property (support.dortabex0 or
 * support.iaft) is set; otherwise it is removed from the category. Switch state is read from
 * AppHealthPrefs or the global setting iaft_switch. onPreferenceChange writes the new state back
 * there and logs an event. Turning the check on saves a guid, cancels notification 5002 and
 * schedules the next check; turning it off starts a service. A launch with the extra fromIAFTNoti
 * highlights the optimization switch.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import app.almetia.AppHealthPrefs;
import app.almetia.IafdUtils;
import app.logging4.SaLogger;
import notification.NotificationHelper;
import util.request.SettingsIntents;
import app.util6.DeviceFeatures;
import com.samsung.android.sm.common.view.DcSwitchPreferenceScreen;
import com.samsung.android.sm.common.view.HighlightSwitchCompact;
import com.samsung.android.sm_cn.R;

public class AppPerformanceSettingsFragment
extends PreferenceFragmentCompat
implements Preference.OnPreferenceChangeListener,
Preference.OnPreferenceClickListener {
    /**
     * Gets its change and click listeners only when support.dortabex0 is set, so onPreferenceClick
     * is reached only from this switch.
     */
    private DcSwitchPreferenceScreen compatibilityCheckPref;
    private HighlightSwitchCompact automaticOptimizationPref;

    /**
     * Uses automaticOptimizationPref, so it must run after initPreferences has assigned that
     * field.
     */
    private void highlightItemIfNeeded() {
        Intent intent = this.getActivity().getIntent();
        if (intent == null) {
            return;
        }
        Log.i("Dc.AppPerformanceSettingsFragment", "highLightItemIfNeeded " + intent.toString());
        // A launch without this extra counts as false and leaves the highlight off.
        boolean highlight = intent.getBooleanExtra("fromIAFTNoti", false);
        if (highlight) {
            this.automaticOptimizationPref.setHighlighted(true);
            NotificationHelper.cancelNotification(this.getContext(), 2009);
            NotificationHelper.cancelNotification(this.getContext(), 2010);
        } else {
            Log.i("Dc.AppPerformanceSettingsFragment", "highLightItemIfNeeded false");
        }
    }

    private void initPreferences() {
        // Switches whose feature property is not set are removed from this category.
        PreferenceCategory prefCategory = (PreferenceCategory)this.findPreference("app_performance_settings");
        this.compatibilityCheckPref = (DcSwitchPreferenceScreen)this.findPreference("app_compatibility_check");
        if (DeviceFeatures.isSystemPropertySet("support.dortabex0")) {
            this.compatibilityCheckPref.setOnPreferenceChangeListener(this);
            AppHealthPrefs appHealthPrefs = new AppHealthPrefs();
            // The shown state comes from AppHealthPrefs, not from the preference's own stored
            // value.
            this.compatibilityCheckPref.setChecked(appHealthPrefs.isCheckEnabled());
            this.compatibilityCheckPref.setOnPreferenceClickListener(this);
        } else {
            prefCategory.removePreference(this.compatibilityCheckPref);
        }
        this.automaticOptimizationPref = (HighlightSwitchCompact)this.findPreference("automatic_app_optimization");
        if (DeviceFeatures.isSystemPropertySet("support.iaft")) {
            this.automaticOptimizationPref.setOnPreferenceChangeListener(this);
            // Any nonzero value means on. A missing setting falls back to 0, so the switch shows
            // off.
            boolean mode = Settings.Global.getInt(this.getActivity().getContentResolver(), "iaft_switch", 0) != 0;
            this.automaticOptimizationPref.setChecked(mode);
            // Chooses the tablet summary when screen.res.tablet is set, and the phone summary
            // otherwise.
            this.automaticOptimizationPref.setSummary(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.automatic_app_optimization_summary_tablet : R.string.automatic_app_optimization_summary_phone);
        } else {
            prefCategory.removePreference(this.automaticOptimizationPref);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML has to be inflated first, because initPreferences looks up its keys and
        // highlightItemIfNeeded needs the fields it sets.
        this.addPreferencesFromResource(R.xml.app_performance_settings);
        this.initPreferences();
        this.highlightItemIfNeeded();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppHealthPrefs appHealthPrefs = new AppHealthPrefs();
        // If the check is off, the click is consumed and nothing opens.
        if (!appHealthPrefs.isCheckEnabled()) {
            return true;
        }
        Intent intent = new Intent("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_LIST");
        intent.putExtra("from_smart_manager_dashboard", false);
        intent.addFlags(335544320);
        this.startActivity(intent);
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // Both switches send a Boolean. A key that matches neither branch changes nothing here but
        // is still accepted.
        boolean newState = (Boolean)newValue;
        if (key.equals("automatic_app_optimization")) {
            // Stored as 1 or 0, which the nonzero test in initPreferences reads back.
            Settings.Global.putInt(this.getActivity().getContentResolver(), "iaft_switch", newState ? 1 : 0);
            SaLogger.insertEventLog(this.getContext().getString(R.string.screenID_UsefulSettings), this.getContext().getString(newState ? R.string.eventEnableIAFT : R.string.eventDisableIAFT));
        } else if (key.equals("app_compatibility_check")) {
            AppHealthPrefs appHealthPrefs = new AppHealthPrefs();
            appHealthPrefs.setCheckEnabled(newState);
            SaLogger.insertEventLog(this.getContext().getString(R.string.screenID_UsefulSettings), this.getContext().getString(newState ? R.string.eventEnableDORTABEX0 : R.string.eventDisableDORTABEX0));
            if (newState) {
                appHealthPrefs.saveGuid();
                NotificationHelper.cancelNotification(this.getContext(), 5002);
                // Schedules the next check two seconds after now. For example, if now is 1,000,000
                // ms, the next check time becomes 1,002,000 ms.
                IafdUtils.setNextCheckTime(System.currentTimeMillis() + 2000L);
            } else {
                // The intent carries an explicit package from SettingsIntents, so startService can
                // resolve it.
                Intent intent = new Intent();
                intent.setPackage(SettingsIntents.getTargetPackage());
                intent.setAction("com.samsung.android.sm.ACTION_DISABLE_INCOMPATIBLE_APP_CHECK");
                this.getActivity().startService(intent);
            }
        }
        // Returning true lets the switch keep the value the user picked.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getListView() != null) {
            this.getListView().setNestedScrollingEnabled(false);
        }
    }
}
