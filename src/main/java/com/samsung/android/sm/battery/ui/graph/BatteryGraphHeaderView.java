/*
 * Fills a graph header's three text views with formatted usage durations and their spoken
 * descriptions. setUsageData stores the data, and bindViews must run before updateHeaderView
 * because the update writes straight into the views. updateHeaderView picks its source by mode:
 * the last-full-charge group in mode 0, or in mode 1 a dated title plus either one hour's or one
 * day's group. The chosen foreground and background milliseconds are kept in fields and shown as
 * whole minutes on the screen-on and screen-off lines.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import app.battery.data2.BatteryUsageGroup;
import app.util3.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BatteryGraphHeaderView {

    private final Context context;
    // 0: usage since the last full charge, 1: usage of a single day
    private final int mode;
    private TextView mainDescriptionView;
    private TextView screenOnTimeView;
    private TextView screenOffTimeView;

    /**
     * Set only through setUsageData; both sparse arrays are looked up with day_index + 1, and the
     * hourly one is then looked up by hour_index.
     */
    private BatteryUsageGroup lastFullChargeUsage;
    private SparseArray<BatteryUsageGroup> dailyUsageList;
    private SparseArray<SparseArray<BatteryUsageGroup>> hourlyUsageList;

    /**
     * Kept across calls: when mode is neither 0 nor 1, no branch below assigns them, so the lines
     * show the previous call's values, or 0 on the first call.
     */
    private long screenOnMillis;
    private long screenOffMillis;

    BatteryGraphHeaderView(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    private void setHeaderDescription(String mainText, String description, String subText) {
        String fullText = mainText + " " + subText;
        SpannableString spannableMainText = new SpannableString(fullText);
        // fullText starts with mainText, so indexOf returns 0 and the sub style begins right after
        // mainText, covering the space and subText; e.g. a 9-character mainText and subText "used"
        // give the main style on 0..9 and the sub style on 9..14. An empty subText leaves the sub
        // style on just the trailing space.
        int startIndex = fullText.indexOf(mainText) + mainText.length();

        spannableMainText.setSpan(new TextAppearanceSpan(context, R.style.BatteryGraphHeaderMainDescTextStyle)
                , 0, mainText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableMainText.setSpan(
                new TextAppearanceSpan(context, R.style.BatteryGraphHeaderMainDescSubTextStyle)
                , startIndex, fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mainDescriptionView.setText(spannableMainText);
        // The spoken text uses description in place of mainText, so the visible and spoken forms
        // of the main part can differ.
        mainDescriptionView.setContentDescription(description + " " + subText);
    }

    public void bindViews(ViewGroup root) {
        mainDescriptionView = root.findViewById(R.id.main_description_text);
        screenOnTimeView = root.findViewById(R.id.screen_on_time_tv);
        screenOffTimeView = root.findViewById(R.id.screen_off_time_tv);
    }

    public void setUsageData(BatteryUsageGroup lastFullChargeData, SparseArray<BatteryUsageGroup> dailyUsageList, SparseArray<SparseArray<BatteryUsageGroup>> hourlyUsageList) {
        this.lastFullChargeUsage = lastFullChargeData;
        this.dailyUsageList = dailyUsageList;
        this.hourlyUsageList = hourlyUsageList;
    }

    public void updateHeaderView(int day_index, int hour_index) {

        Calendar calendar = Calendar.getInstance();

        if (mode == 0) {
            if (lastFullChargeUsage == null) {
                Log.e("BatteryGraphHeaderView", "Failed to updateHeaderView, mBatteryUsageLastFullChargeList is null!!");
                return;
            }
            screenOnMillis = lastFullChargeUsage.getForegroundMs();
            screenOffMillis = lastFullChargeUsage.getBackgroundMs();
            // Integer division truncates to whole minutes, so 119,999 ms of combined use shows as
            // 1 minute; the day and hour indices are not read in this mode.
            String totalUsageTime = TimeFormatter.formatDuration(context, (screenOnMillis + screenOffMillis) / (60 * 1000));

            String averageDescription = TimeFormatter.formatDurationDescription(context, (screenOnMillis + screenOffMillis) / (60 * 1000), true);

            setHeaderDescription(totalUsageTime, averageDescription, context.getResources().getString(R.string.battery_graph_used));
        } else if (mode == 1) {
            Locale locale = Locale.getDefault();
            // day_index 6 is today and each step below it goes back one day, so 0 is six days ago;
            // Calendar.add carries across month and year boundaries.
            calendar.add(Calendar.DAY_OF_YEAR, day_index-6);
            String skeletonFormat = "MMM d";
            SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeletonFormat), locale);
            String dataText = dateFormat.format(calendar.getTime());

            // The date title is set before the data checks below, so a failed lookup still updates
            // the title but leaves the screen-on and screen-off lines as they were.
            setHeaderDescription(dataText, dataText, day_index == 6 ? context.getResources().getString(R.string.today) : "");

            // Any hour_index of 24 or more selects the whole-day group instead of a single hour.
            if(hour_index < 24){
                if (hourlyUsageList == null) {
                    Log.e("BatteryGraphHeaderView", "Failed to updateHeaderView, mBatteryUsageHourlyList is null!!");
                    return;
                }
                if (hourlyUsageList.get(day_index+1) == null || hourlyUsageList.get(day_index+1).get(hour_index) == null) {
                    Log.e("BatteryGraphHeaderView", "Failed to updateHeaderView, mBatteryUsageHourlyList is null!!");
                    return;
                }

                screenOnMillis = hourlyUsageList.get(day_index+1).get(hour_index).getForegroundMs();
                screenOffMillis = hourlyUsageList.get(day_index+1).get(hour_index).getBackgroundMs();
            } else {
                if (dailyUsageList == null) {
                    Log.e("BatteryGraphHeaderView", "Failed to updateHeaderView, mBatteryUsageDailyList is null!!");
                    return;
                }
                if (dailyUsageList.get(day_index+1) == null) {
                    Log.e("BatteryGraphHeaderView", "Failed to updateHeaderView, mBatteryUsageDailyList is null!!");
                    return;
                }

                screenOnMillis = dailyUsageList.get(day_index+1).getForegroundMs();
                screenOffMillis = dailyUsageList.get(day_index+1).getBackgroundMs();
            }
        }

        // The screen-on resource is used as a format pattern with the duration inserted, while the
        // screen-off label below is joined to its duration with a space.
        String screenOnTimeText = String.format(context.getResources().getString(R.string.battery_graph_screen_on_time),
                TimeFormatter.formatDuration(context, screenOnMillis / (60 * 1000)));
        String screenOnTimeDescription = String.format(context.getResources().getString(R.string.battery_graph_screen_on_time),
                TimeFormatter.formatDurationDescription(context, screenOnMillis / (60 * 1000), true));
        screenOnTimeView.setText(screenOnTimeText);
        screenOnTimeView.setContentDescription(screenOnTimeDescription);

        String screenOffTimeText = context.getResources().getString(R.string.battery_graph_screen_off_time) + " " +
                TimeFormatter.formatDuration(context, screenOffMillis / (60 * 1000));
        String screenOffTimeDescription = context.getResources().getString(R.string.battery_graph_screen_off_time) + " " +
                TimeFormatter.formatDurationDescription(context, screenOffMillis / (60 * 1000), true);
        screenOffTimeView.setText(screenOffTimeText);
        screenOffTimeView.setContentDescription(screenOffTimeDescription);


    }

}
