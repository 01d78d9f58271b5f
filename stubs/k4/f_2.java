/* Stand-in for a renamed chart-library class (the library is published only outside the reachable
 * registries): k4.f_2 is the chart library's Transformer (value to pixel mapping of an axis)
 * under the renaming app/chart/provider uses. */
package k4;

import chart.utils.Transformer;
import chart.utils.ViewPortHandler;

public class f_2 extends Transformer {
    public f_2(ViewPortHandler handler) { super(handler); }
}
