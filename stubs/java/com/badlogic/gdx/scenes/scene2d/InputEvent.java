// Stand-in for the engine's InputEvent: a pooled touch event in stage coordinates (base: app.action2.ActionState).
package com.badlogic.gdx.scenes.scene2d;

import app.action2.ActionState;

public class InputEvent extends ActionState {
    /**
     * Touch types only; libGDX adds key, scroll, mouseMoved, enter and exit.
     */
    public enum Type {
        touchDown, touchUp, touchDragged
    }

    Type type;
    float stageX, stageY;
    int pointer, button;

    public Type getType() {
        return type;
    }

    public float getStageX() {
        return stageX;
    }

    public float getStageY() {
        return stageY;
    }

    public int getPointer() {
        return pointer;
    }

    public int getButton() {
        return button;
    }

    @Override
    public void reset() {
        super.reset();
        type = null;
        stageX = stageY = 0;
        pointer = button = 0;
    }
}
