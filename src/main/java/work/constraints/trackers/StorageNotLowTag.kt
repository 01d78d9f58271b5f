/*
 * Defines STORAGE_NOT_LOW_TAG, a log tag carrying WorkManager's shared prefix.
 */
package work.constraints.trackers

import androidx.work.Logger

internal val STORAGE_NOT_LOW_TAG: String = Logger.tagWithPrefix("StorageNotLowTracker")
