/*
 * Gathers battery events and usage totals for the last charge, the week, each day, each hour and
 * each half hour, in nested Int-keyed maps. Every collection is lateinit and must be assigned
 * before it is read.
 */
package app.battery.usage

class BatteryUsageSnapshot {
    var timestamp: Long = 0
    var status: Int = 0
    var isCharging: Boolean = false
    lateinit var batteryEventLastChargeEntityList: List<BatteryEventEntity>
    lateinit var batteryEventEntityList: Map<Int, Map<Int, BatteryEventEntity>>
    lateinit var chargingEntityList: Map<Int, List<List<BatteryEventEntity>>>
    lateinit var batteryUsageLastChargeList: DeviceUsageEntity
    lateinit var batteryUsageWeeklyList: DeviceUsageEntity
    lateinit var batteryUsageDailyList: Map<Int, DeviceUsageEntity>
    lateinit var batteryUsageHourlyList: Map<Int, Map<Int, DeviceUsageEntity>>
    lateinit var batteryUsageHalfHourlyList: Map<Int, Map<Int, DeviceUsageEntity>>

    /**
     * Returns true only once all eight lateinit properties are set; reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    fun isComplete(): Boolean = this::batteryEventLastChargeEntityList.isInitialized &&
            this::batteryEventEntityList.isInitialized &&
            this::chargingEntityList.isInitialized &&
            this::batteryUsageLastChargeList.isInitialized &&
            this::batteryUsageWeeklyList.isInitialized &&
            this::batteryUsageDailyList.isInitialized &&
            this::batteryUsageHourlyList.isInitialized &&
            this::batteryUsageHalfHourlyList.isInitialized
}
