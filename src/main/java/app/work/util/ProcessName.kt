/*
 * Reads the current process name from Application.getProcessName, which needs API 28.
 */
package app.work.util

import android.app.Application

object ProcessName {
    fun currentProcessName(): String {
        return Application.getProcessName()
    }
}
