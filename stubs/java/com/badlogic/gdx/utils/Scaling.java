// Stand-in for the engine's Scaling: only stretch is used.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.math.Vector2;

public enum Scaling {
    stretch;

    private static final Vector2 temp = new Vector2();

    /** The scaled size of a source within a target; stretch gives the target size. Returns a shared vector. */
    public Vector2 apply(float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
        return temp.set(targetWidth, targetHeight);
    }
}
