/*
 * Stand-in for the vendor framework's com.samsung.android.sdhms.SemBatteryStats (battery use over
 * one time window, as the device health service records it; not served by any registry). A
 * plain data holder: discharge in tenths of a percent, power in mAh, times in ms.
 */
package com.samsung.android.sdhms;

import java.util.ArrayList;
import java.util.List;

public class SemBatteryStats {
    public long endTimestamp;
    public int screenOnDischarge;
    public int screenOffDischarge;
    public double totalPowerUsage;
    public long screenOnTime;
    public long screenOffTime;
    public List<SysDetailUsage> sysDetailUsages = new ArrayList<>();
    public List<AppDetailUsage> appDetailUsages = new ArrayList<>();

    public static class AppDetailUsage {
        public int uid;
        public double powerUsage;
        public long foregroundTime;
        public long backgroundTime;
        public int wakeAlarmCount;
        public long wakelockTime;
        public long cpuTime;
        public long mobileRadioActiveTime;
        public double mobileDataUsage;
        public double wifiDataUsage;
        public long gpsTime;
        public int bluetoothScanCount;
    }

    public static class SysDetailUsage {
        public int drainType;
        public double powerUsage;
    }
}
