package app.maps

import builders.MapBuilder
import core.Pair2
import java.util.Collections

/**
 * Returns the read-only map built by the given [builder], which must have been
 * created by [createMapBuilder].
 */
fun <K, V> build(builder: MutableMap<K, V>): Map<K, V> {
    // Throws ClassCastException if the builder did not come from createMapBuilder.
    return (builder as MapBuilder<K, V>).build()
}

/**
 * Creates a new instance of the [MutableMap].
 */
inline fun <K, V> createMapBuilder(): MutableMap<K, V> {
    return MapBuilder()
}

/**
 * Returns an appropriate value to initialize a HashMap with the specified [expectedSize].
 */
fun mapCapacity(expectedSize: Int): Int = when {
    // We are not coercing the value to a valid one and not throwing an exception. It is up to the caller to
    // properly handle negative values.
    expectedSize < 0 -> expectedSize
    // Sizes 0 to 2 just add one.
    expectedSize < 3 -> expectedSize + 1
    // Keeps the load factor under 0.75 so filling the map causes no rehash. For example, 12 gives
    // 12 / 0.75 + 1 = 17.
    expectedSize < INT_MAX_POWER_OF_TWO -> ((expectedSize / 0.75F) + 1.0F).toInt()
    // any large value
    else -> Int.MAX_VALUE
}

/**
 * Returns a read-only map holding only the given [pair].
 */
internal fun <K, V> singletonMapOf(pair: Pair2<K, V>): Map<K, V> = Collections.singletonMap(pair.first, pair.second)

/**
 * Uses only the first entry and ignores any others. An empty map throws NoSuchElementException.
 */
internal fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> = with(entries.iterator().next()) {
    Collections.singletonMap(key, value)
}

/**
 * 2^30, the largest power of two an Int holds. Sizes at or above it map to Int.MAX_VALUE.
 */
private const val INT_MAX_POWER_OF_TWO: Int = Int.MAX_VALUE / 2 + 1
