/*
 * Draws a one-day battery history chart. It shows 48 half-hour level bars coloured by status,
 * shaded charging periods and a last-charge marker, plus a current-time bar and an estimated-drain
 * line for today. Setup runs bindViews, then setupChart, which configures the axes and installs
 * placeholder data through initChart. updateData then turns a BatteryUsageSnapshot into per-day
 * entry maps for seven days, and showDayData builds the chart data for one day index from those
 * maps and redraws. When isDarkTheme is set the layout is mirrored: every x value is negated, bar
 * colours are reversed and the visible value axis is the left one.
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
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import chart.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.samsung.android.hardware.SemBatteryUtils;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut90;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.battery.BatteryProtectUtils;

import app.settings.PowerModeUtils;

import app.battery.usage.BatteryEventEntity;
import app.battery.usage.BatteryUsageSnapshot;

import app.util5.BatteryIntentUtils;
import app.util5.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BatteryHistoryGraphView extends ChartViewBase {

    public CombinedChart chart;
    public RoundedCornerLinearLayout graphContainer;

    public BarData mBarData;
    public BarDataSet mGeneralBarDataSet;

    /**
     * Keyed by day index 0 to 6, where 6 is today; each list holds that day's bars.
     */
    public Map<Integer, List<BarEntry>> mBarEntryList;
    /**
     * Charging-period shading per day index, filled in updateData.
     */
    public Map<Integer, List<LineDataSet>> mChargingBgList;
    /**
     * Per-day map from half-hour index 0 to 47 to the event recorded for that slot.
     */
    public Map<Integer, Map<Integer, BatteryEventEntity>> mBatteryEventEntityList;

    /**
     * Holds a single full-height bar at the current time, shown only on day 6.
     */
    public List<BarEntry> mCurrentTimeEntryList;
    public BarDataSet mCurrentTimeBarDataSet;

    /**
     * Holds a single bar at the last-charge time and level, which showDayData uses to place the
     * marker highlight.
     */
    public List<BarEntry> mLastChargeEntryList;
    public BarDataSet mLastChargeBarDataSet;
    public LineData mLineData;

    /**
     * This is the snapshot timestamp. While charging it is replaced by now, so the marker lands on
     * today's index.
     */
    public long mLastChargeTime;
    public int mLastChargeLevel;

    /**
     * Holds two points: the current level at now and the projected level at x = 96.
     */
    public List<Entry> mEstimatedEntryList;
    public LineDataSet mEstimatedDataSet;

    /**
     * One colour per bar of the day being shown, in bar order.
     */
    public List<Integer> mBarColorList;

    public BatteryHistoryGraphView(Context context) {
        super(context);
    }

    public void animateChart() {
        chart.f(500, new SineInOut90());
    }

    /**
     * Status 2 uses the charging colour, 1 the psm colour and 0 the normal-use colour. Any other
     * status, such as 3 for powered-off slots, is drawn transparent so the bar does not show.
     */
    public final int getBarColor(int status) {
        int ret;
        if (status == 2) {
            ret = context.getColor(R.color.battery_history_graph_charging_color_theme);
        } else if (status == 1) {
            ret = context.getColor(R.color.battery_history_graph_psm_color_theme);
        } else if (status == 0) {
            ret = context.getColor(R.color.battery_history_graph_battery_use_color_theme);
        } else {
            ret = context.getColor(R.color.color_transparent);
        }

        return ret;
    }

    public void bindViews(ViewGroup v) {
        // This must run before setupChart, because setupChart and all drawing use chart.
        graphContainer = v.findViewById(R.id.battery_history_graph_container);
        chart = v.findViewById(R.id.history_chart);
        setupAxisLabels(v);
        setupChart();
    }

    public final void initChart() {
        Resources resources = context.getResources();
        List<BarEntry> yVals = new ArrayList<BarEntry>();
        // These 48 zero bars are placeholder data until showDayData installs a real day.
        for (int i = 0; i < 48; i++) {
            yVals.add(new BarEntry(i, 0));
        }
        mGeneralBarDataSet = new BarDataSet(yVals, "temp");
        mGeneralBarDataSet.o0(false);

        mBarData = new BarData(mGeneralBarDataSet);
        mBarData.v(1f);
        CombinedData combinedData = new CombinedData();
        combinedData.D(mBarData);

        chart.setData(combinedData);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setAutoScaleMinMaxEnabled(true);
        // The left and right offsets are swapped when isDarkTheme is set, matching the mirrored
        // axis layout.
        chart.V(
                isDarkTheme ?
                        resources.getDimension(R.dimen.history_grpah_offset_right)
                        : resources.getDimension(R.dimen.history_grpah_offset_left),
                resources.getDimension(R.dimen.history_grpah_offset_top),
                isDarkTheme ?
                        resources.getDimension(R.dimen.history_grpah_offset_left)
                        : resources.getDimension(R.dimen.history_grpah_offset_right),
                resources.getDimension(R.dimen.history_grpah_offset_bottom));
        chart.x(0f, 0f, 0f, 0f);
        chart.setDragEnabled(false);
        chart.setDescription(null);
        // Lines are drawn before bars, so charging shading and the estimate sit behind the level
        // bars.
        chart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.BAR
        });

        chart.setRendererLeftYAxis(
                new ValueLabelRenderer(chart.getViewPortHandler(), chart.getAxisLeft(),
                        chart.d(YAxis.AxisDependency.LEFT)));

        chart.setRendererRightYAxis(
                new ValueLabelRenderer(chart.getViewPortHandler(), chart.getAxisRight(),
                        chart.d(YAxis.AxisDependency.RIGHT)));

        // The marker uses the last-charge layout and appears at the highlight that showDayData
        // sets.
        MarkerView mv = new CountMarkerView(context, R.layout.last_charge_level_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.setDrawMarkers(true);

        // The subclass hooks run after the base configuration, so they can change it.
        onSetupRenderers();
        onChartCreated(chart);
    }

    public final void setupChart() {
        // Order matters: the subclass hook runs first, then the axes, then the data via initChart.
        // updateLimitLine comes last because it works on the value axis that setupYAxis styled.
        onInitCustomChart();
        setupXAxis();
        setupYAxis();
        hideLegend();

        initChart();
        updateLimitLine();
    }

    public final void setupAxisLabels(ViewGroup v) {
        TextView textView12am = (TextView) v.findViewById(
                R.id.history_graph_tv_12am);
        TextView textView12pm = (TextView) v.findViewById(
                R.id.history_graph_tv_12pm);
        // Only the midnight and noon labels are static text views, filled for hours 0 and 12.
        textView12am.setText(TimeUtils.formatHourSelection(context, 0));
        textView12pm.setText(TimeUtils.formatHourSelection(context, 12));
    }

    public final void hideLegend() {
        chart.getLegend().g(false);
    }

    public final void updateLimitLine() {
        AxisBase yAxis;
        Resources resources = context.getResources();
        // This picks the same value axis that setupYAxis styles: the left one when isDarkTheme is
        // set, otherwise the right one.
        if (isDarkTheme) {
            yAxis = chart.getAxisLeft();
        } else {
            yAxis = chart.getAxisRight();
        }
        // A limit line is added only while the battery mode is enabled, at the threshold level
        // from BatteryProtectUtils on the 0 to 100 scale.
        if (BatteryUsageUtils.isBatteryModeEnabled(context)) {
            int chargeLimitLevel = BatteryProtectUtils.getGarraTixThreshold(context);
            LimitLine limitLine = new LimitLine(chargeLimitLevel, "limit");
            limitLine.t(resources.getColor(
                    R.color.battery_graph_grid_color_theme, context.getTheme()));
            limitLine.u(1f);
            limitLine.l(6f, 3f, 0f);
            limitLine.h(context.getColor(R.color.color_transparent));
            yAxis.H();
            yAxis.l(limitLine);
            yAxis.P(true);
        } else {
            yAxis.H();
        }
    }

    public final void setupXAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.g(true);
        xAxis.N(true);
        xAxis.R(1f);
        xAxis.Q(context.getColor(R.color.battery_graph_grid_color_theme));
        xAxis.O(false);
        xAxis.a0(XAxis.XAxisPosition.BOTTOM);
        xAxis.M(false);
        xAxis.k(10f);
        xAxis.T(49, true);
        // The values 0 and 96, or -96 and 0 when mirrored, cover bar x values 1 to 95 and the
        // estimate end point at 96, negated in the mirrored layout.
        xAxis.L(isDarkTheme ? -24 * 4f : 0);
        xAxis.K(isDarkTheme ? 0 : 24 * 4f);
    }

    public final void setupYAxis() {
        YAxis leftAxis;
        if (isDarkTheme) {
            leftAxis = chart.getAxisLeft();
        } else {
            leftAxis = chart.getAxisRight();
        }

        leftAxis.g(true);
        // Labels are formatted as percentages against 100, matching battery levels from 0 to 100.
        leftAxis.W(new PercentageAxisFormatter(context, 100));
        leftAxis.M(false);
        leftAxis.N(false);
        leftAxis.O(true);
        leftAxis.h(context.getColor(R.color.battery_graph_label_text_color_theme));
        leftAxis.i(11f);
        leftAxis.j(13f);
        leftAxis.T(21, true);
        leftAxis.L(0f);
        leftAxis.K(100f);

        YAxis rightAxis;
        if (isDarkTheme) {
            rightAxis = chart.getAxisRight();
        } else {
            rightAxis = chart.getAxisLeft();
        }

        // The opposite axis gets the same 0 and 100 values as the visible one, but a transparent
        // colour.
        rightAxis.Q(context.getColor(R.color.color_transparent));
        rightAxis.g(false);
        rightAxis.M(false);
        rightAxis.N(false);
        rightAxis.O(false);
        rightAxis.L(0f);
        rightAxis.K(100f);
    }

    public abstract void onInitCustomChart();
    public abstract void onChartCreated(CombinedChart chart);
    public abstract void onSetupRenderers();
    public abstract void onDataUpdated(int index);

    public void updateData(BatteryUsageSnapshot dailyUsageSnapshot) {
        mBatteryEventEntityList = dailyUsageSnapshot.getBatteryEventEntityList();
        mLastChargeTime = dailyUsageSnapshot.getTimestamp();
        mLastChargeLevel = dailyUsageSnapshot.getStatus();
        boolean isCharging = dailyUsageSnapshot.isCharging();
        // With no event data the method returns before building anything, so maps from any earlier
        // call stay in place.
        if (mBatteryEventEntityList.isEmpty()) {
            Log.i("BatteryHistoryGraphView", "Failed to updateDataSet, mBatteryEventEntityList is null");
            return;
        }

        mBarEntryList = new HashMap<>();

        for (int d = 0; d < 7; d++) {
            List<BarEntry> barEntries = new ArrayList<>();
            // Slot 0 is never cut off. With a current index of 20, slots 0 to 19 are kept; with
            // index 0, only slot 0 is kept.
            for (int halfHour = 0; halfHour < 48; halfHour++) {
                // Today's bars stop at the current half hour
                if (d == 6 && halfHour != 0
                        && halfHour >= BatteryUsageUtils.getHalfHourIndex(System.currentTimeMillis())) {
                    break;
                }
                BatteryEventEntity eventEntity = mBatteryEventEntityList.get(d).get(halfHour);
                // Bar centres land on odd x values, from 1 for slot 0 up to 95 for slot 47, so
                // each slot spans two axis units.
                int xValue = 2 * halfHour + 1;
                // Negative levels are clamped to 0. The status is stored as entry data and later
                // read back to pick the bar colour.
                int yValue = Math.max(eventEntity.getBatteryLevel(), 0);
                int status = eventEntity.getStatus();

                BarEntry barEntry = new BarEntry(xValue, yValue, status);
                barEntries.add(barEntry);
            }
            mBarEntryList.put(d, barEntries);
        }

        long now = System.currentTimeMillis();
        mCurrentTimeEntryList = new ArrayList<>();
        // This is a full-height bar at now, with the offset doubled like the bar positions.
        mCurrentTimeEntryList.add(new BarEntry(BatteryUsageUtils.getHalfHourOffset(now) * 2f, 100));

        mLastChargeEntryList = new ArrayList<>();
        // While charging, the marker is placed at now with the snapshot level.
        if (isCharging) {
            mLastChargeEntryList
                    .add(new BarEntry(BatteryUsageUtils.getHalfHourOffset(now) * 2f,
                            mLastChargeLevel));
            mLastChargeTime = now;
        } else {
            Calendar tempTime = Calendar.getInstance();
            tempTime.setTimeInMillis(mLastChargeTime);
            mLastChargeEntryList
                    .add(new BarEntry(BatteryUsageUtils.getHalfHourOffset(tempTime.getTimeInMillis()) * 2f,
                            mLastChargeLevel));
        }

        mChargingBgList = new HashMap<>();
        for (int d = 0; d < 7; d++) {
            List<LineDataSet> chargingDataSets = new ArrayList<>();

            List<List<BatteryEventEntity>> chargingEntityList;
            // Each day holds a list of charging sessions, and each session becomes one shaded line
            // set at height 100.
            chargingEntityList = dailyUsageSnapshot.getChargingEntityList().get(d);

            Iterator<List<BatteryEventEntity>> iterator = chargingEntityList.iterator();
            while (iterator.hasNext()) {
                List<Entry> entryList = new ArrayList<>();
                List<BatteryEventEntity> list = iterator.next();
                for (BatteryEventEntity eventEntity : list) {
                    Entry entry = new Entry(BatteryUsageUtils.getHalfHourOffset(eventEntity.getTimeStamp()) * 2f, 100);
                    entryList.add(entry);
                }

                // An empty session leaves both times at 0 and fails the check below, so it adds no
                // shading.
                long startTime = 0;
                long endTime = 0;
                if (!list.isEmpty()) {
                    startTime = list.get(0).getTimeStamp();
                    endTime = list.get(list.size() - 1).getTimeStamp();
                }

                if (startTime > 0 && endTime > 0) {
                    // Status 3 marks a powered-off period
                    if (mBatteryEventEntityList.get(d)
                            .get(BatteryUsageUtils.getHalfHourIndex(startTime)).getStatus()
                            == 3
                            && mBatteryEventEntityList.get(d)
                            .get(BatteryUsageUtils.getHalfHourIndex(endTime)).getStatus()
                            == 3) {
                        SemLog.d("BatteryHistoryGraphView", "Skip adding charging bg, power off area");
                        continue;
                    }

                    // On today, a session that ends later than now is skipped.
                    if (d == 6
                            && BatteryUsageUtils.getHalfHourOffset(endTime)
                            > BatteryUsageUtils.getHalfHourOffset(now)) {
                        SemLog.d("BatteryHistoryGraphView", "Skip adding charging bg, day index mismatching");
                        continue;
                    }

                    // Entries are negated in the mirrored layout, like every other entry.
                    List<Entry> values = isDarkTheme ? BatteryChartUtils.negateEntries(entryList) : entryList;
                    LineDataSet lineDataSet = new LineDataSet(values, "chargingBackground");
                    lineDataSet.o0(false);
                    lineDataSet.J0(false);
                    lineDataSet.x0(false);
                    lineDataSet.A0(true);
                    lineDataSet.p0(false);
                    lineDataSet.H0(0f);
                    lineDataSet.D0(0f);
                    lineDataSet.E0();
                    lineDataSet.l0(context.getColor(R.color.color_transparent));
                    lineDataSet.C0(context.getColor(R.color.battery_history_graph_charging_bg_color_theme));
                    chargingDataSets.add(lineDataSet);
                }
            }
            mChargingBgList.put(d, chargingDataSets);
        }

        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        double estimatedStart = BatteryIntentUtils.getBatteryPercentage(context);
        long endOfDayMin = TimeUnit.MILLISECONDS.toMinutes(endOfDay.getTimeInMillis() - now);
        // A non-positive remaining time falls back to 24 hours, which also keeps the division
        // below from dividing by zero.
        int leftUseTime = SemBatteryUtils
                .getBatteryRemainingUsageTime(context, PowerModeUtils.getCurrentPowerMode(context));
        if (leftUseTime <= 0) {
            leftUseTime =  24 * 60;
        }

        // Drain is scaled to the minutes left today. At 80 percent, with 300 minutes to midnight
        // and 600 minutes of use left, 100 * 300 / 600 = 50, so the line ends at 30. The division
        // is integral, so 299 minutes gives 49.
        double estimatedEnd = estimatedStart - (int) (100 * endOfDayMin / leftUseTime);
        mEstimatedEntryList = new ArrayList<>();
        mEstimatedEntryList.add(
                new Entry(BatteryUsageUtils.getHalfHourOffset(now) * 2f, (float) estimatedStart));
        mEstimatedEntryList
                .add(new Entry(96f, (float) estimatedEnd));
    }

    public void showDayData(int index) {
        // Requires updateData to have filled mBarEntryList. A day with no bars leaves the chart as
        // it was.
        if (mBarEntryList.get(index) == null || mBarEntryList.get(index).isEmpty()) {
            Log.i("BatteryHistoryGraphView", "Failed to updateDataSet, mBarEntryList is null");
            return;
        }
        CombinedData combinedData = new CombinedData();

        // Colours come from each bar's stored status. In the mirrored layout the colour list is
        // reversed along with the negated entries.
        mBarColorList = new ArrayList<>();
        for (BarEntry barEntry : mBarEntryList.get(index)) {
            mBarColorList.add(getBarColor((Integer) barEntry.l()));
        }
        List<BarEntry> barEntries = isDarkTheme ? BatteryChartUtils
                .negateBarEntries(mBarEntryList.get(index)) : mBarEntryList.get(index);
        mGeneralBarDataSet = new BarDataSet(barEntries, "general");
        mGeneralBarDataSet.o0(false);
        mGeneralBarDataSet.m0(
                isDarkTheme ? BatteryChartUtils.reverseIntegers(mBarColorList) : mBarColorList);
        mGeneralBarDataSet.p0(false);
        mBarData = new BarData(mGeneralBarDataSet);
        mBarData.v(1.3f);

        mLineData = new LineData();
        // The day's charging shading goes into the line data first; the estimate is appended only
        // for today.
        for (LineDataSet lineDataSet : mChargingBgList.get(index)) {
            mLineData.a(lineDataSet);
        }
        // The last-charge set joins the bar data only on the day index that getDaysAgo returns for
        // mLastChargeTime. Its colours are transparent, so it serves as the anchor for the
        // highlight below.
        if (index == BatteryUsageUtils.getDaysAgo(mLastChargeTime)) {
            List<BarEntry> lastChargeEntries = isDarkTheme ? BatteryChartUtils
                    .negateBarEntries(mLastChargeEntryList) : mLastChargeEntryList;
            mLastChargeBarDataSet = new BarDataSet(lastChargeEntries, "lastCharge");
            mLastChargeBarDataSet.o0(false);
            mLastChargeBarDataSet.l0(context.getColor(R.color.color_transparent));
            mLastChargeBarDataSet.w0(context.getColor(R.color.color_transparent));
            mBarData.a(mLastChargeBarDataSet);
        }
        // Day 6, today, also gets the current-time bar and the estimated-drain line.
        if (index == 6) {
            List<BarEntry> currentTimeEntries = isDarkTheme ? BatteryChartUtils
                    .negateBarEntries(mCurrentTimeEntryList) : mCurrentTimeEntryList;
            mCurrentTimeBarDataSet = new BarDataSet(currentTimeEntries, "currentTime");
            mCurrentTimeBarDataSet.o0(false);
            mCurrentTimeBarDataSet.l0(context.getColor(R.color.battery_graph_current_index_color_theme));
            mBarData.a(mCurrentTimeBarDataSet);

            List<Entry> estimatedEntries = isDarkTheme ? BatteryChartUtils
                    .negateEntries(mEstimatedEntryList) : mEstimatedEntryList;
            mEstimatedDataSet = new LineDataSet(estimatedEntries, "estimated");
            mEstimatedDataSet.o0(false);
            mEstimatedDataSet.J0(false);
            mEstimatedDataSet.A0(true);
            mEstimatedDataSet.l0(context.getColor(R.color.color_transparent));
            mEstimatedDataSet.C0(context.getColor(R.color.battery_history_graph_battery_estimated_use_color_theme));
            mEstimatedDataSet.B0(102);
            mLineData.a(mEstimatedDataSet);
        }
        // The line data is set on the combined data before the bar data.
        combinedData.E(mLineData);
        combinedData.D(mBarData);
        chart.setData(combinedData);

        // mLastChargeBarDataSet is kept between calls, so being non-null does not mean it was
        // added for this day. The check against mBarData is also needed.
        if (mLastChargeBarDataSet != null
                && mBarData.m(mLastChargeBarDataSet) >= 0) {
            float startXValue;
            if (isDarkTheme) {
                // The highlight x must match the entry x, which is negated in the mirrored layout.
                startXValue = -mLastChargeEntryList.get(0).r();
            } else {
                startXValue = mLastChargeEntryList.get(0).r();
            }
            float startYValue = mLastChargeLevel;
            int startDataSetIndex = mBarData.m(mLastChargeBarDataSet);
            Highlight startHighlight = new Highlight(startXValue, startYValue, startDataSetIndex);
            startHighlight.l(combinedData.z(mBarData));
            chart.p(startHighlight);
        }

        // The limit line is applied again after the new data; then the subclass hook runs before
        // the animation starts.
        updateLimitLine();
        onDataUpdated(index);
        animateChart();
    }
}
