// Stand-in for the engine's Label: text with a font and a font scale, sized by the text; draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Label extends Actor {
    private final LabelStyle style;
    private CharSequence text;
    private float fontScale = 1;

    public static class LabelStyle {
        public BitmapFont font;
        public final Color fontColor = new Color();

        public LabelStyle(BitmapFont font, Color fontColor) {
            this.font = font;
            this.fontColor.set(fontColor);
        }
    }

    public Label(CharSequence text, LabelStyle style) {
        this.style = style;
        setText(text);
    }

    public void setFontScale(float scale) {
        fontScale = scale;
        measure();
    }

    public void setText(CharSequence text) {
        this.text = text;
        measure();
    }

    /** Size from the font's advances and line height; 0 without a font. */
    private void measure() {
        BitmapFont font = style.font;
        // A missing font gives size 0 here, unlike libGDX, whose Label throws when its style has
        // no font.
        if (font == null) setSize(0, 0);
        else setSize(font.getTextWidth(text) * fontScale, font.getLineHeight() * fontScale);
    }
}
