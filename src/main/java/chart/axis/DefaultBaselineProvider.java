/*
 * Picks the y value used as a line chart's baseline from the provider's chart bounds, the line
 * data's extent, and the transformer's axis delta and offset. It returns 0 whenever the axis delta
 * is positive and the offset negative.
 */
package chart.axis;

import chart.data.LineData;

import app.chart.provider.LineChartProvider;

import chart.dataset.ChartTransformer;

public class DefaultBaselineProvider implements BaselineProvider {
    @Override
    public float getBaseline(ChartTransformer chartTransformer, LineChartProvider mLineChartProvider) {
        float defaultBaseline;
        float yChartMax = mLineChartProvider.getYChartMax();
        float yChartMin = mLineChartProvider.getYChartMin();
        LineData data = mLineChartProvider.getLineData();

        float axisDelta = chartTransformer.getAxisDelta();
        defaultBaseline = 0;
        // Otherwise the baseline is a chart bound, or zero where the line data crosses it
        if (!(axisDelta > 0 && chartTransformer.getOffset() < 0)) {
            if (data.getYMax() > 0) {
                yChartMax = 0.0f;
            }
            if (data.getYMin() < 0) {
                yChartMin = 0.0f;
            }

            // For example, data from 2 to 10 with a chart minimum of 1 keeps yChartMin at 1, so a
            // non-negative offset gives 1. Data from -5 to 10 clamps both bounds to 0, giving 0
            // either way.
            defaultBaseline = chartTransformer.getOffset() >= 0 ? yChartMin : yChartMax;
        }
        return defaultBaseline;
    }
}
