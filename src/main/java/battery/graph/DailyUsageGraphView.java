/*
 * Draws one day of battery discharge as 48 half-hour bars on usageChart, next to a 12-bar
 * clickChart whose taps select two-hour ranges. initView must run first: it finds both charts and
 * sets up axes, renderers and placeholder data. updateData splits a snapshot into per-day entry
 * lists for seven days and fixes a shared y-axis scale. showDayData then swaps in one day's bars,
 * adds a current-time bar on day 6 and animates. In the dark theme, the labelled y-axis moves to
 * the left, the x range becomes -96..0, and entries are passed through
 * BatteryChartUtils.negateBarEntries.
 */
package battery.graph;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import app.battery3.BatteryChartUtils;
import app.battery3.BatteryUsageUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import chart.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut90;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.battery.usage.BatteryUsageSnapshot;
import app.battery.usage.DeviceUsageEntity;
import app.util5.TimeUtils;

public class DailyUsageGraphView extends ChartViewBase {
    public CombinedChart usageChart;
    public CombinedChart clickChart;

    /**
     * Keyed by day 0–6; each value is a map from half-hour index 0–47 to a DeviceUsageEntity,
     * possibly missing.
     */
    public Map batteryEvents;

    /**
     * Day to list of bars at odd x positions, each bar's height being total discharge divided by
     * 10.
     */
    public Map hourlyEntries;
    /**
     * Holds one bar marking the current time, whose height equals axisStep so it reaches the top
     * of the value axis.
     */
    public List currentTimeEntries;
    /**
     * Top of the value axis. It starts at 5, and updateYAxisScale changes it only when the week's
     * maximum is above 5.
     */
    public float axisStep = 5.0f;
    /**
     * Stored by showDayData and reported back through every click callback.
     */
    public int selectedDay;
    public float maxValue = 0.0f;

    public BarDataSet usageBarSet;
    public BarData usageBarData;
    public BarDataSet clickBarSet;
    public BarData clickBarData;

    public BarDataSet currentTimeSet;

    public DailyUsageGraphView(Context context) {
        super(context);
    }

    /**
     * Must run before updateData and showDayData, which both use the charts and data sets created
     * here.
     */
    public void initView(ViewGroup viewGroup) {
        usageChart = (CombinedChart) viewGroup.findViewById(R.id.usage_chart);
        clickChart = (CombinedChart) viewGroup.findViewById(R.id.click_chart);
        setupTimeLabels(viewGroup);
        initChartsAndAxes();
    }

    public final void initChartsAndAxes() {
        setupXAxis();
        setupYAxes();
        hideLegends();
        setupRenderers();
        setupCharts();
        resetAxisLabels();
    }

    public final void setupTimeLabels(ViewGroup viewGroup) {
        TextView morningLabel = (TextView) viewGroup.findViewById(R.id.daily_graph_tv_12am);
        TextView noonLabel = (TextView) viewGroup.findViewById(R.id.daily_graph_tv_12pm);
        morningLabel.setText(TimeUtils.formatHourSelection(context, 0));
        noonLabel.setText(TimeUtils.formatHourSelection(context, 12));
    }

    /**
     * The range spans 96 units, two per half-hour slot, so bars centred at 1, 3, …, 95 fill it.
     * Forcing 49 labels puts a grid line every 2 units, one at each half-hour boundary.
     */
    public final void setupXAxis() {
        XAxis xAxis = usageChart.getXAxis();
        xAxis.g(true);
        xAxis.N(true);
        xAxis.R(1.0f);
        xAxis.Q(context.getColor(R.color.battery_graph_grid_color_theme));
        xAxis.O(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.M(false);
        xAxis.k(10.0f);
        xAxis.setLabelCount(49, true);
        xAxis.L(isDarkTheme ? -96.0f : 0.0f);
        xAxis.K(isDarkTheme ? 0.0f : 96.0f);

        // The click chart spans 0–24 with 25 forced labels, one per unit; its 12 bars sit at the
        // odd positions 1 to 23.
        XAxis clickXAxis = clickChart.getXAxis();
        clickXAxis.g(true);
        clickXAxis.N(false);
        clickXAxis.O(false);
        clickXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        clickXAxis.M(false);
        clickXAxis.k(10.0f);
        clickXAxis.setLabelCount(25, true);
        clickXAxis.L(0.0f);
        clickXAxis.K(24.0f);
    }

    public final void setupYAxes() {
        // The labelled value axis is the right one in the light theme and the left one in the dark
        // theme. Its 0–10 range and the formatter built with 10 are replaced later by
        // updateYAxisScale.
        YAxis leftAxis = isDarkTheme ? usageChart.getAxisLeft() : usageChart.getAxisRight();
        leftAxis.g(true);
        leftAxis.W(new PercentageAxisFormatter(context, 10));
        leftAxis.M(false);
        leftAxis.N(false);
        leftAxis.O(true);
        leftAxis.h(context.getColor(R.color.battery_graph_label_text_color_theme));
        leftAxis.i(11.0f);
        leftAxis.j(13.0f);
        leftAxis.setLabelCount(11, true);
        leftAxis.L(0.0f);
        leftAxis.K(10.0f);

        YAxis clickRightAxis = clickChart.getAxisRight();
        clickRightAxis.g(true);
        clickRightAxis.M(false);
        clickRightAxis.N(false);
        clickRightAxis.O(false);
        clickRightAxis.setLabelCount(11, true);
        clickRightAxis.j(13.0f);

        clickRightAxis.L(0.0f);
        clickRightAxis.K(10.0f);

        // The opposite axis is given a transparent colour and disabled, yet it is still set to the
        // same 0–10 range.
        YAxis rightAxis = isDarkTheme ? usageChart.getAxisRight() : usageChart.getAxisLeft();
        rightAxis.Q(context.getColor(R.color.color_transparent));
        rightAxis.g(false);
        rightAxis.M(false);
        rightAxis.N(false);
        rightAxis.O(false);

        rightAxis.L(0.0f);
        rightAxis.K(10.0f);

        YAxis clickLeftAxis = clickChart.getAxisLeft();
        clickLeftAxis.g(false);
        clickLeftAxis.setLabelCount(11, true);
        clickLeftAxis.L(0.0f);
        clickLeftAxis.K(10.0f);
    }

    public final void hideLegends() {
        usageChart.getLegend().g(false);
        clickChart.getLegend().g(false);
    }

    public final void setupRenderers() {
        // Chart ids 201 and 202 tell the renderers which chart they belong to; the x-axis label
        // renderer also gets 201.
        CombinedDataRenderer renderer = new CombinedDataRenderer(context, usageChart, usageChart.getAnimator(),
                usageChart.getViewPortHandler(), 201);
        usageChart.setRenderer(renderer);

        usageChart.setXAxisRenderer(
                new XAxisLabelRenderer(context,
                        usageChart.getViewPortHandler(),
                        usageChart.getXAxis(),
                        usageChart.d(YAxis.AxisDependency.RIGHT),
                        201));

        CombinedDataRenderer clickRenderer = new CombinedDataRenderer(context, clickChart, clickChart.getAnimator(),
                clickChart.getViewPortHandler(), 202);
        clickChart.setRenderer(clickRenderer);
    }

    public final void setupCharts() {
        Resources res = context.getResources();

        usageChart.setDoubleTapToZoomEnabled(false);
        usageChart.setScaleEnabled(false);
        usageChart.setAutoScaleMinMaxEnabled(true);
        usageChart.V(
                isDarkTheme ? res.getDimension(R.dimen.daily_usage_grpah_offset_right)
                        : res.getDimension(R.dimen.daily_usage_grpah_offset_left),
                res.getDimension(R.dimen.daily_usage_grpah_offset_top),
                isDarkTheme ? res.getDimension(R.dimen.daily_usage_grpah_offset_left)
                        : res.getDimension(R.dimen.daily_usage_grpah_offset_right),
                res.getDimension(R.dimen.daily_usage_grpah_offset_bottom));
        usageChart.x(0.0f, 0.0f, 0.0f, 0.0f);
        usageChart.setDragEnabled(false);
        usageChart.setDescription(null);
        // Drawing only BAR means CombinedDataRenderer builds just the rounded bar renderer for
        // this chart.
        usageChart.setDrawOrder(new CombinedChart.DrawOrder[] { CombinedChart.DrawOrder.BAR });
        usageChart.setRendererLeftYAxis(new ValueLabelRenderer(usageChart.getViewPortHandler(), usageChart.getAxisLeft(),
                usageChart.d(YAxis.AxisDependency.LEFT)));
        usageChart.setRendererRightYAxis(new ValueLabelRenderer(usageChart.getViewPortHandler(), usageChart.getAxisRight(),
                usageChart.d(YAxis.AxisDependency.RIGHT)));

        // Placeholder: 48 zero-height bars at x 0–47, so the chart has data before any snapshot
        // arrives.
        List entries = new ArrayList();
        for (int i = 0; i < 48; i++) {
            entries.add(new BarEntry((float) i, 0.0f));
        }

        usageBarSet = new BarDataSet(entries, "temp");
        usageBarSet.o0(false);

        usageBarData = new BarData(usageBarSet);
        usageBarData.v(1.0f);

        CombinedData data = new CombinedData();
        data.setData(usageBarData);
        usageChart.setData(data);

        clickChart.setDoubleTapToZoomEnabled(false);
        clickChart.setClickable(true);
        clickChart.setTouchEnabled(true);
        clickChart.setScaleEnabled(false);
        clickChart.setAutoScaleMinMaxEnabled(true);
        clickChart.V(
                isDarkTheme ? res.getDimension(R.dimen.daily_usage_grpah_offset_right)
                        : res.getDimension(R.dimen.daily_usage_grpah_offset_left),
                res.getDimension(R.dimen.daily_usage_grpah_offset_top),
                isDarkTheme ? res.getDimension(R.dimen.daily_usage_grpah_offset_left)
                        : res.getDimension(R.dimen.daily_usage_grpah_offset_right),
                res.getDimension(R.dimen.daily_usage_grpah_offset_bottom));
        clickChart.x(0.0f, 0.0f, 0.0f, 0.0f);
        clickChart.setDragEnabled(false);
        clickChart.setDescription(null);
        // Both callbacks dereference listener, so setListener must be called before the user can
        // tap the chart.
        clickChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onNothingSelected() {
                // Clearing the selection reports the whole selected day.
                listener.onDaySelected(DailyUsageGraphView.this.selectedDay);
            }

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // For example, if e.r() returns 5, the light theme sends 4 and the dark theme
                // sends 24 − 5 − 1 = 18.
                listener.onRangeSelected(DailyUsageGraphView.this.selectedDay,
                        isDarkTheme ? (int) (24.0f - e.r() - 1.0f) : (int) (e.r() - 1.0f));
            }
        });

        List clickEntries = new ArrayList();

        // i runs 1, 3, …, 23, giving 12 click targets, one per two-hour range of the 0–24 axis.
        for (int i = 1; i < 24; i += 2) {
            clickEntries.add(new BarEntry((float) i, 0.0f));
        }

        clickBarSet = new BarDataSet(clickEntries, "click");
        clickBarSet.o0(false);
        clickBarSet.l0(context.getColor(R.color.color_transparent));
        clickBarSet.w0(context.getColor(R.color.daily_usage_graph_bg_color_theme));

        clickBarData = new BarData(clickBarSet);
        clickBarData.v(2.0f);
        CombinedData clickChartData = new CombinedData();
        clickChartData.setData(clickBarData);
        clickChart.setData(clickChartData);

    }

    public final void resetAxisLabels() {
        YAxis axis = isDarkTheme ? usageChart.getAxisLeft() : usageChart.getAxisRight();
        axis.H();
    }

    /**
     * An empty map returns before anything is reset, so earlier day lists stay in place. If no
     * earlier call filled hourlyEntries, it is still null, and showDayData cannot run.
     */
    public void updateData(BatteryUsageSnapshot data) {
        this.batteryEvents = data.getBatteryUsageHalfHourlyList();
        if (batteryEvents.isEmpty()) {
            Log.i("DailyUsageGraphView", "Failed to updateDataSet, mBatteryEventEntityList is null");
            return;
        }
        // Both the map and the maximum are rebuilt on every call, so no bars carry over between
        // snapshots.
        hourlyEntries = new HashMap();
        maxValue = 0.0f;

        for (int day = 0; day < 7; day++) {
            List entries = new ArrayList();

            for (int index = 0; index < 48; index++) {
                // The last day (today) only goes up to the current half hour
                if (day == 6 && index != 0) {
                    // Index 0 is always read for day 6. After that, reading stops at the current
                    // half-hour index: if getHalfHourIndex returns 20, only indexes 0–19 are used.
                    if (index >= BatteryUsageUtils.getHalfHourIndex(System.currentTimeMillis())) {
                        break;
                    }
                }

                DeviceUsageEntity event = (DeviceUsageEntity) ((Map) batteryEvents.get(day)).get(index);
                // Missing slots are skipped, so a day's list can be shorter than 48, with gaps in
                // x.
                if (event != null) {
                    // x = index * 2 + 1 centres each bar in its two-unit slot: index 0 → 1 and
                    // index 47 → 95. A total discharge of 125 gives a height of 12.5.
                    entries.add(new BarEntry((float) (index * 2 + 1), event.getTotalDischarge() / 10.0f));

                    if (event.getTotalDischarge() / 10.0f > maxValue) {
                        maxValue = event.getTotalDischarge() / 10.0f;
                    }
                }
            }

            hourlyEntries.put(day, entries);
        }

        // The scale is set after all seven days are scanned, so every day shares one axis sized to
        // the week's highest bar.
        updateYAxisScale();
        long currentTime = System.currentTimeMillis();
        currentTimeEntries = new ArrayList();
        // The half-hour offset is doubled onto the 0–96 x scale, and the bar is given the full
        // axis height.
        currentTimeEntries.add(new BarEntry(BatteryUsageUtils.getHalfHourOffset(currentTime) * 2, axisStep));
    }

    public void showDayData(int day) {
        clickChart.p(null);
        // selectedDay is stored even when the day has no data, so clicks still report this day.
        selectedDay = day;

        // A missing or empty list leaves the chart showing whatever it showed before.
        if (hourlyEntries.get(day) != null && !((List) hourlyEntries.get(day)).isEmpty()) {
            List entries = null;
            if (isDarkTheme) {
                entries = BatteryChartUtils.negateBarEntries((List) hourlyEntries.get(day));
            } else {
                entries = (List) hourlyEntries.get(day);
            }

            usageBarSet = new BarDataSet(entries, "general");
            usageBarSet.o0(false);
            usageBarSet.n0(context.getColor(R.color.daily_usage_graph_color_theme));
            usageBarData = new BarData(new IBarDataSet[] { usageBarSet });
            usageBarData.v(1.3f);

            // Only day 6 gets the current-time bar, as a second data set next to the usage bars.
            if (day == 6) {
                List currentTimeData = null;
                if (isDarkTheme) {
                    currentTimeData = BatteryChartUtils.negateBarEntries(currentTimeEntries);
                } else {
                    currentTimeData = currentTimeEntries;
                }

                currentTimeSet = new BarDataSet(currentTimeData, "currentTime");
                currentTimeSet.o0(false);
                currentTimeSet.l0(context.getColor(R.color.battery_graph_current_index_color_theme));
                usageBarData.a(currentTimeSet);
            }

            CombinedData data = new CombinedData();
            data.setData(usageBarData);
            usageChart.setData(data);
            resetAxisLabels();
            animateCharts();
        } else {
            Log.i("DailyUsageGraphView", "Failed to updateDataSet, mBarEntryList is null");
        }
    }

    /**
     * Worked cases: a maximum of 23.4 gives (2 + 1) * 10 = 30, and exactly 20 also gives 30. A
     * maximum of 7 gives 10. A maximum of 3 keeps the previous step. All four value axes receive
     * the new maximum, but only the labelled axis gets a new formatter.
     */
    public final void updateYAxisScale() {
        AxisBase leftAxis = isDarkTheme ? usageChart.getAxisLeft() : usageChart.getAxisRight();
        AxisBase rightAxis = isDarkTheme ? usageChart.getAxisRight() : usageChart.getAxisLeft();

        // Above 10 the maximum is rounded up to the next multiple of ten
        if (maxValue > 10.0f) {
            this.axisStep = (float) (((int) (maxValue / 10.0f) + 1) * 10);
        } else if (maxValue > 5.0f) {
            this.axisStep = 10.0f;
        }

        leftAxis.K(this.axisStep);
        rightAxis.K(this.axisStep);
        clickChart.getAxisLeft().K(this.axisStep);
        clickChart.getAxisRight().K(this.axisStep);
        leftAxis.W(new PercentageAxisFormatter(context, (int) this.axisStep));
    }

    public final void animateCharts() {
        // Both charts run the same call with the same length and SineInOut90 easing, so they move
        // together.
        usageChart.f(500, new SineInOut90());
        clickChart.f(500, new SineInOut90());
    }
}
