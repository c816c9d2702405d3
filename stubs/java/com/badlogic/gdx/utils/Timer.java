// Stand-in for the engine's Timer: one-shot tasks run on the Android main looper.
package com.badlogic.gdx.utils;

import android.os.Handler;
import android.os.Looper;

public class Timer {
    /** Runs the task once after delaySeconds. */
    public static TimerTask schedule(TimerTask task, float delaySeconds) {
        if (task.handler != null) throw new IllegalArgumentException("The same task may not be scheduled twice.");
        // Runs on the Android main looper, unlike libGDX, which posts tasks to the render thread.
        task.handler = new Handler(Looper.getMainLooper());
        task.handler.postDelayed(task.runner, (long) (delaySeconds * 1000));
        return task;
    }

    public abstract static class TimerTask implements Runnable {
        private Handler handler; // set while scheduled
        private final Runnable runner = () -> {
            handler = null;
            run();
        };

        public void cancel() {
            if (handler == null) return;
            handler.removeCallbacks(runner);
            handler = null;
        }

        public boolean isScheduled() {
            return handler != null;
        }
    }
}
