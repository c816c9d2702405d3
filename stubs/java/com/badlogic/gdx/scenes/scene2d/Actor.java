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
    }

    public Actor hit(float x, float y, boolean touchable) {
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

    public void removeAction(AbstractAction action) {
        if (actions.removeValue(action, true)) action.setActor(null);
    }

    public void clearActions() {
        for (int i = actions.size - 1; i >= 0; i--) actions.get(i).setActor(null);
        actions.clear();
    }

    public Array<AbstractAction> getActions() {
        return actions;
    }

    /**
     * Duplicates are found with equals and a null listener is accepted; the engine's addListener
     * rejects null, compares by identity and returns whether it added.
     */
    public void addListener(Condition listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Clears the listeners only; children stay. */
    public void clearListeners() {
        listeners.clear();
    }

    public boolean remove() {
        return parent != null && parent.removeActor(this);
    }

    public Group getParent() {
        return parent;
    }

    void setParent(Group parent) {
        this.parent = parent;
    }

    public Stage getStage() {
        return stage;
    }

    void setStage(Stage stage) {
        this.stage = stage;
    }

    /**
     * Package-private here, while the engine's getName is public.
     */
    String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Touchable getTouchable() {
        return touchable;
    }

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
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

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * None of these setters call a sizeChanged, positionChanged or rotationChanged hook; the
     * engine's setters call them when a value changes, so subclass overrides of those hooks are
     * never run here.
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public void setScale(float scale) {
        scaleX = scaleY = scale;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    /** The actor's own mutable colour. */
    public Color getColor() {
        return color;
    }

    /** Channels are clamped to 0..1 by Color.set. */
    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** Copies the channels; the shared constants are never kept. */
    public void setColor(Color color) {
        this.color.set(color);
    }
}
