// Stand-in for the engine's SnapshotArray: an Array whose begin() snapshot stays unchanged while the array is modified.
package com.badlogic.gdx.utils;

public class SnapshotArray<T> extends Array<T> {
    private T[] snapshot;
    private int snapshots;

    public SnapshotArray(boolean ordered, int capacity, Class arrayType) {
        super(ordered, capacity, arrayType);
    }

    /** Returns the backing array; changes made until end() copy it first. */
    public T[] begin() {
        modified();
        snapshot = items;
        snapshots++;
        return items;
    }

    public void end() {
        snapshots = Math.max(0, snapshots - 1);
        if (snapshots == 0) snapshot = null;
    }

    private void modified() {
        if (snapshot != null && snapshot == items) items = copy(items.length);
    }

    @Override
    public void add(T value) {
        modified();
        super.add(value);
    }

    @Override
    public void insert(int index, T value) {
        modified();
        super.insert(index, value);
    }

    @Override
    public T removeIndex(int index) {
        modified();
        return super.removeIndex(index);
    }

    @Override
    public void clear() {
        modified();
        super.clear();
    }
}
