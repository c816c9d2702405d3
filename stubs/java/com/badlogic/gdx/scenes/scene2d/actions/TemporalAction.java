// Stand-in for the engine's TemporalAction: turns elapsed time into an (interpolated) percent passed to update.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;
import com.badlogic.gdx.math.Interpolation;

public abstract class TemporalAction extends AbstractAction {
    private float duration, time;
    private Interpolation interpolation;
    private boolean began, complete;

    public TemporalAction() {
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /** null means linear. */
    public void setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    @Override
    public boolean act(float delta) {
        // Unlike libGDX, there is no end() hook or reverse flag, the pool is not held back, and
        // the first-act hook is start(), not begin().
        if (complete) return true;
        if (!began) {
            start();
            began = true;
        }
        time += delta;
        complete = time >= duration;
        float percent = complete ? 1 : time / duration;
        if (interpolation != null) percent = interpolation.apply(percent);
        update(percent);
        return complete;
    }

    /** Called on the first act. */
    protected void start() {
    }

    /** percent is absolute: 0 at the start, 1 at the end (before interpolation). */
    protected abstract void update(float percent);

    @Override
    public void restart() {
        time = 0;
        began = complete = false;
    }

    @Override
    public void reset() {
        super.reset();
        restart();
        duration = 0;
        interpolation = null;
    }
}
