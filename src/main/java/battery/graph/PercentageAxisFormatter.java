/*
 * Labels the percentage axis sparsely. Zero gets a localized used-percentage string and the
 * configured maximum gets a formatted number. When battery mode is enabled, the protection
 * threshold also gets a number. Every other value returns an empty string, so those ticks show no
 * text.
 */
package battery.graph;

import android.content.Context;

import app.battery.BatteryProtectUtils;

import com.samsung.android.sm_cn.R;

import chart.axis.ValueFormatter;

import app.battery3.BatteryUsageUtils;

import app.util5.NumberFormatUtils;

public class PercentageAxisFormatter extends ValueFormatter {
    public final Context context;
    public final int maxValue;

    public PercentageAxisFormatter(Context context, int maxValue) {
        this.context = context;
        this.maxValue = maxValue;
    }

    @Override
    public String formatValue(float value) {
        if (value == 0.0f) {
            return context.getResources().getString(R.string.used_percentage,
                    context.getString(R.string.count_selected, (int) value));
        }

        if (value == (float) maxValue) {
            return NumberFormatUtils.formatNumber((int) value);
        }

        // The threshold is fetched on each call where battery mode is on, not cached in the
        // formatter.
        if (BatteryUsageUtils.isBatteryModeEnabled(context)) {
            int protectValue = BatteryProtectUtils.getGarraTixThreshold(context);

            // Only format if value is exactly equal to protectValue
            if (value == (float) protectValue) {
                return NumberFormatUtils.formatNumber((int) value);
            }
        }

        return "";
    }
}
