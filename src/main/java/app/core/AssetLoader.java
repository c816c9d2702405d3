/*
 * Caches every loaded asset in one static map keyed by its path string, loading it synchronously
 * on the first request and returning the cached object afterwards. The many load, queue and get
 * variants all lead into loadPack, the private load with a handler, or the typed getters. Because
 * loading finishes inside each call, the queue-state methods report a finished queue. The unload
 * methods only drop map entries, so the next request for that path loads a fresh object.
 */
package app.core;

import app.core2.GdxHolder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Loads assets and keeps each under its path until it is unloaded. Queued work is done at once,
 * in call order, so the queue is always empty and later calls fetch the results by path.
 */
public final class AssetLoader
{
    /**
     * Builds the object kept under path.
     */
    public interface LoadHandler
    {
        Object onLoad(String path, FileHandle file);
    }

    /**
     * One map holds every kind of asset, and each getter casts what it finds. A path must
     * therefore always be requested as the same kind, or the cast throws ClassCastException.
     */
    private static final HashMap<String, Object> assets = new HashMap<>();

    private AssetLoader()
    {
    }

    private static FileHandle file(String path)
    {
        // Paths are read as internal files, relative to the asset root.
        return GdxHolder.files.internal(path);
    }

    public static TextureAtlas loadPack(String path)
    {
        // The first call loads and stores the atlas. Later calls with the same path return that
        // same instance.
        TextureAtlas atlas = (TextureAtlas) assets.get(path);
        if (atlas == null)
            assets.put(path, atlas = new TextureAtlas(file(path)));
        return atlas;
    }

    public static TextureAtlas getAtlas(String path)
    {
        return loadPack(path);
    }

    public static TextureAtlas load(String path)
    {
        return loadPack(path);
    }

    public static void loadAtlas(String path)
    {
        loadPack(path);
    }

    public static void addPack(String path)
    {
        loadPack(path);
    }

    /**
     * The object kept under path; when there is none and handler is given, the handler builds it.
     */
    private static Object load(String path, FileHandle file, LoadHandler handler)
    {
        Object asset = assets.get(path);
        // When the handler returns null, null is stored. The next call then finds null again and
        // asks the handler once more.
        if (asset == null && handler != null)
            assets.put(path, asset = handler.onLoad(path, file));
        return asset;
    }

    public static Object load(FileHandle file, LoadHandler handler)
    {
        // The key is the handle's path() string, not the handle object, so two handles for the
        // same path share one entry.
        return load(file.path(), file, handler);
    }

    public static Object loadObjects(String path, LoadHandler handler)
    {
        return load(path, file(path), handler);
    }

    public static void loadCustom(FileHandle file, LoadHandler handler)
    {
        load(file, handler);
    }

    public static void queue(FileHandle file, LoadHandler handler)
    {
        load(file, handler);
    }

    public static void queue(String path, LoadHandler handler)
    {
        loadObjects(path, handler);
    }

    public static void queueLoad(String path, LoadHandler handler)
    {
        loadObjects(path, handler);
    }

    /**
     * A particle effect whose images are in the atlas at atlasPath, kept under its own path.
     */
    public static ParticleEffect loadParticle(String path, String atlasPath)
    {
        // The effect is cached under its own path and the atlas under atlasPath. Unloading the
        // atlas leaves the effect's entry in place.
        ParticleEffect effect = (ParticleEffect) assets.get(path);
        if (effect == null)
        {
            effect = new ParticleEffect();
            // ParticleEffect.load takes its emitter images from the atlas, so loadPack loads or
            // reuses the atlas before this call.
            effect.load(file(path), loadPack(atlasPath));
            assets.put(path, effect);
        }
        return effect;
    }

    public static Sound loadSound(String path)
    {
        Sound sound = (Sound) assets.get(path);
        // A second call returns the same Sound instance, so every caller shares it.
        if (sound == null)
            assets.put(path, sound = GdxHolder.audio.createSound(file(path)));
        return sound;
    }

    public static Music loadMusic(String path)
    {
        Music music = (Music) assets.get(path);
        // Every caller of one path shares one Music object, and with it one playback position and
        // volume.
        if (music == null)
            assets.put(path, music = GdxHolder.audio.createMusic(file(path)));
        return music;
    }

    public static void queueMusic(String path)
    {
        loadMusic(path);
    }

    /**
     * Loaded music, or null.
     */
    public static Music getMusic(String path)
    {
        // Unlike loadMusic, this never loads. It gives null for a path not yet loaded or already
        // unloaded.
        return (Music) assets.get(path);
    }

    public static BitmapFont getFont(String path)
    {
        BitmapFont font = (BitmapFont) assets.get(path);
        if (font == null)
            assets.put(path, font = new BitmapFont(file(path)));
        return font;
    }

    public static void loadFont(String path)
    {
        getFont(path);
    }

    /**
     * A whole image file as one region.
     */
    public static TextureRegion getTexture(String path)
    {
        TextureRegion region = (TextureRegion) assets.get(path);
        if (region == null)
            assets.put(path, region = new TextureRegion(new Texture(file(path))));
        return region;
    }

    public static void update()
    {
    }

    public static boolean isFinished()
    {
        // Every load call finishes before it returns, so there is never pending work.
        return true;
    }

    /**
     * Progress of the queue, 0 to 100.
     */
    public static float getProgress()
    {
        return 100;
    }

    public static void finishLoading()
    {
    }

    /**
     * Drops the queued work that has not run; there is none.
     */
    public static void clear()
    {
    }

    public static void unload(String path)
    {
        // Only the map entry is removed; a later request for the path builds a new object.
        assets.remove(path);
    }

    /**
     * Effect copies are not kept here, so there is nothing to forget.
     */
    public static void unload(ParticleEffect effect)
    {
    }

    /**
     * Forgets what queue(pack, handler) loaded, so the pack loads again when it is queued again.
     */
    public static void unloadAnimation(String pack)
    {
        unload(pack);
    }

    public static void unloadPack(String path)
    {
        unload(path);
    }

    public static void releasePack(String path)
    {
        unload(path);
    }

    /**
     * Forgets a stage file loaded with queueLoad.
     */
    public static void retainPack(String path)
    {
        unload(path);
    }

    public static void unloadAll()
    {
        // Forgets every path at once, so each later request loads anew.
        assets.clear();
    }
}
