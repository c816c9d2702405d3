// Stand-in for the engine's DelayAction: finishes once its duration has passed.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;

/**
 * No wrapped child; libGDX's DelayAction acts one once the delay ends.
 */
public class DelayAction extends AbstractAction {
    private float duration, time;

    public DelayAction() {
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public boolean act(float delta) {
        if (time < duration) time += delta;
        return time >= duration;
    }

    @Override
    public void restart() {
        time = 0;
    }

    @Override
    public void reset() {
        super.reset();
        duration = time = 0;
    }
}
