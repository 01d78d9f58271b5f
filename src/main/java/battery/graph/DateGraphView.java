/*
 * A BatteryHistoryGraphView whose chart ignores touch and uses the combined-data and x-axis label
 * renderers with a duration of 101. For each page shown, it labels the graph container with a
 * localized date. onDataUpdated turns the page number into a day offset from today, formats that
 * day as month and day, and sets the result as both the content description and the accessibility
 * text.
 */
package battery.graph;

import android.content.Context;
import android.text.format.DateFormat;

import com.github.mikephil.charting.components.YAxis.AxisDependency;

import com.github.mikephil.charting.charts.CombinedChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.util5.AccessibilityHelper;

public class DateGraphView extends BatteryHistoryGraphView {

    public DateGraphView(Context context) {
        super(context);
    }

    @Override
    public void onInitCustomChart() {
        final int animationDuration = 101;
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

    @Override
    public void onChartCreated(CombinedChart view) {
    }

    @Override
    public void onSetupRenderers() {
        chart.setClickable(false);
        chart.setTouchEnabled(false);
    }

    @Override
    public void onDataUpdated(int page) {
        Calendar calendar = Calendar.getInstance();
        final int last6Days = 6;
        // Page 6 is today and page 0 is six days ago. Page 4, for example, moves the calendar back
        // two days.
        calendar.add(Calendar.DAY_OF_YEAR, page - last6Days);
        Locale locale = Locale.getDefault();
        // The month-and-day skeleton is reordered and punctuated for the locale, so month-first
        // and day-first locales each get their usual order.
        String pattern = DateFormat.getBestDateTimePattern(locale, "MMM d");
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        String dateStr = formatter.format(calendar.getTime());
        graphContainer.setContentDescription(dateStr);
        AccessibilityHelper.setBatteryUsageGraphAccessibility(
                context, graphContainer, dateStr);
    }
}
