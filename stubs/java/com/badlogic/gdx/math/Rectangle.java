// Stand-in for the engine's Rectangle: x, y, width, height.
package com.badlogic.gdx.math;

public class Rectangle {
    public float x, y, width, height;

    public Rectangle set(Rectangle r) {
        x = r.x;
        y = r.y;
        width = r.width;
        height = r.height;
        return this;
    }
}
