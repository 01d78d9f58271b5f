/* Stand-in for the chart library's axis base as the tree names it (chart.component.AxisBase, not
 * served by any registry): range, label entries, grid and label settings, limit lines and the
 * label formatter. l holds the label values, m the same moved half a step (for centred labels)
 * and n their count. */
package chart.component;

import chart.axis.ValueFormatter;
import com.github.mikephil.charting.components.LimitLine;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    /** Turns an axis value into its label. */
    public interface LabelFormatter {
        String a(float value, AxisBase axis);
    }

    private static final LabelFormatter PLAIN = (v, axis) ->
            v == (long) v ? Long.toString((long) v) : String.format(Locale.getDefault(), "%.1f", v);

    public float[] l = new float[0];
    public float[] m = new float[0];
    public int n;
    public int labelCount = 6;
    public boolean forceLabelCount, limitLinesBehindData, centerAxisLabels, customMin, customMax;
    public boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
    public int gridColor = 0xFFA0A0A0, axisLineColor = 0xFFA0A0A0;
    public float gridLineWidth = 1f, axisLineWidth = 1f;
    public float axisMinimum, axisMaximum, axisRange;
    public LabelFormatter formatter;
    public final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisMinimum(float min) { customMin = true; axisMinimum = min; }
    public void setAxisMaximum(float max) { customMax = true; axisMaximum = max; }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
        forceLabelCount = force;
    }

    public void setDrawGridLines(boolean on) { drawGridLines = on; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean on) { drawAxisLine = on; }
    public void setDrawLabels(boolean on) { drawLabels = on; }
    public void setDrawLimitLinesBehindData(boolean on) { limitLinesBehindData = on; }
    public void setGridColor(int color) { gridColor = color; }
    public void setGridLineWidth(float dp) { gridLineWidth = chart.utils.Utils.e(dp); }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void setAxisLineWidth(float dp) { axisLineWidth = chart.utils.Utils.e(dp); }
    public void addLimitLine(LimitLine line) { limitLines.add(line); }
    public void removeAllLimitLines() { limitLines.clear(); }

    public void setValueFormatter(ValueFormatter f) {
        formatter = f == null ? null : f::getFormattedValue;
    }

    /** The label formatter (plain numbers when none is set). */
    public LabelFormatter y() { return formatter != null ? formatter : PLAIN; }
    public boolean z() { return centerAxisLabels; } // isCenterAxisLabelsEnabled

    /** Label of entry i. */
    public String q(int i) { return i < 0 || i >= l.length ? "" : y().a(l[i], this); }

    /**
     * Sets the range from the data bounds (unless a minimum or maximum was set) and works out the
     * label entries: labelCount evenly spaced ones when forced, otherwise round steps.
     */
    public void computeAxis(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (max <= min) {
            if (customMax) {
                min = max - 1f;
            } else {
                max = min + 1f;
            }
        }
        axisMinimum = min;
        axisMaximum = max;
        axisRange = max - min;
        double step;
        if (forceLabelCount) {
            n = labelCount;
            step = axisRange / (double) (n - 1);
            l = new float[n];
            for (int i = 0; i < n; i++) l[i] = (float) (min + i * step);
        } else {
            double raw = axisRange / (double) labelCount;
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            int sig = (int) (raw / mag);
            step = (sig > 5 ? 10 : Math.max(sig, 1)) * mag;
            double first = Math.ceil(min / step) * step;
            double last = Math.floor(max / step) * step;
            n = last < first ? 0 : (int) Math.round((last - first) / step) + 1;
            l = new float[n];
            for (int i = 0; i < n; i++) l[i] = (float) (first + i * step);
        }
        m = new float[n];
        for (int i = 0; i < n; i++) m[i] = l[i] + (float) step / 2f;
    }
}
