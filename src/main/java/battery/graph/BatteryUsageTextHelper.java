/*
 * Fills three text views with a summary since the last charge: the level used and the time
 * elapsed, plus screen-on and screen-off durations. bindViews and setData must both run before
 * updateTexts, which reads the views and the stored snapshot.
 */
package battery.graph;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import java.util.Calendar;

import app.battery.usage.BatteryUsageSnapshot;
import app.util5.BatteryIntentUtils;
import app.util5.TimeUtils;

public class BatteryUsageTextHelper {

    public Context context;
    public TextView batteryUsageText;
    public TextView screenOnTimeText;
    public TextView screenOffTimeText;
    public BatteryUsageSnapshot batteryData;
    public long startTime;

    public BatteryUsageTextHelper(Context context) {
        this.context = context;
    }

    public void bindViews(ViewGroup v) {
        batteryUsageText = v.findViewById(R.id.battery_usage_text);
        screenOnTimeText = v.findViewById(R.id.screen_on_time_tv);
        screenOffTimeText = v.findViewById(R.id.screen_off_time_tv);
    }

    public void setData(BatteryUsageSnapshot dailyUsageSnapshot) {
        batteryData = dailyUsageSnapshot;
        startTime = dailyUsageSnapshot.getTimestamp();
    }

    public void updateTexts() {
        long diff = Calendar.getInstance().getTimeInMillis() - startTime;
        String diffMinStr;
        // Usage is the snapshot's recorded level minus the current percentage truncated to int;
        // for 90 and 62.0 it gives 28.
        int usage = batteryData.getStatus() - (int) BatteryIntentUtils.getBatteryPercentage(context);
        // Integer division truncates to whole minutes, so 125000 ms reads as 2 minutes.
        long minutes = diff / 60000;
        diffMinStr = TimeUtils.formatDuration(context, minutes);

        String batteryUsageTextString = String.format(
                context.getResources().getString(R.string.last_charge_graph_title),
                usage, diffMinStr);
        batteryUsageText.setText(batteryUsageTextString);

        // Screen times come in milliseconds from the snapshot's last-charge usage data and are
        // converted to minutes the same way.
        diff = batteryData.batteryUsageLastChargeList.getScreenOnTime();
        diffMinStr = TimeUtils.formatDuration(context, diff / 60000);
        String screenOnTimeTextString = String.format(
                context.getResources().getString(R.string.battery_graph_screen_on_time),
                diffMinStr);
        screenOnTimeText.setText(screenOnTimeTextString);

        diff = batteryData.batteryUsageLastChargeList.getScreenOffTime();
        diffMinStr = TimeUtils.formatDuration(context, diff / 60000);
        String screenOffTimeTextString = String.format(
                context.getResources().getString(R.string.battery_graph_screen_off_time),
                diffMinStr);
        screenOffTimeText.setText(screenOffTimeTextString);
    }
}
