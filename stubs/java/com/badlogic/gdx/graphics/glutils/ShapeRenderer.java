// Stand-in for the engine's ShapeRenderer: accepts the shape calls the code makes and draws nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

public class ShapeRenderer {
    public enum ShapeType { Line, Filled }

    public ShapeRenderer(int maxVertices) {
    }

    /** setProjectionMatrix */
    public void N(Matrix4 matrix) {
    }

    /** setTransformMatrix */
    public void F(Matrix4 matrix) {
    }

    public void setColor(Color color) {
    }

    /** setColor */
    public void H(float r, float g, float b, float a) {
    }

    public void begin(ShapeType type) {
    }

    /** begin */
    public void i(ShapeType type) {
        begin(type);
    }

    /** end */
    public void g() {
    }

    public void rect(float x, float y, float originX, float originY, float width, float height, float scaleX,
                     float scaleY, float degrees) {
    }

    /** rect */
    public void b0(float x, float y, float width, float height) {
    }

    /** curve */
    public void P(float x1, float y1, float cx1, float cy1, float cx2, float cy2, float x2, float y2, int segments) {
    }

    /** point */
    public void W(float x, float y, float z) {
    }

    /** line in 3D */
    public void q(float x, float y, float z, float x2, float y2, float z2) {
    }

    /** polygon */
    public void X(float[] vertices) {
    }

    /** polyline */
    public void Z(float[] vertices) {
    }

    /** line */
    public void T(float x, float y, float x2, float y2) {
    }

    /** triangle */
    public void h0(float x1, float y1, float x2, float y2, float x3, float y3) {
    }

    /** ellipse */
    public void Q(float x, float y, float width, float height) {
    }

    /** arc */
    public void c(float x, float y, float radius, float start, float degrees) {
    }

    /** circle */
    public void i0(float x, float y, float radius) {
    }

    /** cone */
    public void E(float x, float y, float z, float radius, float height) {
    }

    /** a further three-argument shape */
    public void w(float x, float y, float radius) {
    }
}
