package feature;

import android.content.Context;

import app.logging4.SaLogger;
import app.util6.DeviceFeatures;

/**
 * Weekly status of the model features DeviceFeatures.initSystemProperties recorded at start, one
 * status log per feature ("1" or "0").
 */
public class ModelFeatureChecker {
    public static final String[] FEATURES = {
            "setting.performance.mode", "screen.res.changable", "power.share.wirless",
            "power.ufast.wireless", "support.battery.protection", "support.battery.bsoh",
            "welneTix", "paymentsafety", "riskcontrol"
    };

    public static void reportStatus(Context context) {
        for (String feature : FEATURES) {
            SaLogger.insertStatusLog(feature, DeviceFeatures.isSystemPropertySet(feature) ? "1" : "0");
        }
    }
}
