// Stand-in for the engine's RemoveActorAction: removes the target from its parent, once.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;

public class RemoveActorAction extends AbstractAction {
    private boolean removed;

    @Override
    public boolean act(float delta) {
        if (!removed) {
            removed = true;
            target.remove();
        }
        return true;
    }

    @Override
    public void restart() {
        removed = false;
    }

    @Override
    public void reset() {
        super.reset();
        removed = false;
    }
}
