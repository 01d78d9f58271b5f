/*
 * Monthly plan keeps its limit as decimal text or "max", its warning as a numeric string, and its
 * start day of the month, all in per-slot settings. getTotalData and setCycleNextStart convert
 * between that text and bytes with a factor of 1,048,576, and "max" maps to Long.MAX_VALUE in both
 * directions. Other getter/setter pairs share keys even when their names differ; for example,
 * setUnitType writes the start day that getCycleDay reads. The window from getPlanInfo() is passed
 * to the editor unchanged.
 */
package app.datausage.plan;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm.datausage.wrapper.SmNetworkPolicyEditor;
import com.samsung.android.sm.datausage.wrapper.UpdatePolicyCallback;

public class MonthlyDataPlan extends DataUsagePlan {
    /**
     * Sentinel text meaning no limit, stored as the limit and mapped to Long.MAX_VALUE.
     */
    private static final String MAX = "max";


    public MonthlyDataPlan(Context mContext, int slotId) {
        super(mContext, slotId);
    }


    @Override
    public void applyNetworkPolicy(SmNetworkPolicyEditor policyEditor, UpdatePolicyCallback callback) {
        PolicyWindow window = getPlanInfo();
        policyEditor.updatePolicy(simSlot, window.startTime, window.endTime, window.startDay, window.timezone, callback);
    }


    @Override
    public long getTotalData() {
        // Stays Long.MAX_VALUE for "max" and for any text that fails to parse; the failure is
        // logged.
        long limit = Long.MAX_VALUE;
        try {
            if (!MAX.equals(getLimitValue())) {
                float limitValue = Float.parseFloat(getLimitValue());
                // Negative values clamp to 0, and "2.5" gives 2,621,440 bytes. The float multiply
                // keeps only about seven significant digits, so large values are rounded.
                limit = (long) ((limitValue < 0.0F ? 0.0F : limitValue) * 1.048576E06F);
            }

        } catch (Exception e) {
            Log.e("Dc.MonthlyPlan", "getMonthlyLimitBytes: ", e);
        }
        return limit;
    }

    @Override
    public long getDataLimit() {
        long limit = 0L;
        try {
            // The warning is stored as decimal text; text that cannot be parsed leaves the result
            // at 0.
            String s = (String) getValueFromSetting("data_warning_set" + simSlot, String.valueOf(0));
            limit = Long.valueOf(s);
        } catch (Exception e) {
            Log.e("Dc.MonthlyPlan", "getWarningBytes ", e);
        }
        return limit;
    }

    @Override
    public void setDataLimit(long dataBytes) {
        //set warning value
        putValueToSetting("data_warning_set" + simSlot, String.valueOf(dataBytes));
    }

    @Override
    public void setUnitType(int unitType) {
        putValueToSetting("set_package_start_date_value" + simSlot, unitType);
    }

    @Override
    public int getUnitType() {
        // Uses the key that setSlotIndex writes, and defaults to 90.
        return (int) getValueFromSetting("set_data_warn_percent" + simSlot, 90);
    }

    @Override
    public void setSlotIndex(int slot) {
        putValueToSetting("set_data_warn_percent" + simSlot, slot);
    }

    public String getLimitValue() {
        return (String) getValueFromSetting("set_data_limit" + simSlot, MAX);
    }

    @Override
    public void setCycleNextStart(long cycle) {
        // Inverse of getTotalData: Long.MAX_VALUE stores "max", and 2,621,440 stores "2.5".
        if (cycle == Long.MAX_VALUE) {
            setPlanTitle(MAX);
        } else {
            float v = cycle / 1.048576E06F;
            setPlanTitle(String.valueOf(v));
        }
    }

    @Override
    public void setLimitType(String limitType) {
        putValueToSetting("set_data_limit_raw" + simSlot, limitType);
    }

    @Override
    public int getCycleDay() {
        // Defaults to day 1 when setUnitType has never written the key.
        return (int) getValueFromSetting("set_package_start_date_value" + simSlot, 1);
    }

    /**
     * @param planTitle max|value
     */
    @Override
    public void setPlanTitle(String planTitle) {
        putValueToSetting("set_data_limit" + simSlot, planTitle);
    }

    @Override
    public void setCycleUsed(long data) {
        putValueToSetting("middle_real_value" + simSlot, data);
    }

    @Override
    public void setLastUpdate(long time) {
        //setSetTime
        putValueToSetting("check_time" + simSlot, time);
    }

    @Override
    public void setPlanName(String autoTitle) {
        //setWarningValue
        putValueToSetting("warning_value_monthly" + simSlot, autoTitle);
    }

    @Override
    public void setDataPercent(float percent) {
        // Stored as text so that getCorrectedUsed can parse it back.
        putValueToSetting("data_used_by_check_time" + simSlot, String.valueOf(percent));
    }

    @Override
    public String getPlanName() {
        // Reads what setLimitType wrote, or "0GB" when unset.
        return (String) getValueFromSetting("set_data_limit_raw" + simSlot, "0GB");
    }

    @Override
    public String getLimitType() {
        return (String) getValueFromSetting("warning_value_monthly" + simSlot, "data_limit");
    }

    @Override
    public long getMiddleRealData() {
        return (long) getValueFromSetting("middle_real_value" + simSlot, 0L);
    }

    @Override
    public long getMiddleTimestamp() {
        return (long) getValueFromSetting("check_time" + simSlot, 0L);
    }

    @Override
    public long getCorrectedUsed() {
        long data = 0L;
        String usedText = (String) getValueFromSetting("data_used_by_check_time" + simSlot, "0");
        try {
            float v = Float.parseFloat(usedText);
            // The cast applies to v before the multiply, so "1.7" yields 1 × 1,048,576 =
            // 1,048,576; a parse failure returns 0.
            data = (long) v * 1048576L;
        } catch (NumberFormatException e) {
            Log.e("Dc.MonthlyPlan", "getMiddleUsedData cause exception ", e);
        }
        return data;
    }

    @Override
    public void setOffPeakUsed(long used) {
        putValueToSetting("offpeak_middle_real_value" + simSlot, used);
    }

    @Override
    public long getOffPeakMiddleRealValue() {
        return (long) getValueFromSetting("offpeak_middle_real_value" + simSlot, 0L);
    }

    @Override
    public void setOffPeakTotal(long limitBytes) {
        // Uses the same key that getOffPeakCorrectedUsed reads.
        putValueToSetting("off_peak_data_set" + simSlot, limitBytes);
    }

    @Override
    public void setLastCheckTime(long time) {
        putValueToSetting("off_peak_data_set_time" + simSlot, time);
    }

    @Override
    public long getOffPeakCorrectedUsed() {
        return (long) getValueFromSetting("off_peak_data_set" + simSlot, 0L);
    }

    @Override
    public long getOffPeakMiddleTimestamp() {
        return (long) getValueFromSetting("off_peak_data_set_time" + simSlot, 0L);
    }


}
