/*
 * Draws a number or string as a row of glyphs cut from one horizontal image strip. buildGlyphs
 * slices the strip into equal cells and maps characters to them, and setValue or setText fills the
 * text. draw places each glyph along the actor's rotated x axis, shifted by an alignment code.
 * Width and height are worked out from the glyph metrics rather than taken from the actor's own
 * size.
 */
package app.ui;

import app.core.FileUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.HashMap;


public class GlyphLabel extends Actor {

    private int glyphWidth;
    private int height;
    private int spacing;
    private int align;

    private int value;
    private String text;

    private int textMode;
    private HashMap<Character, TextureRegion> glyphs;

    public GlyphLabel(TextureRegion region, int value, String chars, int spacing, int align) {
        text = "0";
        this.glyphs = new HashMap();
        this.textMode = 0;
        buildGlyphs(region, chars);
        this.spacing = spacing;
        this.align = align;
        // value is still 0 here, so setValue(0) returns early and the initial "0" text stands.
        setValue(value);
    }

    public GlyphLabel(TextureRegion region, String text, String chars, int spacing, int align) {
        this.text = "0";
        this.glyphs = new HashMap();
        this.textMode = 1;
        buildGlyphs(region, chars);
        this.spacing = spacing;
        this.align = align;
        setText(text);
    }

    public GlyphLabel(TextureRegion region, int value, int spacing) {
        this(region, value, null, spacing, 0);
    }

    public GlyphLabel(TextureRegion region, int value, int spacing, byte align) {
        this(region, value, null, spacing, align);
    }

    @Override
    public void draw(Batch spriteBatch, float f) {
        if(text == null)
            return;
        int tmp = text.length();
        int i = glyphWidth;
        int j = spacing;
        float k = getScaleX();
        float l = getScaleY();
        float m = getRotation();
        float n = MathUtils.sinDeg(m);
        float o = MathUtils.cosDeg(m);
        int align1 = align;
        // align/3 picks the horizontal shift and align%3 the vertical one, in integer steps of
        // half the size. Example: 3 glyphs, glyphWidth 10, spacing 2, scale 1 and align 4 give a
        // width of 3*12-2=34; -4/3=-1, so startX=-17. With height 20, -4%3=-1 gives tempY=-10,
        // which centres the text on (x, y).
        float startX = -align1 / 3 * (tmp * (i + j) - j) * k / 2.0F;
        float tempY = -align1 % 3 * height / 2;
        for(int x = 0; x < text.length(); x++) {
            TextureRegion textureRegion = glyphs.get(Character.valueOf(text.charAt(x)));
            if(textureRegion != null) {
                // Uses the character's index, so a character with no glyph still leaves a blank
                // cell.
                float offsetX = startX + x * (glyphWidth + spacing) * k;
                float drawX = getX() + offsetX * o;
                float drawY = getY() + offsetX * n;
                Color c = getColor();
                spriteBatch.setColor(c.r, c.g, c.b, c.a * f);
                // The origin (0, -tempY) puts the rotation pivot on the label's anchor line, so
                // every glyph turns about the same height.
                spriteBatch.draw(textureRegion, drawX, tempY + drawY, 0.0F, -tempY, glyphWidth, height, k, l, m);
            }
        }

    }

    public void setAlign(int align) {
        this.align = align;
    }

    // The strip holds the digits 0-9 followed by the extra characters, all of equal width.
    public void buildGlyphs(TextureRegion region, String s) {
        int len;
        if(s == null)
            len = 10;
        else
            len = 10 + s.length();
        // Integer division: a 130-pixel strip with one extra character gives 11 cells of 11
        // pixels, leaving 9 pixels unused on the right.
        glyphWidth = region.getWidth() / len;
        setHeight(height = region.getHeight());
        glyphs.clear();
        char c = '0';
        for(int j = 0; j < len; j++) {
            TextureRegion textureRegion1 = FileUtils.subRegion(region, j * glyphWidth, 0, glyphWidth, height);
            // A repeated extra character, or one that is a digit, overwrites the cell mapped
            // before it.
            if(j < 10)
                glyphs.put(Character.valueOf(c++), textureRegion1);
            else
                glyphs.put(Character.valueOf(s.charAt(j - 10)), textureRegion1);
        }

    }

    @Override
    public float getHeight() {
        return (float)height;
    }

    public void setValue(int newvalue) {
        // Skips only when this number is already shown; coming back from text mode always rewrites
        // text.
        if(value == newvalue && textMode == 0)
            return;
        textMode = 0;
        value = newvalue;
        text = Integer.toString(newvalue);
    }

    public void setNumber(int newvalue) {
        setValue(newvalue);
    }

    public void setText(String s) {
        textMode = 1;
        text = s;
    }

    @Override
    public float getWidth() {
        // Unscaled, with gaps only between glyphs, so 3 glyphs of 10 with spacing 2 give 34.
        return (float)(text.length() * (glyphWidth + spacing) - spacing);
    }

}
