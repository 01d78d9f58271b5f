package settings;

import android.content.Context;

import com.samsung.android.util.SemLog;

/**
 * Told by a PowerModeChecker each time it switches power saving mode. It keeps the last mode so
 * set in the "last_ai_psm_mode" preferences, which the adaptive power saving code owns.
 */
public class ControllerCallback {
    private final Context context;

    public ControllerCallback(Context context) {
        this.context = context;
    }

    public void onPowerSavingChanged(boolean enabled, String source) {
        SemLog.d("PowerModeController", "power saving " + enabled + " from " + source);
        context.getSharedPreferences("last_ai_psm_mode", Context.MODE_PRIVATE).edit()
                .putBoolean("last_ai_psm_mode", enabled).apply();
    }
}
