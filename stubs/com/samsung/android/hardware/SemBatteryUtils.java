/*
 * Stand-in for the vendor framework's com.samsung.android.hardware.SemBatteryUtils (not served by
 * any registry). The remaining usage time comes from the platform's own estimate
 * (PowerManager.getBatteryDischargePrediction, Android 12+), in minutes. There is one estimate,
 * for the mode the device is in, so it is given for every mode; while the battery is charging, or
 * when the platform has no estimate, the answer is -1 (unknown).
 */
package com.samsung.android.hardware;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import java.time.Duration;

public class SemBatteryUtils {
    public static int getBatteryRemainingUsageTime(Context context, int mode) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
            return -1;
        }
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        if (powerManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return -1;
        }
        Duration prediction = powerManager.getBatteryDischargePrediction();
        return prediction == null ? -1 : (int) prediction.toMinutes();
    }
}
