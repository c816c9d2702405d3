// Stand-in for the engine's Array: a resizable ordered array with a public items/size, typed by its component class.
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Array<T> implements Iterable<T> {
    public T[] items;
    public int size;
    public boolean ordered;

    public Array() {
        this(true, 16);
    }

    public Array(int capacity) {
        this(true, capacity);
    }

    public Array(boolean ordered, int capacity) {
        this(ordered, capacity, Object.class);
    }

    @SuppressWarnings("unchecked")
    public Array(boolean ordered, int capacity, Class arrayType) {
        this.ordered = ordered;
        items = (T[]) java.lang.reflect.Array.newInstance(arrayType, capacity);
    }

    public void add(T value) {
        if (size == items.length) items = copy(Math.max(8, (int) (size * 1.75f)));
        items[size++] = value;
    }

    public void insert(int index, T value) {
        if (index > size) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + size);
        if (size == items.length) items = copy(Math.max(8, (int) (size * 1.75f)));
        if (ordered) System.arraycopy(items, index, items, index + 1, size - index);
        else items[size] = items[index];
        size++;
        items[index] = value;
    }

    public T get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        return items[index];
    }

    public int indexOf(T value, boolean identity) {
        for (int i = 0; i < size; i++) {
            if (identity || value == null ? items[i] == value : value.equals(items[i])) return i;
        }
        return -1;
    }

    public boolean contains(T value, boolean identity) {
        return indexOf(value, identity) != -1;
    }

    public boolean removeValue(T value, boolean identity) {
        int i = indexOf(value, identity);
        if (i == -1) return false;
        removeIndex(i);
        return true;
    }

    public T removeIndex(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        T value = items[index];
        size--;
        if (ordered) System.arraycopy(items, index + 1, items, index, size - index);
        else items[index] = items[size];
        items[size] = null;
        return value;
    }

    public void clear() {
        java.util.Arrays.fill(items, 0, size, null);
        size = 0;
    }

    /** Copies the elements into a new array whose component type is the given class. */
    @SuppressWarnings("unchecked")
    public <V> V[] toArray(Class<V> type) {
        V[] result = (V[]) java.lang.reflect.Array.newInstance(type, size);
        System.arraycopy(items, 0, result, 0, size);
        return result;
    }

    @SuppressWarnings("unchecked")
    T[] copy(int capacity) {
        T[] next = (T[]) java.lang.reflect.Array.newInstance(items.getClass().getComponentType(), capacity);
        System.arraycopy(items, 0, next, 0, Math.min(size, capacity));
        return next;
    }

    @Override
    public Iterator<T> iterator() {
        // Each call makes a fresh iterator, so nested loops work, but its remove is unsupported;
        // libGDX reuses its iterators and lets them remove.
        return new Iterator<T>() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            public T next() {
                if (index >= size) throw new NoSuchElementException();
                return items[index++];
            }
        };
    }
}
