/* Stand-in for the chart library's chart-data base as the tree names it (chart.data.ChartView;
 * the tree's own ChartBase extends it, not served by any registry): the data sets of one chart,
 * their bounds, and the entry a highlight points at. */
package chart.data;

import chart.components.YAxis;
import chart.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import g4.a_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChartView {
    protected final List<a_2> sets = new ArrayList<>();

    protected ChartView(a_2... sets) {
        for (a_2 s : sets) a(s);
    }

    public List<a_2> getDataSets() { return sets; }
    public int getDataSetCount() { return getDataSets().size(); }

    /** getDataSetByIndex: the data set at the index, or null. */
    public a_2 f(int index) {
        List<a_2> all = getDataSets();
        return index >= 0 && index < all.size() ? all.get(index) : null;
    }

    /** addDataSet */
    public void a(a_2 set) {
        if (set != null) sets.add(set);
    }

    /** getIndexOfDataSet: -1 when absent. */
    public int m(a_2 set) { return getDataSets().indexOf(set); }

    /** The data objects a highlight's data index counts over (just this one here). */
    public List<? extends ChartView> getAllData() { return Collections.singletonList(this); }

    public a_2 getDataSetForHighlight(Highlight h) {
        List<? extends ChartView> all = getAllData();
        int di = Math.max(0, h.getDataIndex());
        return di < all.size() ? all.get(di).f(h.d()) : null;
    }

    public Entry getEntryForHighlight(Highlight h) {
        a_2 set = h == null ? null : getDataSetForHighlight(h);
        return set == null ? null : set.r(h.h(), h.j());
    }

    public float getXMin() { return bound(0, null); }
    public float getXMax() { return bound(1, null); }
    public float getYMin() { return bound(2, null); }
    public float getYMax() { return bound(3, null); }

    /** y bounds of the sets drawn against the axis, or of all sets when none is. */
    public float getYMin(YAxis.AxisDependency dep) {
        float v = bound(2, dep);
        return Float.isNaN(v) ? getYMin() : v;
    }

    public float getYMax(YAxis.AxisDependency dep) {
        float v = bound(3, dep);
        return Float.isNaN(v) ? getYMax() : v;
    }

    /** which: 0 x min, 1 x max, 2 y min, 3 y max; without entries 0 (dep null) or NaN. */
    private float bound(int which, YAxis.AxisDependency dep) {
        float r = Float.NaN;
        for (a_2 s : getDataSets()) {
            if (s.R() == 0 || (dep != null && s.O() != dep)) continue;
            float v = which == 0 ? s.getXMin() : which == 1 ? s.getXMax() : which == 2 ? s.getYMin() : s.getYMax();
            if (Float.isNaN(r) || (which % 2 == 1 ? v > r : v < r)) r = v;
        }
        return dep == null && Float.isNaN(r) ? 0f : r;
    }
}
