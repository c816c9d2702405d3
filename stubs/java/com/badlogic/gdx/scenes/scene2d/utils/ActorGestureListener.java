// Stand-in for the engine's ActorGestureListener: feeds touch events to the repo GestureDetector and reports fling and pan.
package com.badlogic.gdx.scenes.scene2d.utils;

import app.action2.ActionState;
import app.action2.Condition;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import input.gesture.GestureDetector;

public class ActorGestureListener implements Condition {
    private final Vector2 tmp = new Vector2();
    private InputEvent event;
    // A very large fling delay, so every release after a pan reports a fling.
    private final GestureDetector detector = new GestureDetector(20, 0.4f, 1.1f, Integer.MAX_VALUE,
            new GestureDetector.EmptyGestureListener() {
                @Override
                public boolean fling(float velocityX, float velocityY, int button) {
                    ActorGestureListener.this.fling(event, velocityX, velocityY, button);
                    return true;
                }

                @Override
                public boolean pan(float x, float y, float deltaX, float deltaY) {
                    local(x, y);
                    ActorGestureListener.this.pan(event, tmp.x, tmp.y, deltaX, deltaY);
                    return true;
                }
            });

    public ActorGestureListener() {
    }

    private void local(float stageX, float stageY) {
        event.getActor().stageToLocalCoordinates(tmp.set(stageX, stageY));
    }

    /** The detector runs first, so a fling arrives before touchUp. */
    @Override
    public boolean test(ActionState state) {
        if (!(state instanceof InputEvent)) return false;
        event = (InputEvent) state;
        float sx = event.getStageX(), sy = event.getStageY();
        int pointer = event.getPointer(), button = event.getButton();
        switch (event.getType()) {
        case touchDown:
            detector.handleDown(sx, sy, pointer, button);
            local(sx, sy);
            touchDown(event, tmp.x, tmp.y, pointer, button);
            break;
        case touchUp:
            detector.handleUp(sx, sy, pointer, button);
            local(sx, sy);
            touchUp(event, tmp.x, tmp.y, pointer, button);
            break;
        default:
            // Every other event type is fed to the detector as a drag, not only touchDragged as in
            // libGDX.
            detector.handleDrag(sx, sy, pointer);
        }
        event = null;
        return true;
    }

    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }

    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
    }

    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
    }
}
