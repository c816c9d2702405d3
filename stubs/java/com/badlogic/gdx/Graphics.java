// Stand-in for the engine's Graphics: surface size and frame delta.
package com.badlogic.gdx;

public interface Graphics {
    int getWidth();

    int getHeight();

    /** Seconds since the previous frame. */
    float getDeltaTime();
}
