// Stand-in for the engine's ClickListener: press, release and click from touch events on the listener actor.
package com.badlogic.gdx.scenes.scene2d.utils;

import app.action2.ActionState;
import app.action2.Condition;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class ClickListener implements Condition {
    private static final float TAP_SQUARE = 14;
    private final Vector2 tmp = new Vector2();
    private int pressedPointer = -1;
    private float touchDownX = -1, touchDownY = -1;

    public ClickListener() {
    }

    @Override
    public boolean test(ActionState state) {
        if (!(state instanceof InputEvent)) return false;
        InputEvent event = (InputEvent) state;
        Actor actor = event.getActor();
        actor.stageToLocalCoordinates(tmp.set(event.getStageX(), event.getStageY()));
        float x = tmp.x, y = tmp.y;
        switch (event.getType()) {
        case touchDown:
            return touchDown(event, x, y, event.getPointer(), event.getButton());
        case touchUp:
            touchUp(event, x, y, event.getPointer(), event.getButton());
            return true;
        default:
            if (event.getPointer() == pressedPointer && !isOver(actor, x, y)) touchDownX = touchDownY = -1;
            return true;
        }
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Any mouse button may press here; libGDX's ClickListener by default accepts only the left
        // button.
        if (pressedPointer != -1) return false;
        pressedPointer = pointer;
        touchDownX = x;
        touchDownY = y;
        return true;
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        if (isOver(event.getActor(), x, y)) clicked(event, x, y);
        pressedPointer = -1;
    }

    public void clicked(InputEvent event, float x, float y) {
    }

    /** Over the actor or one of its descendants, or still inside the tap square. */
    private boolean isOver(Actor actor, float x, float y) {
        for (Actor hit = actor.hit(x, y, true); hit != null; hit = hit.getParent()) {
            if (hit == actor) return true;
        }
        return touchDownX != -1 && Math.abs(x - touchDownX) < TAP_SQUARE && Math.abs(y - touchDownY) < TAP_SQUARE;
    }
}
