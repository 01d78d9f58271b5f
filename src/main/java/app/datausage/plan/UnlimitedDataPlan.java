/*
 * Unlimited plan keeps its own per-slot settings, separate from the daily and monthly keys, for
 * the limit, warning, start day and usage snapshots. It passes getPlanInfo()'s window to the
 * policy editor unchanged. Its limit type is fixed at "data_warning". updateLimitAlertFlag extends
 * the base behaviour by copying the warning switch into an extra setting.
 */
package app.datausage.plan;

import android.content.Context;

import com.samsung.android.sm.datausage.wrapper.SmNetworkPolicyEditor;
import com.samsung.android.sm.datausage.wrapper.UpdatePolicyCallback;

public class UnlimitedDataPlan extends DataUsagePlan {

    public UnlimitedDataPlan(Context mContext, int slotId) {
        super(mContext, slotId);
    }

    @Override
    public void applyNetworkPolicy(SmNetworkPolicyEditor policyEditor, UpdatePolicyCallback callback) {
        PolicyWindow window = getPlanInfo();
        policyEditor.updatePolicy(simSlot, window.startTime, window.endTime, window.startDay, window.timezone, callback);
    }

    @Override
    public long getTotalData() {
        // Reads the value that setCycleNextStart stores, or 0 when unset.
        return (long) getValueFromSetting("unlimited_data_plan_limit" + simSlot, 0L);
    }

    @Override
    public long getDataLimit() {
        return (long) getValueFromSetting("unlimited_data_plan_warn" + simSlot, 0L);
    }

    @Override
    public void setDataLimit(long dataBytes) {
        putValueToSetting("unlimited_data_plan_warn" + simSlot, dataBytes);
    }

    @Override
    public void setUnitType(int unitType) {
        // Writes the start day that getCycleDay returns.
        putValueToSetting("set_package_unlimit_start_date_value" + simSlot, unitType);
    }

    @Override
    public int getUnitType() {
        // Uses the same key as setSlotIndex, and returns 90 when unset.
        return (int) getValueFromSetting("unlimited_data_plan_warn_percent" + simSlot, 90);
    }

    @Override
    public void setSlotIndex(int slot) {

        putValueToSetting("unlimited_data_plan_warn_percent" + simSlot, slot);
    }

    @Override
    public void setCycleNextStart(long cycle) {
        putValueToSetting("unlimited_data_plan_limit" + simSlot, cycle);
    }

    @Override
    public void setLimitType(String limitType) {
        // Read back by getPlanName, which falls back to "0GB".
        putValueToSetting("unlimited_data_plan_warn_raw" + simSlot, limitType);
    }

    @Override
    public int getCycleDay() {
        // Defaults to the 1st when setUnitType has not stored a day.
        return (int) getValueFromSetting("set_package_unlimit_start_date_value" + simSlot, 1);
    }

    /**
     * ignore
     *
     * @param planTitle
     */
    @Override
    public void setPlanTitle(String planTitle) {
        // not stored for unlimited plans
    }

    @Override
    public void setCycleUsed(long data) {
        // Read back by getMiddleRealData.
        putValueToSetting("unlimit_middle_real_value" + simSlot, data);
    }

    @Override
    public void setLastUpdate(long time) {
        // Read back by getMiddleTimestamp.
        putValueToSetting("unlimited_data_plan_set_time" + simSlot, time);
    }

    /**
     * ignore
     *
     * @param autoTitle
     */
    @Override
    public void setPlanName(String autoTitle) {
        // not stored for unlimited plans
    }

    @Override
    public void setDataPercent(float persent) {
        // The value is scaled and then truncated to a long, so 2.5 stores 2,621,440 and 0.0000005
        // stores 0.
        putValueToSetting("unlimited_data_plan_set" + simSlot, (long) (persent * 1.048576E06F));

    }

    @Override
    public long getMiddleRealData() {
        return (long) getValueFromSetting("unlimit_middle_real_value" + simSlot, 0L);
    }

    @Override
    public long getMiddleTimestamp() {
        return (long) getValueFromSetting("unlimited_data_plan_set_time" + simSlot, 0L);
    }

    @Override
    public long getCorrectedUsed() {
        return (long) getValueFromSetting("unlimited_data_plan_set" + simSlot, 0L);
    }

    @Override
    public String getPlanName() {
        return (String) getValueFromSetting("unlimited_data_plan_warn_raw" + simSlot, "0GB");
    }

    /**
     * @return data_warning
     */
    @Override
    public String getLimitType() {
        // Constant regardless of settings; no setter changes it.
        return "data_warning";
    }

    @Override
    public void updateLimitAlertFlag() {
        super.updateLimitAlertFlag();
        // Runs after super, so the stored switch reflects whatever state the base update left.
        putValueToSetting("unlimited_data_plan_warn_switch" + simSlot, isWarningEnabled());
    }

    @Override
    public void setOffPeakUsed(long used) {
        putValueToSetting("unlimit_offpeak_middle_real_value" + simSlot, used);
    }

    @Override
    public long getOffPeakMiddleRealValue() {
        return (long) getValueFromSetting("unlimit_offpeak_middle_real_value" + simSlot, 0L);
    }

    @Override
    public void setOffPeakTotal(long limitBytes) {
        // Uses the same key that getOffPeakCorrectedUsed reads.
        putValueToSetting("unlimit_off_peak_data_set" + simSlot, limitBytes);
    }

    @Override
    public void setLastCheckTime(long time) {
        // Read back by getOffPeakMiddleTimestamp.
        putValueToSetting("unlimit_off_peak_data_set_time" + simSlot, time);
    }

    @Override
    public long getOffPeakCorrectedUsed() {
        return (long) getValueFromSetting("unlimit_off_peak_data_set" + simSlot, 0L);
    }

    @Override
    public long getOffPeakMiddleTimestamp() {
        return (long) getValueFromSetting("unlimit_off_peak_data_set_time" + simSlot, 0L);
    }
}
