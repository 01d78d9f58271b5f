/*
 * Draws the battery level since the last charge on a combined line and bar chart. It shows
 * measured levels as one line, an estimated line falling to zero at the right edge, and bars
 * placed at the last event's time. bindViews finds the views and runs initViews for renderers,
 * axes, legend, placeholder data, the marker and the limit line. updateDataSet turns a snapshot
 * into four data sets kept in fields, and updateGraphView combines them, sets the highlight and
 * animates. toXPosition depends on startTime, lastEventTime and capacity from updateDataSet, so
 * that method must run first. With isDarkTheme set, entries pass through the negate helpers and
 * the x range becomes -96 to 0.
 */
package battery.graph;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;

import chart.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.battery.BatteryProtectUtils;
import app.battery.RemainingTimeUtils;

import app.battery.usage.BatteryEventEntity;
import app.battery.usage.BatteryUsageSnapshot;

import app.battery3.BatteryChartUtils;
import app.battery3.BatteryUsageUtils;

import app.util5.BatteryIntentUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut90;
import com.samsung.android.sm_cn.R;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class LastChargeGraphView extends ChartViewBase {

    /**
     * Used by toXPosition to turn millisecond differences into minutes.
     */
    public static long MILLIS_PER_MINUTE = 1000 * 60;
    public CombinedChart chart;
    public TextView estimatedTimeText;
    public BarDataSet lastChargeBarSet;
    public BarDataSet currentTimeBarSet;
    public LineDataSet batteryLineSet;
    public LineDataSet estimatedLineSet;
    public BarData barData;
    public LineData lineData;
    /**
     * Events since the last charge, taken from the snapshot. The last element's timestamp becomes
     * lastEventTime.
     */
    public List eventList;
    public long startTime;
    public long lastEventTime;
    /**
     * Holds BatteryIntentUtils.getBatteryPercentage. It becomes the height of the lastCharge bar
     * and the y of its highlight.
     */
    public double dischargeRate;
    public int level;
    /**
     * Remaining usage time from RemainingTimeUtils, replaced by 1440 when it is zero or less.
     * toXPosition treats it as minutes and adds it to the elapsed minutes.
     */
    public int capacity;
    public TextView markerLevelText;
    public LinearLayout markerContainer;
    /**
     * Set while the battery is charging. It keeps updateGraphView from styling the estimate and
     * placing the highlight.
     */
    public boolean hideEstimate;

    public LastChargeGraphView(Context context) {
        super(context);
    }

    // Maps a timestamp onto the 96-point x axis, scaled over the elapsed time plus the remaining time
    public final float toXPosition(long msec) {
        // Example: startTime 0, lastEventTime at 120 minutes and capacity 120. A timestamp at 60
        // minutes maps to 60 / 240 * 96 = 24, and lastEventTime maps to 48, the middle of the
        // axis. A positive capacity keeps the divisor positive as long as lastEventTime is not
        // before startTime.
        float dischargingMinutes = (float) (msec - startTime) / MILLIS_PER_MINUTE;
        float usageMinutes = (float) (lastEventTime - startTime) / MILLIS_PER_MINUTE;
        return (dischargingMinutes / (usageMinutes + capacity)) * 2f * 48f;
    }

    /**
     * Must run before any other method, because initViews and every later call use the chart and
     * views found here.
     */
    public void bindViews(ViewGroup parent) {
        chart = parent.findViewById(R.id.last_charge_chart);
        estimatedTimeText = parent.findViewById(R.id.estimated_time_tv);
        markerContainer = parent.findViewById(R.id.last_charge_marker_container);
        markerLevelText = parent.findViewById(R.id.marker_battery_level);
        initViews();
    }

    /**
     * Called at the end of every updateGraphView.
     */
    public void playAnimation() {
        final int defaultAnimationDuration = 500;
        chart.f(defaultAnimationDuration, new SineInOut90());
    }

    /**
     * Stores the snapshot's scalar values first, then builds four data sets. When the event list
     * is empty, it returns after setting the scalars and leaves any earlier data sets in place. On
     * first use those sets are still null, which updateGraphView checks for.
     */
    public void updateDataSet(BatteryUsageSnapshot data) {
        eventList = data.getBatteryEventLastChargeEntityList();
        startTime = data.getTimestamp();
        level = data.getStatus();
        capacity = RemainingTimeUtils.getRemainingUsageTime(context);
        // A remaining time of zero or less, for example 0, becomes 1440, so toXPosition always
        // adds a positive span.
        if (capacity <= 0) {
            capacity = 1440;
        }
        dischargeRate = BatteryIntentUtils.getBatteryPercentage(context);
        hideEstimate = BatteryUsageUtils.isBatteryCharging(context);
        if (eventList.isEmpty()) {
            Log.i("LastChargeGraphView", "Failed to updateDataSet, mBatteryEventLastChargeList is null");
            return;
        }

        // lastEventTime has to be set before the loop, because toXPosition scales every point by
        // it.
        lastEventTime = ((BatteryEventEntity)eventList.get(eventList.size() - 1)).getTimeStamp();
        Entry lastEntry = null;
        ArrayList valueSet1 =  new ArrayList<>();
        // Each event becomes a point at its mapped time, with its battery level as y. lastEntry
        // ends up holding the point for the last event in the list.
        for (BatteryEventEntity event : (List<BatteryEventEntity>) eventList) {
            Entry entry = new Entry(
                    toXPosition(event.getTimeStamp()),
                    event.getBatteryLevel());
            lastEntry = entry;
            valueSet1.add(entry);
        }
        batteryLineSet = new LineDataSet(
                isDarkTheme ? BatteryChartUtils.negateEntries(valueSet1) : valueSet1,
                "general");

        ArrayList valueSet2 =  new ArrayList<>();
        if (lastEntry != null) {
            valueSet2.add(lastEntry);
        } else {
            valueSet2.add(new Entry(0, (float) level));
        }
        // The estimate runs from the last measured point down to level 0 at x = 96, the end of the
        // x range.
        valueSet2.add(new Entry(96, 0));
        estimatedLineSet = new LineDataSet(
                isDarkTheme ? BatteryChartUtils.negateEntries(valueSet2) : valueSet2,
                "estimated");

        ArrayList valueSet3 = new ArrayList<>();
        // The lastCharge bar sits at lastEventTime with height dischargeRate, and updateGraphView
        // anchors the highlight on it.
        valueSet3.add(new BarEntry(toXPosition(lastEventTime), (float) dischargeRate));
        lastChargeBarSet = new BarDataSet(
                isDarkTheme ? BatteryChartUtils.negateBarEntries(valueSet3) : valueSet3,
                "lastCharge");

        ArrayList valueSet4 = new ArrayList<>();
        // The currentTime bar shares that x and reaches 100, the top of the y range set in
        // configureYAxes.
        valueSet4.add(new BarEntry(toXPosition(lastEventTime), 100));
        currentTimeBarSet = new BarDataSet(
                isDarkTheme ? BatteryChartUtils.negateBarEntries(valueSet4) : valueSet4,
                "currentTime");
    }

    /**
     * If any of the four sets is still null, only the limit line and the animation run. Otherwise,
     * it styles the sets, combines two lines and two bars into CombinedData, shows the level
     * marker text, and either places or clears the highlight.
     */
    public void updateGraphView(int page) {
        CombinedData combinedData = new CombinedData();
        if (batteryLineSet == null || estimatedLineSet == null
                || currentTimeBarSet == null || lastChargeBarSet == null) {
            Log.i("LastChargeGraphView", "Failed to updateGraphView, data set is not initialized");
        } else {
            // setup battery use LineDataSet
            batteryLineSet.o0(false);
            batteryLineSet.J0(false);
            batteryLineSet.x0(false);
            batteryLineSet.A0(true);
            batteryLineSet.p0(false);
            batteryLineSet.H0(0f);
            batteryLineSet.D0(0f);
            batteryLineSet.E0();
            batteryLineSet.l0(
                    context.getColor(R.color.battery_history_graph_battery_use_color_theme));
            batteryLineSet.C0(
                    context.getColor(R.color.battery_history_graph_battery_use_color_theme));
            batteryLineSet.B0(255);
            // setup estimated use LineDataSet
            estimatedLineSet.o0(false);
            estimatedLineSet.J0(false);
            estimatedLineSet.x0(false);
            estimatedLineSet.A0(true);
            estimatedLineSet.p0(false);
            estimatedLineSet.H0(0f);
            estimatedLineSet.D0(0f);
            estimatedLineSet.E0();
            estimatedLineSet.l0(
                    context.getColor(R.color.battery_history_graph_battery_estimated_use_color_theme));
            estimatedLineSet.C0(
                    context.getColor(R.color.battery_history_graph_battery_estimated_use_color_theme));
            estimatedLineSet.B0(102);
            lineData = new LineData(batteryLineSet);
            lineData.a(estimatedLineSet);
            // setup LastCharge BarDataSet
            lastChargeBarSet.o0(false);
            // The lastCharge bar is colored transparent, so it carries the highlight without being
            // visible itself.
            lastChargeBarSet.l0(context.getColor(R.color.color_transparent));
            // setup currentTime BarDataSet
            currentTimeBarSet.o0(false);
            currentTimeBarSet.l0(context.getColor(R.color.battery_graph_current_index_color_theme));
            barData = new BarData(lastChargeBarSet);
            barData.a(currentTimeBarSet);
            barData.v(1.3f);

            combinedData.E(lineData);
            combinedData.D(barData);
            chart.setData(combinedData);

            estimatedTimeText.setText(RemainingTimeUtils.getFormattedRemainingTime(context, 0L));
            markerLevelText.setText(String.valueOf(level));
            markerContainer.setVisibility(View.VISIBLE);
            // chart.q is first called with null. It is called again with a Highlight only when the
            // condition below holds.
            chart.q(null, false);
            // Requires barData.m(lastChargeBarSet) to be 0 or more and the battery not to be
            // charging. The same m value becomes the data set index of the Highlight.
            if (barData.m(lastChargeBarSet) >= 0 && !hideEstimate) {
                estimatedLineSet.J0(true);
                ArrayList valueSet1 = new ArrayList<>();
                valueSet1.add(context.getColor(R.color.battery_graph_current_index_color_theme));
                valueSet1.add(0);
                estimatedLineSet.F0(valueSet1);
                estimatedLineSet.G0(2f);
                estimatedLineSet.I0(false);
                // Built from the same toXPosition(lastEventTime) and dischargeRate inputs that
                // created the lastCharge bar entry.
                Highlight newHighlight = new Highlight(
                        toXPosition(lastEventTime),
                        (float) dischargeRate,
                        barData.m(lastChargeBarSet));
                newHighlight.l(
                        combinedData.z(barData));
                chart.q(newHighlight, false);
            } else {
                estimatedLineSet.J0(false);
                chart.q(null, false);
            }
        }
        // Runs on both branches, so every call refreshes the limit line and replays the animation.
        configureLimitLine();
        playAnimation();
    }

    /**
     * Installs one zero bar at the origin, so the chart has data before updateDataSet runs. It
     * then sets padding dimensions (left and right swapped under isDarkTheme), turns off touch,
     * drag and zoom, and installs the axis label renderers, the 102-duration renderers and a
     * BatteryMarkerView bound to this chart.
     */
    public final void setupChart() {
        final Resources res = context.getResources();
        ArrayList values = new ArrayList<>();

        // setup barData
        values.add(new BarEntry(0f, 0f));
        BarDataSet set = new BarDataSet(values, "temp");
        set.o0(false);
        barData = new BarData(set);
        barData.v(1f);
        // setup combinedData
        CombinedData combined = new CombinedData();
        combined.D(barData);
        chart.setData(combined);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.V(
                isDarkTheme ? res.getDimension(R.dimen.history_grpah_offset_right)
                        : res.getDimension(R.dimen.history_grpah_offset_left),
                res.getDimension(R.dimen.history_grpah_offset_top),
                isDarkTheme ? res.getDimension(R.dimen.history_grpah_offset_left)
                        : res.getDimension(R.dimen.history_grpah_offset_right),
                res.getDimension(R.dimen.last_charge_graph_offset_bottom));
        chart.x(0f, 0f, 0f, 0f);
        chart.setDragEnabled(false);
        chart.setDescription(null);
        chart.setClickable(false);
        chart.setTouchEnabled(false);
        // Bars are drawn after lines, so the bars appear on top of the level lines.
        chart.setDrawOrder(new DrawOrder[] {DrawOrder.LINE, DrawOrder.BAR});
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
        chart.setRenderer(
                new CombinedDataRenderer(
                        context,
                        chart,
                        chart.getAnimator(),
                        chart.getViewPortHandler(),
                        102));
        chart.setXAxisRenderer(
                new XAxisLabelRenderer(
                        context,
                        chart.getViewPortHandler(),
                        chart.getXAxis(),
                        chart.d(AxisDependency.RIGHT),
                        102));
        MarkerView mv = new BatteryMarkerView(context, R.layout.current_level_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.setDrawMarkers(true);
        chart.invalidate();
    }

    /**
     * Renderers come first, then the axes and legend, then the placeholder data and marker in
     * setupChart, and finally the limit line. configureLimitLine also runs again on every
     * updateGraphView.
     */
    public final void initViews() {
        resetRenderers();
        configureXAxis();
        configureYAxes();
        configureLegend();
        setupChart();
        configureLimitLine();
    }

    public final void configureLegend() {
        chart.getLegend().g(false);
    }

    /**
     * The local named xAxis holds the y axis picked by isDarkTheme. On both branches xAxis.H()
     * runs first. Only when battery mode is enabled is a dashed LimitLine then added at the
     * threshold from BatteryProtectUtils, with dash 6, space 3 and the grid color.
     */
    public final void configureLimitLine() {
        Resources res = context.getResources();
        final AxisBase xAxis = isDarkTheme ? chart.getAxisLeft() : chart.getAxisRight();
        if (BatteryUsageUtils.isBatteryModeEnabled(context)) {
            int threshold = BatteryProtectUtils.getGarraTixThreshold(
                    context);
            LimitLine limitLine = new LimitLine(
                    threshold, "limit");

            limitLine.t(
                    res.getColor(
                            R.color.battery_graph_grid_color_theme, context.getTheme()));
            limitLine.u(1f);
            int dashLength = 6;
            int spaceLength = 3;
            limitLine.l(dashLength, spaceLength, 0f);
            limitLine.h(context.getColor(R.color.color_transparent));

            xAxis.H();
            xAxis.l(limitLine);
            xAxis.P(true);
        } else {
            xAxis.H();
        }
    }

    public final void resetRenderers() {
        final int animationDuration = 102;
        chart.setRenderer(
                new CombinedDataRenderer(
                        context,
                        chart,
                        chart.getAnimator(),
                        chart.getViewPortHandler(),
                        animationDuration));
        chart.setXAxisRenderer(
                new XAxisLabelRenderer(
                        context,
                        chart.getViewPortHandler(),
                        chart.getXAxis(),
                        chart.d(AxisDependency.RIGHT),
                        animationDuration));
    }

    /**
     * L and K receive -96 and 0 when isDarkTheme is set, and 0 and 96 otherwise. This mirrors the
     * 0 to 96 span that toXPosition produces and the negated entries.
     */
    public final void configureXAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.g(true);
        xAxis.N(false);
        xAxis.a0(XAxis.XAxisPosition.BOTTOM);
        xAxis.M(false);
        xAxis.O(false);
        final float lineWidth = 10f;
        xAxis.k(lineWidth);
        xAxis.T(49, true);
        final int graphNum = 96;
        xAxis.L(isDarkTheme ? -graphNum : 0f);
        xAxis.K(!isDarkTheme ? graphNum : 0f);
    }

    /**
     * The axis picked by isDarkTheme gets the percentage formatter built for 100, and L and K
     * receive 0 and 100. The other axis receives the same 0 and 100 plus the grid color, so both
     * axes share the level scale used by the lines and bars.
     */
    public final void configureYAxes() {
        YAxis axis = isDarkTheme ? chart.getAxisLeft() : chart.getAxisRight();
        axis.g(true);
        axis.W(new PercentageAxisFormatter(context, 100));
        axis.M(false);
        axis.N(false);
        axis.Q(context.getColor(R.color.color_transparent));
        axis.W(new PercentageAxisFormatter(context, 100));
        axis.O(true);
        axis.h(context.getColor(R.color.battery_graph_label_text_color_theme));
        final int gridCount = 11;
        axis.i(gridCount);
        final int lineWidth = 13;
        axis.j(lineWidth);
        final int gridForce = 21;
        axis.T(gridForce, true);
        axis.L(0f);
        final int graphMax = 100;
        axis.K(graphMax);

        YAxis rightAxis = isDarkTheme ? chart.getAxisRight() : chart.getAxisLeft();
        rightAxis.Q(context.getColor(R.color.battery_graph_grid_color_theme));
        rightAxis.g(true);
        rightAxis.M(false);
        rightAxis.N(true);
        rightAxis.R(1f);
        rightAxis.O(false);
        rightAxis.T(3, true);
        rightAxis.L(0f);
        rightAxis.K(graphMax);
    }
}
