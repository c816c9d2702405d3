// Stand-in for the engine's Sort: stable in-place sort of an Array.
package com.badlogic.gdx.utils;

import java.util.Comparator;

public class Sort {
    private static Sort instance;

    public static Sort instance() {
        if (instance == null) instance = new Sort();
        return instance;
    }

    public <T> void sort(Array<T> a, Comparator<? super T> c) {
        java.util.Arrays.sort(a.items, 0, a.size, c);
    }
}
