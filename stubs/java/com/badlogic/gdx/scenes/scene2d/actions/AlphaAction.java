// Stand-in for the engine's AlphaAction: tweens only the alpha of the target's colour.
package com.badlogic.gdx.scenes.scene2d.actions;

public class AlphaAction extends TemporalAction {
    private float start, end;

    void setAlpha(float alpha) {
        end = alpha;
    }

    @Override
    protected void start() {
        // Always the target's colour; libGDX also allows setColor.
        start = target.getColor().a;
    }

    @Override
    protected void update(float percent) {
        target.getColor().a = start + (end - start) * percent;
    }
}
