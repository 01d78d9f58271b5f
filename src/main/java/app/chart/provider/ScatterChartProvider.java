/*
 * Adds to ChartDataProvider a getter for the chart's p_2 scatter data.
 */
package app.chart.provider;

import chart.data.p_2;

public interface ScatterChartProvider extends ChartDataProvider {
    p_2 getScatterData();
}
