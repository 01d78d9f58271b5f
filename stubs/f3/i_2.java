/* Stand-in for a renamed chart-library class (the library is published only outside the reachable
 * registries): f3.i_2 is the chart library's YAxis under the other renaming the battery ui/graph
 * callers use (configured with enabled, axis line, grid, labels, range, label count, grid colour
 * and width). LineChart's axes are of this class. */
package f3;

import chart.components.YAxis;

public class i_2 extends YAxis {
    public i_2() { this(AxisDependency.LEFT); }
    public i_2(AxisDependency dependency) { super(dependency); }
    public void K(boolean on) { setDrawAxisLine(on); } // setDrawAxisLine
    public void L(boolean on) { setDrawGridLines(on); } // setDrawGridLines
    public void M(boolean on) { setDrawLabels(on); } // setDrawLabels
    public void J(float min) { setAxisMinimum(min); } // setAxisMinimum
    public void I(float max) { setAxisMaximum(max); } // setAxisMaximum
    public void R(int count, boolean force) { setLabelCount(count, force); } // setLabelCount
    public void O(int color) { setGridColor(color); } // setGridColor
    public void P(float dp) { setGridLineWidth(dp); } // setGridLineWidth, in dp
}
