// Stand-in for the engine's ColorAction: tweens the target's colour to an end colour.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.graphics.Color;

public class ColorAction extends TemporalAction {
    private final Color start = new Color(), end = new Color();

    void setEndColor(Color color) {
        end.set(color);
    }

    @Override
    protected void start() {
        // Always the target's colour; libGDX can tween another via setColor.
        start.set(target.getColor());
    }

    @Override
    protected void update(float p) {
        target.getColor().set(start.r + (end.r - start.r) * p, start.g + (end.g - start.g) * p,
                start.b + (end.b - start.b) * p, start.a + (end.a - start.a) * p);
    }
}
