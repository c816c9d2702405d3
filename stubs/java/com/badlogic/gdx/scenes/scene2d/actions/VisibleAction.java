// Stand-in for the engine's VisibleAction: shows or hides the target at once.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;

public class VisibleAction extends AbstractAction {
    private boolean visible;

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean act(float delta) {
        target.setVisible(visible);
        return true;
    }
}
