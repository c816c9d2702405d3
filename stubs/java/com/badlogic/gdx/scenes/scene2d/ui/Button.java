// Stand-in for the engine's Button: a group sized by its up drawable; draws nothing itself.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Button extends Group {
    private final ButtonStyle style;

    /** Fields: a up, b down, d checked, f disabled. */
    public static class ButtonStyle {
        public Drawable a, b, d, f;

        public ButtonStyle() {
        }
    }

    public Button(ButtonStyle style) {
        this.style = style;
        setSize(style.a.getMinWidth(), style.a.getMinHeight());
    }

    @Override
    public void X(Batch batch, float parentAlpha) {
        style.a.draw(batch, getX(), getY(), getWidth(), getHeight());
        super.X(batch, parentAlpha);
    }
}
