/*
 * Defines one callback that yields a float baseline from a chart transformer and a line chart
 * provider.
 */
package chart.axis;

import app.chart.provider.LineChartProvider;

import chart.dataset.ChartTransformer;

public interface BaselineProvider {
    float getBaseline(ChartTransformer chartTransformer, LineChartProvider lineChartProvider);
}
