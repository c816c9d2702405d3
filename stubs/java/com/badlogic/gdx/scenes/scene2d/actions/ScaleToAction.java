// Stand-in for the engine's ScaleToAction: scales the target to given factors over time.
package com.badlogic.gdx.scenes.scene2d.actions;

public class ScaleToAction extends TemporalAction {
    private float startX, startY, endX, endY;

    void setScale(float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    protected void start() {
        startX = target.j0();
        startY = target.k0();
    }

    @Override
    protected void update(float percent) {
        target.O0(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
    }
}
