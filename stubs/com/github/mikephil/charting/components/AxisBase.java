/* Stand-in for the chart library's AxisBase (here an interface over chart.component.AxisBase, so
 * both axes share it) (com.github.mikephil.charting, not served by any reachable registry) from
 * its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.components;

import chart.axis.ValueFormatter;

public interface AxisBase {
    void removeAllLimitLines();
    void addLimitLine(LimitLine line);
    void setAxisMinimum(float min);
    void setAxisMaximum(float max);
    void setDrawAxisLine(boolean on);
    void setDrawGridLines(boolean on);
    void setDrawLabels(boolean on);
    void setDrawLimitLinesBehindData(boolean on);
    void setGridColor(int color);
    void setGridLineWidth(float dp);
    void setAxisLineColor(int color);
    void setAxisLineWidth(float dp);
    void setLabelCount(int count, boolean force);
    void setValueFormatter(ValueFormatter formatter);
    default void H() { removeAllLimitLines(); }
    default void I(int color) { setAxisLineColor(color); }
    default void J(float dp) { setAxisLineWidth(dp); }
    default void K(float max) { setAxisMaximum(max); }
    default void L(float min) { setAxisMinimum(min); }
    default void M(boolean on) { setDrawAxisLine(on); }
    default void N(boolean on) { setDrawGridLines(on); }
    default void O(boolean on) { setDrawLabels(on); }
    default void P(boolean on) { setDrawLimitLinesBehindData(on); }
    default void Q(int color) { setGridColor(color); }
    default void R(float dp) { setGridLineWidth(dp); }
    default void T(int count, boolean force) { setLabelCount(count, force); }
    default void W(ValueFormatter formatter) { setValueFormatter(formatter); }
    default void l(LimitLine line) { addLimitLine(line); }
}
