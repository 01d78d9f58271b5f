/*
 * Drives a seven-bar chart of daily battery discharge, plus text views that show the selected
 * day's usage, screen-on time and screen-off time. bindViews finds the views and calls initChart,
 * which configures the axes and legend and then installs placeholder bars, renderers and the
 * selection listener. updateDataSet later rebuilds the bars from a snapshot's daily map, and
 * updateView fills the texts and moves the highlight to one day, so updateDataSet must run first
 * for updateView to show anything. When isDarkTheme is set, the bar order is mirrored and the left
 * and right y axes swap roles, so day and bar indexes convert as 6 - index.
 */
package battery.graph;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;

import chart.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import app.battery.usage.BatteryUsageSnapshot;
import app.battery.usage.DeviceUsageEntity;

import app.battery3.BatteryChartUtils;

import app.logging4.SaLogger;

import app.util5.AccessibilityHelper;
import app.util5.NumberFormatUtils;
import app.util5.TimeUtils;

import app.util6.DeviceFeatures;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut90;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class Last7DaysGraphView extends ChartViewBase {

    public TextView usageText;
    public TextView screenOnTimeText;
    public TextView screenOffTimeText;
    public BarChart chart;
    public ImageView infoIcon;
    /**
     * Bar position in chart order, which is mirrored when isDarkTheme is set. It starts at 6, the
     * last of the seven bars, and onNothingSelected falls back to it.
     */
    public int selectedIndex = 6;

    /**
     * Keyed by the Integer day numbers 0 to 6. It stays null until updateDataSet runs, and
     * updateView returns early while it is null or empty.
     */
    public Map dailyUsageMap;
    public BarDataSet dataSet;
    public BarData barData;
    /**
     * The renderers are kept in fields so that updateView can pass the selected bar index to both
     * of them.
     */
    public RoundedBarRenderer barRenderer;
    public XAxisLabelRenderer xAxisRenderer;

    public Last7DaysGraphView(Context context) {
        super(context);
    }

    /**
     * Must run before any other method, because every later method uses the views found here. It
     * ends by building the chart through initChart.
     */
    public void bindViews(ViewGroup parent) {
        usageText = parent.findViewById(R.id.battery_usage_text);
        screenOnTimeText = parent.findViewById(R.id.screen_on_time_tv);
        screenOffTimeText = parent.findViewById(R.id.screen_off_time_tv);
        chart = parent.findViewById(R.id.last_7days_graph);
        infoIcon = parent.findViewById(R.id.screen_on_time_info_icon);
        // Tapping the info icon opens the screen-on explanation dialog and logs an event with the
        // graph screen ID and the information event ID.
        infoIcon.setOnClickListener(v -> {
            showScreenOnTimeDialog();
            SaLogger.insertEventLog(context.getString(R.string.screenID_BatteryUsageGraph),
                    context.getString(R.string.eventID_BatteryGraph_Information));
        });
        LinearLayout container = parent.findViewById(R.id.last_7days_graph_container);
        // Makes the container reachable by accessibility services, which then read the graph title
        // set on the next line.
        container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        AccessibilityHelper.setBatteryUsageGraphAccessibility(context, container,
                context.getString(R.string.last_7days_graph_title));
        initChart();
    }

    /**
     * Gives the chart seven zero-height placeholder bars, so it has data before updateDataSet
     * runs. It then turns off zoom, drag and touch, and installs the y-axis label renderers, the
     * selection listener, the custom bar renderer and the custom x-axis renderer.
     */
    public final void setupChart() {
        final Resources res = context.getResources();
        final int barCount = 7;
        ArrayList yVals1 = new ArrayList<>();

        // The bars sit at x = 0 to 6. updateDataSet replaces this set later but keeps the same
        // integer positions.
        for (int i = 0; i < barCount; i++)
            yVals1.add(new BarEntry(i, 0));

        dataSet = new BarDataSet(yVals1, "temp");
        dataSet.o0(false);
        barData = new BarData(dataSet);
        chart.setData(barData);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setAutoScaleMinMaxEnabled(true);
        // The left and right offset dimensions swap when isDarkTheme is set, in step with the
        // mirrored bar order.
        chart.V(
                isDarkTheme ? res.getDimension(R.dimen.last_7days_offset_right)
                        : res.getDimension(R.dimen.last_7days_offset_left),
                res.getDimension(R.dimen.last_7days_offset_top),
                isDarkTheme ? res.getDimension(R.dimen.last_7days_offset_left)
                        : res.getDimension(R.dimen.last_7days_offset_right),
                res.getDimension(R.dimen.last_7days_offset_bottom));
        chart.x(0f, 0f, 0f, 0f);

        chart.setRendererLeftYAxis(
                new ValueLabelRenderer(
                        chart.getViewPortHandler(),
                        chart.getAxisLeft(),
                        chart.d(AxisDependency.LEFT)));
        chart.setRendererRightYAxis(
                new ValueLabelRenderer(
                        chart.getViewPortHandler(),
                        chart.getAxisRight(),
                        chart.d(AxisDependency.RIGHT)));
        chart.setDescription(null);
        chart.setDragEnabled(false);
        chart.setClickable(false);
        // Touch stays off until updateView has real data to show.
        chart.setTouchEnabled(false);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The tapped entry's x value is used as the bar index, so the bars must stay at
                // the integer positions 0 to 6.
                chart.o(e.r(), 0, false);
                int index = (int) e.r();
                if (listener != null) {
                    // The listener receives the day in data order. With isDarkTheme set, bar 0
                    // reports day 6 (7 - 0 - 1) and bar 6 reports day 0.
                    listener.onDaySelected(isDarkTheme ? 7 - index - 1 : index);
                }
                selectedIndex = (int) e.r();
                SemLog.i("DC.Last7DaysGraphView", "onValueSelected : " + index);
                SaLogger.insertEventLog(context.getString(R.string.screenID_BatteryUsageGraph),
                        context.getString(R.string.eventID_BatteryGraph_Last7daysDate));
            }

            @Override
            public void onNothingSelected() {
                // With nothing selected, the previous selectedIndex is passed back into the same
                // chart.o call that a new selection uses, instead of leaving no bar chosen.
                chart.o(selectedIndex, 0, false);
                SemLog.i("DC.Last7DaysGraphView", "onNothingSelected");
                SaLogger.insertEventLog(context.getString(R.string.screenID_BatteryUsageGraph),
                        context.getString(R.string.eventID_BatteryGraph_Last7daysDate));
            }
        });

        final int animationDuration = 200;
        barRenderer = new RoundedBarRenderer(
                context,
                chart,
                chart.getAnimator(),
                chart.getViewPortHandler(),
                animationDuration);
        chart.setRenderer(barRenderer);
        xAxisRenderer = new XAxisLabelRenderer(
                context,
                chart.getViewPortHandler(),
                chart.getXAxis(),
                chart.d(AxisDependency.RIGHT),
                animationDuration);
        chart.setXAxisRenderer(xAxisRenderer);

        final int defaultAnimationDuration = 500;
        chart.f(defaultAnimationDuration, new SineInOut90());
    }

    /**
     * Axes and legend are configured first. Placeholder data, renderers and the listener follow in
     * setupChart.
     */
    public final void initChart() {
        configureXAxis();
        configureYAxes();
        configureLegend();
        setupChart();
    }

    public final void configureLegend() {
        chart.getLegend().g(false);
    }

    public final void configureXAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.N(false);
        xAxis.a0(XAxis.XAxisPosition.BOTTOM);
        xAxis.M(false);
        xAxis.h(context.getColor(R.color.battery_graph_label_text_color_theme));
        xAxis.i(11f);
        xAxis.k(5f);

        setXAxisLabels();
    }

    /**
     * The axis picked by isDarkTheme gets the percentage formatter built for 50, and K receives
     * that same 50. The other axis keeps its labels off but also receives 50 through K, so both
     * axes match until updateYAxisRange replaces the value on both together.
     */
    public final void configureYAxes() {
        YAxis yAxis = isDarkTheme ? chart.getAxisLeft() : chart.getAxisRight();
        yAxis.g(true);
        yAxis.M(false);
        yAxis.N(true);
        yAxis.R(1f);
        yAxis.J(1f);
        yAxis.W(new PercentageAxisFormatter(context, 50));
        yAxis.I(context.getColor(R.color.battery_graph_grid_color_theme));
        yAxis.Q(context.getColor(R.color.battery_graph_grid_color_theme));
        yAxis.O(true);
        yAxis.h(context.getColor(R.color.battery_graph_label_text_color_theme));
        yAxis.i(11f);
        yAxis.T(3, true);
        yAxis.L(0f);
        yAxis.K(50f);

        YAxis rightAxis = isDarkTheme ? chart.getAxisRight() : chart.getAxisLeft();
        rightAxis.g(true);
        rightAxis.M(false);
        rightAxis.N(false);
        rightAxis.O(false);
        rightAxis.L(0f);
        rightAxis.K(50f);
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The tablet wording is chosen when the screen.res.tablet system property is set.
     */
    public final void showScreenOnTimeDialog() {
        boolean isTablet = DeviceFeatures.isSystemPropertySet("screen.res.tablet");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.battery_graph_screen_on_time_dialog_title);
        builder.setMessage(isTablet
                ? context.getString(R.string.battery_graph_screen_on_time_dialog_desc_tablet)
                : context.getString(R.string.battery_graph_screen_on_time_dialog_desc));
        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * If the snapshot's map is empty, this returns with the previous barData re-applied (the
     * placeholder bars on first use). dailyUsageMap is left empty, so updateView then does
     * nothing.
     */
    public void updateDataSet(BatteryUsageSnapshot snapshot) {
        dailyUsageMap = snapshot.getBatteryUsageDailyList();
        if (dailyUsageMap.isEmpty()) {
            Log.i("DC.Last7DaysGraphView", "Failed to updateDataSet, mBatteryUsageDailyList is null");
            chart.setData(barData);
            return;
        }

        ArrayList values = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Each day's getTotalDischarge is divided by 10.0 to give the bar height, so 235
            // becomes 23.5. A missing key from 0 to 6 throws NullPointerException from
            // requireNonNull.
            double dischargePercentage = ((DeviceUsageEntity) Objects.requireNonNull(dailyUsageMap.get(i)))
                    .getTotalDischarge() / 10.0;
            values.add(new BarEntry(i, (float) dischargePercentage));
            SemLog.i("DC.Last7DaysGraphView", "Daily total discharge, day" + i + " :" + dischargePercentage);
        }
        dataSet = new BarDataSet(
                isDarkTheme ? BatteryChartUtils.reverseBarEntries(values) : values, "last7days");
        dataSet.o0(false);
        dataSet.p0(true);
        dataSet.n0(context.getColor(R.color.last_7days_graph_unselected_color_theme));
        dataSet.w0(context.getColor(R.color.last_7days_graph_selected_color_theme));
        barData = new BarData(dataSet);
        barData.v(0.42857143f);
        chart.setData(barData);
    }

    /**
     * dayIndex is in data order. After the map check, this enables touch, fills the three texts
     * for that day, rescales the y axis and moves the highlight to the matching bar in chart
     * order.
     */
    public void updateView(int dayIndex) {
        if (dailyUsageMap == null || dailyUsageMap.isEmpty()) {
            Log.i("DC.Last7DaysGraphView", "Failed to updateGraphView, mBatteryUsageDailyList is null");
            return;
        }

        chart.setClickable(true);
        chart.setTouchEnabled(true);

        String usageStr = context.getString(R.string.battery_usage_c);
        String usageTxt = usageStr + " " + NumberFormatUtils.getPercentageText(
                context,
                ((DeviceUsageEntity) Objects.requireNonNull(dailyUsageMap.get(dayIndex))).getTotalDischarge()
                        / 10);
        usageText.setText(usageTxt);
        String formatScreenOn = context.getResources().getString(
                R.string.battery_graph_screen_on_time);
        // The raw screen-on value is divided by 60000 before TimeUtils.formatDuration, so
        // 5,400,000 gives 90. The screen-off value below is scaled the same way.
        String screenOnTimeString = String.format(
                formatScreenOn,
                new Object[] { TimeUtils.formatDuration(
                        context,
                        ((DeviceUsageEntity) Objects.requireNonNull(dailyUsageMap.get(dayIndex))).getScreenOnTime()
                                / 60000) });
        screenOnTimeText.setText(screenOnTimeString);
        String formatScreenOff = context.getResources().getString(
                R.string.battery_graph_screen_off_time);
        String screenOffTimeString = String.format(
                formatScreenOff,
                new Object[] { TimeUtils.formatDuration(
                        context,
                        ((DeviceUsageEntity) Objects.requireNonNull(dailyUsageMap.get(dayIndex))).getScreenOffTime()
                                / 60000) });
        screenOffTimeText.setText(screenOffTimeString);

        // The y range is recomputed from the chart's current maximum before the x labels and the
        // highlight are refreshed.
        updateYAxisRange();
        setXAxisLabels();
        // This is the same mirror that onValueSelected applies, so a day index chosen there maps
        // back to the bar that was tapped.
        selectedIndex = isDarkTheme ? 7 - dayIndex - 1 : dayIndex;
        chart.o(selectedIndex, 0, false);

        // Both custom renderers receive the index in chart order, not in data order.
        xAxisRenderer.setSelectedIndex(selectedIndex);
        barRenderer.setHighlightedIndex(selectedIndex);
    }

    /**
     * A new DayValueFormatter is built from BatteryChartUtils.getLast7Days on every call, so the
     * labels are rebuilt each time updateView runs.
     */
    public final void setXAxisLabels() {
        XAxis xAxis = this.chart.getXAxis();
        ArrayList xValList = BatteryChartUtils.getLast7Days();
        xAxis.W(new DayValueFormatter(xValList));
    }

    /**
     * Rounds the tallest bar up to a ceiling. A maximum of 50 or less gives 50, above 50 up to 100
     * gives 100, and above 100 gives the next multiple of 100. For example, 230 gives (2 + 1) *
     * 100 = 300, and exactly 200 also gives 300. Both axes receive the same ceiling, and the label
     * axis gets a formatter built for it.
     */
    public final void updateYAxisRange() {
        float maxYValue = chart.getYMax();
        YAxis axisToModify = isDarkTheme ? chart.getAxisLeft() : chart.getAxisRight();
        YAxis axisToMatch = isDarkTheme ? chart.getAxisRight() : chart.getAxisLeft();
        float newMaxValue;
        if (maxYValue > 100) {
            newMaxValue = (((int) (maxYValue / 100)) + 1) * 100;
        } else if (maxYValue > 50) {
            newMaxValue = 100;
        } else {
            newMaxValue = 50;
        }
        axisToModify.K(newMaxValue);
        axisToMatch.K(newMaxValue);
        axisToModify.W(new PercentageAxisFormatter(context, (int)newMaxValue));
    }
}
