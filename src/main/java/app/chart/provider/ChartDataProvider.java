/*
 * Contract a chart implements: per-axis inversion and f_2 transformer lookup, its c_2 data, and
 * the visible X range.
 */
package app.chart.provider;

import b4.j_2;

import chart.data.c_2;

import app.chart.provider.e_2;

import k4.f_2;

public interface ChartDataProvider extends e_2 {
    boolean isInverted(j_2.a_2 axis);

    f_2 getTransformer(j_2.a_2 axis);

    c_2 getData();

    float getHighestVisibleX();

    float getLowestVisibleX();
}
