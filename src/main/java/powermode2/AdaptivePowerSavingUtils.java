/*
 * Reads and writes the adaptive power saving setting and reports its state. On platforms passing
 * isPlatform10_05 the setting lives in Settings.Global, otherwise in Settings.Secure, and reads
 * and writes pick the table the same way. Any non-zero value counts as on. Both disable helpers
 * write 0; one also shows a toast, and the other first requires AI power saving support.
 */
package powermode2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;
import app.util6.DeviceFeatures;
import app.util6.SepLocalCompat;

public abstract class AdaptivePowerSavingUtils {
    public static boolean isAdaptivePowerSavingOn(Context context) {
        return DeviceFeatures.isPlatform10_05() ? Settings.Global.getInt(context.getContentResolver(), "adaptive_power_saving_setting", 0) != 0
                : Settings.Secure.getInt(context.getContentResolver(), "adaptive_power_saving_setting", 0) != 0;
    }

    public static boolean isAiPowerSavingSupported() {
        // Supported unless the feature level is "", "0" or "1"; a level such as "2" returns true.
        return true ^ (("".equals(SemFloatingFeature.getInstance()
                .getString("SEC_FLOATING_FEATURE_SYSTEM_CONFIG_HCM_AI_POWER_SAVING_LEVEL")))
                || ("0".equals(SemFloatingFeature.getInstance()
                .getString("SEC_FLOATING_FEATURE_SYSTEM_CONFIG_HCM_AI_POWER_SAVING_LEVEL")))
                || ("1".equals(SemFloatingFeature.getInstance()
                .getString("SEC_FLOATING_FEATURE_SYSTEM_CONFIG_HCM_AI_POWER_SAVING_LEVEL"))));
    }

    public static void disableAdaptivePowerSaving(Context context) {
        if (isAdaptivePowerSavingOn(context)) {
            setAdaptivePowerSavingMode(context, 0);
            // The toast is posted to the main looper so it can be shown even when this runs on a
            // background thread; the application context keeps it from holding a shorter-lived
            // context.
            postToast(context.getApplicationContext());
        }
    }

    public static void disableAdaptivePowerSavingIfSupported(Context context) {
        if (isAiPowerSavingSupported() && isAdaptivePowerSavingOn(context)) {
            // Unlike disableAdaptivePowerSaving, this path shows no toast.
            setAdaptivePowerSavingMode(context, 0);
        }
    }

    public static void syncPowerSavingStatus(Context context) {
        // The status log gets "1" when the setting is on and "0" otherwise.
        SaLogger.insertStatusLog(context.getString(R.string.statusID_PowerMode_AdaptivePowerSaving), isAdaptivePowerSavingOn(context) ? "1" : "0");
    }

    public static void setAdaptivePowerSavingMode(Context context, int mode) {
        if (mode == 1) {
            SepLocalCompat.getHcmManagerService(context);
        }
        if (DeviceFeatures.isPlatform10_05()) {
            Settings.Global.putInt(context.getContentResolver(), "adaptive_power_saving_setting", mode);
        } else {
            Settings.Secure.putInt(context.getContentResolver(), "adaptive_power_saving_setting", mode);
        }
    }

    public static void postToast(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> showPowerSavingOffToast(context));
    }

    public static void showPowerSavingOffToast(Context context) {
        String text = context.getResources().getString(R.string.battery_mode_adaptive_power_saving_off_toast);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
