// Stand-in for the engine's ScaleByAction: adds to the target's scale over time.
package com.badlogic.gdx.scenes.scene2d.actions;

public class ScaleByAction extends RelativeTemporalAction {
    private float amountX, amountY;

    void setAmount(float x, float y) {
        amountX = x;
        amountY = y;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        target.setScale(target.getScaleX() + amountX * percentDelta, target.getScaleY() + amountY * percentDelta);
    }
}
