package app.battery.usage

class BatteryUsageSnapshot {
    var timestamp: Long = 0
    var status: Int = 0
    var charging: Boolean = false
    lateinit var batteryEventLastChargeEntityList: List<BatteryEventEntity>
    lateinit var batteryEventEntityList: Map<String, List<BatteryEventEntity>>
    lateinit var chargingEntityList: Map<String, BatteryEventEntity>
    lateinit var batteryUsageLastChargeList: DeviceUsageEntity
    lateinit var batteryUsageWeeklyList: DeviceUsageEntity
    lateinit var batteryUsageDailyList: Map<Long, DeviceUsageEntity>
    lateinit var batteryUsageHourlyList: Map<Long, DeviceUsageEntity>
    lateinit var batteryUsageHalfHourlyList: Map<Long, DeviceUsageEntity>

    /**
     * Lateinit fields throw if read before they are set; check this first. timestamp, status and
     * charging have defaults and are not checked.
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
