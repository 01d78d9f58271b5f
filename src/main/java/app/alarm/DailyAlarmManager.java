/*
 * Works out the next daily trigger time from an AlarmSettings and registers it with, or removes it
 * from, the system AlarmManager. schedule calls getNextAlarmTime, which first resets empty
 * settings. It then sets today's date to the settings' hour, minute and second and moves it to
 * tomorrow when that moment is not in the future. schedule and cancel2 both hand AlarmManager the
 * PendingIntent that the settings return.
 */
package app.alarm;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import java.util.Calendar;

// 定义一个DailyAlarmManager类，用于管理每日闹钟
public class DailyAlarmManager {

    public Context context;
    public AlarmSettings alarmSettings;

    // 构造函数，初始化上下文和闹钟设置
    public DailyAlarmManager(Context context, AlarmSettings alarmSettings) {
        this.context = context;
        this.alarmSettings = alarmSettings;
    }

    // 返回当前闹钟设置类型的描述
    public final String describeType(AlarmSettings alarm) {
        return " type " + alarm.getClass().getSimpleName();
    }

    // 获取今天的日历，设置为闹钟开始的小时和分钟
    public Calendar getTodayCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set here, so seconds and milliseconds keep the current clock
        // values.
        calendar.set(Calendar.HOUR_OF_DAY, alarmSettings.getStartHour());
        calendar.set(Calendar.MINUTE, alarmSettings.getStartMinute());
        return calendar;
    }

    // 获取下一个闹钟时间，若今天的时间已过则顺延到明天
    public Calendar getNextAlarmTime() {
        // Reset runs before any getter, so the times read below come from the reset state rather
        // than empty settings.
        if (alarmSettings.isEmpty()) {
            alarmSettings.reset();
        }
        Calendar alarmTime = Calendar.getInstance();
        long now = System.currentTimeMillis();
        alarmTime.setTimeInMillis(now);
        alarmTime.set(Calendar.HOUR_OF_DAY, alarmSettings.getHour());
        alarmTime.set(Calendar.MINUTE, alarmSettings.getMinute());
        alarmTime.set(Calendar.SECOND, alarmSettings.getSecond());
        // Equal counts as past. Example: now 08:30 and alarm 07:00 gives 07:00 today, which is not
        // later than now, so the result becomes 07:00 tomorrow. An alarm at 09:00 stays today.
        if (alarmTime.getTimeInMillis() <= now) {
            alarmTime.add(Calendar.DATE, 1);
        }
        return alarmTime;
    }

    // 安排闹钟
    public void schedule() {
        Calendar alarmTime = getNextAlarmTime();

        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // canScheduleExactAlarms only exists from Android 12. On older releases the call
            // throws NoSuchMethodError, which the catch below swallows, so nothing is registered.
            if (am.canScheduleExactAlarms()) {
                // Type 0 is RTC_WAKEUP: a wall-clock time that wakes the device, also in idle
                // mode.
                am.setExactAndAllowWhileIdle(0, alarmTime.getTimeInMillis(), alarmSettings.getPendingIntent());

            } else {
                am.setAndAllowWhileIdle(0, alarmTime.getTimeInMillis(), alarmSettings.getPendingIntent());

            }
        } catch (NoSuchMethodError | Exception e) {
            Log.w("DailyAlarmManager", "error", e);
        }
        // This line runs even when the try block failed, so the message alone does not prove that
        // registration succeeded.
        Log.i("DailyAlarmManager", "Alarm registered at " + alarmTime.getTime() + describeType(alarmSettings));
    }

    // 取消闹钟
    public void cancel2() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmSettings.getPendingIntent());
        Log.i("DailyAlarmManager", "Alarm canceled" + describeType(alarmSettings));
    }

    // 更新闹钟时间
    public void updateTime(int hourOfDay, int minute) {
        // Updates the in-memory time and then persists it. It does not reschedule on its own.
        alarmSettings.setStartTime(hourOfDay, minute);
        alarmSettings.saveStartTime(hourOfDay, minute);
    }

}
