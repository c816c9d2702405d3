// Stand-in for the engine's RotateToAction: turns the target to an angle over time.
package com.badlogic.gdx.scenes.scene2d.actions;

public class RotateToAction extends TemporalAction {
    private float start, end;

    void setRotation(float degrees) {
        end = degrees;
    }

    @Override
    protected void start() {
        start = target.getRotation();
    }

    @Override
    protected void update(float percent) {
        // No shortest-direction option as in libGDX; plain difference.
        target.setRotation(start + (end - start) * percent);
    }
}
