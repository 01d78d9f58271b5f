/*
 * Non-interactive variant of the battery history graph. It installs the custom bar renderer and
 * x-axis renderer, both with type 100, and turns off touch and clicks. After each data update it
 * refreshes the graph's accessibility description, using the localized word for today.
 */
package battery.graph;

import android.content.Context;

import chart.components.YAxis;

import com.github.mikephil.charting.charts.CombinedChart;
import com.samsung.android.sm_cn.R;

import app.util5.AccessibilityHelper;

public class UsageChartView extends BatteryHistoryGraphView {

    public UsageChartView(Context context) {
        super(context);
    }

    @Override
    public void onInitCustomChart() {
        chart.setRenderer(new CombinedDataRenderer(context,
                chart,
                chart.getAnimator(),
                chart.getViewPortHandler(),
                100));
        chart.setXAxisRenderer(new XAxisLabelRenderer(context,
                chart.getViewPortHandler(),
                chart.getXAxis(),
                chart.d(YAxis.AxisDependency.RIGHT),
                100));
    }

    @Override
    public void onChartCreated(CombinedChart chart) {
    }

    @Override
    public void onSetupRenderers() {
        chart.setClickable(false);
        chart.setTouchEnabled(false);
    }

    @Override
    public void onDataUpdated(int i) {
        AccessibilityHelper.setBatteryUsageGraphAccessibility(context, graphContainer, context.getString(R.string.today));
    }
}
