// Stand-in for the engine's ShapeRenderer: accepts the shape calls the code makes and draws nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

public class ShapeRenderer {
    public enum ShapeType { Line, Filled }

    public ShapeRenderer(int maxVertices) {
    }

    public void setProjectionMatrix(Matrix4 matrix) {
    }

    public void setTransformMatrix(Matrix4 matrix) {
    }

    public void setColor(Color color) {
    }

    public void setColor(float r, float g, float b, float a) {
    }

    /**
     * begin, end and every shape call do nothing and check nothing, while the engine throws when
     * begin is repeated or a shape is drawn outside begin.
     */
    public void begin(ShapeType type) {
    }

    public void end() {
    }

    public void rect(float x, float y, float originX, float originY, float width, float height, float scaleX,
                     float scaleY, float degrees) {
    }

    public void rect(float x, float y, float width, float height) {
    }

    public void curve(float x1, float y1, float cx1, float cy1, float cx2, float cy2, float x2, float y2, int segments) {
    }

    public void point(float x, float y, float z) {
    }

    /** A line in 3D. */
    public void line(float x, float y, float z, float x2, float y2, float z2) {
    }

    public void polygon(float[] vertices) {
    }

    public void polyline(float[] vertices) {
    }

    public void line(float x, float y, float x2, float y2) {
    }

    public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
    }

    public void ellipse(float x, float y, float width, float height) {
    }

    public void arc(float x, float y, float radius, float start, float degrees) {
    }

    public void circle(float x, float y, float radius) {
    }

    public void cone(float x, float y, float z, float radius, float height) {
    }

    /** a further three-argument shape */
    public void w(float x, float y, float radius) {
    }
}
