// Stand-in for the engine's ObjectMap: insertion-ordered map; iteration works on a snapshot, so the map may change meanwhile.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjectMap<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public boolean containsKey(K key) {
        return key != null && map.containsKey(key);
    }

    /** Null when absent. */
    public V get(K key) {
        return key == null ? null : map.get(key);
    }

    public V put(K key, V value) {
        // A null key is stored here; libGDX's ObjectMap throws IllegalArgumentException for it.
        return map.put(key, value);
    }

    public V remove(K key) {
        return key == null ? null : map.remove(key);
    }

    /** Over a snapshot. */
    public Values<V> values() {
        // Iterates a copy in insertion order, so the map may change meanwhile; libGDX iterates the
        // live table in hash order and reuses its iterators.
        return new Values<>(new ArrayList<>(map.values()));
    }

    /** Over a snapshot. */
    public Keys<K> keys() {
        return new Keys<>(new ArrayList<>(map.keySet()));
    }

    /** The first key whose value matches (== when identity, else equals), or null. */
    public K findKey(V value, boolean identity) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            V v = entry.getValue();
            if (identity || value == null ? v == value : value.equals(v)) return entry.getKey();
        }
        return null;
    }

    public void clear() {
        map.clear();
    }

    /** Both the iterable and its iterator. */
    public static class Values<V> implements Iterable<V>, Iterator<V> {
        private final Iterator<V> items;

        Values(List<V> items) {
            this.items = items.iterator();
        }

        @Override
        public boolean hasNext() {
            return items.hasNext();
        }

        @Override
        public V next() {
            return items.next();
        }

        @Override
        public Iterator<V> iterator() {
            return this;
        }
    }

    /** Both the iterable and its iterator. */
    public static class Keys<K> extends Values<K> {
        Keys(List<K> keys) {
            super(keys);
        }

        /** The keys not yet iterated, as an Array. */
        public Array<K> toArray() {
            Array<K> array = new Array<>();
            while (hasNext()) array.add(next());
            return array;
        }
    }
}
