/*
 * Chooses the runtime or the system memory source once and stores its readings at construction, so
 * these fields keep those values and never refresh.
 */
package app.memory

import android.app.Application
import app.memory.source.MemorySource
import app.memory.source.RuntimeMemorySource
import app.memory.source.SystemMemorySource

class MemoryStats(application: Application, shouldUseRuntime: Boolean) {
    private val source: MemorySource

    init {
        source = if (shouldUseRuntime) {
            RuntimeMemorySource(application.applicationContext)
        } else {
            SystemMemorySource(application.applicationContext)
        }
    }

    /**
     * Must stay below init, because init assigns source first.
     */
    val availableMemory: Long = source.availableMemory

    val totalMemory: Long = source.totalMemory

    val isSupported: Boolean = source.isSupported
}
