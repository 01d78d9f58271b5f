package battery.graph;

import android.content.Context;

import chart.components.YAxis;

import com.github.mikephil.charting.charts.CombinedChart;
import com.samsung.android.sm_cn.R;

import app.util5.AccessibilityHelper;

/**
 * Today's battery usage chart. Both the bar renderer and the x-axis renderer use type 100, and the
 * chart ignores touch.
 */
public class UsageChartView extends BatteryHistoryGraphView {

    public UsageChartView(Context context) {
        super(context);
    }

    @Override
    public void onInitCustomChart() {
        e.setRenderer(new CombinedDataRenderer(a,
                e,
                e.getAnimator(),
                e.getViewPortHandler(),
                100));
        e.setXAxisRenderer(new XAxisLabelRenderer(a,
                e.getViewPortHandler(),
                e.getXAxis(),
                e.d(YAxis.AxisDependency.RIGHT),
                100));
    }

    @Override
    public void onChartCreated(CombinedChart chart) {
    }

    @Override
    public void onSetupRenderers() {
        // With touch off, no bar can be selected by the user.
        e.setClickable(false);
        e.setTouchEnabled(false);
    }

    @Override
    public void onDataUpdated(int i) {
        // The accessibility description is rebuilt on every data update, using the "today" label.
        AccessibilityHelper.setBatteryUsageGraphAccessibility(a, d, a.getString(R.string.today));
    }
}
