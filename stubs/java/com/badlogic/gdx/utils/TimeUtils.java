// Stand-in for the engine's TimeUtils: time from the Android uptime clock.
package com.badlogic.gdx.utils;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long nanoTime() {
        // Millisecond steps, unlike libGDX, which uses System.nanoTime.
        return android.os.SystemClock.uptimeMillis() * 1_000_000L;
    }
}
