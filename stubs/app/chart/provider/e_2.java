/* Stand-in for the chart library's chart interface, left renamed in the tree as
 * app.chart.provider.e_2 (not served by any registry): what renderers ask a chart. */
package app.chart.provider;

import chart.data.c_2;

public interface e_2 {
    float getYChartMax();
    float getYChartMin();
    c_2 getData();
}
