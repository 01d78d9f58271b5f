/*
 * Reads the sticky battery-changed broadcast and derives charge status, charge percentage and
 * direct power mode from its extras, plus one device-feature check. getBatteryIntent is the common
 * source for the three battery queries. Whenever misc_event marks direct power mode, it rewrites
 * the level extra to 100, so getBatteryPercentage then reports 100 in that mode.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.util.SemLog;

public abstract class BatteryIntentUtils {
    private static final String TAG = "DC.BatteryIntentUtils";


    public static int getBatteryStatus(Context context) {
        Intent batteryIntent = getBatteryIntent(context.getApplicationContext());
        // With no sticky intent available, the status falls back to 0.
        return batteryIntent != null ? batteryIntent.getIntExtra("status", 0) : 0;
    }

    public static double getBatteryPercentage(Context context) {
        double batteryLevel = -1.0d;
        Intent batteryStatus = getBatteryIntent(context);
        if (batteryStatus != null) {
            int iLevel = batteryStatus.getIntExtra("level", -1);
            double dScale = (double) batteryStatus.getIntExtra("scale", -1);
            // A missing level or scale extra returns 0 straight away instead of a ratio.
            if (iLevel < 0 || dScale == -1.0d) {
                SemLog.d(TAG, "Didn't get battery value");
                return 0.0d;
            }
            if (dScale > 0.0d) {
                // The ratio is scaled to a percent on return, e.g. level 45 on scale 100 gives
                // 0.45 and so 45.0.
                batteryLevel = ((double) iLevel) / dScale;
            }
        }
        SemLog.d(TAG, "Percentage : " + batteryLevel);
        return batteryLevel * 100.0d;
    }

    public static Intent getBatteryIntent(Context context) {
        // A null receiver registers nothing; the call just returns the last sticky battery intent,
        // or null if none was sent.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryIntent == null) {
            return null;
        }
        int miscEvent = batteryIntent.getIntExtra("misc_event", 0);
        if (isDirectPowerFlag(miscEvent)) {
            SemLog.w(TAG, "It is direct power mode, so make battery level to 100");
            batteryIntent.putExtra("level", 100);
        }
        return batteryIntent;
    }

    // Bit 0x4000 of the "misc_event" extra marks direct power mode
    public static boolean isDirectPowerFlag(int batteryFlag) {
        return (batteryFlag & 16384) != 0;
    }

    public static boolean isDirectPowerMode(Context context) {
        Intent batteryIntent = getBatteryIntent(context);
        if (batteryIntent == null) {
            SemLog.w(TAG, "battery intent is null");
            return false;
        }
        return isDirectPowerFlag(batteryIntent.getIntExtra("misc_event", 0));
    }

    public static boolean hasHdrEffect() {
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_HDR_EFFECT")) {
            return true;
        }
        SemLog.secD(TAG, "Vider enhancer not exist");
        return false;
    }

}
