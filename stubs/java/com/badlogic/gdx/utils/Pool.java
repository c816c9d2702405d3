// Stand-in for the engine's Pool: a capped free list; free() resets Poolable objects.
package com.badlogic.gdx.utils;

public abstract class Pool<T> {
    public final int max;
    private final java.util.ArrayList<T> freeObjects;

    public Pool(int initialCapacity, int max) {
        freeObjects = new java.util.ArrayList<>(initialCapacity);
        this.max = max;
    }

    protected abstract T newObject();

    public T obtain() {
        return freeObjects.isEmpty() ? newObject() : freeObjects.remove(freeObjects.size() - 1);
    }

    public void free(T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        if (freeObjects.size() < max) freeObjects.add(object);
        if (object instanceof Poolable) ((Poolable) object).reset();
    }

    public int getFree() {
        return freeObjects.size();
    }

    public interface Poolable {
        void reset();
    }
}
