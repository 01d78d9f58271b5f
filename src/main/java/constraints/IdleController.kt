/*
 * Selects work specs that require device idle, and treats a false tracker value as keeping that
 * constraint unmet.
 */
package constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class IdleController(tracker: ConstraintTracker<*>) : ConstraintController(tracker) {
    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresDeviceIdle()
    }

    /**
     * The base class only calls this with a non-null value, so the Boolean cast does not see null.
     */
    override fun isValueMet(value: Any?): Boolean {
        return !(value as Boolean)
    }
}
