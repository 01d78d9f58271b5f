/*
 * Holds usage totals for one period, all starting at zero, with app usage entries keyed by Int.
 */
package app.battery.usage

import com.samsung.android.sm.battery.entity.AppUsageEntity

data class DeviceUsageEntity(
    var totalDischarge: Int = 0,
    var totalUsageMah: Double = 0.0,
    var screenOnTime: Long = 0L,
    var screenOffTime: Long = 0L,
    var appUsageEntityList: MutableMap<Int, AppUsageEntity> = mutableMapOf()
)
