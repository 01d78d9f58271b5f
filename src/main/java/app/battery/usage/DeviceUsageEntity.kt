package app.battery.usage

/**
 * copy() on this data class shares the same appUsageEntityList map.
 */
data class DeviceUsageEntity(
    var totalDischarge: Int = 0,
    var totalUsageMah: Double = 0.0,
    var screenOnTime: Long = 0L,
    var screenOffTime: Long = 0L,
    var appUsageEntityList: MutableMap<String, AppUsageEntity> = mutableMapOf()
)
