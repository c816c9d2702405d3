// Stand-in for the engine's Batch: the drawing interface; implementations render nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

public interface Batch {
    void begin();

    void end();

    boolean isDrawing();

    void flush();

    Matrix4 getProjectionMatrix();

    Matrix4 getTransformMatrix();

    void setProjectionMatrix(Matrix4 projection);

    void setTransformMatrix(Matrix4 transform);

    void setColor(float r, float g, float b, float a);

    /** Copies the colour's channels. */
    void setColor(Color color);

    /** A snapshot of the current tint. */
    Color getColor();

    void draw(TextureRegion region, float x, float y);

    void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
              float scaleX, float scaleY, float rotation);

    /** Draw for regions stored rotated in the atlas. */
    void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
              float scaleX, float scaleY, float rotation, boolean clockwise);

    void setBlendFunction(int srcFunc, int dstFunc);
}
