package app.util6;

import android.content.Context;
import android.os.BatteryManager;

import app.context.AppContextHolder;

/**
 * Charging-time estimate of the platform.
 */
public abstract class AdaptChargingUtils {

    /**
     * Milliseconds until the battery is full, or -1 when unknown (not charging, no estimate).
     */
    public static long getChargeTimeRemaining() {
        BatteryManager batteryManager = (BatteryManager) AppContextHolder.getAppContext()
                .getSystemService(Context.BATTERY_SERVICE);
        return batteryManager == null ? -1 : batteryManager.computeChargeTimeRemaining();
    }
}
