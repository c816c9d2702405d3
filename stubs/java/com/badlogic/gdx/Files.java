// Stand-in for the engine's Files: makes file handles of each kind.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    /**
     * Lacks the library's Classpath type.
     */
    enum FileType { Internal, Local, External, Absolute }

    /** A writable handle in app-local storage. */
    FileHandle getFile(String path);

    FileHandle external(String path);

    FileHandle internal(String path);

    FileHandle local(String path);
}
