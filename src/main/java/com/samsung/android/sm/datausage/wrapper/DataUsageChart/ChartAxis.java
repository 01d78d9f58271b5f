/*
 * Declares the contract for a chart axis: mapping long values to float points and back, building
 * value labels, reporting tick points, and accepting bounds and size.
 */
package com.samsung.android.sm.datausage.wrapper.DataUsageChart;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;

public interface ChartAxis {
    long buildLabel(Resources r, SpannableStringBuilder builder, long value);

    float convertToPoint(long value);

    long convertToValue(float point);

    float[] getTickPoints();

    boolean setBounds(long min, long max);

    boolean setSize(float size);

    int shouldAdjustAxis(long value);
}
