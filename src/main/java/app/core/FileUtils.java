/*
 * Builds asset paths from fixed prefixes and suffixes and turns them into internal handles through
 * GdxHolder.files. The string helpers only concatenate: no name is checked or normalised, so a
 * name such as "/a" gives "map//a".
 */
package app.core;

import app.core2.GdxHolder;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Paths and handles of the game's files. Every path is relative to the asset root
 * (src/main/assets) and is read as an internal file.
 */
public final class FileUtils
{
    private FileUtils()
    {
    }

    public static FileHandle getFile(String path)
    {
        // Each call creates a new handle, while AssetLoader keys by path string, so separate
        // handles for the same path share one cache entry.
        return GdxHolder.files.internal(path);
    }

    /**
     * Same handle, and so the same AssetLoader key, as getFile(name).
     */
    public static FileHandle resolve(String name)
    {
        return getFile(name);
    }

    /**
     * "db" gives data/db.pak.
     */
    public static FileHandle getDataFile(String name)
    {
        // Both the folder and the extension are added here, so callers pass the bare name.
        return getFile("data/" + name + ".pak");
    }

    /**
     * Stage scripts: "01.map" or "03normal.map" give map/01.map, map/03normal.map.
     */
    public static String getMapPath(String name)
    {
        return "map/" + name;
    }

    /**
     * Bonus waypoints: "0" gives map/goods0.json.
     */
    public static String getVariantPath(String index)
    {
        return "map/goods" + index + ".json";
    }

    /**
     * Scenery layout of a scene: "0" gives map/dec0.json.
     */
    public static String getLevelPath(String index)
    {
        return "map/dec" + index + ".json";
    }

    /**
     * String tables live under string/.
     */
    public static String getFilePath(String name)
    {
        // No extension is added here; the caller includes it in name.
        return "string/" + name;
    }

    /**
     * Base path of an animation pack; the caller adds ".json".
     */
    public static String getPath(String pack)
    {
        return "ani/" + pack;
    }

    /**
     * The whole file as UTF-8 text.
     */
    public static String readText(FileHandle file)
    {
        return file.readString();
    }

    /**
     * The (x, y, width, height) part of region, relative to the region's own corner.
     */
    public static TextureRegion subRegion(TextureRegion region, int x, int y, int width, int height)
    {
        // x and y are in texels from the region's top-left corner. An area reaching past the
        // region's edge is not clipped to it.
        return new TextureRegion(region, x, y, width, height);
    }
}
