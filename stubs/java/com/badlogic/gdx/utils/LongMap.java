// Stand-in for the engine's LongMap: a map with long keys.
package com.badlogic.gdx.utils;

import java.util.HashMap;
import java.util.Map;

public class LongMap<V> {
    private final HashMap<Long, V> map = new HashMap<>();

    public V put(long key, V value) {
        return map.put(key, value);
    }

    public V remove(long key) {
        return map.remove(key);
    }

    /** The key of the first matching value (== when identity, else equals), or notFound. */
    public long findKey(Object value, boolean identity, long notFound) {
        for (Map.Entry<Long, V> entry : map.entrySet()) {
            V v = entry.getValue();
            if (identity || value == null ? v == value : value.equals(v)) return entry.getKey();
        }
        return notFound;
    }
}
