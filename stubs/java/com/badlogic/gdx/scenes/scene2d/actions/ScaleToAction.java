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
        startX = target.getScaleX();
        startY = target.getScaleY();
    }

    @Override
    protected void update(float percent) {
        target.setScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
    }
}
