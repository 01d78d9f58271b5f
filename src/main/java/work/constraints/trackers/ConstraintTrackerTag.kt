/*
 * Defines CONSTRAINT_TRACKER_TAG, a log tag carrying WorkManager's shared prefix.
 */
package work.constraints.trackers

import androidx.work.Logger

internal val CONSTRAINT_TRACKER_TAG: String = Logger.tagWithPrefix("ConstraintTracker")
