/*
 * Defines BROADCAST_RECEIVER_CONSTRAINT_TAG, a log tag carrying WorkManager's shared prefix.
 */
package work.constraints.trackers

import androidx.work.Logger

internal val BROADCAST_RECEIVER_CONSTRAINT_TAG: String = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
