/*
 * Base for a per-SIM data plan. Subclasses supply the limit, the cycle day and stored correction
 * values. This class derives the billing cycle, today's window and usage figures from
 * DataUsageNetworkManager, and keeps off-peak settings in system settings under keys suffixed with
 * the SIM slot. resetCycleToday must run before the usage queries, because
 * computeOffPeakUsedBytes, getPeriodUsedBytes and getNextPeakTime read the cycle bounds,
 * todayStart and nextCheckTime it sets; updateDataInformation calls it first. Framework byte
 * counts are adjusted by the subclass's middle values when the cycle began at or before the middle
 * timestamp, and getPlanInfo turns the results into a PolicyWindow of thresholds.
 */
package app.datausage.plan;

import app.datausage4.AlarmUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.context.AppContextHolder;

import com.samsung.android.sm.datausage.wrapper.DataUsageNetworkManager;
import com.samsung.android.sm.datausage.wrapper.SettingsApiWrapper;
import com.samsung.android.sm.datausage.wrapper.SmNetworkPolicyEditor;
import com.samsung.android.sm.datausage.wrapper.UpdatePolicyCallback;
import com.samsung.android.sm.wrapper.FormatterWrapper;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class DataUsagePlan {
    /**
     * Epoch millis at local midnight on the cycle day one month after cycleStart, set by
     * setCycleFromDate; computeDayOffset also reads it to keep wrapped off-peak windows inside the
     * cycle.
     */
    public long cycleEnd;
    public long cycleStart;
    public Context context;
    /**
     * Set by resetCycleToday to todayStart plus 86400000 ms; it is the end bound of the window
     * getPeriodUsedBytes queries.
     */
    public long nextCheckTime;
    public DataUsageNetworkManager networkManager;
    public long periodUsed;
    public ContentResolver resolver;
    public int simSlot;
    public long todayStart;
    public long totalUsed;
    /**
     * Time of the last resetCycleToday; getPeriodUsedBytes passes it as the query's current time.
     */
    public long updateTime;
    /**
     * These defaults, text "0" and 100 percent remaining, stand until updateDataInformation first
     * runs.
     */
    public String usageText = "0";
    public float usagePercent = 100.0f;
    public boolean overLimit;

    /**
     * getContentResolver is called on context at once, so context must be non-null here.
     */
    public DataUsagePlan(Context context, int simSlot) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.networkManager = DataUsageNetworkManager.getInstance(context);
        this.simSlot = simSlot;
    }

    public long getTodayStart() {
        return this.todayStart;
    }

    public void setTodayStart(long todayStart) {
        this.todayStart = todayStart;
    }

    public long getNextCheckTime() {
        return this.nextCheckTime;
    }

    public void setNextCheckTime(long nextCheckTime) {
        this.nextCheckTime = nextCheckTime;
    }

    /**
     * Plan total in bytes; hasValidTotal treats 0 and Long.MAX_VALUE as no total set.
     */
    public abstract long getTotalData();

    public abstract String getLimitType();

    public abstract String getPlanName();

    public abstract int getUnitType();

    public abstract long getDataLimit();

    public abstract int getCycleDay();

    public abstract void setPlanName(String planName);

    public abstract void setLimitType(String limitType);

    public abstract void setPlanTitle(String planTitle);

    public abstract void setUnitType(int unitType);

    public abstract void setDataLimit(long dataBytes);

    public abstract void setOffPeakTotal(long limitBytes);

    public abstract void setSlotIndex(int slotIndex);

    public abstract void setCycleUsed(long used);

    public abstract void setCycleNextStart(long cycle);

    public abstract void setLastUpdate(long time);

    public abstract void setLastCheckTime(long time);

    public abstract void setOffPeakUsed(long used);

    public abstract void setDataPercent(float percent);

    /**
     * The middle values record a correction: the framework reading taken at the middle timestamp
     * and the corrected usage that replaces it. getTotalUsedForPlan, getWarningValue and
     * getOffPeakUsedBytes apply them when the cycle began at or before that timestamp.
     */
    public abstract long getMiddleRealData();

    public abstract long getMiddleTimestamp();

    public abstract long getCorrectedUsed();

    public abstract long getOffPeakMiddleRealValue();

    public abstract long getOffPeakMiddleTimestamp();

    public abstract long getOffPeakCorrectedUsed();

    public abstract void applyNetworkPolicy(SmNetworkPolicyEditor editor, UpdatePolicyCallback callback);

    public final void setPeriodUsed(long periodUsed) {
        this.periodUsed = periodUsed;
    }

    public long getPeriodUsed() {
        return this.periodUsed;
    }

    public int getSimSlot() {
        return this.simSlot;
    }

    public void setOverLimit(boolean overLimit) {
        this.overLimit = overLimit;
    }

    public boolean isOverLimit() {
        return this.overLimit;
    }

    public float getUsagePercent() {
        return this.usagePercent;
    }

    public void setUsagePercent(float usagePercent) {
        this.usagePercent = usagePercent;
    }

    public String getUsageText() {
        return this.usageText;
    }

    public void setUsageText(String usageText) {
        this.usageText = usageText;
    }

    public void setTotalUsed(long totalUsed) {
        this.totalUsed = totalUsed;
    }

    public long getTotalUsed() {
        return this.totalUsed;
    }

    public void setCycleEnd(long cycleEnd) {
        this.cycleEnd = cycleEnd;
    }

    public long getCycleEnd() {
        return this.cycleEnd;
    }

    public void setCycleStart(long cycleStart) {
        this.cycleStart = cycleStart;
    }

    public long getCycleStart() {
        return this.cycleStart;
    }

    /**
     * Returns local midnight of the given day. Any negative month becomes December of year - 1,
     * and any month above 11 becomes January of year + 1, so only a one-month overshoot maps
     * correctly. Calendar is lenient by default, so a day past the month's end rolls forward: day
     * 31 in a 30-day month gives the 1st of the next month.
     */
    public Calendar buildCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        if (month < 0) {
            calendar.set(Calendar.YEAR, year - 1);
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        } else if (month > 11) {
            calendar.set(Calendar.YEAR, year + 1);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        } else {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
        }
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public void setCycleFromDate(int year, int month, int day) {
        int cycleDay = getCycleDay();
        // The cycle starts in this month when today is on or after the cycle day, and in the
        // previous month otherwise. For example, with cycleDay 15 and day 10 of month 0, month -1
        // is passed, which gives the 15th of December of the previous year.
        Calendar cycleStart = day >= cycleDay ? buildCalendar(year, month, cycleDay) : buildCalendar(year, month - 1, cycleDay);
        // The end is the same day one month later; from a December start, month 12 wraps to
        // January of the next year.
        Calendar cycleEnd = buildCalendar(cycleStart.get(Calendar.YEAR), cycleStart.get(Calendar.MONTH) + 1, cycleStart.get(Calendar.DATE));
        setCycleStart(cycleStart.getTimeInMillis());
        setCycleEnd(cycleEnd.getTimeInMillis());
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Recomputes every time-window field from the current clock, so later queries see the current
     * cycle and day.
     */
    public void resetCycleToday() {
        this.updateTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.updateTime);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        setCycleFromDate(year, month, day);
        setTodayStart(buildCalendar(year, month, day).getTimeInMillis());
        // Adds a flat 24 h, so on a day with a DST change nextCheckTime lands an hour away from
        // the next local midnight.
        setNextCheckTime(getTodayStart() + 86400000L);
    }

    public boolean hasTrafficSetting() {
        // -1 is the default returned for a missing key, so any stored value of 0 or more counts as
        // configured.
        return SettingsApiWrapper.getIntForUser(this.resolver, "switch_traffic_settings" + this.simSlot, -1, 0) >= 0;
    }

    public boolean isTrafficSettingOn() {
        return ((Boolean) getValueFromSetting("switch_traffic_settings" + this.simSlot, false)).booleanValue();
    }

    public void setTrafficSettingOn(boolean isOn) {
        putValueToSetting("switch_traffic_settings" + this.simSlot, Boolean.valueOf(isOn));
    }

    public boolean hasOffPeakSetting() {
        return SettingsApiWrapper.getIntForUser(this.resolver, "off_peak_data_switch" + this.simSlot, -1, 0) >= 0;
    }

    public boolean hasValidTotal() {
        long total = getTotalData();
        // Both 0 and Long.MAX_VALUE mean there is no usable total, so warnings stay off.
        return (total == 0 || total == Long.MAX_VALUE) ? false : true;
    }

    public boolean isWarningEnabled() {
        if (!isTrafficSettingOn()) {
            return false;
        }
        return hasValidTotal();
    }

    public boolean isOffPeakDataOn() {
        return ((Boolean) getValueFromSetting("off_peak_data_switch" + this.simSlot, false)).booleanValue();
    }

    public void setOffPeakDataOn(boolean isOn) {
        putValueToSetting("off_peak_data_switch" + this.simSlot, Boolean.valueOf(isOn));
    }

    public final void setOffPeakLimitRaw(String dataLimit) {
        putValueToSetting("off_peak_data_limit_raw" + this.simSlot, dataLimit);
    }

    /**
     * Text form of the off-peak limit, defaulting to "0GB"; the byte value is stored separately
     * under off_peak_data_limit.
     */
    public final String getOffPeakLimitRaw() {
        return (String) getValueFromSetting("off_peak_data_limit_raw" + this.simSlot, "0GB");
    }

    public final void setOffPeakDataLimit(long dataLimit) {
        putValueToSetting("off_peak_data_limit" + this.simSlot, Long.valueOf(dataLimit));
    }

    public final long getOffPeakDataLimit() {
        return ((Long) getValueFromSetting("off_peak_data_limit" + this.simSlot, 0L)).longValue();
    }

    public void setOffPeakStartTime(long startTime) {
        putValueToSetting("off_peak_start_time" + this.simSlot, Long.valueOf(startTime));
    }

    /**
     * Off-peak start and end are millisecond offsets from local midnight. The defaults, 82800000
     * and 25200000, are 23 h and 7 h, which is a window that wraps past midnight.
     */
    public long getOffPeakStartTime() {
        return ((Long) getValueFromSetting("off_peak_start_time" + this.simSlot, 82800000L)).longValue();
    }

    public void setOffPeakEndTime(long endTime) {
        putValueToSetting("off_peak_end_time" + this.simSlot, Long.valueOf(endTime));
    }

    public long getOffPeakEndTime() {
        return ((Long) getValueFromSetting("off_peak_end_time" + this.simSlot, 25200000L)).longValue();
    }

    public boolean isInOffPeakTime() {
        return ((Boolean) getValueFromSetting("is_in_off_peak_time" + this.simSlot, false)).booleanValue();
    }

    public void setInOffPeakTime(boolean isInOffPeak) {
        putValueToSetting("is_in_off_peak_time" + this.simSlot, Boolean.valueOf(isInOffPeak));
    }

    public boolean isInOffPeakWindow() {
        long timeNow = System.currentTimeMillis();
        long offPeakStart = getOffPeakStartTime();
        long offPeakEnd = getOffPeakEndTime();
        // Gives the UTC instant of local midnight using the zone's current offset, DST included. At
        // UTC+8 and 01:00 local, (offset + now) % day is 1 h, and that hour is subtracted.
        long today = timeNow - ((TimeZone.getDefault().getOffset(timeNow) + timeNow) % 86400000L);
        boolean isOffPeak = false;
        // A non-wrapping window includes both ends. With start 1 h and end 5 h, 03:00 local (3 h
        // past midnight) is inside, and 05:00 is still inside.
        if (offPeakEnd > offPeakStart && timeNow - today >= offPeakStart && timeNow - today <= offPeakEnd) {
            isOffPeak = true;
        }
        // the off-peak window wraps past midnight
        if (offPeakEnd <= offPeakStart && (timeNow - today <= offPeakEnd || timeNow - today >= offPeakStart)) {
            isOffPeak = true;
        }
        return isOffPeak;
    }

    /**
     * Starts from the off-peak bytes counted from cycle start to now, then applies the off-peak
     * correction. The result stays uncorrected when the network manager has no info for this slot.
     */
    public long getOffPeakUsedBytes() {
        long totalOffPeak = computeOffPeakUsedBytes(System.currentTimeMillis());
        DataUsageNetworkManager.DataUsageInfo currentInfo = this.networkManager.getDataUsageInfo(this.simSlot);
        if (currentInfo != null) {
            long middleTimestamp = getOffPeakMiddleTimestamp();
            // The correction applies only when both the framework cycle start and the stored
            // off-peak update period are at or before the middle timestamp.
            if (currentInfo.cycleStart <= middleTimestamp && getOffPeakUpdatePeriod() <= middleTimestamp) {
                long offPeakRealMiddleUsed = getOffPeakMiddleRealValue();
                long offPeakCorrectUsed = getOffPeakCorrectedUsed();
                // Replaces the framework reading at the middle point with the corrected figure: 5
                // GB counted, 2 GB middle reading and 3 GB corrected give 6 GB.
                totalOffPeak = (totalOffPeak - offPeakRealMiddleUsed) + offPeakCorrectUsed;
                Log.i("Dc.BasePlan", "getOffPeakUsedBytes:  middle_real_value=" + offPeakRealMiddleUsed + " correct_used=" + offPeakCorrectUsed);
            }
        }
        Log.i("Dc.BasePlan", "getOffPeakUsedBytes: result totalUsed=" + totalOffPeak);
        return totalOffPeak;
    }

    public final void setOffPeakWarning(long offPeakLimit) {
        putValueToSetting("off_peak_data_warning" + this.simSlot, Long.valueOf(offPeakLimit));
    }

    public final long getOffPeakWarning() {
        return ((Long) getValueFromSetting("off_peak_data_warning" + this.simSlot, 0L)).longValue();
    }

    public final void setOffPeakWarningPercent(int percent) {
        putValueToSetting("off_peak_data_warning_percent" + this.simSlot, Integer.valueOf(percent));
    }

    public final int getOffPeakWarningPercent() {
        return ((Integer) getValueFromSetting("off_peak_data_warning_percent" + this.simSlot, 90)).intValue();
    }

    public void setOffPeakUpdatePeriod(long time) {
        putValueToSetting("off_peak_update_period_time" + this.simSlot, Long.valueOf(time));
    }

    public long getOffPeakUpdatePeriod() {
        return ((Long) getValueFromSetting("off_peak_update_period_time" + this.simSlot, 0L)).longValue();
    }

    /**
     * Sums each day's off-peak usage from cycleStart through todayStart, one calendar day at a time, with each
     * end clipped at requestTime. Returns 0 when cycleStart is after todayStart.
     */
    public long computeOffPeakUsedBytes(long requestTime) {
        long usedBytes = 0;
        long offPeakStart = getOffPeakStartTime();
        long offPeakEnd = getOffPeakEndTime();
        long offPeakStartBegin = getTodayStart();
        long cycleStart = getCycleStart();
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(cycleStart);
        // Walks one local calendar day at a time by adding DATE to dayCalendar, so each step lands
        // on midnight even across DST changes. The last day handled is the one starting at
        // todayStart.
        while (cycleStart <= offPeakStartBegin) {
            long iStartTime = cycleStart + offPeakStart;
            // For a wrapping window the end falls on the next day, up to the cycle end; see
            // computeDayOffset.
            long dayOffset = computeDayOffset(offPeakStart, offPeakEnd, cycleStart);
            long iEndTime = cycleStart + dayOffset;
            // Clips today's window at the request time so the query does not reach into the
            // future; the clipped end is also passed as the query's current time.
            if (iEndTime > requestTime) {
                iEndTime = requestTime;
            }
            usedBytes += this.networkManager.getTotalUsedByteFromFW(iStartTime, iEndTime, iEndTime, this.simSlot);
            dayCalendar.add(Calendar.DATE, 1);
            cycleStart = dayCalendar.getTimeInMillis();
        }
        Log.i("Dc.BasePlan", "getOffPeakRealUsedBytes: offPeakUsed=" + usedBytes + " peakStart=" + offPeakStart + " peakEnd=" + offPeakEnd);
        return usedBytes;
    }

    // Offset of the off-peak end from the given day's start; moved to the next day when the window wraps past midnight.
    public final long computeDayOffset(long offPeakStart, long offPeakEnd, long peakCalculationTime) {
        long offPeakEndOffset = offPeakEnd;
        if (offPeakEnd < offPeakStart) {
            offPeakEndOffset = offPeakEnd + 86400000L;
            // With start 23 h and end 7 h the offset is 31 h. On the cycle's last day that would
            // pass cycleEnd, so the offset becomes 24 h and the window ends at that day's next
            // midnight.
            if (peakCalculationTime + offPeakEndOffset > this.cycleEnd) {
                offPeakEndOffset = 86400000L;
            }
        }
        return offPeakEndOffset;
    }

    public long getCycleUsedBytes() {
        // Raw framework usage over the whole cycle up to now, with no middle-value correction.
        return this.networkManager.getTotalUsedByteFromFW(this.cycleStart, this.cycleEnd, System.currentTimeMillis(), this.simSlot);
    }

    public long getTotalUsedForPlan() {
        long totalUsed = 0;
        DataUsageNetworkManager.DataUsageInfo currentInfo = this.networkManager.getDataUsageInfo(this.simSlot);
        if (currentInfo != null) {
            long middleRealData = getMiddleRealData();
            long middleTimestamp = getMiddleTimestamp();
            long middleUsed = getCorrectedUsed();
            totalUsed = currentInfo.usageLevel;
            // When the cycle began at or before the middle timestamp, the reading at that point is
            // swapped for the corrected one. With 5 GB counted, 2 GB middle reading and 3 GB
            // corrected, the result is 6 GB. The method returns 0 when the manager has no info for
            // this slot.
            if (currentInfo.cycleStart <= middleTimestamp) {
                totalUsed = (totalUsed - middleRealData) + middleUsed;
            }
            Log.i("Dc.BasePlan", "getTotalUsedDataForCurrentPlan: totalUsedBytes:" + currentInfo.usageLevel + " middleRealData：" + middleRealData + " middleUsed: " + middleUsed + " total: " + totalUsed);
        }
        return totalUsed;
    }

    public long getPeriodUsedBytes() {
        // Today's usage: from todayStart to nextCheckTime, evaluated at updateTime. All three
        // values come from resetCycleToday.
        return this.networkManager.getTotalUsedByteFromFW(getTodayStart(), getNextCheckTime(), getUpdateTime(), this.simSlot);
    }

    /**
     * value must be non-null, because the log line calls getClass on it before the try. Types
     * other than String, Integer, Long, Boolean and Float are ignored without a write, and write
     * failures are only logged.
     */
    public void putValueToSetting(String dataName, Object value) {
        Log.d("Dc.BasePlan", "putValueToSetting: key: " + dataName + " def: " + value.getClass() + " " + value);
        try {
            if (value instanceof String) {
                Settings.System.putString(this.resolver, dataName, (String) value);
            } else if (value instanceof Integer) {
                Settings.System.putInt(this.resolver, dataName, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                Settings.System.putLong(this.resolver, dataName, ((Long) value).longValue());
            } else if (value instanceof Boolean) {
                // Booleans are stored as int 1 or 0, which getValueFromSetting and
                // hasTrafficSetting read back as ints.
                Settings.System.putInt(this.resolver, dataName, ((Boolean) value).booleanValue() ? 1 : 0);
            } else if (value instanceof Float) {
                Settings.System.putFloat(this.resolver, dataName, ((Float) value).floatValue());
            }
        } catch (Exception e) {
            Log.e("Dc.BasePlan", "putValueToSetting: " + e.getMessage());
        }
    }

    /**
     * The runtime type of defValue chooses both the reader and the boxed type returned, so each
     * caller casts to the same type as its default. A missing key or any exception yields
     * defValue. defValue must be non-null because the log line dereferences it.
     */
    public Object getValueFromSetting(String dataName, Object defValue) {
        Log.d("Dc.BasePlan", "getValueFromSetting: key: " + dataName + " def: " + defValue.getClass() + " " + defValue);
        try {
            if (defValue instanceof String) {
                String strRet = SettingsApiWrapper.getStringForUser(this.resolver, dataName, 0);
                // A missing or empty stored string falls back to the default.
                if (strRet == null || strRet.isEmpty()) {
                    return defValue.toString();
                }
                return strRet;
            } else if (defValue instanceof Integer) {
                int intRet = SettingsApiWrapper.getIntForUser(this.resolver, dataName, ((Integer) defValue).intValue(), 0);
                return Integer.valueOf(intRet);
            } else if (defValue instanceof Long) {
                long longRet = SettingsApiWrapper.getLongForUser(this.resolver, dataName, ((Long) defValue).longValue(), 0);
                return Long.valueOf(longRet);
            } else if (defValue instanceof Boolean) {
                boolean boolRet = true;
                // Only a stored 1 reads as true; a missing key reads the default as 1 or 0 before
                // that comparison.
                if (SettingsApiWrapper.getIntForUser(this.resolver, dataName, ((Boolean) defValue).booleanValue() ? 1 : 0, 0) != 1) {
                    boolRet = false;
                }
                return Boolean.valueOf(boolRet);
            } else if (defValue instanceof Float) {
                float floatRet = SettingsApiWrapper.getFloatForUser(this.resolver, dataName, ((Float) defValue).floatValue(), 0);
                return Float.valueOf(floatRet);
            } else {
                // Unsupported default types are returned unchanged, without reading the setting.
                return defValue;
            }
        } catch (Exception e) {
            Log.e("Dc.BasePlan", "getValueFromSetting: " + e.getMessage());
            return defValue;
        }
    }

    public void updateLimitAlertFlag() {
        int showLimit = 0;
        // The flag is 1 only when warnings are enabled (the traffic switch is on and the total is
        // valid) and the limit type is data_warning; in every other case 0 is written.
        if (isWarningEnabled() && "data_warning".equals(getLimitType())) {
            showLimit = 1;
        }
        putValueToSetting("only_show_limit_alert" + this.simSlot, Integer.valueOf(showLimit));
    }

    /**
     * Stores the given percent and the current time, then the raw whole-cycle usage from
     * getCycleUsedBytes.
     */
    public void updatePlanPercent(float percentLeft) {
        setDataPercent(percentLeft);
        setLastUpdate(System.currentTimeMillis());
        setCycleUsed(getCycleUsedBytes());
    }

    /**
     * Refreshes the cycle and today's window first, because the usage queries below read those
     * fields.
     */
    public void updateDataInformation() {
        resetCycleToday();
        long totalUsed = getTotalUsedForPlan();
        setTotalUsed(totalUsed);
        setPeriodUsed(getPeriodUsedBytes());
        long totalLimit = getTotalData();
        long remainData = totalLimit - totalUsed;
        if (this.context == null) {
            this.context = AppContextHolder.getAppContext();
        }
        // Over the limit, the text shows the excess: a 10 GB limit with 12 GB used shows 2 GB,
        // sets overLimit, and leaves 0 remaining. Otherwise the text shows what remains.
        if (totalLimit < totalUsed) {
            setUsageText(FormatterWrapper.formatFileSize(this.context, totalUsed - totalLimit, 8));
            setOverLimit(true);
            remainData = 0;
        } else {
            setUsageText(FormatterWrapper.formatFileSize(this.context, remainData, 8));
            setOverLimit(false);
        }
        // Percent remaining: a 10 GB limit with 4 GB used gives 60. A limit of 0 or less gives 0,
        // which avoids dividing by zero.
        if (totalLimit > 0) {
            setUsagePercent((((float) remainData) / ((float) totalLimit)) * 100.0f);
        } else {
            setUsagePercent(0.0f);
        }
        Log.d("Dc.BasePlan", "updateDataInformation: total=" + totalLimit + " used=" + totalUsed + " remain=" + remainData);
    }

    public long getWarningValue() {
        long warningValue;
        long dataLimit = getDataLimit();
        if (dataLimit > 0) {
            long correct_used = 0;
            long start = getCycleStart();
            long timeStamp = getMiddleTimestamp();
            if (start <= timeStamp) {
                correct_used = getCorrectedUsed();
                long middle_real_value = getMiddleRealData();
                // Turns the limit into framework terms by undoing the correction: a 10 GB limit, 3
                // GB corrected and 2 GB middle reading give 9 GB. Negative results are clamped to
                // 0.
                warningValue = (dataLimit - correct_used) + middle_real_value;
                Log.i("Dc.BasePlan", "getWarningValue: correct_used=" + correct_used + " middle_real_value=" + middle_real_value + " final warningValue=" + warningValue);
                if (warningValue < 0) {
                    warningValue = 0;
                }
            } else {
                warningValue = dataLimit;
            }
            Log.i("Dc.BasePlan", "getWarningValue: warningValue=" + warningValue);
            return warningValue;
        }
        // -1 means no data limit is set.
        return -1L;
    }

    public PolicyWindow getPlanInfo() {
        PolicyWindow policyObject = new PolicyWindow();
        // The off-peak threshold is computed only when off-peak data is on, the clock is inside
        // the window, and an off-peak limit is set; this path also re-arms the off-peak alarm.
        if (isOffPeakDataOn() && isInOffPeakWindow()) {
            long dataScopeLimit = getOffPeakDataLimit();
            if (dataScopeLimit > 0) {
                long totalUsedData = getCycleUsedBytes();
                long offPeakWarning = getOffPeakWarning();
                long offPeakUsed = getOffPeakUsedBytes();
                // Expresses the off-peak warning on the whole-cycle counter: 8 GB cycle usage
                // minus 1 GB off-peak usage plus a 2 GB warning gives 9 GB. Values below 0 become
                // 0.
                policyObject.endTime = (offPeakWarning + totalUsedData) - offPeakUsed;
                if (policyObject.endTime < 0) {
                    policyObject.endTime = 0L;
                }
                updateOffPeakAlarm();
            }
        }
        String type = getLimitType();
        if ("data_limit".equals(type)) {
            policyObject.startTime = getWarningValue();
        } else if ("data_warning".equals(type) && policyObject.endTime == -1) {
            policyObject.endTime = getWarningValue();
        }
        policyObject.startDay = getCycleDay();
        return policyObject;
    }

    public void updateOffPeakAlarm() {
        if (isOffPeakDataOn()) {
            long alarmTime = getNextPeakTime();
            // Fires 1 ms after the next window boundary from getNextPeakTime, keyed by action and
            // SIM slot; when off-peak data is off, any pending alarm is cancelled.
            AlarmUtils.registerAlarm("com.samsung.android.sm.action_off_peak_data_alarm", this.simSlot, 1 + alarmTime);
        } else {
            AlarmUtils.cancelAlarm("com.samsung.android.sm.action_off_peak_data_alarm", this.simSlot);
        }
    }

    public void updateOffPeakUsage() {
        long updateTime = System.currentTimeMillis();
        setLastCheckTime(updateTime);
        long offPeakCurrentUsedBytes = computeOffPeakUsedBytes(updateTime);
        setOffPeakUsed(offPeakCurrentUsedBytes);
    }

    /**
     * Returns the next window boundary, measured from todayStart: the end while inside the window,
     * the start while outside. A stale todayStart shifts every result. For a wrapping window of 23
     * h to 7 h at 23:30, the result is the next midnight plus 7 h.
     */
    public final long getNextPeakTime() {
        long offPeakStart = getOffPeakStartTime();
        long offPeakEnd = getOffPeakEndTime();
        long timeNow = System.currentTimeMillis();
        if (isInOffPeakWindow()) {
            if (offPeakEnd < offPeakStart) {
                if (timeNow - getTodayStart() < offPeakEnd) {
                    return getTodayStart() + offPeakEnd;
                }
                if (timeNow - getTodayStart() > offPeakStart) {
                    return getTodayStart() + 86400000L + offPeakEnd;
                }
                // Inside a wrapping window, only a time exactly on the start or end falls through
                // to -1; in the same way, the non-wrapping outside case returns -1 only on an
                // exact boundary.
                return -1L;
            }
            return getTodayStart() + offPeakEnd;
        } else if (offPeakEnd > offPeakStart) {
            if (timeNow - getTodayStart() < offPeakStart) {
                return getTodayStart() + offPeakStart;
            }
            if (timeNow - getTodayStart() > offPeakEnd) {
                return getTodayStart() + 86400000L + offPeakStart;
            }
            return -1L;
        } else {
            return getTodayStart() + offPeakStart;
        }
    }
}
