/* Stand-in for a renamed chart-library class (the library is published only outside the reachable
 * registries): f3.h_2 is the chart library's XAxis under the other renaming the battery ui/graph
 * callers use, a_2 its label position. LineChart's x axis is of this class. */
package f3;

import chart.components.XAxis;

public class h_2 extends XAxis {
    public enum a_2 { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /** setPosition */
    public void Y(a_2 position) { setPosition(XAxisPosition.valueOf(position.name())); }
    public void K(boolean on) { setDrawAxisLine(on); } // setDrawAxisLine
    public void L(boolean on) { setDrawGridLines(on); } // setDrawGridLines
    public void M(boolean on) { setDrawLabels(on); } // setDrawLabels
    public void J(float min) { setAxisMinimum(min); } // setAxisMinimum
    public void I(float max) { setAxisMaximum(max); } // setAxisMaximum
    public void R(int count, boolean force) { setLabelCount(count, force); } // setLabelCount
    public void O(int color) { setGridColor(color); } // setGridColor
    public void P(float dp) { setGridLineWidth(dp); } // setGridLineWidth, in dp
}
