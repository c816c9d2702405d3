// Stand-in for the engine's SpriteBatch: keeps begin/end state, tint, matrices and blend function; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch implements Batch {
    private final Matrix4 projectionMatrix = new Matrix4(), transformMatrix = new Matrix4();
    private final Color color = new Color(1, 1, 1, 1);
    private boolean drawing;

    /**
     * The size is ignored here, while the engine's batch allocates a mesh of that size and rejects
     * sizes that are too large.
     */
    public SpriteBatch(int size) {
    }

    @Override
    public void begin() {
        if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        drawing = true;
    }

    @Override
    public void end() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        drawing = false;
    }

    @Override
    public boolean isDrawing() {
        return drawing;
    }

    @Override
    public void flush() {
    }

    @Override
    public Matrix4 getProjectionMatrix() {
        return projectionMatrix;
    }

    @Override
    public Matrix4 getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public void setProjectionMatrix(Matrix4 projection) {
        projectionMatrix.set(projection);
    }

    @Override
    public void setTransformMatrix(Matrix4 transform) {
        transformMatrix.set(transform);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    @Override
    public void setColor(Color tint) {
        color.set(tint);
    }

    @Override
    public Color getColor() {
        // Returns a copy, unlike the engine's SpriteBatch, whose getColor hands back its own
        // colour, so changing the result here does not tint the batch.
        return new Color(color);
    }

    private void checkDrawing() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
    }

    @Override
    public void draw(TextureRegion region, float x, float y) {
        checkDrawing();
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        checkDrawing();
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation, boolean clockwise) {
        checkDrawing();
    }

    @Override
    public void setBlendFunction(int srcFunc, int dstFunc) {
        // nothing is blended
    }
}
