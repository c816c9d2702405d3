/*
 * Gives an empty default for every hook BaseGame calls, so a subclass overrides only the names it
 * uses. Every navigation variant goes to BaseGame.setScreen through the static game. The input
 * hooks return false unless overridden, which leaves the handled decision to the stage.
 */
package app.core;

import app.core2.Screen;
import app.transition.Transition;

/**
 * A screen of the game. Each hook family is called under every name a screen may override:
 * enter (show, onEnter, onShow), exit (dispose, onExit, onHide), per frame (pause,
 * refreshPlane, refreshCounter, refreshCoins), app to background (hide, onPause) and back
 * (resume, onResume). Input arrives in stage units, y down.
 *
 * The navigation methods all mean "make this screen current" and work from any screen, current
 * or not. Nothing is rendered, so a transition changes the screen at once.
 */
public class BaseScreen implements Screen
{
    public void show()
    {
    }

    public void onEnter()
    {
    }

    public void onShow()
    {
    }

    public void dispose()
    {
    }

    public void onExit()
    {
    }

    public void onHide()
    {
    }

    public void pause()
    {
    }

    public void refreshPlane()
    {
    }

    public void refreshCounter()
    {
    }

    public void refreshCoins()
    {
    }

    public void hide()
    {
    }

    public void onPause()
    {
    }

    public void resume()
    {
    }

    public void onResume()
    {
    }

    /**
     * Return true to mark the key handled. BaseGame reports the key handled when either the stage
     * or the screen says so.
     */
    public boolean keyDown(int keycode)
    {
        return false;
    }

    public boolean keyUp(int keycode)
    {
        return false;
    }

    /**
     * Only touchDown's result reaches BaseGame's reply; touchDragged and touchUp return nothing.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    public void touchDragged(int screenX, int screenY, int pointer)
    {
    }

    public void touchUp(int screenX, int screenY, int pointer, int button)
    {
    }

    public void setScreen(BaseScreen screen)
    {
        // Goes through the static game set by BaseGame's constructor, so it works from any screen
        // instance. Before any game is constructed it throws NullPointerException.
        BaseGame.game.setScreen(screen);
    }

    public void switchScreen(BaseScreen screen)
    {
        setScreen(screen);
    }

    public void switchScreen(BaseScreen screen, Transition transition)
    {
        setScreen(screen);
    }

    public void switchScreenWithTransition(BaseScreen screen, Transition transition)
    {
        setScreen(screen);
    }

    public void changeScreen(BaseScreen screen, Transition transition)
    {
        setScreen(screen);
    }

    public void transitionTo(BaseScreen screen, Transition transition)
    {
        setScreen(screen);
    }

    public void navigateTo(BaseScreen screen)
    {
        setScreen(screen);
    }

    public void open(BaseScreen screen)
    {
        setScreen(screen);
    }

    public void showScreen(BaseScreen screen)
    {
        setScreen(screen);
    }
}
