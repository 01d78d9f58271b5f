/*
 * Selects work specs that need a CONNECTED network, and treats the constraint as unmet unless the
 * tracked state is both connected and validated.
 */
package constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.NetworkType

/**
 * ConstraintController for network connected
 */
class NetworkConnectedController(tracker: ConstraintTracker<*>) :
    ConstraintController(tracker) {
    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
    }

    override fun isValueMet(value: Any?): Boolean {
        val networkState: NetworkState = value as NetworkState
        // For example, a network that is connected but not validated returns true, so the base
        // class calls onConstraintsUnmet.
        return !networkState.isConnected || !networkState.isValidated
    }
}
