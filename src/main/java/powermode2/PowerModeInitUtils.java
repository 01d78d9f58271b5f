package powermode2;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.context.SecurityPrefs;
import app.settings.PowerModeUtils;
import app.settings.SettingsHelper;
import app.util5.LogUtils;

public abstract class PowerModeInitUtils {
    private static final String TAG = "PowerModeInitUtils";

    /**
     * Resets the restricted device performance setting to its default (null)
     * when the CPU limit is off by default.
     */
    public static void resetCpuLimitSettings(Context context) {
        // Unlike the 5G reset, this has no once-only guard and writes on every call while the
        // default is off.
        if (PowerModeUtils.isCpuLimitDefaultOff()) {
            Log.i(TAG, "reset psm_cpu_limit handled!!! ");
            Settings.Global.putString(context.getContentResolver(), "restricted_device_performance", null);
            LogUtils.logAsync(TAG, "resetTurnOffCpuLimitSettings", System.currentTimeMillis());
        }
    }

    /**
     * Turns off the power mode 5G option only once for Korean domestic carriers.
     */
    public static void turnOffPowerMode5GOnce(Context context) {
        if (PowerModeUtils.isPowerMode5gDefaultOff(context)) {
            // The flag is set only after the setting is written; if that write fails, the next
            // call tries again.
            if (!SecurityPrefs.getInstance(context).isTurnOff5gOnce()) {
                Log.i(TAG, "turning off power mode 5G option just once for korea domestic carriers");
                SettingsHelper sh = new SettingsHelper(context);
                sh.putGlobalSettingsIntValue("psm_5G_mode", 0 /* The mode of power mode 5g option, meaning OFF. */, 1);
                SecurityPrefs.getInstance(context).setTurnOff5gOnceForCcid(true);
                LogUtils.logAsync(TAG, "turnOffPowerMode5GOptionOnce", System.currentTimeMillis());
            } else {
                Log.i(TAG, "already turned off power mode 5G option just once for korea domestic carriers, skip!!");
            }
        }
    }
}
