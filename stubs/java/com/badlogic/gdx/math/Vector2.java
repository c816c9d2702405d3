// Stand-in for the engine's Vector2: plain 2D vector math.
package com.badlogic.gdx.math;

public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 v) {
        return set(v.x, v.y);
    }

    public float dst(Vector2 v) {
        float dx = v.x - x, dy = v.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
