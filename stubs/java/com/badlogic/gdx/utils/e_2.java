// Stand-in for the engine's ObjectMap (kept under the code's name e_2): insertion-ordered map; iteration works on a snapshot, so the map may change meanwhile.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class e_2<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    /** containsKey */
    public boolean a(K key) {
        return key != null && map.containsKey(key);
    }

    /** get; null when absent */
    public V e(K key) {
        return key == null ? null : map.get(key);
    }

    /** put */
    public V l(K key, V value) {
        return map.put(key, value);
    }

    /** remove */
    public V p(K key) {
        return key == null ? null : map.remove(key);
    }

    /** values, over a snapshot */
    public e_3<V> u() {
        return new e_3<>(new ArrayList<>(map.values()));
    }

    /** keys, over a snapshot */
    public Keys<K> j() {
        return new Keys<>(new ArrayList<>(map.keySet()));
    }

    /** findKey: the first key whose value matches (== when identity, else equals), or null. */
    public K d(V value, boolean identity) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            V v = entry.getValue();
            if (identity || value == null ? v == value : value.equals(v)) return entry.getKey();
        }
        return null;
    }

    public void clear() {
        map.clear();
    }

    /** Values: both the iterable and its iterator. */
    public static class e_3<V> implements Iterable<V>, Iterator<V> {
        private final Iterator<V> items;

        e_3(List<V> items) {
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

    /** Keys: both the iterable and its iterator. */
    public static class Keys<K> implements Iterable<K>, Iterator<K> {
        private final Iterator<K> items;

        Keys(List<K> keys) {
            items = keys.iterator();
        }

        @Override
        public boolean hasNext() {
            return items.hasNext();
        }

        @Override
        public K next() {
            return items.next();
        }

        @Override
        public Iterator<K> iterator() {
            return this;
        }

        /** The keys not yet iterated, as an Array. */
        public Array<K> d() {
            Array<K> array = new Array<>();
            while (items.hasNext()) array.add(items.next());
            return array;
        }
    }
}
