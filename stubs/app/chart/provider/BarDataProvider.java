/* Stand-in for the chart library's bar-data provider as the tree names it
 * (app.chart.provider.BarDataProvider, not served by any registry): what a bar renderer asks its
 * chart. d gives the transformer of an axis, a whether that axis is inverted. */
package app.chart.provider;

import chart.components.YAxis;
import chart.data.BarData;
import chart.utils.Transformer;

public interface BarDataProvider extends e_2 {
    BarData getBarData();
    Transformer d(YAxis.AxisDependency axis);
    boolean a(YAxis.AxisDependency axis);
}
