// Stand-in for the engine's Stage: root group, acting, drawing pass and touch input with touch focus; renders nothing.
package com.badlogic.gdx.scenes.scene2d;

import app.action2.Condition;
import app.core2.InputHandler;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import java.util.ArrayList;
import viewport.Viewport;

public class Stage implements InputHandler {
    private final Viewport viewport;
    private final Batch batch;
    private final Group root = new Group();
    private final Vector3 tmp = new Vector3();
    private final ArrayList<Focus> focuses = new ArrayList<>();
    private final Pool<InputEvent> events = new Pool<InputEvent>(4, 16) {
        @Override
        protected InputEvent newObject() {
            return new InputEvent();
        }
    };

    /** A listener that handled a touchDown and receives that pointer's drags and release. */
    private static final class Focus {
        Condition listener;
        Actor actor, target;
        int pointer, button;
    }

    public Stage(Viewport viewport, Batch batch) {
        this.viewport = viewport;
        this.batch = batch;
        root.setStage(this);
    }

    public void act(float delta) {
        root.act(delta);
    }

    public void draw() {
        Camera camera = viewport.getCamera();
        camera.update();
        if (!root.isVisible()) return;
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        root.draw(batch, 1);
        batch.end();
    }

    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    public Camera getCamera() {
        return viewport.getCamera();
    }

    public float getWidth() {
        return viewport.getWorldWidth();
    }

    public Group getRoot() {
        return root;
    }

    public Viewport getViewport() {
        return viewport;
    }

    private InputEvent event(InputEvent.Type type, int pointer, int button) {
        InputEvent event = events.obtain();
        event.setOwner(this);
        event.type = type;
        event.stageX = tmp.x;
        event.stageY = tmp.y;
        event.pointer = pointer;
        event.button = button;
        return event;
    }

    private void toStage(int screenX, int screenY) {
        viewport.getCamera().unproject(tmp.set(screenX, screenY, 0), viewport.getScreenX(), viewport.getScreenY(),
                viewport.getScreenWidth(), viewport.getScreenHeight());
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // No viewport bounds check; libGDX's Stage returns false for a press outside the viewport.
        toStage(screenX, screenY);
        Actor target = root.hit(tmp.x, tmp.y, true);
        // libGDX fires on the root here only if it is touchable enabled; this stub always does.
        if (target == null) target = root;
        InputEvent event = event(InputEvent.Type.touchDown, pointer, button);
        event.setTarget(target);
        ArrayList<Actor> path = new ArrayList<>();
        for (Actor a = target; a != null; a = a.getParent()) path.add(a);
        // Bubbles from the target up; every listener that handles the press takes touch focus.
        for (Actor a : path) {
            event.setActor(a);
            for (Condition listener : new ArrayList<>(a.listeners)) {
                if (listener.test(event)) {
                    event.finish();
                    Focus focus = new Focus();
                    focus.listener = listener;
                    focus.actor = a;
                    focus.target = target;
                    focus.pointer = pointer;
                    focus.button = button;
                    focuses.add(focus);
                }
            }
        }
        boolean handled = event.isDone();
        events.free(event);
        return handled;
    }

    /** Sends the event to the listeners focused on this pointer, without a new hit test. */
    private boolean toFocus(InputEvent.Type type, int screenX, int screenY, int pointer, int button) {
        toStage(screenX, screenY);
        ArrayList<Focus> list = new ArrayList<>();
        for (Focus focus : focuses) if (focus.pointer == pointer) list.add(focus);
        // Clears every focus on the pointer whatever its button; libGDX releases only focuses
        // whose button matches.
        if (type == InputEvent.Type.touchUp) focuses.removeAll(list);
        for (Focus focus : list) {
            InputEvent event = event(type, pointer, type == InputEvent.Type.touchUp ? button : focus.button);
            event.setTarget(focus.target);
            event.setActor(focus.actor);
            focus.listener.test(event);
            events.free(event);
        }
        // True whenever a focus existed; libGDX returns whether a listener handled the event.
        return !list.isEmpty();
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return toFocus(InputEvent.Type.touchDragged, screenX, screenY, pointer, 0);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return toFocus(InputEvent.Type.touchUp, screenX, screenY, pointer, button);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Key, mouse-move and scroll input is dropped here; libGDX fires it at focused or hit
        // actors.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }
}
