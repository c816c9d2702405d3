/*
 * Looks up the vibrator service only when GdxHolder.app is an Android Context, so on other
 * backends the call returns silently.
 */
package app.core;

import android.content.Context;
import android.os.Vibrator;
import app.core2.GdxHolder;

/**
 * Vibrates through the Android activity that runs the game; with no activity it does nothing.
 */
public final class VibrationHelper
{
    private VibrationHelper()
    {
    }

    /**
     * pattern alternates waits and vibrations in ms; repeat is the index to repeat from, -1 none.
     */
    public static void vibrate(long[] pattern, int repeat)
    {
        if (GdxHolder.app instanceof Context)
        {
            // The service is looked up on every call; a missing service gives null, which is
            // checked below.
            Vibrator vibrator = (Vibrator) ((Context) GdxHolder.app).getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null)
                vibrator.vibrate(pattern, repeat);
        }
    }
}
