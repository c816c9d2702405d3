// Stand-in for the engine's RotateByAction: turns the target by an amount over time.
package com.badlogic.gdx.scenes.scene2d.actions;

public class RotateByAction extends RelativeTemporalAction {
    private float amount;

    void setAmount(float degrees) {
        amount = degrees;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        target.setRotation(target.getRotation() + amount * percentDelta);
    }
}
