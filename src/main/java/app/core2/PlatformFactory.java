package app.core2;

import files.FileHandle;

/**
 * Creates objects from file handles.
 */
public interface PlatformFactory {

    /**
     * Callers see only the media types declared here, and implementations choose the concrete
     * objects.
     */
    public media.Logger createLogger(FileHandle f);
    public media.Audio createAudio(FileHandle f);

}
