/* Stand-in for the chart library's XAxis as the tree names it (chart.components.XAxis, not served
 * by any registry). The chart's own x axes are subclasses of this one. */
package chart.components;

import chart.component.AxisBase;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public XAxisPosition position = XAxisPosition.TOP;
    public float labelRotationAngle;
    public boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
    public float X() { return labelRotationAngle; } // Label rotation, in degrees.

    /** Whether the first and last labels are kept inside the chart. */
    public boolean Z() { return avoidFirstLastClipping; }
}
