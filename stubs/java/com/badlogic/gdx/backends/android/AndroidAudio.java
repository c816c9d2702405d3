// Stand-in for the engine's Android audio: silent sounds and music that keep only their state.
package com.badlogic.gdx.backends.android;

import app.core2.PlatformFactory;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

class AndroidAudio implements PlatformFactory {
    private long nextId;

    @Override
    public Sound createSound(FileHandle f) {
        return new Sound() {
            @Override
            public long play(float volume) {
                // Silent; ids count up from 0 across all sounds of this audio.
                return nextId++;
            }

            @Override
            public long loop(float volume) {
                return nextId++;
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void stop() {
            }
        };
    }

    @Override
    public Music createMusic(FileHandle f) {
        return new Music() {
            private boolean playing;

            @Override
            public void play() {
                playing = true;
            }

            @Override
            public void pause() {
                playing = false;
            }

            @Override
            public void stop() {
                playing = false;
            }

            @Override
            public boolean isPlaying() {
                return playing;
            }

            // Volume and looping are ignored, so isPlaying never turns false on its own.
            @Override
            public void setVolume(float volume) {
            }

            @Override
            public void setLooping(boolean looping) {
            }
        };
    }
}
