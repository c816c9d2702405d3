// Stand-in for the engine's ParallelAction: acts its children side by side until all have finished.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import java.util.ArrayList;

public class ParallelAction extends AbstractAction {
    final ArrayList<AbstractAction> actions = new ArrayList<>();
    private boolean complete;

    public ParallelAction() {
    }

    /** Appends; the child gets this action's actor at once if there is one. */
    public void addAction(AbstractAction action) {
        actions.add(action);
        if (actor != null) action.setActor(actor);
    }

    /** The pool is held back while acting, so this action cannot be freed in the middle. */
    @Override
    public boolean act(float delta) {
        if (complete) return true;
        complete = true;
        Pool pool = getPool();
        setPool(null);
        try {
            for (int i = 0, n = actions.size(); i < n && actor != null; i++) {
                AbstractAction action = actions.get(i);
                if (action.getActor() != null && !action.act(delta)) complete = false;
                if (actor == null) return true;
            }
            return complete;
        } finally {
            setPool(pool);
        }
    }

    /** Children first, so they are freed before this container. */
    @Override
    public void setActor(Actor actor) {
        for (int i = 0; i < actions.size(); i++) actions.get(i).setActor(actor);
        super.setActor(actor);
    }

    @Override
    public void restart() {
        complete = false;
        for (int i = 0; i < actions.size(); i++) actions.get(i).restart();
    }

    @Override
    public void reset() {
        super.reset();
        actions.clear();
        complete = false;
    }
}
