/*
 * Defines BATTERY_CHARGING_TAG, a log tag carrying WorkManager's shared prefix.
 */
package work.constraints.trackers

import androidx.work.Logger

internal val BATTERY_CHARGING_TAG: String = Logger.tagWithPrefix("BatteryChrgTracker")
