package constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.ConstraintListener as TrackerListener
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * Base constraint controller.
 *
 * Subclasses implement the [isValueMet] and [meetsConstraint] methods.
 */
abstract class ConstraintController(protected val tracker: ConstraintTracker<*>) :
    TrackerListener<Any?> {
    private val matchingWorkSpecs = mutableListOf<WorkSpec>()
    private val matchingWorkSpecIds = mutableListOf<String>()

    // notified whenever the constraint becomes met or unmet for the matching workSpecs
    private var listener: ConstraintListener? = null
    private var currentValue: Any? = null

    /**
     * Selects which workSpecs this controller tracks; only the matching ones are ever passed to
     * the listener.
     */
    abstract fun meetsConstraint(workSpec: WorkSpec): Boolean

    /**
     * Returns true when the tracked value keeps the constraint unmet.
     */
    abstract fun isValueMet(value: Any?): Boolean

    /**
     * False before the first tracker callback, while currentValue is still null. True only for a
     * matching id while the tracked value keeps the constraint unmet.
     */
    fun isWorkSpecConstrained(workSpecId: String): Boolean {
        return currentValue != null && isValueMet(currentValue) && matchingWorkSpecIds.contains(workSpecId)
    }

    /**
     * Keeps the workSpecs that depend on this constraint
     * and starts or stops listening to the tracker accordingly.
     */
    fun replaceWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        // Both lists are rebuilt from scratch, so a workSpec left out of the new set is no longer
        // reported. The ids are taken from the kept workSpecs.
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()
        workSpecs.forEach {
            if (meetsConstraint(it)) {
                matchingWorkSpecs.add(it)
            }
        }
        matchingWorkSpecs.forEach {
            matchingWorkSpecIds.add(it.id)
        }

        if (matchingWorkSpecs.isEmpty()) {
            // no workSpec match the constraint.
            // no need to listen the listener.
            (tracker as ConstraintTracker<Any?>).removeListener(this)
        } else {
            (tracker as ConstraintTracker<Any?>).addListener(this)
        }

        // Sends the last known value to the current listener right away. A still-null value
        // reports the matching workSpecs as unmet. With no matching workSpecs nothing is sent.
        notifyListener(listener, currentValue)
    }


    /**
     * clear the listener and workSpec.
     * Then it will not be notify where there is or will be data change in the Tracker.
     */
    fun reset() {
        if (matchingWorkSpecs.isNotEmpty()) {
            matchingWorkSpecs.clear()
            (tracker as ConstraintTracker<Any?>).removeListener(this)
        }
    }

    /* listener */
    fun setListener(listener: ConstraintListener?) {
        // Notifies only when the listener actually changes, so setting the same listener again
        // sends no duplicate callback.
        if (this.listener != listener) {
            this.listener = listener
            notifyListener(listener, currentValue)
        }
    }

    fun notifyListener(listener: ConstraintListener?, value: Any?) {
        if (matchingWorkSpecs.isNotEmpty()) {
            if (listener != null) {
                // A null value counts as unmet. Met is reported only once the tracker has
                // delivered a value that isValueMet rejects.
                if (value != null && !isValueMet(value)) {
                    listener.onConstraintsMet(matchingWorkSpecs)
                } else {
                    listener.onConstraintsUnmet(matchingWorkSpecs)
                }
            }
        }
    }

    /**
     * callback from tracker
     */
    override fun onConstraintChanged(value: Any?) {
        // Stored before notifying so isWorkSpecConstrained answers with the same value the
        // listener just received.
        currentValue = value
        notifyListener(listener, value)
    }

    /**
     * Reports the result of a change to a set of constraints.
     */
    interface ConstraintListener {
        /**
         * called when the constraints are met
         */
        fun onConstraintsMet(workSpecs: List<WorkSpec>)

        /**
         * called when the constraints are unmet
         */
        fun onConstraintsUnmet(workSpecs: List<WorkSpec>)
    }

}
