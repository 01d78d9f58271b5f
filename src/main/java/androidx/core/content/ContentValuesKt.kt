/*
 * Builds a ContentValues from key/value pairs, sending each value to the put overload for its
 * runtime type and nulls to putNull.
 */
package androidx.core.content

import android.content.ContentValues

/**
 * Build a new instance of [ContentValues], using the provided [Pair] instances as mappings to
 * populate its contents.
 */
fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues {
    // The capacity is the pair count; if a key repeats, the later pair overwrites the earlier one.
    return ContentValues(pairs.size).apply {
        for ((key, value) in pairs) {
            // Types not listed, such as a List or Char, throw IllegalArgumentException naming the
            // class and key, and no ContentValues is returned.
            when (value) {
                null -> putNull(key)
                is String -> put(key, value)
                is Int -> put(key, value)
                is Long -> put(key, value)
                is Boolean -> put(key, value)
                is Float -> put(key, value)
                is Double -> put(key, value)
                is ByteArray -> put(key, value)
                is Byte -> put(key, value)
                is Short -> put(key, value)
                else -> throw IllegalArgumentException(
                        "Illegal value type ${value.javaClass.canonicalName} for key \"$key\""
                )
            }
        }
    }
}
