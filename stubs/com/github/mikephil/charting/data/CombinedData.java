/* Stand-in for the chart library's CombinedData (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.data;

import chart.data.BarData;
import chart.data.c_2;
import g4.a_2;
import java.util.ArrayList;
import java.util.List;

/** Bar and line data of one combined chart; its data sets are the bar sets, then the line sets. */
public class CombinedData extends c_2 {
    private BarData barData;
    private LineData lineData;

    public CombinedData() {
    }

    public void D(BarData data) { barData = data; } // setData(BarData)
    public void setData(BarData data) { D(data); }
    public void E(LineData data) { lineData = data; } // setData(LineData)
    public void setData(LineData data) { E(data); }
    public BarData getBarData() { return barData; }
    public LineData getLineData() { return lineData; }

    @Override
    public List<c_2> getAllData() {
        List<c_2> all = new ArrayList<>();
        if (barData != null) all.add(barData);
        if (lineData != null) all.add(lineData);
        return all;
    }

    /** Index of the data in getAllData(), -1 when absent. */
    public int z(c_2 data) { return getAllData().indexOf(data); }

    @Override
    public List<a_2> getDataSets() {
        List<a_2> all = new ArrayList<>();
        for (c_2 d : getAllData()) all.addAll(d.getDataSets());
        return all;
    }
}
