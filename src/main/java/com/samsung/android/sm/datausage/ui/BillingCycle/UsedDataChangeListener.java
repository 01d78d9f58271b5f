/*
 * Receives the used-data amount entered in the used-data dialog for OffPeakDataWarningFragment and
 * stores it in bytes for the fragment's subscription. It then finishes the plan setup, refreshes
 * the data-limit row, reapplies the policy and sets activity result 100.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.util.Log;

public class UsedDataChangeListener implements SetUsedDataDialogFragment.UsedDataListener {

    public final OffPeakDataWarningFragment fragment;

    public UsedDataChangeListener(OffPeakDataWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUsedDataSet(float data) {
        Log.i(OffPeakDataWarningFragment.getLogTag(), "onUsedChange: " + data);
        // used data is given in MB, stored in bytes
        OffPeakDataWarningFragment.getUsageSettings(fragment).setOffPeakBytes(OffPeakDataWarningFragment.getSubId(fragment), (long) (data * 1048576f));
        OffPeakDataWarningFragment.getUsageSettings(fragment).finishPlanSetup(OffPeakDataWarningFragment.getSubId(fragment));
        // The displayed amount is re-read from getUsedData after finishPlanSetup rather than taken
        // from the entered value.
        OffPeakDataWarningFragment.getDataLimitPreference(fragment).setDataUsed(OffPeakDataWarningFragment.getUsageSettings(fragment).getUsedData(OffPeakDataWarningFragment.getSubId(fragment)));
        OffPeakDataWarningFragment.getUsageSettings(fragment).applyPolicy(OffPeakDataWarningFragment.getSubId(fragment), null);
        fragment.getActivity().setResult(100);
    }

    @Override
    public void onUsedDataCancelled(int subId) {
    }
}
