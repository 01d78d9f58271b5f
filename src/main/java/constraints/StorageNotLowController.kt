/*
 * Selects work specs that require storage not low; a false tracker value keeps that constraint
 * unmet for them.
 */
package constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class StorageNotLowController(tracker: ConstraintTracker<*>) :
    ConstraintController(tracker) {
    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresStorageNotLow()
    }

    override fun isValueMet(value: Any?): Boolean {
        // The base class only calls this with a non-null value.
        return !(value as Boolean)
    }
}
