// Stand-in for the engine's RelativeTemporalAction: hands each frame's change of percent to updateRelative.
package com.badlogic.gdx.scenes.scene2d.actions;

public abstract class RelativeTemporalAction extends TemporalAction {
    private float lastPercent;

    @Override
    protected void start() {
        lastPercent = 0;
    }

    @Override
    protected void update(float percent) {
        updateRelative(percent - lastPercent);
        lastPercent = percent;
    }

    protected abstract void updateRelative(float percentDelta);
}
