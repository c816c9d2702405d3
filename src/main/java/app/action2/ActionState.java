/*
 * Poolable record of one action run: the owning Stage, its actor and target, and its status flags.
 * reset() puts every field back to its starting value so a pooled instance can be reused.
 */
package app.action2;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;


public class ActionState implements Pool.Poolable {

    private Stage owner;
    private Actor actor;
    private Actor target;
    private boolean cancelled;
    private boolean paused;
    private boolean reversed;
    private boolean done;
    /**
     * The only flag that starts true, and reset() sets it back to true rather than false.
     */
    private boolean active = true;

    public boolean isActive(){ return active; }
    public Actor getActor(){ return actor; }
    public Stage getOwner() {
        return owner;
    }

    public Actor getTarget() {
        return target;
    }

    /**
     * Once set, done stays true until reset() is called.
     */
    public void finish() {
        done = true;
    }
    public boolean isReversed() {
        return reversed;
    }
    public boolean isDone(){ return done; }
    public boolean isCancelled() {
        return cancelled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    public void setOwner(Stage owner) {
        this.owner = owner;
    }

    public void setTarget(Actor target) {
        this.target = target;
    }

    @Override
    public void reset() {
        owner = null;
        target = null;
        actor = null;
        paused = false;
        active = true;
        done = false;
        cancelled = false;
        reversed = false;
    }

}
