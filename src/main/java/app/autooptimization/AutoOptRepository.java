package app.autooptimization;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Calendar;

import app.alarm.DailyAlarmManager;
import app.background.BackgroundRunningAppFactory;
import app.logging4.SaLogger;
import score.ScoreManager;

/**
 * Daily auto optimization: its switch, the memory clean-up option, the chosen time and the alarm
 * that starts AutoOptimizationService. Off until switched on.
 */
public class AutoOptRepository {
    private static final String TAG = "AutoOptRepository";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_MEMORY_CLEANUP = "memory_cleanup";

    private final Context context;
    private final SharedPreferences prefs;
    private final DailyOptimizationAlarm alarm;

    public AutoOptRepository(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(DailyOptimizationAlarm.PREFS, Context.MODE_PRIVATE);
        this.alarm = new DailyOptimizationAlarm(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, false);
    }

    /** Stores the switch and sets or cancels the alarm to match. */
    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
        updateAlarm(enabled);
    }

    public boolean isMemoryCleanupEnabled() {
        return prefs.getBoolean(KEY_MEMORY_CLEANUP, false);
    }

    public void setMemoryCleanup(boolean enabled) {
        prefs.edit().putBoolean(KEY_MEMORY_CLEANUP, enabled).apply();
    }

    /** The next time the user's chosen optimization time comes round (seconds 0). */
    public Calendar getNextAlarmTime() {
        if (alarm.isEmpty()) {
            alarm.reset();
        }
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, alarm.getStartHour());
        next.set(Calendar.MINUTE, alarm.getStartMinute());
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DATE, 1);
        }
        return next;
    }

    /** Sets the optimization time; the alarm follows when the switch is on. */
    public void applyCustomTime(int hour, int minute) {
        alarm.saveStartTime(hour, minute);
        if (isEnabled()) {
            updateAlarm(true);
        }
    }

    public void updateAlarm(boolean on) {
        DailyAlarmManager manager = new DailyAlarmManager(context, alarm);
        if (on) {
            manager.schedule();
        } else {
            manager.cancel2();
        }
    }

    /** Test menu: the alarm goes off exactly at the chosen time, without the random delay. */
    public void rescheduleAlarm() {
        Calendar time = getNextAlarmTime();
        alarm.setStartTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        updateAlarm(true);
    }

    public boolean isScreenOff() {
        PowerManager pm = context.getSystemService(PowerManager.class);
        return pm != null && !pm.isInteractive();
    }

    /**
     * The dashboard's optimize now (scan every score card, then fix what it found, on the score
     * manager's thread); with memory cleanup chosen, also closes background apps not in use
     * (audio and recently used apps are kept).
     */
    public void runOptimization() {
        SemLog.i(TAG, "runOptimization, memory cleanup " + isMemoryCleanupEnabled());
        ScoreManager.getInstance(context).requestScan(2001);
        ScoreManager.getInstance(context).requestFix(3000);
        if (isMemoryCleanupEnabled()) {
            new BackgroundRunningAppFactory(context, false).killRunningApps(1003);
        }
    }

    public static void publishStatus(Context context) {
        AutoOptRepository repo = new AutoOptRepository(context);
        SaLogger.insertStatusLog(context.getString(R.string.statusID_AutoOptimization),
                repo.isEnabled() ? (repo.isMemoryCleanupEnabled() ? "2" : "1") : "0");
    }
}
