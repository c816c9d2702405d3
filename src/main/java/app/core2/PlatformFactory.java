/*
 * Abstraction for building libGDX Sound and Music objects; GdxHolder.audio holds the instance.
 */
package app.core2;

import com.badlogic.gdx.files.FileHandle;

/**
 * Creates objects from file handles.
 */
public interface PlatformFactory {

    public com.badlogic.gdx.audio.Sound createSound(FileHandle f);
    public com.badlogic.gdx.audio.Music createMusic(FileHandle f);

}
