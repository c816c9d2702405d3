// Stand-in for the engine's SizeByAction: adds to the target's size over time.
package com.badlogic.gdx.scenes.scene2d.actions;

public class SizeByAction extends RelativeTemporalAction {
    private float amountWidth, amountHeight;

    void setAmount(float width, float height) {
        amountWidth = width;
        amountHeight = height;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        target.setSize(target.getWidth() + amountWidth * percentDelta, target.getHeight() + amountHeight * percentDelta);
    }
}
