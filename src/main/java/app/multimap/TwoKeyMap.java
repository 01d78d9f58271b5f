/*
 * Two-level concurrent map that stores each value under a primary key and then a secondary key.
 */
package app.multimap;

import java.util.concurrent.ConcurrentHashMap;

public class TwoKeyMap<K extends Object, V, E extends Object> {
    public final ConcurrentHashMap<K, ConcurrentHashMap<V, E>> table = new ConcurrentHashMap<>();

    public void put(K primaryKey, V secondaryKey, E value) {
        // Null keys are silently ignored, but a null value still fails because
        // ConcurrentHashMap.put throws NullPointerException.
        if (primaryKey == null || secondaryKey == null) {
            return;
        }
        if (this.table.containsKey(primaryKey)) {
            ConcurrentHashMap<V, E> secondaryMap = this.table.get(primaryKey);
            if (secondaryMap != null) {
                secondaryMap.put(secondaryKey, value);
                return;
            }
            ConcurrentHashMap<V, E> secondaryMap2 = new ConcurrentHashMap<>();
            secondaryMap2.put(secondaryKey, value);
            this.table.put(primaryKey, secondaryMap2);
            return;
        }
        // A primary key not seen before gets a new inner map holding just this entry.
        ConcurrentHashMap<V, E> secondaryMap3 = new ConcurrentHashMap<>();
        secondaryMap3.put(secondaryKey, value);
        this.table.put(primaryKey, secondaryMap3);
    }
}
