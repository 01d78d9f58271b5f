/*
 * Holds the WorkManager-prefixed log tag for WorkConstraintsTracker, built once and returned by
 * getTag.
 */
package work.tracker

import androidx.work.Logger

abstract class WorkConstraintsTrackerTag {
    companion object {
        private val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
        @JvmStatic
        fun getTag(): String {
            return WorkConstraintsTrackerTag.TAG
        }
    }
}
