/*
 * Declares getters for DeviceUsageEntity status and entry, three maps, and timestamp and level
 * setters.
 */
package app.deepsleep;

import java.util.Map;

import app.battery.usage.DeviceUsageEntity;

public interface StatsStore {
    DeviceUsageEntity getStatus();

    void setTimestamp(long timestamp);

    DeviceUsageEntity getEntry();

    Map getFlagMap();

    void setLevel(int level);

    Map getRecordMap();

    Map getCountMap();
}
