// Stand-in for the engine's RunnableAction: runs a Runnable once.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;

public class RunnableAction extends AbstractAction {
    private Runnable runnable;
    private boolean ran;

    void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean act(float delta) {
        if (!ran) {
            ran = true;
            // Unlike libGDX, the pool is not held back during the call.
            runnable.run();
        }
        return true;
    }

    @Override
    public void restart() {
        ran = false;
    }

    @Override
    public void reset() {
        super.reset();
        runnable = null;
        ran = false;
    }
}
