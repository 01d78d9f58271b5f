/*
 * Daily plan keeps its limit, warning, usage snapshots and off-peak values in per-slot settings
 * whose keys end in the slot number. It makes each cycle one day long by using today's day of the
 * month as the start day. Each setter writes the key that some getter reads, though the pair does
 * not always share a name: setCycleNextStart feeds getTotalData, and setLimitType feeds
 * getPlanName. applyNetworkPolicy re-arms a daily alarm before it passes the window from
 * getPlanInfo() to the policy editor.
 */
package app.datausage.plan;

import android.content.Context;

import app.datausage4.AlarmUtils;
import com.samsung.android.sm.datausage.wrapper.SmNetworkPolicyEditor;
import com.samsung.android.sm.datausage.wrapper.UpdatePolicyCallback;

import java.util.Calendar;

public class DailyDataPlan extends DataUsagePlan {
    private static final String ACTION_DAILY_DATA_ALARM = "com.samsung.android.sm.action_daily_data_alarm";
    /**
     * 24 hours in milliseconds, used both for the alarm time and for the end of a cycle set from a
     * date.
     */
    private static final long TIME_ONE_DAY_MS = 86400000L;

    public DailyDataPlan(Context mContext, int slotId) {
        super(mContext, slotId);
    }

    @Override
    public int getCycleDay() {
        // The value changes every day, so any window built from it starts on the current date; on
        // the 17th this returns 17.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void applyNetworkPolicy(SmNetworkPolicyEditor policyEditor, UpdatePolicyCallback callback) {
        // Cancels this slot's alarm, then registers it again at getTodayStart() + 86,400,000 ms,
        // one day after the value getTodayStart() returns.
        AlarmUtils.cancelAlarm(ACTION_DAILY_DATA_ALARM, simSlot);
        AlarmUtils.registerAlarm(ACTION_DAILY_DATA_ALARM, simSlot, getTodayStart() + TIME_ONE_DAY_MS);
        PolicyWindow window = getPlanInfo();
        policyEditor.updatePolicy(simSlot, window.startTime, window.endTime, window.startDay, window.timezone, callback);
    }

    @Override
    public long getTotalData() {
        // Reads the value that setCycleNextStart writes, or 0 when nothing has been stored.
        return (long) getValueFromSetting("daily_data_plan_limit" + simSlot, 0L);
    }

    @Override
    public long getDataLimit() {
        return (long) getValueFromSetting("daily_data_plan_warn" + simSlot, 0L);
    }

    @Override
    public void setDataLimit(long dataBytes) {
        putValueToSetting("daily_data_plan_warn" + simSlot, dataBytes);
    }

    @Override
    public void setUnitType(int unitType) {
        // not stored for daily plans
    }

    @Override
    public int getUnitType() {
        // Uses the same key that setSlotIndex writes, and defaults to 90 when unset.
        return (int) getValueFromSetting("daily_data_plan_warn_percent" + simSlot, 90);
    }

    @Override
    public void setSlotIndex(int slot) {
        putValueToSetting("daily_data_plan_warn_percent" + simSlot, slot);
    }

    @Override
    public long getPeriodUsedBytes() {
        return getTotalUsed();
    }

    @Override
    public void setPlanName(String planStr) {
        // Writes the key that getLimitType reads, not the one getPlanName reads.
        putValueToSetting("warning_value_daily" + simSlot, planStr);
    }

    @Override
    public String getPlanName() {
        // Reads what setLimitType wrote, or "0GB" when unset.
        return (String) getValueFromSetting("daily_data_plan_limit_raw" + simSlot, "0GB");
    }

    @Override
    public String getLimitType() {
        return (String) getValueFromSetting("warning_value_daily" + simSlot, "data_limit");
    }

    @Override
    public void setCycleFromDate(int year, int month, int day) {
        // The start is the calendar time from buildCalendar and the end is exactly 24 h later, so
        // a start of 1,000,000 gives an end of 87,400,000.
        Calendar cal = buildCalendar(year, month, day);
        setCycleStart(cal.getTimeInMillis());
        setCycleEnd(cal.getTimeInMillis() + TIME_ONE_DAY_MS);
    }

    @Override
    public void setCycleNextStart(long cycle) {
        // Writes the key that getTotalData reads.
        putValueToSetting("daily_data_plan_limit" + simSlot, cycle);
    }

    @Override
    public void setLimitType(String limitType) {
        putValueToSetting("daily_data_plan_limit_raw" + simSlot, limitType);
    }

    @Override
    public void setPlanTitle(String planTitle) {
        // not stored for daily plans
    }

    @Override
    public void setCycleUsed(long data) {
        putValueToSetting("daily_middle_real_value" + simSlot, data);
    }

    @Override
    public void setLastUpdate(long time) {
        putValueToSetting("daily_data_plan_set_time" + simSlot, time);
    }

    @Override
    public void setDataPercent(float persent) {
        // Multiplies by 1,048,576 before storing, so 2.5 is saved as 2,621,440; getCorrectedUsed
        // reads the same key back as a long.
        putValueToSetting("daily_data_plan_used_set" + simSlot, persent * 1.048576E06F);
    }

    @Override
    public long getMiddleRealData() {
        return (long) getValueFromSetting("daily_middle_real_value" + simSlot, 0L);
    }

    @Override
    public long getMiddleTimestamp() {
        return (long) getValueFromSetting("daily_data_plan_set_time" + simSlot, 0L);
    }

    @Override
    public long getCorrectedUsed() {
        return (long) getValueFromSetting("daily_data_plan_used_set" + simSlot, 0L);
    }

    @Override
    public void setOffPeakUsed(long used) {
        putValueToSetting("daily_offpeak_middle_real_value" + simSlot, used);
    }

    @Override
    public long getOffPeakMiddleRealValue() {
        return (long) getValueFromSetting("daily_offpeak_middle_real_value" + simSlot, 0L);
    }

    @Override
    public void setOffPeakTotal(long limitBytes) {
        // Uses the same key that getOffPeakCorrectedUsed reads.
        putValueToSetting("daily_off_peak_data_set" + simSlot, limitBytes);
    }

    @Override
    public void setLastCheckTime(long time) {
        // Uses the same key that getOffPeakMiddleTimestamp reads.
        putValueToSetting("daily_off_peak_data_set_time" + simSlot, time);
    }

    @Override
    public long getOffPeakCorrectedUsed() {
        return (long) getValueFromSetting("daily_off_peak_data_set" + simSlot, 0L);
    }

    @Override
    public long getOffPeakMiddleTimestamp() {
        return (long) getValueFromSetting("daily_off_peak_data_set_time" + simSlot, 0L);
    }
}
