/* Stand-in for the chart library's YAxis as the tree names it (chart.components.YAxis, not served
 * by any registry). The chart's own axes are subclasses of this one. */
package chart.components;

import chart.component.AxisBase;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public final AxisDependency dependency;
    public boolean drawBottomLabel = true;
    public boolean drawTopLabel = true;
    public boolean inverted;

    public YAxis(AxisDependency dependency) { this.dependency = dependency; this.yOffset = 0f; }
    public AxisDependency getAxisDependency() { return dependency; }
    public boolean isInverted() { return inverted; }
    public void setInverted(boolean inverted) { this.inverted = inverted; }
    public boolean g0() { return drawBottomLabel; } // Whether the lowest label is drawn.
    public boolean h0() { return drawTopLabel; } // Whether the highest label is drawn.
}
