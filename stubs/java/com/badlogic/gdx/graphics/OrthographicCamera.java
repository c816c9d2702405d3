// Stand-in for the engine's OrthographicCamera: 2D camera with zoom 1.
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera {
    @Override
    public void update() {
        // No zoom, and near and far are fixed at 0 and 100; libGDX uses its zoom, near and far
        // fields.
        float halfW = viewportWidth / 2, halfH = viewportHeight / 2 * up.y;
        combined.setToOrtho(position.x - halfW, position.x + halfW, position.y - halfH, position.y + halfH, 0, 100);
    }

    /** yDown makes y = 0 the top edge. */
    public void setToOrtho(boolean yDown, float viewportWidth, float viewportHeight) {
        up.set(0, yDown ? -1 : 1, 0);
        position.set(viewportWidth / 2, viewportHeight / 2, 0);
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        update();
    }

    public void translate(float x, float y) {
        position.set(position.x + x, position.y + y, position.z);
    }
}
