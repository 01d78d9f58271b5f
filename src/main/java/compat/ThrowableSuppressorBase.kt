package compat

/**
 * Records [exception] as suppressed by [cause] where the runtime has Throwable.addSuppressed,
 * looked up by reflection; on runtimes without it nothing is recorded.
 */
open class ThrowableSuppressorBase {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        Throwable::class.java.methods
            .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.size == 1 }
            ?.invoke(cause, exception)
    }
}
