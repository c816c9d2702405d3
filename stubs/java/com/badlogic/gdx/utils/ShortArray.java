// Stand-in for the engine's ShortArray: a growable list of shorts.
package com.badlogic.gdx.utils;

public class ShortArray {
    private short[] items = new short[16];
    private int size;

    /** add, narrowed to short */
    public void a(int value) {
        if (size == items.length) items = java.util.Arrays.copyOf(items, size * 2);
        items[size++] = (short) value;
    }

    /** toArray: an exact-length copy */
    public short[] g() {
        return java.util.Arrays.copyOf(items, size);
    }
}
