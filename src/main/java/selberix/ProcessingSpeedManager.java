/*
 * Manages the global setting enhanced_processing, which holds mode 0 (optimized), 1 (high) or 2
 * (max), and copies it into the enhanced CPU setting. updateMode is the checked write path. It
 * rejects values outside 0 to 2, stores the mode, sets CPU responsiveness through
 * EnhancedCpuManager.setMode, and requests a refresh of the processing_speed tile. setMode writes
 * the value with none of these checks or side effects.
 */
package selberix;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;
import qstile.TileUtils;

public class ProcessingSpeedManager {
    public Context context;

    public ProcessingSpeedManager(Context context) {
        this.context = context;
    }

    public static boolean isSupported() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SYSTEM_SUPPORT_ENHANCED_PROCESSING");
    }

    public static void publishStatus(Context context) {
        if (isSupported()) {
            int mode = new ProcessingSpeedManager(context).getMode();
            SaLogger.insertStatusLog(context.getString(R.string.statusID_MoreBatterySettings_ProcessingSpeed), String.valueOf(mode));
        }
    }

    public int getMode() {
        return Settings.Global.getInt(context.getContentResolver(), "enhanced_processing", 0);
    }

    public String getModeLabel() {
        return getLabelForMode(getMode());
    }

    /**
     * Any mode other than 1 or 2 falls back to the optimized label, including out-of-range values;
     * for example, 5 returns processing_speed_optimized.
     */
    public String getLabelForMode(int mode) {
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    return context.getString(R.string.processing_speed_optimized);
                }
                return context.getString(R.string.processing_speed_max);
            }
            return context.getString(R.string.processing_speed_high);
        }
        return context.getString(R.string.processing_speed_optimized);
    }

    public Uri getModeUri() {
        return Settings.Global.getUriFor("enhanced_processing");
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * On means high or max; 0 and any unexpected stored value count as off.
     */
    public boolean isTurnedOn() {
        int mode = getMode();
        return mode == 1 || mode == 2;
    }

    public void setMode(int mode) {
        Settings.Global.putInt(context.getContentResolver(), "enhanced_processing", mode);
    }

    public void updateMode(int mode) {
        SemLog.d("ProcessingSpeedManager", "updateMode : " + mode);
        // Out-of-range requests are logged and nothing is written; for example, -1 or 3 leaves
        // both settings unchanged.
        if (mode < 0 || mode > 2) {
            Log.e("ProcessingSpeedManager", "invalid state request : " + mode);
            return;
        }
        setMode(mode);
        EnhancedCpuManager manager = new EnhancedCpuManager(context);
        // The status bar icon shows for both high and max: mode 0 writes 0 with the icon off, mode
        // 1 writes 0 with the icon on, and mode 2 writes 1 with the icon on.
        boolean iconOn = false;
        if (mode > 0) {
            iconOn = true;
        }
        // Only the maximum mode turns on enhanced CPU responsiveness
        if (mode == 0 || mode == 1) {
            manager.setMode(0, iconOn);
        } else if (mode == 2) {
            manager.setMode(1, iconOn);
        }
        TileUtils.requestListening(context, "processing_speed");
    }
}
