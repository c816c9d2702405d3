/*
 * Abstract base that answers false to key, typed-character, mouse-move and scroll events, so
 * subclasses supply only the three touch callbacks.
 */
package app.core2;

public abstract class NoOpInputHandler implements InputHandler {

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

}
