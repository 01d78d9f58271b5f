/*
 * Routes every label request through the one abstract formatValue, whether it is an axis value,
 * bar, stack segment or point. Subclasses therefore need only supply formatValue and may override
 * the rest.
 */
package chart.axis;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import chart.component.AxisBase;

public abstract class ValueFormatter {
    public String getFormattedValue(float value, AxisBase axis) {
       return formatValue(value);
    }

    public abstract String formatValue(float value);

    public String getBarLabel(BarEntry barEntry) {
        return formatValue(barEntry.o());
    }

    public String getBarStackLabel(float value, BarEntry barEntry) {
        return formatValue(value);
    }

    public String getPointLabel(Entry entry) {
        return formatValue(entry.o());
    }
}
