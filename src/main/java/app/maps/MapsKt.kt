package app.maps

import java.util.NoSuchElementException

/**
 * Returns the value for the given [key]. If the key is missing in the map, the function
 * fails with an error message containing the given [key].
 */
fun <K, V> Map<K, V>.getOrFail(key: K): V {
    // Maps with a default answer through their implicit default instead of throwing.
    if (this is MapWithDefault<*, *>)
        return (this as MapWithDefault<K, V>).getOrImplicitDefault(key)

    val value = get(key)
    // A null from get alone is not a miss. containsKey separates a key mapped to null, which is
    // returned as null.
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }
    return value as V
}
