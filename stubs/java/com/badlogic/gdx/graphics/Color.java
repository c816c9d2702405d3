// Stand-in for the engine's Color: four mutable channels r, g, b, a and the named constants the code uses.
package com.badlogic.gdx.graphics;

public class Color {
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color GRAY = new Color(127 / 255f, 127 / 255f, 127 / 255f, 1);
    public static final Color DARK_GRAY = new Color(63 / 255f, 63 / 255f, 63 / 255f, 1);
    public static final Color GREEN = new Color(0, 1, 0, 1);
    public static final Color RED = new Color(1, 0, 0, 1);

    public float r, g, b, a;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public Color(Color color) {
        set(color);
    }

    public Color set(Color color) {
        return set(color.r, color.g, color.b, color.a);
    }

    /** Sets the channels, each clamped to 0..1. */
    public Color set(float r, float g, float b, float a) {
        this.r = clamp(r);
        this.g = clamp(g);
        this.b = clamp(b);
        this.a = clamp(a);
        return this;
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }
}
