/*
 * Wraps MemoryStats in a view model and fixes the total, available, used and support values when
 * the view model is created.
 */
package app.memory

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MemoryViewModel(
    application: Application,
    shouldUseRuntime: Boolean
) : AndroidViewModel(application) {

    private val source = MemoryStats(application, shouldUseRuntime)

    val totalMemory: Long = source.totalMemory
    val availableMemory: Long = source.availableMemory
    /**
     * Example: total 8000 and available 3000 give 5000.
     */
    val usedMemory: Long = totalMemory - availableMemory
    val isSupported: Boolean = source.isSupported

}
