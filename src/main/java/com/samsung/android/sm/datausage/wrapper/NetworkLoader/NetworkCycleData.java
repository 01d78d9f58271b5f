package com.samsung.android.sm.datausage.wrapper.NetworkLoader;

/** One billing cycle: its start and end time and the bytes used in it. */
public class NetworkCycleData {
    private final long startTime;
    private final long endTime;
    private final long totalUsage;

    public NetworkCycleData(long startTime, long endTime, long totalUsage) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalUsage = totalUsage;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTotalUsage() {
        return totalUsage;
    }
}
