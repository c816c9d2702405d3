// Stand-in for the engine's Button: a group sized by its up drawable; draws nothing itself.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Button extends Group {
    private final ButtonStyle style;

    public static class ButtonStyle {
        public Drawable up, down, checked, disabled;

        public ButtonStyle() {
        }
    }

    public Button(ButtonStyle style) {
        this.style = style;
        setSize(style.up.getMinWidth(), style.up.getMinHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Always draws up, unlike libGDX, which picks the drawable by button state.
        style.up.draw(batch, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);
    }
}
