// Stand-in for the engine's Camera: position, view size, up direction and the projection/unprojection math.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import app.core2.GdxHolder;

public abstract class Camera {
    public final Vector3 position = new Vector3();
    /** The up direction; (0, -1, 0) for a y-down camera. */
    public final Vector3 up = new Vector3(0, 1, 0);
    public final Matrix4 combined = new Matrix4();
    public float viewportWidth, viewportHeight;

    /** Recomputes {@link #combined}. */
    public abstract void update();

    /** World to screen (y up, as GL), within the given screen viewport. */
    public Vector3 project(Vector3 world, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        // Axis-aligned orthographic math with up.y as the sign, whereas libGDX goes through the
        // combined matrix, so zoom, rotation and perspective are not handled here.
        float ndcX = (world.x - position.x) / (this.viewportWidth / 2);
        float ndcY = (world.y - position.y) / (this.viewportHeight / 2) * up.y;
        world.x = viewportX + viewportWidth * (ndcX + 1) / 2;
        world.y = viewportY + viewportHeight * (ndcY + 1) / 2;
        return world;
    }

    /** Screen (y down, as touches) to world, within the given screen viewport. */
    public Vector3 unproject(Vector3 screen, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        float x = screen.x - viewportX;
        float y = GdxHolder.graphics.getHeight() - screen.y - 1 - viewportY;
        float ndcX = 2 * x / viewportWidth - 1;
        float ndcY = 2 * y / viewportHeight - 1;
        screen.x = position.x + ndcX * this.viewportWidth / 2;
        screen.y = position.y + up.y * ndcY * this.viewportHeight / 2;
        return screen;
    }
}
