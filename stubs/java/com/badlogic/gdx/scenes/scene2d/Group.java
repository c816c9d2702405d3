// Stand-in for the engine's Group: an actor with ordered children (act, draw order, hit testing), renders nothing.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.SnapshotArray;

public class Group extends Actor {
    private final Vector2 tmp = new Vector2();
    protected SnapshotArray<Actor> children = new SnapshotArray<>(true, 4, Actor.class);

    public Group() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Actor[] actors = children.begin();
        for (int i = 0, n = children.size; i < n; i++) actors[i].act(delta);
        children.end();
    }

    /** Draws the children only; nothing is transformed because nothing is rendered. */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawChildren(batch, parentAlpha);
    }

    public void drawChildren(Batch batch, float parentAlpha) {
        parentAlpha *= getColor().a;
        Actor[] actors = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            if (actors[i].isVisible()) actors[i].draw(batch, parentAlpha);
        }
        children.end();
    }

    /**
     * The flag is discarded; the engine stores it and, when true, applies the group's transform
     * while drawing its children.
     */
    public void setTransform(boolean transform) {
    }

    /** Children are tested top-most first, each in its own space. */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() == Touchable.disabled) return null;
        if (!isVisible()) return null;
        for (int i = children.size - 1; i >= 0; i--) {
            Actor child = children.get(i);
            child.parentToLocalCoordinates(tmp.set(x, y));
            Actor hit = child.hit(tmp.x, tmp.y, touchable);
            if (hit != null) return hit;
        }
        return super.hit(x, y, touchable);
    }

    @Override
    void setStage(Stage stage) {
        super.setStage(stage);
        for (int i = 0; i < children.size; i++) children.get(i).setStage(stage);
    }

    /** Takes the actor out of its old parent first, then appends it. */
    public void addActor(Actor actor) {
        // An actor that is already a child of this group is moved to the end of the list, whereas
        // the engine returns early and leaves it in place.
        if (actor.getParent() != null) actor.getParent().removeActor(actor);
        children.add(actor);
        actor.setParent(this);
        actor.setStage(getStage());
    }

    /**
     * Focus is not released here; the engine's removeActor also unfocuses the actor on its stage.
     */
    public boolean removeActor(Actor actor) {
        int index = children.indexOf(actor, true);
        if (index == -1) return false;
        children.removeIndex(index);
        actor.setParent(null);
        actor.setStage(null);
        return true;
    }

    public SnapshotArray<Actor> getChildren() {
        return children;
    }

    public void clearChildren() {
        Actor[] actors = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            actors[i].setParent(null);
            actors[i].setStage(null);
        }
        children.end();
        children.clear();
    }

    /** The two children trade places in the list. */
    public boolean swapActor(Actor first, Actor second) {
        int i = children.indexOf(first, true), j = children.indexOf(second, true);
        if (i == -1 || j == -1) return false;
        children.removeIndex(i);
        children.insert(i, second);
        children.removeIndex(j);
        children.insert(j, first);
        return true;
    }

    /** The children first, then their descendants. */
    public Actor findActor(String name) {
        for (int i = 0; i < children.size; i++) {
            if (name.equals(children.get(i).getName())) return children.get(i);
        }
        for (int i = 0; i < children.size; i++) {
            Actor child = children.get(i);
            if (child instanceof Group) {
                Actor found = ((Group) child).findActor(name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
