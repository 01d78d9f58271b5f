/*
 * Wraps a SavedStateRegistry for one owner and enforces lifecycle order around attaching,
 * restoring and saving. performAttach must run while the owner is INITIALIZED; performRestore
 * attaches first if needed and must run before STARTED; performSave passes an output bundle to the
 * registry.
 */
package savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

/**
 * Controller for a [SavedStateRegistry].
 */
class SavedStateController private constructor(
    private val owner: SavedStateOwner
) {

    val savedStateRegistry = SavedStateRegistry()

    private var restored = false

    companion object {

        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateController {
            return SavedStateController(owner)
        }
    }

    fun performRestore(savedState: Bundle?) {
        // The restored flag only records that attach ran, so a later restore skips attaching.
        if (!restored) {
            performAttach()
        }

        val lifecycle = owner.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            throw IllegalStateException("performRestore cannot be called when owner is ${lifecycle.currentState}")
        }

        savedStateRegistry.f(savedState)
    }

    fun performAttach() {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState !== Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during " +
                "owner's initialization stage")
        }

        // The Recreator for the owner is added to the lifecycle before the lifecycle is handed to
        // the registry.
        lifecycle.a(Recreator(owner))
        savedStateRegistry.e(lifecycle)
        restored = true
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistry.g(outBundle)
    }
}
