// Stand-in for the engine's MoveToAction: moves the target from where it starts to a position.
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveToAction extends TemporalAction {
    private float startX, startY, endX, endY;

    /**
     * No alignment argument; libGDX's MoveToAction takes one, bottom-left by default.
     */
    void setPosition(float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    protected void start() {
        startX = target.getX();
        startY = target.getY();
    }

    /** Goes through setPosition(x, y, align) with bottom-left alignment (4 | 8). */
    @Override
    protected void update(float percent) {
        target.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent, 12);
    }
}
