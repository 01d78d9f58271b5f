package app.lowheat;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;

/**
 * Performance optimization ("low heat") mode, kept in the global setting "sem_low_heat_mode":
 * 0 is standard, 1 is comfort (low heat). An absent setting reads as 0.
 */
public class LowHeatMode {
    public static final String KEY = "sem_low_heat_mode";

    public final Context context;

    public LowHeatMode(Context context) {
        this.context = context;
    }

    public static boolean isSupported() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SYSTEM_SUPPORT_LOW_HEAT_MODE");
    }

    public static boolean isAvailable() {
        return isSupported();
    }

    public static boolean isActive() {
        return isSupported();
    }

    public static void reportStatus(Context context) {
        if (isSupported()) {
            SaLogger.insertStatusLog(context.getString(R.string.statusID_MoreBatterySettings_PerformanceOpt),
                    String.valueOf(new LowHeatMode(context).getMode()));
        }
    }

    public int getMode() {
        return Settings.Global.getInt(context.getContentResolver(), KEY, 0);
    }

    public void setMode(int mode) {
        Settings.Global.putInt(context.getContentResolver(), KEY, mode);
    }

    public boolean isEnabled() {
        return getMode() == 1;
    }

    public void setEnabled(boolean enabled) {
        setMode(enabled ? 1 : 0);
    }

    public Uri getUri() {
        return Settings.Global.getUriFor(KEY);
    }

    public String getModeLabel() {
        return context.getString(isEnabled() ? R.string.performance_optimization_option_comfort
                : R.string.performance_optimization_option_standard);
    }

    public String getSummary() {
        return getModeLabel();
    }
}
