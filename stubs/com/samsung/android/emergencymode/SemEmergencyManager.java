/*
 * Stand-in for the vendor framework's com.samsung.android.emergencymode.SemEmergencyManager (not
 * served by any registry). The vendor ultra power saving mode does not exist on this device.
 */
package com.samsung.android.emergencymode;

public class SemEmergencyManager {
    public static boolean isUltraPowerSavingModeSupported() {
        return false;
    }
}
