/*
 * Minimal lifecycle contract for objects that can be paused, resumed and disposed.
 */
package app.core2;

public interface Suspendable {

    public void dispose();

    public void pause();

    public void resume();

}
