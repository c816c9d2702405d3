/*
 * Owns the current BaseScreen and drives it. setScreen runs the old screen's exit hooks and then
 * the new one's enter hooks. render calls the screen's per-frame hooks before SceneManager.render,
 * and app pause and resume are forwarded to the screen. Its own input processor passes each key
 * and touch to the stage first and then to the screen, converting touch points through the stage
 * viewport. The constructor stores itself in the static game field that BaseScreen's navigation
 * uses, so the most recently constructed game is the one navigated.
 */
package app.core;

import app.core2.AppListener;
import app.core2.GdxHolder;
import app.core2.InputHandler;
import com.badlogic.gdx.math.Vector3;
import viewport.Viewport;

/**
 * Runs the current screen: its hooks each frame and on app pause/resume, and its input. The
 * stage receives every input event first; the screen then gets touches in stage units.
 */
public abstract class BaseGame implements AppListener
{
    /**
     * The running game, through which screens navigate even when they are not current.
     */
    static BaseGame game;

    /**
     * Null before the first setScreen and after disposeGame; every input and lifecycle path checks
     * for that.
     */
    private BaseScreen screen;
    /**
     * One vector is reused by every conversion and holds only the latest point.
     */
    private final Vector3 touch = new Vector3();

    private final InputHandler input = new InputHandler()
    {
        @Override
        public boolean keyDown(int keycode)
        {
            // The stage is always asked first. The screen still gets the key when the stage
            // handled it, and the result is true when either handled it.
            boolean handled = SceneManager.getStage().keyDown(keycode);
            return screen != null ? screen.keyDown(keycode) || handled : handled;
        }

        @Override
        public boolean keyTyped(char character)
        {
            // Typed characters, mouse moves and scrolling go to the stage only, never to the
            // screen.
            return SceneManager.getStage().keyTyped(character);
        }

        @Override
        public boolean keyUp(int keycode)
        {
            boolean handled = SceneManager.getStage().keyUp(keycode);
            return screen != null ? screen.keyUp(keycode) || handled : handled;
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY)
        {
            return SceneManager.getStage().mouseMoved(screenX, screenY);
        }

        @Override
        public boolean scrolled(int amount)
        {
            return SceneManager.getStage().scrolled(amount);
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button)
        {
            // Unlike drag and up, here the screen's result counts toward the returned value.
            boolean handled = SceneManager.getStage().touchDown(screenX, screenY, pointer, button);
            if (screen != null)
            {
                // The point is converted only for the screen; the stage converts the raw screen
                // point itself.
                toStage(screenX, screenY);
                // The converted values are truncated to int, so 120.7 becomes 120.
                handled |= screen.touchDown((int) touch.x, (int) touch.y, pointer, button);
            }
            return handled;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer)
        {
            boolean handled = SceneManager.getStage().touchDragged(screenX, screenY, pointer);
            if (screen != null)
            {
                toStage(screenX, screenY);
                // The screen's reply is ignored, so only the stage decides whether the drag was
                // handled.
                screen.touchDragged((int) touch.x, (int) touch.y, pointer);
            }
            return handled;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button)
        {
            boolean handled = SceneManager.getStage().touchUp(screenX, screenY, pointer, button);
            if (screen != null)
            {
                toStage(screenX, screenY);
                screen.touchUp((int) touch.x, (int) touch.y, pointer, button);
            }
            return handled;
        }
    };

    public BaseGame()
    {
        game = this;
    }

    /**
     * Puts the screen point into touch, in stage units, as the stage does.
     */
    private void toStage(int screenX, int screenY)
    {
        Viewport viewport = SceneManager.getStage().getViewport();
        // unproject uses the viewport's screen rectangle. For example, with a 480-unit-wide world
        // centred on the camera and filling a 960-pixel window, screen x 480 maps to 240.
        viewport.getCamera().unproject(touch.set(screenX, screenY, 0), viewport.getScreenX(), viewport.getScreenY(),
                viewport.getScreenWidth(), viewport.getScreenHeight());
    }

    private static void exit(BaseScreen screen)
    {
        // All three exit hooks always run in this order: dispose, then onExit, then onHide.
        screen.dispose();
        screen.onExit();
        screen.onHide();
    }

    /**
     * The old screen's exit hooks run before the new screen's enter hooks: screens clear the UI
     * layer and the scene id on exit and set them up again on enter.
     */
    public void setScreen(BaseScreen next)
    {
        if (screen != null)
            exit(screen);
        // The field is replaced before the enter hooks run. A navigation call made inside next's
        // hooks therefore sees next as current and runs next's exit hooks.
        screen = next;
        // Takes over from the stage, which SceneManager.init made the input processor.
        GdxHolder.input.setInputProcessor(input);
        next.show();
        next.onEnter();
        next.onShow();
    }

    /**
     * The screen's per-frame hooks, then the update tasks, acting and drawing of the stage.
     */
    @Override
    public void render()
    {
        // The screen is read once, so a screen change made inside one hook does not change which
        // screen gets the remaining hooks this frame.
        BaseScreen current = screen;
        if (current != null)
        {
            current.pause();
            current.refreshPlane();
            current.refreshCounter();
            current.refreshCoins();
        }
        // The stage renders every frame, even when no screen is set.
        SceneManager.render();
    }

    /**
     * Gives the viewport its screen bounds, which turning touches into stage units needs. The
     * camera keeps the place SceneManager.init gave it.
     */
    @Override
    public void resize(int width, int height)
    {
        SceneManager.getStage().getViewport().update(width, height, false);
    }

    @Override
    public void pause()
    {
        if (screen != null)
        {
            // Going to the background calls hide and then onPause; the screen's pause() is the
            // per-frame hook, not this one.
            screen.hide();
            screen.onPause();
        }
    }

    @Override
    public void resume()
    {
        if (screen != null)
        {
            // Returning to the foreground calls resume and then onResume.
            screen.resume();
            screen.onResume();
        }
    }

    @Override
    public void dispose()
    {
        // Disposing the app only leaves the current screen; nothing else is released here.
        disposeGame();
    }

    /**
     * Leaves the current screen.
     */
    public void disposeGame()
    {
        if (screen != null)
            exit(screen);
        // Cleared so that later input, render and pause calls skip the screen, and a second
        // disposeGame does not run the exit hooks again.
        screen = null;
    }
}
