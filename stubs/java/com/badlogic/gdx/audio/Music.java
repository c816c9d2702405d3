// Stand-in for the engine's Music: a streamed track (the backend's one is silent).
package com.badlogic.gdx.audio;

public interface Music {
    void play();

    void pause();

    void stop();

    boolean isPlaying();

    void setVolume(float volume);

    void setLooping(boolean looping);
}
