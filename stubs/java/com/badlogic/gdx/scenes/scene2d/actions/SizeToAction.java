// Stand-in for the engine's SizeToAction: resizes the target to a given size over time.
package com.badlogic.gdx.scenes.scene2d.actions;

public class SizeToAction extends TemporalAction {
    private float startWidth, startHeight, endWidth, endHeight;

    void setSize(float width, float height) {
        endWidth = width;
        endHeight = height;
    }

    @Override
    protected void start() {
        startWidth = target.getWidth();
        startHeight = target.getHeight();
    }

    @Override
    protected void update(float percent) {
        target.setSize(startWidth + (endWidth - startWidth) * percent, startHeight + (endHeight - startHeight) * percent);
    }
}
