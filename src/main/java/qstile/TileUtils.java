/*
 * Maps tile keys to tile service class names in one fixed package and asks the system to update
 * those tiles' listening state. requestListening builds a ComponentName from the package and the
 * mapped class, and skips keys that have no mapping. requestAllListening does this for all six
 * keys.
 */
package qstile;

import android.content.ComponentName;
import android.content.Context;
import android.service.quicksettings.TileService;
import android.text.TextUtils;
import android.util.Log;

public abstract class TileUtils {

    /**
     * Returns null for any unknown key; a null key throws NullPointerException, as every switch on
     * a String does.
     */
    public static String getComponentClass(String key) {
        switch (key) {
            case "battery_protection":
                return "com.samsung.android.sm.battery.ui.setting.tile.BatteryProtectionTile";
            case "enhanced_cpu":
                return "com.samsung.android.sm.enhancedcpu.EnhancedCpuTile";
            case "performance_optimization":
                return "com.samsung.android.sm.perfopt.PerfOptTile";
            case "power_mode":
                return "com.samsung.android.sm.battery.ui.mode.BatteryModeTile";
            case "power_share":
                return "com.samsung.android.sm.priridex.PririDexTileService";
            case "processing_speed":
                return "com.samsung.android.sm.enhancedcpu.ProcessingSpeedDcTile";
            default:
                return null;
        }
    }

    public static void requestAllListening(Context context) {
        requestListening(context, "power_share");
        requestListening(context, "power_mode");
        requestListening(context, "enhanced_cpu");
        requestListening(context, "processing_speed");
        requestListening(context, "battery_protection");
        requestListening(context, "performance_optimization");
    }

    public static void requestListening(Context context, String key) {
        Log.i("Dc.TileUtils", "request:" + key);
        String componentClass = getComponentClass(key);
        // An unknown key maps to null and is only logged, so no request is sent for it.
        if (!TextUtils.isEmpty(componentClass)) {
            TileService.requestListeningState(context, new ComponentName("com.samsung.android.sm_cn", componentClass));
        }
    }
}
