/*
 * Line-chart view with fixed axes and no interaction: click setup, data-set clearing and hour
 * highlighting are empty, so only the axis setup differs from the base graph.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.samsung.android.sm_cn.R;

import f3.i_2;

public class BatteryGraphBasicView extends BatteryHistoryGraphView {

    @Override
    protected void configureClickChart(LineChart clickEventChart) {

    }

    @Override
    protected void configureYAxis(int yAxisIndex, i_2 yaxis) {

        // Both branches pass 0 and 100 to J and I; only index 0 gets the grid colour and the R(3,
        // true) call, and every other index gets a transparent colour.
        if (yAxisIndex == 0) {
            yaxis.g(true);
            yaxis.K(false);
            yaxis.M(false);
            yaxis.J(0f);
            yaxis.I(100f);
            yaxis.R(3, true);
            yaxis.L(true);
            yaxis.O(context.getColor(R.color.battery_graph_grid_color_theme));
            yaxis.P(1f);
        } else {
            yaxis.O(context.getColor(R.color.color_transparent));
            yaxis.g(false);
            yaxis.K(false);
            yaxis.L(false);
            yaxis.M(false);
            yaxis.J(0f);
            yaxis.I(100f);
        }
    }

    @Override
    protected void configureXAxis(f3.h_2 xaxis) {
        xaxis.L(false);
        xaxis.M(false);
        xaxis.Y(f3.h_2.a_2.BOTTOM);
        xaxis.K(false);
        xaxis.j(10f);
        // Under RTL the pair becomes -24 and 0 instead of 0 and 24, the same 24-unit width with
        // its sign flipped.
        xaxis.J(isRtl ? -24f : 0f);
        xaxis.I(isRtl ? 0f : 24f);
    }

    @Override
    protected void clearDataSets() {

    }

    BatteryGraphBasicView(Context context) {
        super(context);
    }

    @Override
    protected void highlightHour(int dayIndex) {

    }
}
