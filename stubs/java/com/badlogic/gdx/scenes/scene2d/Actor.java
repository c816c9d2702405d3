// Stand-in for the engine's Actor: scene-graph logic (actions, listeners, hit testing), renders nothing.
package com.badlogic.gdx.scenes.scene2d;

import app.action2.AbstractAction;
import app.action2.Condition;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import java.util.ArrayList;

public class Actor {
    private Stage stage;
    private Group parent;
    private final Array<AbstractAction> actions = new Array<>();
    final ArrayList<Condition> listeners = new ArrayList<>();
    private String name;
    private Touchable touchable = Touchable.enabled;
    private boolean visible = true;
    private float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    private final Color color = new Color(1, 1, 1, 1);

    public Actor() {
    }

    /** Runs the actions in order; a finished one is removed and handed back to its pool. */
    public void act(float delta) {
        O(delta);
    }

    public void O(float delta) {
        for (int i = 0; i < actions.size; i++) {
            AbstractAction action = actions.get(i);
            if (action.act(delta) && i < actions.size) {
                int index = actions.get(i) == action ? i : actions.indexOf(action, true);
                if (index != -1) {
                    actions.removeIndex(index);
                    action.setActor(null);
                    i--;
                }
            }
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        X(batch, parentAlpha);
    }

    public void X(Batch batch, float parentAlpha) {
    }

    public Actor hit(float x, float y, boolean touchable) {
        return s0(x, y, touchable);
    }

    public Actor s0(float x, float y, boolean touchable) {
        if (touchable && this.touchable != Touchable.enabled) return null;
        if (!visible) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    /** Parent space to this actor's space: undoes translation, rotation and scale about the origin. */
    public Vector2 parentToLocalCoordinates(Vector2 p) {
        float dx = p.x - x - originX, dy = p.y - y - originY;
        if (rotation != 0) {
            double rad = Math.toRadians(rotation);
            float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            float rx = dx * cos + dy * sin;
            dy = -dx * sin + dy * cos;
            dx = rx;
        }
        p.x = dx / scaleX + originX;
        p.y = dy / scaleY + originY;
        return p;
    }

    public Vector2 stageToLocalCoordinates(Vector2 p) {
        if (parent != null) parent.stageToLocalCoordinates(p);
        return parentToLocalCoordinates(p);
    }

    public void addAction(AbstractAction action) {
        action.setActor(this);
        actions.add(action);
    }

    public void P(AbstractAction action) {
        addAction(action);
    }

    public void A0(AbstractAction action) {
        if (actions.removeValue(action, true)) action.setActor(null);
    }

    public void clearActions() {
        for (int i = actions.size - 1; i >= 0; i--) actions.get(i).setActor(null);
        actions.clear();
    }

    public void T() {
        clearActions();
    }

    public Array<AbstractAction> b0() {
        return actions;
    }

    public void addListener(Condition listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void R(Condition listener) {
        addListener(listener);
    }

    /** Clears the listeners only; children stay. */
    public void U() {
        listeners.clear();
    }

    public boolean remove() {
        return parent != null && parent.removeActor(this);
    }

    public boolean z0() {
        return remove();
    }

    public Group getParent() {
        return parent;
    }

    void setParent(Group parent) {
        this.parent = parent;
    }

    public Stage h0() {
        return stage;
    }

    void setStage(Stage stage) {
        this.stage = stage;
    }

    String getName() {
        return name;
    }

    public void H0(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void U0(boolean visible) {
        setVisible(visible);
    }

    public Touchable getTouchable() {
        return touchable;
    }

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    public void T0(Touchable touchable) {
        setTouchable(touchable);
    }

    public float getX() {
        return x;
    }

    public float o0() {
        return getX();
    }

    public float getY() {
        return y;
    }

    public float q0() {
        return getY();
    }

    public void W0(float x) {
        this.x = x;
    }

    public void X0(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void K0(float x, float y) {
        setPosition(x, y);
    }

    /** Align bits as in the engine: top 2, bottom 4, left 8, right 16. Sets the fields itself. */
    public void setPosition(float x, float y, int align) {
        if ((align & 16) != 0) x -= width;
        else if ((align & 8) == 0) x -= width / 2;
        if ((align & 2) != 0) y -= height;
        else if ((align & 4) == 0) y -= height / 2;
        this.x = x;
        this.y = y;
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public void v0(float dx, float dy) {
        moveBy(dx, dy);
    }

    public float getWidth() {
        return n0();
    }

    public float n0() {
        return width;
    }

    public float getHeight() {
        return d0();
    }

    public float d0() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void V0(float width) {
        setWidth(width);
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void G0(float height) {
        setHeight(height);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void R0(float width, float height) {
        setSize(width, height);
    }

    public void E0(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void I0(float originX, float originY) {
        setOrigin(originX, originY);
    }

    public float f0() {
        return originX;
    }

    public float g0() {
        return originY;
    }

    public void setScale(float scale) {
        N0(scale);
    }

    public void N0(float scale) {
        scaleX = scaleY = scale;
    }

    public void O0(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void P0(float scaleX) {
        this.scaleX = scaleX;
    }

    public void Q0(float scaleY) {
        this.scaleY = scaleY;
    }

    public float j0() {
        return scaleX;
    }

    public float k0() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public float i0() {
        return getRotation();
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void M0(float degrees) {
        setRotation(degrees);
    }

    /** The actor's own mutable colour. */
    public Color getColor() {
        return color;
    }

    public Color K() {
        return getColor();
    }

    public void setColor(float r, float g, float b, float a) {
        H(r, g, b, a);
    }

    /** Channels are clamped to 0..1 by Color.set. */
    public void H(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public void setColor(Color color) {
        k(color);
    }

    /** Copies the channels; the shared constants are never kept. */
    public void k(Color color) {
        this.color.set(color);
    }
}
