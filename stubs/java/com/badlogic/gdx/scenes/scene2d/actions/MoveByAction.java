// Stand-in for the engine's MoveByAction: moves the target by an amount over time.
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveByAction extends RelativeTemporalAction {
    private float amountX, amountY;

    /** Sets the amount to move by. */
    public void setTarget(float amountX, float amountY) {
        this.amountX = amountX;
        this.amountY = amountY;
    }

    public float deltaX() {
        return amountX;
    }

    public float deltaY() {
        return amountY;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        target.moveBy(amountX * percentDelta, amountY * percentDelta);
    }
}
