// Stand-in for the engine's TouchableAction: sets the target's touchability at once.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TouchableAction extends AbstractAction {
    private Touchable touchable;

    void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean act(float delta) {
        target.setTouchable(touchable);
        return true;
    }
}
