/*
 * Detail history graph that passes taps on its click chart to the listener as even hour indices,
 * negated under RTL, and reports 24 when the selection is cleared. Tap handling and touch are
 * switched off while TalkBack or Universal Switch is on. highlightHour labels the graph container
 * with the chosen day's locale-formatted date for accessibility. The axis setup applies the grid
 * and label colour resources, and the x-axis values are mirrored for RTL as in the basic view.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.samsung.android.sm_cn.R;

import f3.i_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.util3.AccessibilityUtils;
import app.util3.AccessibilityUtils2;

/**
 * detail graph view
 */

public class BatteryHistoryGraphDetailView extends BatteryHistoryGraphView {

    /**
     * The cast truncates toward zero and Java's % keeps the sign, so 7.6 gives 6 and -7.6 gives
     * -6; after negation, RTL values land on the same even hour as LTR ones.
     */
    private int roundDownToEven(float x) {
        int xInt = (int) x;
        return (xInt - (xInt % 2));
    }

    @Override
    protected void configureClickChart(LineChart chart) {
        // The listener goes on the clickEventChart field; the chart argument is not read.
        clickEventChart.setOnChartValueSelectedListener(
                new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // Taps are ignored while TalkBack or Universal Switch is on; clearDataSets
                        // also disables touch in that state.
                        if (!(AccessibilityUtils.isTalkBackEnabled(context)
                                || AccessibilityUtils.isUniversalSwitchEnabled(context))) {
                            Log.i("BatteryHistoryGraphDetailView", "mClickEventChart - onValueSelected - entry.x : " + e.f() + ", entry .y : " + e.c());
                            if (listener != null) {
                                // bars are two hours wide, so snap to the even hour
                                int index = roundDownToEven(e.f());
                                listener.onIndexSelected(isRtl ? -index : index);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected() {
                        Log.i("BatteryHistoryGraphDetailView", "mClickEventChart - onNothingSelected");
                        // Only TalkBack stops the reset here; with Universal Switch alone the
                        // selection is still cleared and 24 is reported.
                        if (AccessibilityUtils.isTalkBackEnabled(context)) {
                            return;
                        }
                        clickEventChart.p(null);
                        if (listener != null) {
                            // 24 is the hour index that BatteryGraphHeaderView.updateHeaderView
                            // treats as the whole day rather than a single hour.
                            listener.onIndexSelected(24);
                        }
                    }
                });
    }

    @Override
    protected void configureYAxis(int yAxisIndex, i_2 yaxis) {

        // Both branches make the same calls, except that only index 0 also gets R(3, true).
        if (yAxisIndex == 0) {
            yaxis.g(true);
            yaxis.K(false);
            yaxis.L(false);
            yaxis.M(false);
            yaxis.J(0f);
            yaxis.I(100f);
            yaxis.R(3, true);
        } else {
            yaxis.g(true);
            yaxis.K(false);
            yaxis.L(false);
            yaxis.M(false);
            yaxis.J(0f);
            yaxis.I(100f);
        }
    }

    @Override
    protected void configureXAxis(f3.h_2 xaxis) {
        xaxis.L(true);
        xaxis.M(false);
        xaxis.P(1f);
        xaxis.O(context.getColor(R.color.battery_graph_grid_color_theme));
        xaxis.Y(f3.h_2.a_2.BOTTOM);
        xaxis.K(false);

        xaxis.h(context.getColor(R.color.battery_graph_label_unselected_text_color_theme));
        xaxis.i(11f);
        xaxis.j(10f);

        xaxis.R(25, true);
        xaxis.J(isRtl ? -24f : 0f);
        xaxis.I(isRtl ? 0f : 24f);
    }

    @Override
    protected void clearDataSets() {
        // The accessibility state is read on every call, so turning TalkBack or Universal Switch
        // on or off takes effect the next time this runs.
        if (AccessibilityUtils.isTalkBackEnabled(context) || AccessibilityUtils.isUniversalSwitchEnabled(context)) {
            clickEventChart.setClickable(false);
            clickEventChart.setTouchEnabled(false);
        } else {
            clickEventChart.setClickable(true);
            clickEventChart.setTouchEnabled(true);
        }
    }

    BatteryHistoryGraphDetailView(Context context) {
        super(context);
    }

    @Override
    protected void highlightHour(int selectedDay) {
        Calendar calendar = Calendar.getInstance();
        // Same offset as the header title: selectedDay 6 is today and 5 is yesterday.
        calendar.add(Calendar.DAY_OF_YEAR, selectedDay-6);
        Locale locale = Locale.getDefault();
        String skeletonFormat = "MMM d";
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeletonFormat), locale);
        String dataText = dateFormat.format(calendar.getTime());
        graphContainer.setContentDescription(dataText);
        AccessibilityUtils2.setAccessibilityText(context, graphContainer, dataText);
    }
}
