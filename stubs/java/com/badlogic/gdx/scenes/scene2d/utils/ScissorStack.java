// Stand-in for the engine's ScissorStack: nothing is clipped, so the scissor is the area itself.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

public final class ScissorStack {
    private ScissorStack() {
    }

    public static void calculateScissors(Camera camera, int viewportX, int viewportY, int viewportWidth,
                                         int viewportHeight, Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
        // Copies the area unchanged, unlike libGDX, which projects it to screen pixels.
        scissor.set(area);
    }
}
