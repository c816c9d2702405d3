// Stand-in for the engine's Input: the input processor, pointer state and event time.
package com.badlogic.gdx;

import app.core2.InputHandler;

public interface Input {
    void setInputProcessor(InputHandler processor);

    InputHandler getInputProcessor();

    /** Accepted and ignored: BACK is always caught. */
    void setCatchBackKey(boolean catchBack);

    /** Time stamp in nanoseconds of the event being dispatched. */
    long getCurrentEventTime();

    boolean isTouched(int pointer);
}
