// Stand-in for the engine's HdpiUtils: the GL viewport call does nothing.
package com.badlogic.gdx.graphics.glutils;

public final class HdpiUtils {
    private HdpiUtils() {
    }

    /**
     * Does nothing, unlike the engine, which sets the GL viewport.
     */
    public static void glViewport(int x, int y, int width, int height) {
    }
}
