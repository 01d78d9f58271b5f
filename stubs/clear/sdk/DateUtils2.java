/*
 * Stand-in for the clean SDK's clear.sdk.DateUtils2 (not in the tree, not served by any registry):
 * the clock and day helpers the storage-stats store uses. A stats row is keyed by the start of its
 * local day.
 */
package clear.sdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils2 {
    private DateUtils2() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Start (00:00 local time) of today, in milliseconds. */
    public static long currentDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The local day of a timestamp as yyyy-MM-dd, e.g. two times on one day give the same string. */
    public static String toDayString(Long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
