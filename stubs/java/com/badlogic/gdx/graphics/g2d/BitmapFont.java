// Stand-in for the engine's BitmapFont: reads line height and glyph advances from the .fnt text; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

public class BitmapFont {
    private final Map<Integer, Integer> advances = new HashMap<>();
    private float lineHeight;

    /**
     * Gives a font with no glyphs and line height 0, whereas libGDX loads its built-in default
     * font.
     */
    public BitmapFont() {
    }

    public BitmapFont(FileHandle fnt) {
        for (String line : fnt.readString().split("\r?\n")) {
            if (line.startsWith("common ")) lineHeight = value(line, "lineHeight");
            else if (line.startsWith("char ")) advances.put(value(line, "id"), value(line, "xadvance"));
        }
    }

    private static int value(String line, String key) {
        for (String token : line.split("\\s+")) {
            if (token.startsWith(key + "=")) return Integer.parseInt(token.substring(key.length() + 1));
        }
        return 0;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    /** Sum of the glyph advances of the text (unknown glyphs count 0). */
    public float getTextWidth(CharSequence text) {
        float width = 0;
        for (int i = 0; i < text.length(); i++) width += advances.getOrDefault((int) text.charAt(i), 0);
        return width;
    }
}
