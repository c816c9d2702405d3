// Stand-in for the engine's AssetManager: holds no loaded assets.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.utils.GdxRuntimeException;

public class AssetManager {
    /** A loaded asset; none are loaded here, so it always throws. */
    public <T> T get(String fileName, Class<T> type) {
        throw new GdxRuntimeException("Asset not loaded: " + fileName);
    }
}
