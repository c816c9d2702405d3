// Stand-in for the engine's Color: four mutable channels a,b,c,d (red, green, blue, alpha) and the named constants the code uses.
package com.badlogic.gdx.graphics;

public class Color {
    public static final Color f = new Color(0, 0, 0, 1);
    public static final Color g = new Color(1, 1, 1, 1);
    public static final Color i = new Color(127 / 255f, 127 / 255f, 127 / 255f, 1);
    public static final Color j = new Color(63 / 255f, 63 / 255f, 63 / 255f, 1);
    public static final Color r = new Color(0, 1, 0, 1);
    public static final Color D = new Color(1, 0, 0, 1);

    public float a, b, c, d;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public Color(Color color) {
        set(color);
    }

    public Color set(Color color) {
        return set(color.a, color.b, color.c, color.d);
    }

    /** Sets the channels, each clamped to 0..1. */
    public Color set(float r, float g, float b, float a) {
        this.a = clamp(r);
        this.b = clamp(g);
        this.c = clamp(b);
        this.d = clamp(a);
        return this;
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }
}
