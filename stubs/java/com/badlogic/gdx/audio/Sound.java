// Stand-in for the engine's Sound: a short sound effect (the backend's one is silent).
package com.badlogic.gdx.audio;

public interface Sound {
    /** Plays once; returns the instance id. */
    long play(float volume);

    /** Plays looped; returns the instance id. */
    long loop(float volume);

    void pause();

    void resume();

    void stop();
}
