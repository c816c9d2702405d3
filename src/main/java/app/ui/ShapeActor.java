/*
 * Draws a single ShapeRenderer shape inside scene2d through one inner ShapeDrawer child. setShape
 * and setRect both reach applyShape, which picks filled or outline mode, selects the rectangle
 * case and sets the drawer's bounds. Colour set on the group is forwarded to the drawer. At draw
 * time the drawer pauses the sprite batch, renders with the shared renderer from ShapeDraw and
 * then resumes the batch.
 */
package app.ui;

import app.core.ShapeDraw;
import app.core2.GdxHolder;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;


public class ShapeActor extends Group {

    private ShapeDrawer drawer;

    public ShapeActor() {
        drawer = new ShapeDrawer();
        addActor(drawer);
    }

    class ShapeDrawer extends Actor {

        float startY, startX;
        float sizeY, sizeX;
        float radiusXO, radiusYO;
        float radius;
        float width, height;
        float[] vertices;

        private ShapeDrawer() {
        }

        private void applyShape(boolean filled, float startX, float startY, float width, float height) {
            // Always selects case 3, the rectangle drawn from the bounds set on the next line.
            shapeType = filled? ShapeType.Filled : ShapeType.Line;
            shapeIndex = 3;
            setBounds(startX, startY, width, height);
        }

        @Override
        public void draw(Batch spritebatch, float f) {
            if(shapeIndex < 0) {
                // Drawing before any shape is set only prints this message and leaves the batch
                // running.
                System.out.println("no set shape !!!!!!!!  " + shapeIndex);
            } else {
                ShapeRenderer r = ShapeDraw.getRenderer();
                // The batch must end before the renderer begins, since the two cannot draw at the
                // same time. The batch restarts after r.end() so that actors drawn later still
                // have an active batch.
                spritebatch.end();
                // ShapeRenderer does not turn on blending itself, so without this the colour's
                // alpha would be ignored.
                GdxHolder.gl.glEnable(GL20.GL_BLEND);
                GdxHolder.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                // Copying the batch matrices makes the shape follow the same camera and
                // parent-group transform as sprites do.
                r.setProjectionMatrix(spritebatch.getProjectionMatrix());
                r.setTransformMatrix(spritebatch.getTransformMatrix());
                Color color = getColor();
                // Alpha is multiplied by the parent alpha f, as sprite drawing does.
                r.setColor(color.r, color.g, color.b, color.a * f);
                r.begin(shapeType);
                float x0 = getX();
                float y0 = getY();
                // getWidth and getHeight read the actor bounds, not the width and height fields
                // declared in this class.
                float x1 = getWidth();
                float y1 = getHeight();
                switch(shapeIndex) {
                // An index with no case still begins and ends the renderer but draws nothing.
                default:
                    break;

                case 3:
                    r.rect(x0, y0, x1, y1);
                    break;

                case 5:
                    r.curve(x0, y0, startX, width, startY, height, radiusXO, sizeX, 1);
                    break;

                case 0:
                    r.point(x0, y0, 0.0F);
                    break;

                case 10:
                    r.line(x0, y0, 0.0F, x1, y1, 0.0F);
                    break;

                case 6:
                    r.polygon(vertices);
                    break;

                case 7:
                    r.polyline(vertices);
                    break;

                case 1:
                    r.line(x0, y0, radiusXO, sizeX);
                    break;

                case 2:
                    r.triangle(x0, y0, radiusXO, sizeX, radiusYO, sizeY);
                    break;

                case 8:
                    r.ellipse(x0, y0, x1, y1);
                    break;

                case 9:
                    r.arc(x0, y0, radius, startX, width);
                    break;

                case 11:
                    r.circle(x0, y0, radius);
                    break;

                case 12:
                    r.cone(x0, y0, 0.0F, radius, y1);
                    break;

                case 4:
                    r.w(x0, y0, radius);
                    break;
                }
                r.end();
                spritebatch.begin();
            }
        }

        ShapeType shapeType = null;
        // Negative until a shape has been chosen.
        private int shapeIndex = -1;

    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        // Colour goes to the drawer, because drawing reads the drawer's own getColor().
        drawer.setColor(r, g, b, a);
    }

    @Override
    public void setColor(Color color) {
        drawer.setColor(color);
    }

    public void setShape(boolean filled, float startX, float startY, float width, float height) {
        drawer.applyShape(filled, startX, startY, width, height);
    }

    public void setRect(boolean filled, float startX, float startY, float width, float height) {
        setShape(filled, startX, startY, width, height);
    }

}
