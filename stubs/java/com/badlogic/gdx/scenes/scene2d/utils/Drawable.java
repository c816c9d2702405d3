// Stand-in for the engine's Drawable: something with a minimum size that can be drawn into a rectangle.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface Drawable {
    float getMinWidth();

    float getMinHeight();

    void draw(Batch batch, float x, float y, float width, float height);
}
