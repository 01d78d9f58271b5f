/*
 * Selects work specs that need an unmetered network, and treats the constraint as unmet when the
 * tracked network is disconnected or metered.
 */
package constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.NetworkType

class NetworkUnmeteredController(tracker: ConstraintTracker<*>) :
    ConstraintController(tracker) {

    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        val type = workSpec.constraints.requiredNetworkType
        // TEMPORARILY_UNMETERED specs are judged by the same isMetered flag as UNMETERED ones.
        return type == NetworkType.UNMETERED || type == NetworkType.TEMPORARILY_UNMETERED
    }

    override fun isValueMet(value: Any?): Boolean {
        val state = value as NetworkState
        return !state.isConnected || state.isMetered
    }
}
