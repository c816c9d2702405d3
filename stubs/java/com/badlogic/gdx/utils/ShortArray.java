// Stand-in for the engine's ShortArray: a growable list of shorts.
package com.badlogic.gdx.utils;

public class ShortArray {
    private short[] items = new short[16];
    private int size;

    /** Narrowed to short. */
    public void add(int value) {
        if (size == items.length) items = java.util.Arrays.copyOf(items, size * 2);
        items[size++] = (short) value;
    }

    /** An exact-length copy. */
    public short[] toArray() {
        return java.util.Arrays.copyOf(items, size);
    }
}
