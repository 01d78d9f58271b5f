/*
 * Shows either a charging-now message or both the time since charging stopped and the level
 * reached. Both come from a BatteryUsageSnapshot stored by setData. bindViews and setData must run
 * before updateViews, which switches the three text views and fills the visible ones.
 */
package battery.graph;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import java.util.Calendar;

import app.battery.usage.BatteryUsageSnapshot;
import app.util5.BatteryIntentUtils;
import app.util5.NumberFormatUtils;
import app.util5.TimeUtils;

public class ChargingStatusHelper {

    public TextView lastChargeText;
    public TextView stoppedChargingText;
    public TextView chargingNowText;
    public long chargeEndTime;
    public int lastChargeLevel;
    public boolean isCharging;

    public Context context;

    public ChargingStatusHelper(Context context) {
        this.context = context;
    }

    public void bindViews(ViewGroup v) {
        lastChargeText = v.findViewById(R.id.last_charge_text);
        stoppedChargingText = v.findViewById(R.id.stopped_charging_text);
        chargingNowText = v.findViewById(R.id.charging_now);
    }

    public void setData(BatteryUsageSnapshot dailyUsageSnapshot) {
        chargeEndTime = dailyUsageSnapshot.getTimestamp();
        // The snapshot status is used as the charge level here.
        lastChargeLevel = dailyUsageSnapshot.getStatus();
        isCharging = dailyUsageSnapshot.isCharging();
    }

    public void updateViews() {
        // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift
        // between the two states.
        if (isCharging) {
            stoppedChargingText.setVisibility(View.INVISIBLE);
            lastChargeText.setVisibility(View.INVISIBLE);

            chargingNowText.setVisibility(View.VISIBLE);
            // In direct power mode a separate message replaces the charging-now text.
            if (BatteryIntentUtils.isDirectPowerMode(context)) {
                chargingNowText.setText(context.getString(R.string.battery_no_battery_mode_text));
            } else {
                chargingNowText.setText(context.getString(R.string.charging_now));
            }
        } else {
            stoppedChargingText.setVisibility(View.VISIBLE);
            lastChargeText.setVisibility(View.VISIBLE);

            chargingNowText.setVisibility(View.INVISIBLE);

            long diff = Calendar.getInstance().getTimeInMillis() - chargeEndTime;
            String diffMinStr;
            long minutes = diff / 60000;
            // Anything up to one minute reads as just stopped, since exactly 60000 ms fails the
            // strict test. 150000 ms becomes 2 minutes ago.
            if (diff > 60000L) {
                String diffStr = TimeUtils.formatDuration(context, minutes);
                diffMinStr = context.getString(R.string.stopped_charging_ago, diffStr);
            } else {
                diffMinStr = context.getString(R.string.stopped_charging_now);
            }
            stoppedChargingText.setText(diffMinStr);

            int level = lastChargeLevel;
            String toLevelStr = context.getString(R.string.last_charge_to, level);
            // The formatted string is passed with the level to localizeNumberInString before it is
            // shown.
            toLevelStr = NumberFormatUtils.localizeNumberInString(toLevelStr, level);
            lastChargeText.setText(toLevelStr);
        }
    }
}
