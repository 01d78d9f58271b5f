/*
 * Turns a remaining-charge duration into display text, and exposes the platform's charge-time
 * estimate as an int.
 */
package app.battery;

import android.content.Context;

import app.util5.TimeUtils;
import app.util6.AdaptChargingUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public abstract class ChargingTimeUtils {
    public static int getChargingTime() {
        // Math.toIntExact throws ArithmeticException if the estimate does not fit in an int.
        return Math.toIntExact(AdaptChargingUtils.getChargeTimeRemaining());
    }

    public static String formatChargingTime(Context context, long t) {
        String formattedTime = null;

        // Zero means connected with no estimate, positive values are formatted as a duration, and
        // negative ones show the unavailable text; only the last two paths log.
        if (t == 0L) {
            return context.getString(R.string.charger_connected);
        } else {
            if (t > 0L) {
                formattedTime = TimeUtils.formatDuration(context, t);
            } else {
                formattedTime = context.getString(R.string.unavailable_text);
            }
        }

        SemLog.v("ChargingTimeUtils", "getTimeString Internal. time = " + t + " timeString " + formattedTime);
        return formattedTime;
    }
}
