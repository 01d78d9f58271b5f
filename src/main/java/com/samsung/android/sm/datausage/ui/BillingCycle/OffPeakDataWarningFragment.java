/*
 * Lets the user set an off-peak data allowance for one subscription: an on/off switch, a data
 * limit, a warning threshold and a daily time window. onCreatePreferences finds the subscription
 * id, gets the DataPlanManager singleton and binds each preference found in the XML, then
 * refreshes visibility, the period summary and the enabled state. Clicks open dialog fragments
 * whose listener callbacks write the chosen values into DataPlanManager, call applyPolicy and
 * refresh the affected rows. Switch, limit, used-data and time-period changes set activity result
 * 100; the warning-value path does not.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SubscriptionManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.sm.common.view.SwitchBarPreference;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm_cn.R;

import app.context.AppContextHolder;
import app.datausage.plan.DataPlanManager;

import theme.AnimationSettings;

public class OffPeakDataWarningFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Keys passed to findPreference; a key that is not on the screen leaves its field null, and
     * the binding steps below skip that row.
     */
    public static String MAIN_SWITCH_KEY = "off_peak_main_switch";
    public static String WARNING_VALUE_KEY = "off_peak_warning_value";
    public static String USAGE_PERIOD_KEY = "usage_period";
    public static String DATA_LIMIT_KEY = "off_peak_data_limit";
    public static String TAG = "OffPeakDataWarningFragment";
    public SwitchBarPreference mainSwitchPreference;
    public Preference warningValuePreference;
    public UsagePeriodPreference usagePeriodPreference;
    public DataUsageEditorPreference dataLimitPreference;

    public DataPlanManager usageSettings;
    public int subId;
    /**
     * Set to this fragment in onCreatePreferences and passed as the anchor fragment to every
     * dialog opened here.
     */
    public Fragment parentFragment;

    /**
     * Static accessors over the instance fields; UsedDataChangeListener reads the data-limit row,
     * the plan manager, the subscription id and the log tag through them.
     */
    public static DataUsageEditorPreference getDataLimitPreference(OffPeakDataWarningFragment fragment) {
        return fragment.dataLimitPreference;
    }

    public static DataPlanManager getUsageSettings(OffPeakDataWarningFragment fragment) {
        return fragment.usageSettings;
    }

    public static int getSubId(OffPeakDataWarningFragment fragment) {
        return fragment.subId;
    }

    public static SwitchBarPreference getMainSwitchPreference(OffPeakDataWarningFragment fragment) {
        return fragment.mainSwitchPreference;
    }

    public static Preference getWarningValuePreference(OffPeakDataWarningFragment fragment) {
        return fragment.warningValuePreference;
    }

    /**
     * Delegates to updateVisibility so code outside the class can re-run the visibility rule.
     */
    public static void refreshVisibility(OffPeakDataWarningFragment fragment) {
        fragment.updateVisibility();
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        parentFragment = this;
        addPreferencesFromResource(R.xml.preference_off_peak_data_warning);

        // The application context is passed so the singleton does not hold on to the activity.
        usageSettings = DataPlanManager.getInstance(getContext().getApplicationContext());

        Intent goingIntent = getActivity().getIntent();
        // The subscription comes from the "subId" extra; when that is missing or invalid it is
        // taken from the network template carried in the same intent.
        subId = goingIntent.getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            subId = SmSubscriptionManager.getInstance(AppContextHolder.getAppContext()).getSubIdFromNetworkTemplateIntent(goingIntent,
                    AppContextHolder.getAppContext());
        }

        // An end time of 0 triggers syncPlan, which runs before any plan value below is read.
        if (usageSettings.getEndTime(subId) == 0) {
            usageSettings.syncPlan(subId);
        }

        dataLimitPreference = findPreference(DATA_LIMIT_KEY);
        if (dataLimitPreference != null) {
            dataLimitPreference.setOnPreferenceClickListener(this);
            dataLimitPreference.setClickListener(this::showUsedDataDialog);
            dataLimitPreference.setDataLimit(usageSettings.getMiddleValue(subId));
            dataLimitPreference.setDataUsed(usageSettings.getUsedData(subId));

            // Only a positive limit switches the title; otherwise the row keeps the title it was
            // given in the XML.
            if (usageSettings.getMiddleValue(subId) > 0)
                dataLimitPreference.setTitle(R.string.off_peak_data_warning_title);
        }

        mainSwitchPreference = findPreference(MAIN_SWITCH_KEY);
        if (mainSwitchPreference != null) {
            mainSwitchPreference.setOnPreferenceChangeListener(this);
            mainSwitchPreference.setCheckedInternal(usageSettings.isLimitSwitchOn(subId));
        }
        warningValuePreference = findPreference(WARNING_VALUE_KEY);
        if (warningValuePreference != null) {
            warningValuePreference.setOnPreferenceClickListener(this);
            // warningValuePreference.seslSetSummaryColor(AnimationSettings.getAttrColor(getContext(), R.attr.colorPrimaryDark)): vendor-only Preference member, no AndroidX equivalent; dropped.
            warningValuePreference.setSummary(getString(R.string.warning_value_for_data_limited_summary, usageSettings.getSwitchState(subId)));
        }
        usagePeriodPreference = findPreference(USAGE_PERIOD_KEY);
        if (usagePeriodPreference != null) {
            usagePeriodPreference.setOnPreferenceClickListener(this);
            usagePeriodPreference.setSummary(R.string.off_peak_data_period_summary);
        }

        // Runs after every row is bound because all three helpers read the bound fields and the
        // stored plan values.
        updateVisibility();
        updateUsagePeriodSummary();
        updateEnabledState();
    }

    /**
     * Pushes the stored off-peak bytes and the value from getMiddleRealValue into the period row,
     * which formats its own summary.
     */
    public final void updateUsagePeriodSummary() {
        if (usagePeriodPreference != null)
            usagePeriodPreference.setPeriod(usageSettings.getOffPeakBytes(subId), usageSettings.getMiddleRealValue(subId));
    }

    /**
     * Walks the screen's top-level preferences and enables every one except the switch according
     * to whether the switch is on.
     */
    public final void updateEnabledState() {
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            Preference preference = getPreferenceScreen().getPreference(i);
            if (preference != mainSwitchPreference)
                preference.setEnabled(mainSwitchPreference.isChecked());
        }
        // Runs after the loop, so for the warning row this limit check replaces the switch-based
        // result: the row is enabled whenever a positive limit is stored.
        if (warningValuePreference != null)
            warningValuePreference.setEnabled(usageSettings.getMiddleValue(subId) > 0);
    }

    public final void updateVisibility() {
        // A limit counts only when it is above 0 and below Long.MAX_VALUE. For example, 0 hides
        // the warning and period rows, while 1572864 shows them; the data-limit row is shown
        // either way.
        boolean isDataLimited = usageSettings.getMiddleValue(subId) > 0 && usageSettings.getMiddleValue(subId) < Long.MAX_VALUE;
        if (dataLimitPreference != null)
            dataLimitPreference.setVisible(true);
        if (warningValuePreference != null)
            warningValuePreference.setVisible(isDataLimited);
        if (usagePeriodPreference != null)
            usagePeriodPreference.setVisible(isDataLimited);
    }

    /**
     * Opens the used-data dialog for this subscription and anchors it to the data-limit row; a
     * UsedDataChangeListener handles the result.
     */
    private void showUsedDataDialog() {
        SetUsedDataDialogFragment.UsedDataListener usedDataListener = new UsedDataChangeListener(
                this
        );
        SetUsedDataDialogFragment.show((AppCompatActivity) getActivity(), parentFragment, subId, true,
                dataLimitPreference, usedDataListener);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the main switch is handled here; returning true for every preference lets androidx
        // keep the new value.
        if (preference == mainSwitchPreference) {
            boolean boolNewValue = (boolean) newValue;
            usageSettings.setSwitchFlag(subId, boolNewValue);
            updateEnabledState();
            boolean alertEnabled = usageSettings.isAlertEnabled(subId);
            // A stored limit of 0 or less, or Long.MAX_VALUE, means no limit, so only the flag and
            // the enabled state change.
            boolean disableDataLimit = (usageSettings.getMiddleValue(subId) <= 0 || usageSettings.getMiddleValue(subId) == Long.MAX_VALUE);
            if (!disableDataLimit) {
                if (boolNewValue) {
                    // When switching on, applyPolicy runs if the warning-reached state already
                    // matches isAlertEnabled; otherwise the warning switch is set to the alert
                    // setting.
                    if (usageSettings.isWarningReached(subId) == alertEnabled) {
                        usageSettings.applyPolicy(subId, null);
                    } else {
                        usageSettings.setWarningSwitch(subId, alertEnabled);
                    }
                } else {
                    // When switching off, applyPolicy runs if the warning has not been reached;
                    // otherwise the warning switch is cleared.
                    if (!usageSettings.isWarningReached(subId)) {
                        usageSettings.applyPolicy(subId, null);
                    } else {
                        usageSettings.setWarningSwitch(subId, false);
                    }
                }
            }
            // Set even when no limit is stored, so the calling activity sees a change whenever the
            // switch is toggled.
            getActivity().setResult(100);
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == dataLimitPreference) {
            // Callbacks for the limit dialog: onLimitSet stores a new limit and onLimitCleared may
            // force the switch off.
            SetLimitDataDialogFragment.LimitListener limitListener = new SetLimitDataDialogFragment.LimitListener() {
                @Override
                public void onLimitSet(String limit, float limitLvl) {
                    // limit is given in MB, stored in bytes
                    long middleValue = (long) (limitLvl * 1048576f);
                    // The dialog reports megabytes; for example, 1.5 becomes 1.5 × 1048576 =
                    // 1572864 bytes, stored together with the dialog's text form of the limit.
                    usageSettings.setMiddleValue(subId, middleValue);
                    usageSettings.setLimitValue(subId, limit);
                    if (dataLimitPreference != null) {
                        dataLimitPreference.setDataLimit(middleValue);
                        // A zero limit restores the "set limit" title that the dialog itself uses.
                        if (limitLvl > 0)
                            dataLimitPreference.setTitle(R.string.off_peak_data_warning_title);
                        else
                            dataLimitPreference.setTitle(R.string.set_off_peak_data_usage_limit_title);
                    }
                    // The warning amount is recomputed from the new limit and getSwitchState, used
                    // as a percentage: 1572864 × 80 / 100 = 1258291 in long arithmetic, with the
                    // fraction dropped.
                    usageSettings.setPeakTime(subId, middleValue * usageSettings.getSwitchState(subId) / 100);
                    if (warningValuePreference != null)
                        warningValuePreference.setEnabled(limitLvl > 0);
                    usageSettings.applyPolicy(subId, null);
                    getActivity().setResult(100);
                    updateVisibility();
                }

                @Override
                public void onLimitCleared() {
                    long dataLimit = usageSettings.getMiddleValue(subId);
                    // Acts only when the stored limit is still 0 or less, or Long.MAX_VALUE, and
                    // the switch is on.
                    if (!(dataLimit > 0 && dataLimit != Long.MAX_VALUE)) {
                        if (mainSwitchPreference != null && mainSwitchPreference.isChecked()) {
                            mainSwitchPreference.setCheckedInternal(false);
                            // setCheckedInternal changes the switch, and callChangeListener runs
                            // onPreferenceChange with false, so the flag is stored, the enabled
                            // state is refreshed and result 100 is set.
                            mainSwitchPreference.callChangeListener(false);
                        }
                    }
                }
            };
            SetLimitDataDialogFragment.show((AppCompatActivity) getActivity(), parentFragment, dataLimitPreference,
                    R.string.set_off_peak_data_usage_limit_title, usageSettings.getLimitValue(subId), limitListener);
        } else if (preference == usagePeriodPreference) {
            // The dialog's four values arrive as start hour, start minute, end hour and end
            // minute, in that order, and are forwarded to applyTimePeriod.
            SetTimePeriodDialogFragment
                    .show((AppCompatActivity) getActivity(), parentFragment, subId, usagePeriodPreference, (startDate,
                                                                                                            end, offPeakStartDate, end_time) -> applyTimePeriod(startDate, end, offPeakStartDate, end_time));
        } else if (preference == warningValuePreference) {
            // Opens the warning dialog with the getSwitchState value as the starting percentage
            // and the stored limit as the base amount.
            SetAlertPercentDialogFragment.showWarningDialog((AppCompatActivity) getActivity(), parentFragment, usageSettings.getSwitchState(subId),
                    usageSettings.getMiddleValue(subId), R.string.warning_value_for_off_peak_title, warningValuePreference, new SetAlertPercentDialogFragment.WarningValueListener() {
                        @Override
                        public void onWarningValueSet(int per, long shownValue) {

                            // The dialog's byte amount and percentage are stored separately, and
                            // the summary is rebuilt from the percentage.
                            usageSettings.setPeakTime(subId, shownValue);
                            usageSettings.setStartDay(subId, per);

                            if (warningValuePreference != null)
                                warningValuePreference.setSummary(getString(R.string.warning_value_for_data_limited_summary, per));
                            usageSettings.applyPolicy(subId, null);
                        }
                    });
        }
        return true;
    }

    /**
     * Converts clock times to milliseconds from midnight; for example, 22:30 gives 22 × 3600000 +
     * 30 × 60000 = 81000000, and 07:00 gives 25200000.
     */
    private void applyTimePeriod(int startHour, int startMin, int endHour, int endMin) {
        usageSettings.setOffPeakMiddleValue(subId, startHour
                * 3600000L + startMin * 60000L);
        usageSettings.setOffPeakEndTime(subId, endHour * 3600000L
                + endMin * 60000L);
        // Records the current wall-clock time in milliseconds alongside the new period.
        usageSettings.setOffPeakMiddleRealValue(subId, System.currentTimeMillis());
        updateUsagePeriodSummary();
        if (dataLimitPreference != null) {
            // The used amount is re-read after the period changes and shown on the data-limit row.
            dataLimitPreference.setDataUsed(usageSettings.getUsedData(subId));
        }
        boolean alertEnabled = usageSettings.isAlertEnabled(subId);
        // Same rule as switching on: applyPolicy when the warning-reached state matches the alert
        // setting, otherwise the warning switch is set to the alert setting.
        if (usageSettings.isWarningReached(subId) == alertEnabled) {
            usageSettings.applyPolicy(subId, null);
        } else {
            usageSettings.setWarningSwitch(subId, alertEnabled);
        }
        getActivity().setResult(100);
    }
}
