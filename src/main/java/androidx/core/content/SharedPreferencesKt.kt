package androidx.core.content

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * Definitions for [SharedPreferences] operations using [SharedPreferences.Editor] described as
 * extension functions.
 */

/**
 * @see commit
 * @see apply
 */
@SuppressLint("ApplySharedPref")
inline fun SharedPreferences.edit(
        commit: Boolean = false,
        action: SharedPreferences.Editor.() -> Unit
) {
    val editor = edit()
    editor.action()
    // commit writes synchronously and its result is dropped. apply writes asynchronously. If
    // action throws, nothing is written.
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
