/*
 * Callbacks for keyboard, mouse-move, scroll and touch events; each returns a boolean, which
 * NoOpInputHandler sets to false for the events it stubs.
 */
package app.core2;

public interface InputHandler {

    public boolean keyDown(int keycode);

    public boolean keyTyped(char character);

    public boolean keyUp(int keycode);

    public boolean mouseMoved(int screenX, int screenY);

    public boolean scrolled(int amount);

    public boolean touchDown(int screenX, int screenY, int pointer, int button);

    public boolean touchDragged(int screenX, int screenY, int pointer);

    public boolean touchUp(int screenX, int screenY, int pointer, int button);

}
