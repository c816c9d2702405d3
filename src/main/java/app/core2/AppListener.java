/*
 * Lifecycle callbacks for an application: creation, per-frame rendering, resizing, pausing,
 * resuming and disposal.
 */
package app.core2;

public interface AppListener {

    public void create();

    public void dispose();

    public void pause();

    public void render();

    public void resize(int width, int height);

    public void resume();

}
