/*
 * Stand-in for the vendor framework's com.samsung.android.sdhms.SemBatteryEventHistory (one
 * logged battery event of the device health service; not served by any registry). type says what
 * changed (level, plug state, power state, ...), value is the new value.
 */
package com.samsung.android.sdhms;

public class SemBatteryEventHistory {
    private final int type;
    private final int value;
    private final long updatedTimestamp;

    public SemBatteryEventHistory(int type, int value, long updatedTimestamp) {
        this.type = type;
        this.value = value;
        this.updatedTimestamp = updatedTimestamp;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public long getUpdatedTimestamp() {
        return updatedTimestamp;
    }
}
