/*
 * Schedules a recurring standby window and moves a set of notification handlers into and out of
 * it. startCycleAlarm picks the window from the day's sleep pattern in mode 2, or from the manual
 * times otherwise. It jitters that window into the randomized start and end kept in
 * BeldaLorPreferences, then sets the start alarm. scheduleEndAlarm sets the in-sleep flag and the
 * end alarm, while runScheduledTasks and restoreAllActions apply and undo the handler changes. The
 * in-sleep flag in preferences tells the other methods which side of the window the device is on,
 * and the enable switch lives in global settings, following ibs_switch when isIbsEnabled reports
 * true.
 */
package beldalor;

import android.content.Context;
import android.os.IIntelligentBatterySaverService;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import app.battery.AppPowerUtils;

import com.samsung.android.sm.scheduled.beldalor.data.CycleTimeData;
import com.samsung.android.sm_cn.R;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import flashnotify.FlashHandlerFactory;
import flashnotify.FlashNotificationHandler;

import app.util5.AppUtils;
import app.util5.LogUtils;
import app.util5.TaskRunner;
import app.util5.TimeUtils;

import app.util6.DeviceFeatures;
import app.util6.Reflection;

import app.battery3.BatteryUsageUtils;

import app.context.AppContextHolder;

import sleeppattern.SleepPatternStore;

public class BeldaLorOptimizationManager {
    private static final String TAG = "BeldaLorOptimizationManager";
    public final Context appContext;
    public final BeldaLorPreferences preferences;
    /**
     * Shared source for the minute offsets in scheduleRandomizedCycle and the random second in
     * nextAlarmCalendar.
     */
    public final Random random;
    /**
     * Null until initSchedules runs; each method that walks this list first calls initSchedules
     * when it is null, and every initSchedules call replaces the list with fresh handlers.
     */
    public List<FlashNotificationHandler> schedules;

    public BeldaLorOptimizationManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.preferences = new BeldaLorPreferences(context);
        this.random = new Random();
    }

    /**
     * Only clears the need-restore flag for the handler's type; the handler itself is not touched.
     */
    private void restoreSchedule(FlashNotificationHandler handler) {
        preferences.setNeedRestoreAction(handler.getType(), false);
    }

    /**
     * Cancelling first clears the old alarms, flags and in-sleep state before startCycleAlarm
     * writes the new ones.
     */
    private void resetAlarms() {
        cancelAlarms();
        startCycleAlarm();
    }

    public void setNeverSeenPopup(boolean isNeverSeen) {
        preferences.setNeverSeenPopup(isNeverSeen);
    }

    public void setBeldaLorOptEnabled(boolean enable) {
        Log.i(TAG, "set sleep standby opt enable: " + enable);
        // ibs_switch is mirrored here because isBeldaLorEnabled overwrites
        // sleep_standby_opt_switch with ibs_switch when they differ.
        if (AppPowerUtils.isIbsEnabled()) {
            int newState = enable ? 1 : 0;
            Settings.Global.putInt(AppContextHolder.getAppContext().getContentResolver(), "ibs_switch", newState);
        }

        Settings.Global.putInt(AppContextHolder.getAppContext().getContentResolver(), "sleep_standby_opt_switch", enable ? 1 : 0);
        if (enable) {
            // isBeldaLorEnabled now reads the switch just written, so startCycleAlarm goes on to
            // schedule rather than cancel.
            startCycleAlarm();
        } else {
            // restoreIfInPeriod must run before cancelAlarms, because cancelAlarms clears the
            // in-sleep flag that restoreIfInPeriod checks; in the other order, handlers changed
            // during an active window would stay changed.
            restoreIfInPeriod();
            cancelAlarms();
        }
    }

    public void startCycleAlarm() {
        // The flag is cleared before the enabled check, so even a call made while disabled leaves
        // the device marked as outside the window.
        preferences.setInSleepPeriod(false);
        boolean scheduleForTomorrow = false;
        if (isBeldaLorEnabled() == false) {
            cancelAlarms();
            return;
        }

        CycleTimeData cycleTimeData;
        // Mode 2 uses the learned pattern; loadSleepPattern returns null when no usable pattern
        // exists, and then the manual times (default 23:00 to 07:00) are used instead.
        if (isSleepPatternMode()) {
            Pair<CycleTimeData, Boolean> sleepPatternData = loadSleepPattern();
            if (sleepPatternData == null) {
                Log.i(TAG, "no available sleep pattern, use manual mode time");
                cycleTimeData = getManualCycleTime();
            } else {
                cycleTimeData = sleepPatternData.first;
                scheduleForTomorrow = sleepPatternData.second;
                // Only a pattern that loadSleepPattern accepted is copied into the sleep-time
                // preferences.
                saveSleepPattern(cycleTimeData);
            }
        } else {
            cycleTimeData = getManualCycleTime();
        }
        Log.i(TAG, "startCycleAlarm: " + cycleTimeData.toString());

        // The randomized times must be stored before scheduleStartAlarm, which reads them back
        // through getSavedCycleTime instead of using cycleTimeData.
        scheduleRandomizedCycle(
                cycleTimeData.getStartHour(),
                cycleTimeData.getStartMinute(),
                cycleTimeData.getEndHour(),
                cycleTimeData.getEndMinute()
        );
        // scheduleForTomorrow is true only when now is at or after today's pattern start, so the
        // alarm goes to tomorrow even if tomorrow's start time of day is still ahead of the clock.
        scheduleStartAlarm(scheduleForTomorrow);
    }

    public void saveCycleTime(CycleTimeData cycleTimeData) {
        preferences.setManualStartHour(cycleTimeData.getStartHour());
        preferences.setManualStartMinute(cycleTimeData.getStartMinute());
        preferences.setManualEndHour(cycleTimeData.getEndHour());
        preferences.setManualEndMinute(cycleTimeData.getEndMinute());
    }

    public final void saveSleepPattern(CycleTimeData cycleTimeData) {
        preferences.setSleepStartHour(cycleTimeData.getStartHour());
        preferences.setSleepStartMinute(cycleTimeData.getStartMinute());
        preferences.setSleepEndHour(cycleTimeData.getEndHour());
        preferences.setSleepEndMinute(cycleTimeData.getEndMinute());
    }

    public void setSleepOptMode(int mode, boolean needToast) {
        preferences.setMode(mode);
        // Outside the window, the alarms are rebuilt off the calling thread with the new mode.
        // Inside it, the running window is left alone and the new mode is read by the next
        // startCycleAlarm.
        if (!isInSleepPeriod()) {
            TaskRunner.getInstance().execute(() -> resetAlarms());
        } else if (needToast) {
            String message;
            // The tablet wording is chosen when the screen.res.tablet system property is set.
            if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                message = appContext.getString(R.string.sleep_standby_opt_toast_message_tablet);
            } else {
                message = appContext.getString(R.string.sleep_standby_opt_toast_message_phone);
            }

            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false while charging, when the service reports isEnableSerive true, or when the call
     * throws RemoteException or NoSuchMethodError; a null service from asInterface counts as
     * allowed.
     */
    public boolean canEnterSleepMode() {
        if (BatteryUsageUtils.isBatteryCharging(appContext)) {
            LogUtils.logAsync(TAG, "device is in charging, skip today", System.currentTimeMillis());
            return false;
        } else {
            try {
                IIntelligentBatterySaverService ibsService = IIntelligentBatterySaverService.Stub.asInterface(Reflection.ServiceManagerHolder.getService("IntelligentBatterySaverService"));
                if (ibsService != null && ibsService.isEnableSerive()) {
                    LogUtils.logAsync(TAG, "battery guardian sleep mode is turned on", System.currentTimeMillis());
                    return false;
                }
                return true;
            } catch (RemoteException | NoSuchMethodError e) {
                Log.e(TAG, "mIbsService RemoteException error");
                return false;
            }
        }
    }

    /**
     * Adds a random 0 to 4 minute offset to each end, capped so the minute stays at most 59: for
     * startMinute 58 the bound is min(2, 5) = 2, giving 58 or 59. Hours are stored unchanged, and
     * minutes must be 0 to 59, or nextInt gets a bound below 1.
     */
    public final void scheduleRandomizedCycle(int startHour, int startMinute, int endHour, int endMinute) {
        int startOffset = random.nextInt(Math.min(60 - startMinute, 5));
        int endOffset = random.nextInt(Math.min(60 - endMinute, 5));
        // In a same-hour window the jitter can push the start to or past the end. For example,
        // 23:10 to 23:12 with offsets 4 and 1 gives 14 and 13. Reusing the end offset gives 11
        // before 13, and this always holds because startMinute < endMinute.
        if (startHour == endHour && startMinute < endMinute && (startMinute + startOffset) >= (endMinute + endOffset)) {
            startOffset = endOffset;
        }

        preferences.setStartRandomHour(startHour);
        preferences.setStartRandomMinute(startMinute + startOffset);
        preferences.setEndRandomHour(endHour);
        preferences.setEndRandomMinute(endMinute + endOffset);
    }

    /**
     * Applies the in-window changes to each handler that reports isFlashAvailable and
     * isNotificationEnabled and skips the rest; the in-sleep flag is neither checked nor set here.
     */
    public void runScheduledTasks() {
        if (schedules == null) {
            initSchedules();
        }
        for (FlashNotificationHandler schedule : schedules) {
            if (schedule.isFlashAvailable() && schedule.isNotificationEnabled()) {
                schedule.disableNotification();
                schedule.enableInBackground();
            }
        }
    }

    /**
     * 构建虚构睡眠数据
     */
    public final Map buildFakeSleepPatterns() {
        SleepPatternStore sleepPatternStore = new SleepPatternStore(appContext);
        HashMap<String, SleepPatternStore.SleepPattern> sleepPatterns = new HashMap();
        // The names match DayOfWeek.toString(), which loadSleepPattern uses as lookup keys.
        String[] days = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};
        for (int i = 0; i < 7; i++) {
            String day = days[i];
            CycleTimeData cycleTimeData = getCycleTimeForDay(day);
            // A day is included only when all four stored values differ from the -1 default, so
            // unset days are absent from the map and loadSleepPattern returns null on them.
            if (cycleTimeData.getStartHour() != -1 && cycleTimeData.getStartMinute() != -1 && cycleTimeData.getEndHour() != -1 && cycleTimeData.getEndMinute() != -1) {
                // Times are milliseconds since midnight: 23:30 gives 23 * 3600000 + 30 * 60000 =
                // 84600000.
                long startTime = cycleTimeData.getStartHour() * SleepTimeConstants.ONE_HOUR_MILLIS + cycleTimeData.getStartMinute() * SleepTimeConstants.ONE_MINUTE_MILLIS;
                long endTime = cycleTimeData.getEndHour() * SleepTimeConstants.ONE_HOUR_MILLIS + cycleTimeData.getEndMinute() * SleepTimeConstants.ONE_MINUTE_MILLIS;
                sleepPatterns.put(day, sleepPatternStore.createPattern(day, startTime, endTime, 1.0f, true));
            }
        }
        return sleepPatterns;
    }

    /**
     * Builds today's date at hour:minute with a random second from 0 to 59, keeping the current
     * milliseconds, and adds one day if isTomorrow is set or that time is not after now. At 23:30,
     * asking for 07:00 gives 07:00 tomorrow, while asking for 23:45 gives today.
     */
    public final Calendar nextAlarmCalendar(int hour, int minute, boolean isTomorrow) {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, random.nextInt(60));
        if (isTomorrow || calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    /**
     * Returns the randomized window, with -1 in any field never stored; see isCycleTimeUndefined.
     */
    public CycleTimeData getSavedCycleTime() {
        CycleTimeData cycleTimeData = new CycleTimeData();
        cycleTimeData.setStartHour(preferences.getStartRandomHour());
        cycleTimeData.setStartMinute(preferences.getStartRandomMinute());
        cycleTimeData.setEndHour(preferences.getEndRandomHour());
        cycleTimeData.setEndMinute(preferences.getEndRandomMinute());
        return cycleTimeData;
    }

    /**
     * Each field is -1 unless a fake value was stored under dayOfWeek plus the suffix, e.g.
     * MONDAYbedtimehour.
     */
    public CycleTimeData getCycleTimeForDay(String dayOfWeek) {
        CycleTimeData cycleTimeData = new CycleTimeData();
        cycleTimeData.setStartHour(preferences.getFakeSleepPattern(dayOfWeek + "bedtimehour"));
        cycleTimeData.setStartMinute(preferences.getFakeSleepPattern(dayOfWeek + "bedtimemin"));
        cycleTimeData.setEndHour(preferences.getFakeSleepPattern(dayOfWeek + "wakeup_timehour"));
        cycleTimeData.setEndMinute(preferences.getFakeSleepPattern(dayOfWeek + "wakeup_timemin"));
        return cycleTimeData;
    }

    public CycleTimeData getManualCycleTime() {
        CycleTimeData cycleTimeData = new CycleTimeData();
        cycleTimeData.setStartHour(preferences.getManualStartHour());
        cycleTimeData.setStartMinute(preferences.getManualStartMinute());
        cycleTimeData.setEndHour(preferences.getManualEndHour());
        cycleTimeData.setEndMinute(preferences.getManualEndMinute());
        return cycleTimeData;
    }

    public Pair<CycleTimeData, Boolean> loadSleepPattern() {
        Map<String, SleepPatternStore.SleepPattern> sleepPatterns;
        // The fake-data flag swaps in the per-day values from preferences in place of
        // SleepPatternStore.
        if (preferences.isUseFakeData()) {
            Log.d(TAG, "debug mode, use fake sleep data");
            sleepPatterns = buildFakeSleepPatterns();
        } else {
            sleepPatterns = new SleepPatternStore(appContext).getSleepPatterns();
        }
        if (sleepPatterns.isEmpty()) {
            Log.i(TAG, "sleepPatterns is empty");
            return null;
        }

        boolean scheduleForTomorrow = false;
        LocalDateTime now = LocalDateTime.now();
        SleepPatternStore.SleepPattern todaySleepPattern = sleepPatterns.get(now.getDayOfWeek().toString());
        if (todaySleepPattern == null) {
            Log.w(TAG, "Fail to get todaySleepPattern");
            return null;
        }

        LocalTime startTime = TimeUtils.toUtcLocalTime(todaySleepPattern.startTime);
        // Seconds are dropped from today's start, so once the start minute begins, now is no
        // longer before it and tomorrow's pattern is used.
        LocalDateTime startDateTime = LocalDateTime.of(now.toLocalDate(), startTime).truncatedTo(ChronoUnit.MINUTES);
        SleepPatternStore.SleepPattern sleepPattern;
        // At or after today's start, the next calendar day's pattern is chosen and the caller is
        // told to place the alarm on that day.
        if (now.isBefore(startDateTime) == false) {
            SleepPatternStore.SleepPattern tomorrowSleepPattern = sleepPatterns.get(now.plusDays(1L).toLocalDate().getDayOfWeek().toString());
            if (tomorrowSleepPattern == null) {
                Log.w(TAG, "Fail to get tomorrowSleepPattern");
                return null;
            }
            scheduleForTomorrow = true;
            sleepPattern = tomorrowSleepPattern;
            Log.i(TAG, "tomorrow SleepPattern created");
        } else {
            sleepPattern = todaySleepPattern;
        }
        // Low confidence on the chosen day rejects the pattern entirely, which sends
        // startCycleAlarm to the manual times.
        if (sleepPattern.highConfidence == false) {
            Log.i(TAG, "no high confidence sleep pattern");
            return null;
        }

        LocalTime localStartTime = TimeUtils.toUtcLocalTime(sleepPattern.startTime);
        LocalTime localEndTime = TimeUtils.toUtcLocalTime(sleepPattern.endTime);

        CycleTimeData cycleTimeData = new CycleTimeData();
        cycleTimeData.setStartHour(localStartTime.getHour());
        cycleTimeData.setStartMinute(localStartTime.getMinute());
        cycleTimeData.setEndHour(localEndTime.getHour());
        cycleTimeData.setEndMinute(localEndTime.getMinute());

        return new Pair<>(cycleTimeData, scheduleForTomorrow);
    }

    /**
     * Undoes a window that was active, then reschedules against the new clock; nothing happens
     * while the feature is off.
     */
    public void onTimeChanged() {
        if (isBeldaLorEnabled()) {
            this.restoreIfInPeriod();
            this.startCycleAlarm();
            Log.i(TAG, "handleTimeChange");
        }
    }

    /**
     * Acts only inside a window: it restores the handlers, clears the flag and schedules the next
     * start.
     */
    public void onWakeupEvent() {
        if (isBeldaLorEnabled() && isInSleepPeriod()) {
            LogUtils.logAsync(TAG, "handle wakeup event", System.currentTimeMillis());
            restoreAllActions();
            startCycleAlarm();
        }
    }

    /**
     * Builds one handler per id in SleepTimeConstants.jobIds, which gives two handlers, for 100
     * and 101.
     */
    public final void initSchedules() {
        schedules = new ArrayList();
        int[] jobIds = SleepTimeConstants.jobIds;
        for (int jobId : jobIds) {
            FlashNotificationHandler schedule = FlashHandlerFactory.create(jobId);
            schedules.add(schedule);
        }
    }

    public boolean isNeverSeenPopup() {
        return preferences.isNeverSeenPopup();
    }

    public boolean isInSleepPeriod() {
        return preferences.isInSleepPeriod();
    }

    /**
     * -1 is the stored default, so any field never written by scheduleRandomizedCycle makes the
     * window undefined.
     */
    public final boolean isCycleTimeUndefined() {
        return preferences.getStartRandomHour() == -1 ||
                preferences.getStartRandomMinute() == -1 ||
                preferences.getEndRandomHour() == -1 ||
                preferences.getEndRandomMinute() == -1;
    }

    /**
     * The stored default of 1 means manual times; only 2 selects sleep patterns.
     */
    public boolean isSleepPatternMode() {
        return preferences.getMode() == 2;
    }

    /**
     * A missing setting reads as 1, so the feature counts as on until it is explicitly turned off.
     */
    public boolean isBeldaLorEnabled() {
        boolean enabled = Settings.Global.getInt(AppContextHolder.getAppContext().getContentResolver(), "sleep_standby_opt_switch", 1) == 1;
        if (AppPowerUtils.isIbsEnabled()) {
            boolean ibsEnabled = Settings.Global.getInt(AppContextHolder.getAppContext().getContentResolver(), "ibs_switch", 1) == 1;
            if (ibsEnabled != enabled) {
                int newState = ibsEnabled ? 1 : 0;
                Settings.Global.putInt(AppContextHolder.getAppContext().getContentResolver(), "sleep_standby_opt_switch", newState);
                enabled = ibsEnabled;
            }
        }
        return enabled;
    }

    /**
     * Uses the same action strings and numeric arguments as the scheduling calls, so both alarms
     * are matched. It clears the need-restore and in-sleep flags but does not undo handler
     * changes, so callers that may be mid-window call restoreIfInPeriod first.
     */
    public void cancelAlarms() {
        AppUtils.cancelAlarm(appContext, 2, "com.samsung.android.sm.ACTION_ADAPTIVE_OPT_SERVICE_START", 2400);
        AppUtils.cancelAlarm(appContext, 2, "com.samsung.android.sm.ACTION_ADAPTIVE_OPT_SERVICE_END", 2400);
        if (schedules == null) {
            initSchedules();
        }
        schedules.forEach(schedule -> restoreSchedule(schedule));
        preferences.setInSleepPeriod(false);
    }

    /**
     * Undoes runScheduledTasks only for handlers reporting isFlashAvailable and isOptimized, yet
     * clears the need-restore flag for every handler before leaving the window.
     */
    public void restoreAllActions() {
        if (schedules == null) {
            initSchedules();
        }
        for (FlashNotificationHandler schedule : schedules) {
            if (schedule.isFlashAvailable() && schedule.isOptimized()) {
                schedule.restoreNotification();
                schedule.disableInBackground();
            }
            preferences.setNeedRestoreAction(schedule.getType(), false);
        }
        preferences.setInSleepPeriod(false);
    }

    public void restoreIfInPeriod() {
        if (preferences.isInSleepPeriod()) {
            restoreAllActions();
        }
    }

    /**
     * Without stored randomized times there is no end to aim at, so the cycle restarts, which
     * stores them and sets a start alarm instead.
     */
    public void scheduleEndAlarm() {
        if (isCycleTimeUndefined()) {
            Log.w(TAG, "scheduleEndAlarm error, cycle time is UNDEFINED");
            startCycleAlarm();
        } else {
            // The flag is set before the alarm, so isInSleepPeriod is already true on return; an
            // end time already passed today rolls to tomorrow in nextAlarmCalendar.
            preferences.setInSleepPeriod(true);
            CycleTimeData cycleTimeData = getSavedCycleTime();
            long nextAlarm = nextAlarmCalendar(cycleTimeData.getEndHour(), cycleTimeData.getEndMinute(), false).getTimeInMillis();
            AppUtils.scheduleExactAlarm(appContext, 2, "com.samsung.android.sm.ACTION_ADAPTIVE_OPT_SERVICE_END", 2400, nextAlarm);
            Log.i(TAG, "schedule end time hour: " + cycleTimeData.getEndHour() + ", minute: " + cycleTimeData.getEndMinute());
        }
    }

    /**
     * isTomorrow forces the next day; otherwise a start time already passed today also rolls to
     * tomorrow.
     */
    public void scheduleStartAlarm(boolean isTomorrow) {
        CycleTimeData cycleTimeData = getSavedCycleTime();
        long nextAlarm = nextAlarmCalendar(cycleTimeData.getStartHour(), cycleTimeData.getStartMinute(), isTomorrow).getTimeInMillis();
        AppUtils.scheduleExactAlarm(appContext, 2, "com.samsung.android.sm.ACTION_ADAPTIVE_OPT_SERVICE_START", 2400, nextAlarm);
        Log.i(TAG, "schedule start time hour: " + cycleTimeData.getStartHour() + ", minute: " + cycleTimeData.getStartMinute());
    }
}
