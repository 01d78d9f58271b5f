/* Stand-in for the chart library's data-set base as the tree names it (chart.data.BaseDataSet,
 * not served by any registry): entries, label, colours and the flags the callers set. Single-
 * letter setters are the names the callers use. */
package chart.data;

import android.graphics.Color;
import chart.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import g4.a_2;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet implements a_2 {
    protected final List<Entry> values;
    protected String label;
    protected List<Integer> colors = new ArrayList<>();
    protected boolean highlightEnabled = true;
    protected boolean drawValues = true;
    protected int highlightColor = Color.rgb(255, 187, 115);
    protected YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;

    @SuppressWarnings("unchecked")
    public BaseDataSet(List values, String label) {
        this.values = values == null ? new ArrayList<>() : (List<Entry>) values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override public int R() { return values.size(); }

    @Override
    public Entry Y(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    @Override public boolean V() { return highlightEnabled; }

    @Override
    public Entry r(float x, float y) {
        Entry best = null;
        for (Entry e : values) {
            if (best == null) {
                best = e;
                continue;
            }
            float dx = Math.abs(e.r() - x);
            float bx = Math.abs(best.r() - x);
            if (dx < bx || (dx == bx && !Float.isNaN(y) && Math.abs(e.o() - y) < Math.abs(best.o() - y))) {
                best = e;
            }
        }
        return best;
    }

    @Override public YAxis.AxisDependency O() { return dependency; }
    @Override public int T() { return colors.get(0); }
    @Override public List<Integer> m() { return colors; }
    @Override public int j0(int index) { return colors.get(Math.abs(index) % colors.size()); }
    @Override public String B() { return label; }
    @Override public int getEntryIndex(Entry entry) { return values.indexOf(entry); }
    @Override public float getXMin() { return bound(true, false); }
    @Override public float getXMax() { return bound(true, true); }
    @Override public float getYMin() { return bound(false, false); }
    @Override public float getYMax() { return bound(false, true); }

    /** Smallest or largest x or y; NaN without entries. */
    private float bound(boolean x, boolean max) {
        float r = Float.NaN;
        for (Entry e : values) {
            float v = x ? e.r() : e.o();
            if (Float.isNaN(r) || (max ? v > r : v < r)) r = v;
        }
        return r;
    }

    public void o0(boolean on) { drawValues = on; } // setDrawValues
    public void p0(boolean on) { highlightEnabled = on; } // setHighlightEnabled

    /** setColor */
    public void l0(int color) { colors = new ArrayList<>(); colors.add(color); }

    /** setColors */
    @SuppressWarnings("unchecked")
    public void m0(List colors) {
        if (colors != null && !colors.isEmpty()) {
            this.colors = new ArrayList<>((List<Integer>) colors);
        }
    }

    /** setColors */
    public void n0(int... colors) {
        if (colors.length > 0) {
            this.colors = new ArrayList<>();
            for (int c : colors) this.colors.add(c);
        }
    }
}
