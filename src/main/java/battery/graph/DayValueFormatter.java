package battery.graph;

import chart.axis.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Labels axis values 0–6 with the day-of-month taken from days; anything outside that range gets
 * an empty label.
 */
public class DayValueFormatter extends ValueFormatter {
    public final ArrayList days;
    public Calendar calendar;

    public DayValueFormatter(ArrayList days) {
        this.days = days;
        this.calendar = Calendar.getInstance();
    }

    @Override
    public String formatValue(float v) {
        if (v > 6) {
            return "";
        }
        if (v < 0) {
            return "";
        }
        if (this.days != null) {
            // The value is truncated to an index. The shared calendar is moved to a 31-day month
            // and has its day set, and "d" prints it without a leading zero.
            this.calendar.set(Calendar.MONTH, Calendar.JANUARY);
            this.calendar.set(Calendar.DATE, ((Integer) this.days.get((int) v)).intValue());
            return new SimpleDateFormat("d", Locale.getDefault()).format(this.calendar.getTime());
        }
        return "";
    }
}
