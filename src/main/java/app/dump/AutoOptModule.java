/*
 * Reports the automatic-optimization state as dump entries: the enabled flags, the repository's
 * next alarm time and the daily alarm's configured time.
 */
package app.dump;

import android.content.Context;

import app.alarm.AlarmSettings;
import app.autooptimization.AutoOptRepository;
import app.autooptimization.DailyOptimizationAlarm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AutoOptModule implements DumpModule {
    @Override
    public ArrayList collect(Context context) {
        ArrayList<DumpRecord> ret = new ArrayList<>(1);
        AutoOptRepository autoOptRepositoy = new AutoOptRepository(context);
        ret.add(DumpEntryFactory.createEntry("AutoOpt", "status : " + autoOptRepositoy.isEnabled()));
        ret.add(DumpEntryFactory.createEntry("AutoOpt", "clean up mem status : " + autoOptRepositoy.isMemoryCleanupEnabled()));
        // Only hours, minutes and seconds are shown, so the date part of the next alarm is
        // dropped.
        DateFormat SDF1 = new SimpleDateFormat("HH:mm:ss");
        ret.add(DumpEntryFactory.createEntry("AutoOpt", "displayed time : " + SDF1.format(autoOptRepositoy.getNextAlarmTime().getTime())));
        AlarmSettings mAlarm = new DailyOptimizationAlarm(context);
        // Today's date is combined with the alarm's hour, minute and second, and only the time
        // part is printed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, mAlarm.getHour());
        calendar.set(Calendar.MINUTE, mAlarm.getMinute());
        calendar.set(Calendar.SECOND, mAlarm.getSecond());
        ret.add(DumpEntryFactory.createEntry("AutoOpt", "distributed time : " + SDF1.format(calendar.getTime())));
        // The raw values are not padded. Example: 3:5:0 here, where the formatted line shows
        // 03:05:00.
        ret.add(DumpEntryFactory.createEntry("AutoOpt", "distributed time raw : " + mAlarm.getHour() + ":" + mAlarm.getMinute() + ":" + mAlarm.getSecond()));
        return ret;
    }
}
