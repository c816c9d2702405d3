// Stand-in for the engine's AssetManager: makes each texture from the game's internal files when first asked for.
package com.badlogic.gdx.assets;

import app.core2.GdxHolder;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Map;

public class AssetManager {
    private final Map<String, Object> assets = new HashMap<>();

    /** The asset of the given internal file, made the first time and kept; a missing file throws. */
    public <T> T get(String fileName, Class<T> type) {
        Object asset = assets.get(fileName);
        if (asset == null)
            assets.put(fileName, asset = new Texture(GdxHolder.files.internal(fileName)));
        return type.cast(asset);
    }
}
