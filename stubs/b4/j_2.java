/* Stand-in for a renamed chart-library class (the library is published only outside the reachable
 * registries): b4.j_2 is the chart library's YAxis under the renaming app/chart/provider uses,
 * and a_2 its axis dependency (the axis a data set is drawn against). */
package b4;

import chart.components.YAxis;

public class j_2 extends YAxis {
    public enum a_2 { LEFT, RIGHT }
    public j_2(a_2 dependency) { super(AxisDependency.valueOf(dependency.name())); }
}
