/*
 * Base for poolable actions tied to a scene2d actor and a target, where the target follows the
 * actor unless it was set first. Subclasses supply act and may hook onReset and restart. Setting
 * the actor to null hands the action back to its pool, which resets every field.
 */
package app.action2;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.scenes.scene2d.Actor;


public abstract class AbstractAction implements Pool.Poolable {

    protected Actor actor;
    protected Actor target;

    public void onReset() {
    }

    public abstract boolean act(float delta);

    public void restart() {
    }

    public Actor getActor() {
        return this.actor;
    }

    public Pool getPool() {
        return this.pool;
    }

    /**
     * A target that is already set stays as it is; only an unset target picks up the new actor.
     */
    public void setActor(Actor newActor) {
        this.actor = newActor;
        if(this.target == null){
            setTarget(newActor);
        }
        if(newActor == null){
            // The pool is kept in a local because libGDX Pool.free resets Poolable objects, and
            // reset() clears this.pool.
            Pool temp = this.pool;
            if(temp != null){
                temp.free(this);
                this.pool = null;
            }
        }
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public void setTarget(Actor newTarget) {
        this.target = newTarget;
    }

    @Override
    public void reset() {
        this.actor = (this.target = null);
        this.pool = null;
        onReset();
    }

    @Override
    public String toString() {
        String clsName;
        clsName = getClass().getName();
        // Drops the package and any "Action" suffix, so a class named app.action2.MoveToAction
        // would print as "MoveTo".
        int index = clsName.lastIndexOf('.');
        if (index != -1) {
            clsName = clsName.substring(index + 1);
        }
        if (clsName.endsWith("Action")) {
            clsName = clsName.substring(0, clsName.length() - 6);
        }

        return clsName;
    }

    private Pool pool;

}
