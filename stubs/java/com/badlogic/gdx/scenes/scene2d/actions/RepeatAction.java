// Stand-in for the engine's RepeatAction: runs its child a number of times (-1 forever), restarting it after each run.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class RepeatAction extends AbstractAction {
    private AbstractAction action;
    private int count, executed;

    public RepeatAction() {
    }

    void set(int count, AbstractAction action) {
        this.count = count;
        this.action = action;
    }

    @Override
    public boolean act(float delta) {
        if (executed == count) return true;
        Pool pool = getPool();
        setPool(null);
        try {
            // libGDX's RepeatAction also has finish(), ending the loop after the current run; this
            // stub has none.
            if (action.act(delta)) {
                if (count > 0) executed++;
                if (executed == count) return true;
                action.restart();
            }
            return false;
        } finally {
            setPool(pool);
        }
    }

    @Override
    public void setActor(Actor actor) {
        if (action != null) action.setActor(actor);
        super.setActor(actor);
    }

    @Override
    public void restart() {
        executed = 0;
        action.restart();
    }

    @Override
    public void reset() {
        super.reset();
        action = null;
        count = executed = 0;
    }
}
