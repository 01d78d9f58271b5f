/*
 * Combined-chart renderer that keeps a context and a chart id and hands both to its rounded bar
 * renderer. The overridden h() rebuilds the sub-renderer list from the chart's draw order. Only
 * the BAR and LINE entries add a renderer, and each does so only when the chart holds that kind of
 * data. Scatter, candle and bubble entries add nothing, so their data is not drawn.
 */
package battery.graph;

import android.content.Context;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedDataRenderer extends CombinedChartRenderer {

    public Context context;
    public int chartId;

    public CombinedDataRenderer(Context context, CombinedChart chart, ChartAnimator animator,
            ViewPortHandler viewPortHandler, int chartId) {
        super(chart, animator, viewPortHandler);
        this.context = context;
        this.chartId = chartId;
    }

    // Rebuilds the renderer list following the chart's draw order; bars use the rounded renderer
    @Override
    public void h() {
        // Clearing first keeps repeated calls from stacking duplicate renderers.
        this.g.clear();
        // If this reference gives null, the list stays empty and nothing is rendered.
        CombinedChart chart = (CombinedChart) this.h.get();
        if (chart != null) {
            CombinedChart.DrawOrder[] orders = chart.getDrawOrder();
            for (CombinedChart.DrawOrder order : orders) {
                switch (order) {
                    case BAR:
                        if (chart.getBarData() != null) {
                            // The chart id is forwarded so each bar renderer knows which chart it
                            // serves; DailyUsageGraphView passes 201 for the usage chart and 202
                            // for the click chart.
                            this.g.add(new RoundedBarRenderer(this.context, chart, this.b,
                                    this.a_5, this.chartId));
                        }
                        break;
                    case LINE:
                        if (chart.getLineData() != null) {
                            // Lines use the library's stock renderer, with no chart id.
                            this.g.add(new LineChartRenderer(chart, this.b, this.a_5));
                        }
                        break;
                    case SCATTER:
                        if (chart.getScatterData() != null) {
                        }
                        break;
                    case CANDLE:
                        if (chart.getCandleData() != null) {
                        }
                        break;
                    case BUBBLE:
                        if (chart.getBubbleData() != null) {
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
