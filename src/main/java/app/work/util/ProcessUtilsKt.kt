package app.work.util

import android.content.Context
import androidx.work.Configuration
import androidx.work.Logger

val tag: String = Logger.tagWithPrefix("ProcessUtils")

/**
 * The name comes from the platform alone, whatever context is passed, even null.
 */
fun processName(
    context: Context?,
): String = ProcessName.currentProcessName()

/**
 * Determines if the current process is the default process given by [configuration],
 * or the application's own process when none is configured.
 *
 * @param context The application [Context].
 * @param configuration The [Configuration] that may name a default process.
 * @return `true` if the current process is that process.
 */
fun isMainProcess(
    context: Context,
    configuration: Configuration,
): Boolean {
    val processName = processName(context)
    val packageName = configuration.defaultProcessName

    // A null or empty defaultProcessName counts as unset and falls back to the application's own
    // process name.
    if (!packageName.isNullOrEmpty()) {
        return processName == configuration.defaultProcessName
    }

    // Fall back to the application's process name.
    return processName == context.applicationInfo.processName
}
