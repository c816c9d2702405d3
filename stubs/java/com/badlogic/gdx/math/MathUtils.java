// Stand-in for the engine's MathUtils: exact trigonometry in degrees and inclusive random ranges.
package com.badlogic.gdx.math;

import java.util.Random;

/**
 * The shared generator is java.util.Random rather than the engine's RandomXS128, so the same seed
 * gives different numbers.
 */
public final class MathUtils {
    /** Shared generator; tests may reseed it. */
    public static Random random = new Random();

    private MathUtils() {
    }

    public static float cosDeg(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    public static float sinDeg(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    /** Random int in [0, range], inclusive. */
    public static int random(int range) {
        return random.nextInt(range + 1);
    }

    /** Random int in [start, end], inclusive. */
    public static int random(int start, int end) {
        return start + random.nextInt(end - start + 1);
    }

    /** Random float in [start, end). */
    public static float random(float start, float end) {
        return start + random.nextFloat() * (end - start);
    }
}
