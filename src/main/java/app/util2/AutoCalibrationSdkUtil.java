package app.util2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.calrorix.android.common.update.Updater;

/**
 * Starts the SMS auto-calibration SDK's update module once per process. The update switch follows
 * the user's "auto update" setting of the data calibration screen.
 */
public abstract class AutoCalibrationSdkUtil {
    /**
     * 0 until setupAutoUpdate has finished, then 1. AutoCalibrationService waits for 1 before it
     * queries the operator.
     */
    public static volatile int initState;

    public static void setupAutoUpdate(Context context) {
        Context appContext = context.getApplicationContext();
        Updater.init(appContext, Build.BOARD, false);
        // The switch DataCalibrationManager.setAutoUpdateEnabled writes: only 1 is on.
        Updater.enable(Settings.System.getInt(appContext.getContentResolver(), "auto_update_sdk_value", 0) == 1);
        initState = 1;
    }

    /**
     * Called by AutoCalibrationService right before it asks the operator for the calibration SMS.
     * Holds the SDK's resource updates for the rest of the process, so the parser resources the
     * operator's reply is read with are not replaced mid-calibration and no update traffic is
     * added to the mobile data being calibrated. setupAutoUpdate restores the user's switch at the
     * next process start.
     */
    public static void disableCalibration(Context context) {
        Updater.enable(false);
    }
}
