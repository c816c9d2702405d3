// Stand-in for the engine's Application: the running app (the Android backend implements it).
package com.badlogic.gdx;

public interface Application {
    /** Exits the application. */
    void exit();

    /** Heap bytes in use. */
    long getJavaHeap();

    /** Runs the runnable at the start of the next frame. */
    void postRunnable(Runnable runnable);
}
