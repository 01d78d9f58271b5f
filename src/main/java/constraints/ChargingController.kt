package constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.BatteryChargingTracker

/**
 * constraint controller for charging status.
 *
 */
class ChargingController(tracker: BatteryChargingTracker) : ConstraintController(tracker) {

    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging()
    }

    /**
     * if not charging, returns `true`, meaning the constraint is not met.
     */
    override fun isValueMet(value: Any?): Boolean {
        // The base class passes only non-null values here, and a non-Boolean value fails the cast.
        return !(value as Boolean)
    }

}
