/*
 * Adds to ChartDataProvider a getter for the chart's l_2 line data.
 */
package app.chart.provider;

import chart.data.l_2;

public interface LineChartProvider extends ChartDataProvider {
    l_2 getLineData();
}
