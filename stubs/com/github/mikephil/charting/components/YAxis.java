/* Stand-in for the chart library's YAxis (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.components;

/**
 * The callers import this AxisDependency by its own name, so it is a separate enum from
 * chart.components.YAxis.AxisDependency; charts accept both.
 */
public class YAxis extends chart.components.YAxis implements AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
    public YAxis(chart.components.YAxis.AxisDependency dependency) { super(dependency); }

    public static chart.components.YAxis.AxisDependency plain(AxisDependency dependency) {
        return dependency == AxisDependency.RIGHT ? chart.components.YAxis.AxisDependency.RIGHT
                : chart.components.YAxis.AxisDependency.LEFT;
    }
}
