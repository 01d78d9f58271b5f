/*
 * Formats and parses times, dates and durations for display, mostly through the device locale's
 * best pattern for a skeleton and the user's 12/24-hour choice. Durations arrive as minutes and
 * are split by minutesToDays, getHoursPart and getMinutePart. formatDuration, formatUsageOnScreen
 * and formatTtsTimeString pass those parts on, some through formatDurationParts or
 * formatDurationText, which pick app string resources by count. No method keeps state, and each
 * call builds its own SimpleDateFormat.
 */
package app.util5;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import app.context.AppContextHolder;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class TimeUtils {


    public static LocalTime toUtcLocalTime(long timeMillis) {
        // Gives wall-clock time in UTC regardless of the device zone, e.g. 3,600,000 ms gives
        // 01:00.
        return Instant.ofEpochMilli(timeMillis).atZone(ZoneId.of("UTC")).toLocalTime();
    }

    public static String formatDate(Context context, long timeMillis) {
        // Uses the date format the user chose in system settings.
        return DateFormat.getDateFormat(context).format(new Date(timeMillis));
    }


    public static String formatTime(Context context, long timeMillis) {
        return DateFormat.getTimeFormat(context).format(new Date(timeMillis));
    }


    public static long parseDate(String date) {
        Locale currentLocale = Locale.getDefault();
        // The MM/dd/yyyy skeleton is reordered for the locale, the same way formatDateMdy builds
        // its pattern, so that output parses back; an unparsable string gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(currentLocale, "MM/dd/yyyy"), currentLocale);

        try {
            Date parsedDate = sdf.parse(date);
            return parsedDate != null ? parsedDate.getTime() : 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static String formatHourAmPm(Context context, int hour) {
        if (hour < 12) {
            // Hour 0 shows as 12 AM, 12 stays 12 PM and 13 becomes 1 PM; input is taken as 0 to
            // 23.
            return context.getString(R.string.battery_graph_am, Integer.valueOf(hour == 0 ? hour + 12 : hour));
        }
        return context.getString(R.string.battery_graph_pm, Integer.valueOf(hour > 12 ? hour - 12 : hour));
    }


    public static String formatDateMdy(long timeMillis) {
        Locale currentLocale = Locale.getDefault();
        String dateMdyTemplate = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(currentLocale, dateMdyTemplate), currentLocale);
        return sdf.format(new Date(timeMillis));
    }


    public static String formatDateTimeLocalized(long millis) {
        String fullDatePattern = "yyyy/MM/dd, HH:mm";
        String shortDatePattern = "yyyy/MM/dd, hh:mm a";
        // The 24-hour setting is read from the app context, not a passed one; in 12-hour mode the
        // skeleton adds the AM/PM marker.
        String pattern = DateFormat.is24HourFormat(AppContextHolder.getAppContext()) ? fullDatePattern : shortDatePattern;
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern), Locale.getDefault());
        return sdf.format(new Date(millis));
    }


    public static String formatHourMinute(Context context, long time) {
        Locale currentLocale = Locale.getDefault();
        String dateFormatString;
        if (DateFormat.is24HourFormat(context)) {
            dateFormatString = "HH:mm";
        } else {
            dateFormatString = "hh:mm";
        }
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(currentLocale, dateFormatString), currentLocale).format(new Date(time));
    }


    public static String formatMonthDay(long timeMillis) {
        Locale currentLocale = Locale.getDefault();
        // LLL asks for the stand-alone abbreviated month name.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(currentLocale, "LLL/dd"), currentLocale);
        return sdf.format(new Date(timeMillis));
    }


    public static int minutesToDays(long minutes) {
        // Whole hours come first, then whole days: 1,500 minutes is 25 hours and so 1 day; under
        // 24 hours gives 0.
        long hours = (long) ((int) (minutes / 60));
        if (hours >= 24) {
            return (int) (hours / 24);
        }
        return 0;
    }


    /**
     * A fixed English locale and "HH:mm" give "07:05"
     * whatever the device settings are. Only the time of today's date is printed.
     */
    public static String formatTimeOfDay(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        String pattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }


    public static int getHoursPart(long minutes) {
        int hours = (int) (minutes / 60);
        // Returns the hours left after whole days, e.g. 1,500 minutes is 25 hours and returns 1.
        return hours >= 24 ? (int) (((long) hours) % 24) : hours;
    }


    /**
     * The range spans two hours from the given hour, with minutes and
     * seconds zeroed.
     */
    public static String formatHourRange(Context context, int hour) {
        int formatFlags = DateUtils.FORMAT_SHOW_TIME;
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.HOUR_OF_DAY, hour);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        // The start instant is taken before the calendar is shifted, so later changes only affect
        // the end.
        long startTime = startCalendar.getTimeInMillis();

        if (startCalendar.get(Calendar.HOUR_OF_DAY) >= 22) {
            startCalendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        startCalendar.add(Calendar.HOUR_OF_DAY, 2);
        long endTime = startCalendar.getTimeInMillis();

        // The range text is upper-cased in the default locale, which also upper-cases any AM/PM
        // marker.
        return DateUtils.formatDateRange(context, startTime, endTime, formatFlags).toUpperCase(Locale.getDefault());
    }


    public static int getMinutePart(long minutes) {
        // Gives minutes past the hour, e.g. 125 gives 5; a negative input gives a negative or zero
        // remainder.
        return (int) (minutes % 60);
    }


    public static String formatUsageOnScreen(Context context, long timeMs) {
        String usageText;
        // The value is split as minutes and whole days drop out, so 1,530 shows as 1 hour 30
        // minutes; zero or less uses the less-than-a-minute text.
        if (timeMs <= 0) {
            usageText = context.getString(R.string.battery_usage_less_than_one_min_on_screen);
        } else {
            int hours = getHoursPart(timeMs);
            int minutes = getMinutePart(timeMs);
            if (hours < 1) {
                // Under an hour, the plural form is picked by the minute count.
                usageText = context.getResources().getQuantityString(R.plurals.battery_usage_min_on_screen, minutes, Integer.valueOf(minutes));
            } else {
                usageText = context.getString(R.string.battery_usage_hour_min_on_screen, Integer.valueOf(hours), Integer.valueOf(minutes));
            }
        }
        return usageText;
    }


    public static String formatDuration(Context context, long minutes) {
        if (minutes < 1) {
            return context.getString(R.string.minutes, Integer.valueOf(0));
        }
        int days = minutesToDays(minutes);
        // E.g. 1,530 minutes splits into 1 day, 1 hour and 30 minutes, which formatDurationParts
        // shows as days and hours.
        return formatDurationParts(context, days, getHoursPart(minutes), getMinutePart(minutes));
    }


    public static String formatDurationParts(Context context, int days, int hours, int minutes) {
        // Once there is a whole day, minutes are not shown; with no leftover hours, only the day
        // count remains.
        if (days >= 1) {
            if (hours < 1) {
                return context.getResources().getQuantityString(R.plurals.days, days, Integer.valueOf(days));
            }
            return context.getResources().getString(R.string.day_hour_abb, Integer.valueOf(days), Integer.valueOf(hours));
        } else if (hours >= 1) {
            // Whole hours with 0 minutes use the hours-only string.
            return minutes < 1 ? context.getResources().getString(R.string.hours, Integer.valueOf(hours)) : context.getResources().getString(R.string.hour_min_abb, Integer.valueOf(hours), Integer.valueOf(minutes));
        } else {
            if (minutes < 1) {
                // Negative minutes are shown as 0.
                minutes = 0;
            }
            return context.getResources().getString(R.string.minutes, Integer.valueOf(minutes));
        }
    }


    public static String formatRelativeDay(Context context, long timeMillis) {
        Calendar compareToCalendar = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        Calendar currentCalendar = Calendar.getInstance();
        Calendar yesterdayCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTimeMillis);
        int currentYear = currentCalendar.get(1);
        int currentDayOfYear = currentCalendar.get(6);
        yesterdayCalendar.setTimeInMillis(currentTimeMillis);
        // Yesterday is found by stepping the date back one day, so on January 1 it is December 31
        // of the prior year; constants 1, 5 and 6 are YEAR, DATE and DAY_OF_YEAR.
        yesterdayCalendar.add(5, -1);
        int yesterdayYear = yesterdayCalendar.get(1);
        int yesterdayDayOfYear = yesterdayCalendar.get(6);
        compareToCalendar.setTimeInMillis(timeMillis);
        int compareYear = compareToCalendar.get(1);
        int compareDayOfYear = compareToCalendar.get(6);
        // The same year and day-of-year as now means today; next yesterday is checked, and any
        // other day falls back to formatDateMdy.
        if (currentYear == compareYear && currentDayOfYear == compareDayOfYear) {
            return context.getString(R.string.applocking_ram_history_today);
        }
        if (yesterdayYear == compareYear && yesterdayDayOfYear == compareDayOfYear) {
            return context.getString(R.string.applocking_ram_history_yesterday);
        }
        return formatDateMdy(timeMillis);
    }


    public static String formatTimeString(Context context, String time) {
        String formattedTimeString = "";
        try {
            String timePattern = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
            // Parses a 24-hour string such as 19:05 and reprints it in the user's time format,
            // e.g. 7:05 PM in 12-hour mode; a ParseException leaves the empty string.
            Date date = sdf.parse(time);
            if (date != null) {
                formattedTimeString = DateFormat.getTimeFormat(context).format(Long.valueOf(date.getTime()));
            }
        } catch (ParseException e) {
            Log.w("TimeUtils", "ParseException", e);
        }
        return formattedTimeString;
    }


    public static String formatRestrictionTime(Context context, boolean isRestricted, int restrictionCount, long timeMillis) {
        String formattedTime;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            String hour = calendar.get(11) + ":";
            // Fields 11 and 12 are HOUR_OF_DAY and MINUTE; the minute gets a leading zero, giving
            // 9:05 rather than 9:5, while the hour is not padded.
            String timeString = (calendar.get(12) < 10) ? hour + "0" + calendar.get(12) : hour + calendar.get(12);
            if (isRestricted) {
                // A count of 1 or less, including 0, uses the single-time string; 2 has its own
                // string; 3 and above pass the count.
                if (restrictionCount <= 1) {
                    formattedTime = context.getString(R.string.applocking_ram_history_restricted_1_time, timeString);
                } else if (restrictionCount == 2) {
                    formattedTime = context.getString(R.string.applocking_ram_history_restricted_2_times, timeString);
                } else {
                    formattedTime = context.getString(R.string.applocking_ram_history_restricted_times, restrictionCount, timeString);
                }
            } else if (restrictionCount <= 1) {
                formattedTime = context.getString(R.string.applocking_ram_history_allowed_1_time, timeString);
            } else if (restrictionCount == 2) {
                formattedTime = context.getString(R.string.applocking_ram_history_allowed_2_times, timeString);
            } else {
                formattedTime = context.getString(R.string.applocking_ram_history_allowed_times, restrictionCount, timeString);
            }
            return formattedTime;
        } catch (Exception e) {
            Log.e("Utils", "getTimeHourAndMinuteString ", e);
            // Any exception while formatting is logged and gives null, so callers must handle a
            // null string.
            return null;
        }
    }


    public static String formatHourSelection(Context context, int hour) {
        // 24-hour display is chosen if either the system format or the time_12_24 setting says so;
        // the hour is then shown as a bare number through count_selected.
        if (DateFormat.is24HourFormat(context) || is24HourSetting(context)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(11, hour);
            calendar.set(12, 0);
            return context.getString(R.string.count_selected, Integer.valueOf(hour));
        }
        return formatHourAmPm(context, hour);
    }

    public static boolean is24HourSetting(Context context) {
        String timeFormatSetting = Settings.System.getString(context.getContentResolver(), "time_12_24");
        if (timeFormatSetting != null) {
            // Matches only the exact string 24; a missing setting counts as 12-hour.
            return Long.toString(24L).equals(timeFormatSetting);
        }
        return false;
    }


    public static String formatDurationText(Context context, int days, int hours, int minutes) {
        Locale currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        // Locales identical to JAPAN or JAPANESE use the compact formatDurationParts text; any
        // other locale, or none, gets spelled-out parts.
        if (currentLocale == null || !(currentLocale == Locale.JAPAN || currentLocale == Locale.JAPANESE)) {
            StringBuilder durationText = new StringBuilder();
            if (days >= 1) {
                if (days == 1) {
                    durationText.append(context.getString(R.string.one_day));
                    durationText.append(" ");
                } else {
                    durationText.append(context.getString(R.string.more_days, Integer.valueOf(days)));
                    durationText.append(" ");
                }
            }
            if (hours >= 1) {
                if (hours == 1) {
                    durationText.append(context.getString(R.string.one_hour_no_minute));
                    durationText.append(" ");
                } else {
                    durationText.append(context.getString(R.string.more_hours_no_minute, Integer.valueOf(hours)));
                    durationText.append(" ");
                }
            }
            // Minutes appear only under a day and are preceded by a space, so days 0, hours 2,
            // minutes 5 gives the hour text, two spaces, then the minute text; without minutes the
            // result ends with a space.
            if (days < 1 && minutes >= 1) {
                if (minutes == 1) {
                    durationText.append(" ");
                    durationText.append(context.getString(R.string.no_hour_one_minute));
                } else {
                    durationText.append(" ");
                    durationText.append(context.getString(R.string.no_hour_more_minutes, Integer.valueOf(minutes)));
                }
            }
            return durationText.toString();
        }
        return formatDurationParts(context, days, hours, minutes);
    }


    public static String formatTtsTime(Context context, long durationMinutes) {
        // Same as formatTtsTimeString with zero or negative durations shown as unavailable.
        return formatTtsTimeString(context, durationMinutes, false);
    }

    public static String formatTtsTimeString(Context context, long durationMinutes, boolean showZeroMinutes) {
        int days;
        int hours;
        int minutes;
        String formattedString;
        int wholeDays;
        // Positive input is split into parts, e.g. 1,530 gives 1 day, 1 hour and 30 minutes, and
        // formatDurationText then drops the minutes. Zero or less gives a 0-minute string only
        // when showZeroMinutes is set, else the unavailable text.
        if (durationMinutes > 0) {
            wholeDays = minutesToDays(durationMinutes);
            hours = getHoursPart(durationMinutes);
            minutes = getMinutePart(durationMinutes);
            days = wholeDays;
            formattedString = formatDurationText(context, days, hours, minutes);
        } else if (showZeroMinutes) {
            formattedString = context.getString(R.string.no_hour_more_minutes, Integer.valueOf(0));
        } else {
            formattedString = context.getString(R.string.unavailable_text);
        }
        SemLog.v("TimeUtils", "getTtsTimeString. time = " + durationMinutes + " timeString " + formattedString);
        return formattedString;
    }

}
