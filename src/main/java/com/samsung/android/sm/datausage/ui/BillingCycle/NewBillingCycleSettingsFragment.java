/*
 * Runs the data-plan settings screen for one SIM subscription, with a main switch, plan-type
 * selector, data limit, warning way, warning value, off-peak entry and an other-plans category.
 * onAttach must run first. It picks the subscription id and creates the shared DataPlanManager, a
 * template DialogListener and a calibration manager, and onCreatePreferences then binds the
 * preferences and fills them through updatePreference. Each click opens a dialog with its own
 * DialogListener bound to the clicked preference. That listener writes the result into
 * DataPlanManager under the same subId, applies the policy and refreshes the row.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.context.AppContextHolder;
import datausage.DataCalibrationManager;
import com.samsung.android.sm.common.view.SwitchBarPreference;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.datausage.wrapper.UpdatePolicyCallback;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;
import app.datausage.plan.DataPlanManager;
import app.logging4.SaLogger;
import app.util2.TelroTo;

import theme.AnimationSettings;

import java.lang.ref.WeakReference;

/**
 * Acts as listener for switch changes, row clicks, plan selection from the plan selector and
 * calibration events, so all UI refreshes are routed through this one fragment.
 */
@SuppressLint("PrivateResource")
public class NewBillingCycleSettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
        DataUsagePlanPreference.OnPlanSelectedListener, DataCalibrationManager.CalibrationListener {

    private static final String TAG = "BillingCycleSettingsFragment";

    /**
     * Keys are matched against preference_billing_cycle_settings; the data-limit key
     * "set_data_limit" is written as a literal here and again in DialogListener.onLimitSet, so
     * both must change together.
     */
    public static String USAGE_PLAN_KEY = "usage_plan_selector";
    public static String MAIN_SWITCH_KEY = "main_switch";
    public static String WARNING_WAY_KEY = "warning_way";
    public static String WARNING_VALUE_KEY = "warning_value";
    public static String OFF_PEAK_KEY = "off_peak_data_limit_and_warning";
    public static String OTHER_PLAN_KEY = "other_data_usage_plan";

    /**
     * Set in onAttach and cast to AppCompatActivity whenever a dialog is shown, so the host
     * activity must be an AppCompatActivity.
     */
    public Context context;
    /**
     * Assigned to this in onCreatePreferences and handed to dialogs and listeners as their owning
     * fragment.
     */
    public Fragment hostFragment;
    public DataPlanManager planManager;
    /**
     * Resolved once in onAttach; every DataPlanManager read and write in this screen is keyed by
     * it.
     */
    public int subId;
    public String screenId;
    /**
     * Template listener without a preference; only its createListener copies are given to dialogs.
     */
    public DialogListener dialogListener;
    public DataCalibrationManager calibrationManager;
    public SwitchBarPreference mainSwitch;
    public DataUsagePlanPreference planPreference;
    public DataUsageEditorPreference dataLimitPreference;
    public WarningWayDropDownPreference warningWayPreference;
    public Preference warningValuePreference;
    public Preference offPeakPreference;
    public PreferenceCategory otherPlanCategory;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        hostFragment = this;
        addPreferencesFromResource(R.xml.preference_billing_cycle_settings);
        // Read once here; the same value seeds the switch and the enabled state of the other rows.
        boolean planActive = planManager.isPlanActive(subId);
        mainSwitch = findPreference(MAIN_SWITCH_KEY);
        if (mainSwitch != null) {
            // The checked state is set before the change listener is attached, so this setup
            // cannot reach onPreferenceChange.
            mainSwitch.setCheckedInternal(planActive);
            mainSwitch.setOnPreferenceChangeListener(this);
        }
        planPreference = findPreference(USAGE_PLAN_KEY);
        if (planPreference != null) {
            planPreference.setSubIdAndListener(subId, this);
        }
        dataLimitPreference = findPreference("set_data_limit");
        if (dataLimitPreference != null) {
            dataLimitPreference.setOnPreferenceClickListener(this);
        }
        warningWayPreference = findPreference(WARNING_WAY_KEY);
        if (warningWayPreference != null) {
            // warningWayPreference.seslSetSummaryColor(AnimationSettings.getAttrColor(context, R.attr.colorPrimaryDark)): vendor-only Preference member, no AndroidX equivalent; dropped.
            warningWayPreference.setSummary(warningWayPreference.lookupEntry(planManager.getWarningValueText(subId)));
            warningWayPreference.setOnPreferenceClickListener(this);
        }
        warningValuePreference = findPreference(WARNING_VALUE_KEY);
        if (warningValuePreference != null) {
            warningValuePreference.setOnPreferenceClickListener(this);
            // warningValuePreference.seslSetSummaryColor(AnimationSettings.getAttrColor(context, R.attr.colorPrimaryDark)): vendor-only Preference member, no AndroidX equivalent; dropped.
        }
        offPeakPreference = findPreference(OFF_PEAK_KEY);
        if (offPeakPreference != null) {
            offPeakPreference.setOnPreferenceClickListener(this);
            // offPeakPreference.seslSetSummaryColor(AnimationSettings.getAttrColor(context, R.attr.colorPrimaryDark)): vendor-only Preference member, no AndroidX equivalent; dropped.
        }
        otherPlanCategory = findPreference(OTHER_PLAN_KEY);
        // The plan-dependent refresh runs first and the switch-dependent enabling last, so every
        // row ends up matching the stored switch state.
        updatePreference(planManager.getPlanChoice(subId));
        setSwitchDependentEnabled(planActive);
    }

    /**
     * The popup is seeded with the current summary text, so with no summary there is nothing to
     * mark as selected and no menu is shown; a pick comes back through onWarningWaySelected.
     */
    public final void showWarningWayMenu(WarningWayDropDownPreference preference) {
        if (preference.getSummary() == null) {
            return;
        }
        NewBillingCycleSettingsFragment fragment = this;
        new WarningWayPopupMenu(context, preference.getSummary().toString(), value ->
                fragment.onWarningWaySelected(value)).showAtView(preference.getTitleView());
    }

    /**
     * Only direct children of the root screen are toggled, and the main switch is skipped so the
     * user can always turn the plan back on.
     */
    public final void setSwitchDependentEnabled(boolean enabled) {
        if (mainSwitch == null) {
            return;
        }
        PreferenceGroup group = getPreferenceScreen();
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference != mainSwitch) {
                preference.setEnabled(enabled);
            }
        }
    }

    /**
     * Does nothing until all four rows exist. Titles and summaries change only for "daily",
     * "monthly" and "unlimited"; any other value leaves them as they are but still refreshes the
     * edit state, limit, used data, warning percent and off-peak summary.
     */
    public final void updatePreference(String planType) {
        if (dataLimitPreference == null || warningWayPreference == null ||
                warningValuePreference == null || offPeakPreference == null) {
            return;
        }
        Log.i(TAG, "updatePreference: " + planType);
        dataLimitPreference.setPlanPeriod(planType);
        updateVisibility(planType);

        if ("daily".equals(planType)) {
            dataLimitPreference.setSummary("");
            dataLimitPreference.setTitle(R.string.set_data_limit);
            warningWayPreference.setSummary(warningWayPreference.lookupEntry(planManager.getWarningValueText(subId)));
            warningValuePreference.setTitle(R.string.warning_value_dialog_title);
        } else if ("monthly".equals(planType)) {
            dataLimitPreference.setTitle(R.string.set_data_limit);
            dataLimitPreference.setSummary("");
            warningWayPreference.setSummary(warningWayPreference.lookupEntry(planManager.getWarningValueText(subId)));
            warningValuePreference.setTitle(R.string.warning_value_dialog_title);
        } else if ("unlimited".equals(planType)) {
            dataLimitPreference.setTitle(R.string.data_speed_limit_title);
            dataLimitPreference.setSummary(R.string.set_off_peak_data_usage_limit_summary);
            // Unlimited plans show entry 1 of warning_ways_entries no matter what warning way is
            // stored.
            warningWayPreference.setSummary(getResources().getStringArray(R.array.warning_ways_entries)[1]);
            warningValuePreference.setTitle(R.string.data_speed_warning_value_title);
        }

        // Only non-daily plans get an editable used-data field that opens showUsedDataDialog; for
        // daily plans the click listener is cleared and the edit control hidden.
        if (!"daily".equals(planType)) {
            NewBillingCycleSettingsFragment fragment = this;
            dataLimitPreference.setClickListener(() -> fragment.showUsedDataDialog());
            dataLimitPreference.setEditHidden(false);
        } else {
            dataLimitPreference.setClickListener(null);
            dataLimitPreference.setEditHidden(true);
        }

        dataLimitPreference.setDataLimit(planManager.getLimitBytes(subId));
        dataLimitPreference.setDataUsed(planManager.getCycleStart(subId));
        warningValuePreference.setSummary(getString(R.string.warning_value_for_data_limited_summary, planManager.getWarningPercentValue(subId)));
        offPeakPreference.setSummary(buildOffPeakSummary(subId, context));
    }

    /**
     * A limit counts as set only when it is above 0 and below Long.MAX_VALUE, so both 0 and
     * Long.MAX_VALUE hide the warning rows and the other-plans category. For example, 5368709120
     * bytes (5 GB) shows them, though the warning-way row stays hidden on an unlimited plan.
     */
    public final void updateVisibility(String planType) {
        long limitBytes = planManager.getLimitBytes(subId);
        boolean hasLimit = limitBytes > 0L && limitBytes < Long.MAX_VALUE;
        if (warningValuePreference != null) {
            warningValuePreference.setVisible(hasLimit);
        }
        if (warningValuePreference != null) {
            warningWayPreference.setVisible(hasLimit && !"unlimited".equals(planType));
        }
        if (otherPlanCategory != null) {
            otherPlanCategory.setVisible(hasLimit);
        }
    }

    /**
     * A non-Boolean value is treated as false. The rows are enabled or disabled first, then the
     * switch is stored, the plan state reset and the policy reapplied; returning true lets the
     * switch keep the new value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean booleanValue = newValue instanceof Boolean && (Boolean) newValue;
        if (preference == mainSwitch) {
            setSwitchDependentEnabled(booleanValue);
            planManager.setSwitchEnabled(subId, booleanValue);
            planManager.resetPlanState(subId);
            planManager.applyPolicy(subId, null);
            Log.i(TAG, "onPreferenceChange: " + planManager.isPlanActive(subId));
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Plan_Switch), booleanValue ? 1L : 0L);
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String planType = planManager.getPlanChoice(subId);
        // A fresh listener per click carries the clicked preference and this fragment, so the
        // dialog result updates the right row.
        DialogListener listener = dialogListener.createListener(preference);
        listener.setFragment(hostFragment);

        if (preference == dataLimitPreference) {
            long limitBytes = planManager.getLimitBytes(subId);
            // When no limit between 1 and Long.MAX_VALUE - 1 is stored, the raw limit text is set
            // to "0GB" before the dialog is opened with getLimitText.
            if (limitBytes <= 0 || limitBytes >= Long.MAX_VALUE) {
                planManager.setLimitRaw(subId, "0GB");
            }
            int titleResId = "unlimited".equals(planType) ? R.string.data_speed_limit_title : R.string.set_data_limit;
            SetLimitDataDialogFragment.show((AppCompatActivity) context, hostFragment, dataLimitPreference, titleResId, planManager.getLimitText(subId), listener);
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Plan_Limit_Value));
        } else if (preference == warningValuePreference) {
            int titleResId = "unlimited".equals(planType) ? R.string.data_speed_warning_value_title : R.string.warning_value_dialog_title;
            SetAlertPercentDialogFragment.showWarningDialog((AppCompatActivity) context, hostFragment, planManager.getWarningPercentValue(subId), planManager.getLimitBytes(subId), titleResId, warningValuePreference, listener);
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Plan_Warning_Percent));
        } else if (preference == offPeakPreference) {
            // Opens the off-peak settings screen inside this app's package for the current
            // subscription; request code 1 is what onActivityResult checks for.
            Intent intent = new Intent("com.android.intent.action.offpeakdata_warnning_setting");
            intent.setPackage("com.samsung.android.sm_cn");
            intent.putExtra("subId", subId);
            startActivityForResult(intent, 1);
        } else if (preference == warningWayPreference) {
            if (preference instanceof WarningWayDropDownPreference) {
                showWarningWayMenu((WarningWayDropDownPreference) preference);
            }
        }

        return true;
    }

    /**
     * The plan containers stay disabled while the new plan's policy is applied. The callback syncs
     * the policy state, refreshes the rows and enables the containers again, but only while
     * planPreference is still set.
     */
    @Override
    public void onPlanSelected(final String planType) {
        planPreference.setContainersEnabled(false);
        planManager.changePlan(subId, planType);
        planManager.applyPolicy(subId, new UpdatePolicyCallback() {
            @Override
            public void onUpdatePolicyFinished() {
                planManager.syncPolicyState(subId);
                if (planPreference != null) {
                    updatePreference(planType);
                    planPreference.setContainersEnabled(true);
                }
            }
        });
    }

    /**
     * The new way is stored and the plan state reset before the policy is reapplied; the summary
     * shows the entry matching the chosen value.
     */
    private void onWarningWaySelected(String way) {
        planManager.setWarningValue(subId, way);
        planManager.resetPlanState(subId);
        warningWayPreference.setSummary(warningWayPreference.lookupEntry(way));
        planManager.applyPolicy(subId, null);
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Plan_Alert_Options));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The off-peak summary is rebuilt only for request code 1 with result code 100; any other
        // result leaves it unchanged.
        if (1 == requestCode && 100 == resultCode) {
            if (offPeakPreference != null) {
                offPeakPreference.setSummary(buildOffPeakSummary(subId, context));
            }
        }
    }

    /**
     * Static so it can run without a fragment, using the application-context DataPlanManager.
     * Remaining data is the off-peak limit minus used data, clamped at 0: a 500 MB limit with 600
     * MB used shows 0. The text is the formatted size, the "left" string and a date range; without
     * an active off-peak limit the not-set string is returned.
     */
    public static String buildOffPeakSummary(int subId, Context context) {
        DataPlanManager manager = DataPlanManager.getInstance(context.getApplicationContext());
        long offPeakLimit = manager.getMiddleValue(subId);
        if (manager.isLimitSwitchOn(subId) && offPeakLimit > 0) {
            long remaining = offPeakLimit - manager.getUsedData(subId);
            if (remaining < 0) {
                remaining = 0;
            }
            long startTime = manager.getCheckTime(subId);
            long endTime = manager.getCheckBytes(subId);
            return FormatterWrapper.formatFileSize(context, remaining, 8) + " "
                    + context.getString(R.string.left) + " "
                    + TelroTo.formatDateRange(context, startTime, endTime);
        } else {
            return context.getString(R.string.off_peak_limit_not_set);
        }
    }

    /**
     * The listener is bound to the data-limit row so the used-data result can refresh that row.
     */
    private void showUsedDataDialog() {
        AppCompatActivity activity = (AppCompatActivity) context;
        Fragment fragment = hostFragment;
        int id = subId;
        DataUsageEditorPreference preference = dataLimitPreference;
        SetUsedDataDialogFragment.show(activity, fragment, id, false, preference, dialogListener.createListener(preference));
    }

    /**
     * Events are ignored once the fragment has no activity, and only state 1 for this screen's own
     * subscription triggers a refresh.
     */
    @Override
    public void onCalibrationChanged(int subId, int state) {
        if (getActivity() == null) {
            return;
        }
        if (subId == this.subId && state == 1) {
            updatePreference(planManager.getPlanChoice(subId));
        }
    }

    /**
     * The subscription id comes from the intent's "subId" extra, then from a network template in
     * the intent, then from the default data subscription; -1 is the value of
     * INVALID_SUBSCRIPTION_ID.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        screenId = getResources().getString(R.string.screenID_DataUsage_DataUsagePlan);
        Intent intent = getActivity().getIntent();
        subId = intent.getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        if (subId == -1) {
            subId = SmSubscriptionManager.getInstance(AppContextHolder.getAppContext())
                    .getSubIdFromNetworkTemplateIntent(intent, AppContextHolder.getAppContext());
        }
        if (subId == -1) {
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
        }
        planManager = DataPlanManager.getInstance(this.context.getApplicationContext());
        dialogListener = new DialogListener(context, subId);
        calibrationManager = new DataCalibrationManager(this.context.getApplicationContext(), this);
    }

    /**
     * Unregisters from the calibration manager created in onAttach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        calibrationManager.removeListener(this);
    }

    /**
     * One object serves all four dialog callbacks. Context, preference and fragment are held
     * through weak references so an open dialog does not keep them alive. Copies made by
     * createListener carry the preference that onPeriodSet, onLimitSet, onUsedDataSet and
     * onWarningValueSet rely on.
     */
    public static class DialogListener implements SetTimePeriodDialogFragment.PeriodListener,
            SetLimitDataDialogFragment.LimitListener,
            SetUsedDataDialogFragment.UsedDataListener,
            SetAlertPercentDialogFragment.WarningValueListener {

        public WeakReference contextRef;
        public WeakReference preferenceRef;
        public WeakReference fragmentRef;
        public int subId;
        public DataPlanManager planManager;

        public DialogListener(Context context, int subId) {
            this.contextRef = new WeakReference(context);
            this.subId = subId;
            this.planManager = DataPlanManager.getInstance(AppContextHolder.getAppContext());
        }

        /**
         * Used by createListener to bind a copy to the preference that opened the dialog.
         */
        public DialogListener(Context context, int subId, Preference preference) {
            this(context, subId);
            this.preferenceRef = new WeakReference(preference);
        }

        @Override
        public void onPeriodSet(int startHour, int startMin, int endHour, int endMin) {
            // Refuses to run on the template instance, which has no preference bound.
            if (preferenceRef == null) {
                throw new IllegalStateException("preference is null,please call getListener to get Listener");
            }
            // Times are stored as milliseconds since midnight
            planManager.setOffPeakMiddleValue(subId, (startHour * 60 * 60 * 1000L) + (startMin * 60 * 1000L));
            // The end time uses the same conversion as the start, e.g. 7:15 gives 7*3600000 +
            // 15*60000 = 26100000.
            planManager.setOffPeakEndTime(subId, (endHour * 60 * 60 * 1000L) + (endMin * 60 * 1000L));
            planManager.applyPolicy(subId, null);
        }

        @Override
        public void onLimitCleared() {
        }

        @Override
        public void onLimitSet(String text, float sizeMb) {
            // Results coming from any row other than the data-limit row are ignored.
            DataUsageEditorPreference preference = (DataUsageEditorPreference) preferenceRef.get();
            if (preference == null) {
                return;
            }
            if (!"set_data_limit".equals(preference.getKey())) {
                return;
            }

            // The plan type is read before the new limit is stored and is only used for the
            // visibility refresh at the end.
            final String planType = planManager.getPlanChoice(subId);
            // Convert megabytes to bytes
            final long limitBytes = (long) (sizeMb * 1048576.0F);
            planManager.setLimitBytes(subId, limitBytes);
            // The warning threshold follows the stored percent; for example, 1024 MB at 50% gives
            // a limit of 1073741824 bytes and a warning of 536870912 bytes.
            long warningBytes = (long) (sizeMb * 1048576.0F * (planManager.getWarningPercentValue(subId) / 100.0f));
            planManager.setWarningBytes(subId, warningBytes);
            Log.i(TAG, "onLimitChange: warningBytes " + warningBytes);
            planManager.resetPlanState(subId);
            planManager.applyPolicy(subId, null);
            // The raw text from the dialog is kept alongside the byte value, which is the form
            // getLimitText later hands back to the dialog.
            planManager.setLimitRaw(subId, text);
            preference.setDataLimit(limitBytes);
            // The fragment is present only if setFragment was called on this copy; the rows then
            // show or hide for the new limit.
            NewBillingCycleSettingsFragment fragment = (NewBillingCycleSettingsFragment) fragmentRef.get();
            if (fragment != null) {
                fragment.updateVisibility(planType);
            }
        }

        @Override
        public void onUsedDataSet(float sizeMb) {
            // The used amount is stored and the policy state synced before the policy is applied,
            // after which the row's used-data display is refreshed.
            planManager.setUsedDataMb(subId, sizeMb);
            planManager.syncPolicyState(subId);
            planManager.applyPolicy(subId, null);
            DataUsageEditorPreference preference = (DataUsageEditorPreference) preferenceRef.get();
            if (preference != null) {
                preference.setDataUsed(planManager.getCycleStart(subId));
            }
        }

        @Override
        public void onUsedDataCancelled(int subId) {
            // The calibration request is made with the stored context, which is cast to
            // AppCompatActivity.
            DataCalibrationManager manager = new DataCalibrationManager((Context) contextRef.get());
            manager.requestCalibration(subId, (AppCompatActivity) contextRef.get());
        }

        @Override
        public void onWarningValueSet(int percent, long warningBytes) {
            Log.i(TAG, "onAlertPercentChange: percent: " + percent + " bytes: " + warningBytes);
            planManager.setWarningPercent(subId, percent);
            planManager.setWarningBytes(subId, warningBytes);
            ((Preference) preferenceRef.get()).setSummary(
                    ((Context) contextRef.get()).getString(R.string.warning_value_for_data_limited_summary, percent));
            planManager.applyPolicy(subId, null);
        }

        /**
         * Copies the context and subscription but not the fragment, so callers that need the
         * fragment reference must call setFragment on the result.
         */
        public DialogListener createListener(Preference preference) {
            return new DialogListener((Context) contextRef.get(), subId, preference);
        }

        /**
         * The argument is cast to this fragment type, so only a NewBillingCycleSettingsFragment
         * may be passed.
         */
        public void setFragment(Fragment fragment) {
            this.fragmentRef = new WeakReference((NewBillingCycleSettingsFragment) fragment);
        }
    }
}
