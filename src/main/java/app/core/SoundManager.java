/*
 * Caches sounds and music by name, loading them through AssetLoader on first use, and keeps one
 * current music track. The playSound methods enforce a cooldown: a name that has just played is
 * blocked until the update task, registered on SceneManager when this class loads, has added up
 * 0.1 seconds of frame time for it. Muting stops the music and sets the sound-pause flag, which
 * blocks new sounds. Pause and resume act on the current music and on every loaded Sound.
 */
package app.core;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;

public class SoundManager
{
    static Music currentMusic;
    private static float volume = 1.0f;
    private static float pitch = 1.0f;
    /**
     * Seconds since each name last played. While a name is present here, it cannot play again.
     */
    private static ObjectMap<String, Float> soundCooldowns = new ObjectMap<>();
    private static ObjectMap<String, Sound> loadedSounds = new ObjectMap<>();
    static ObjectMap<String, Music> loadedMusic = new ObjectMap<>();
    /**
     * Maps play ids back to sound names so that stopSound can drop an id for a given name.
     */
    private static LongMap<String> activeSoundIds = new LongMap<>();
    private static boolean muted;
    private static boolean soundsPaused;

    private static Sound getSound(String soundName)
    {
        if (!loadedSounds.containsKey(soundName))
        {
            preloadSound(soundName);
        }
        return loadedSounds.get(soundName);
    }

    /**
     * Stops the old track and then selects the cached or newly loaded one. Playback does not start
     * until resumeMusic is called.
     */
    public static void loadMusic(String musicName)
    {
        stopMusic();
        if (!loadedMusic.containsKey(musicName))
            loadedMusic.put(musicName, AssetLoader.loadMusic(musicName));
        currentMusic = loadedMusic.get(musicName);
    }

    public static void preloadSound(String soundName)
    {
        if (!loadedSounds.containsKey(soundName))
        {
            Sound sound = AssetLoader.loadSound(soundName);
            loadedSounds.put(soundName, sound);
        }
        loadedSounds.put(soundName, AssetLoader.loadSound(soundName));
    }

    public static void pauseAll()
    {
        pauseMusic();
        pauseSounds();
    }

    public static void pauseMusic()
    {
        if (currentMusic != null)
        {
            currentMusic.pause();
        }
    }

    public static void pauseSounds()
    {
        for (Sound sound : loadedSounds.values())
        {
            sound.pause();
        }
    }

    public static long playSound(String soundName)
    {
        // Returns -1 while sounds are paused or the name is cooling down. Otherwise it returns the
        // id from Sound.play and starts the cooldown at zero.
        if (!soundsPaused && !soundCooldowns.containsKey(soundName))
        {
            long soundId = getSound(soundName).play(pitch);
            activeSoundIds.put(soundId, soundName);
            soundCooldowns.put(soundName, 0f);
            return soundId;
        }
        return -1;
    }

    public static void resumeMusic()
    {
        // Does nothing while muted or already playing. play resumes a paused track, or starts a
        // stopped one from the beginning.
        if (currentMusic != null && !muted && !currentMusic.isPlaying())
        {
            currentMusic.setVolume(volume);
            currentMusic.setLooping(true);
            currentMusic.play();
        }
    }
    public static long playSoundLoop(String soundName)
    {
        if (!soundsPaused && !soundCooldowns.containsKey(soundName))
        {
            soundCooldowns.put(soundName, 0f);
            Sound sound = getSound(soundName);
            if (sound != null)
                return sound.play(pitch);
        }
        return -1;
    }

    private static void registerUpdater()
    {
        SceneManager.setUpdateTask("soundUpdate", new SceneManager.UpdateTask()
        {
            @Override
            public boolean update(float delta)
            {
                // At 60 fps each delta is about 0.0167, so a name is freed after about six frames,
                // or roughly 0.1 s.
                for (String key : soundCooldowns.keys())
                {
                    if (key == null)
                        continue;
                    float total = soundCooldowns.get(key) + delta;
                    if (total >= 0.1f)
                        soundCooldowns.remove(key);
                    else
                        soundCooldowns.put(key, total);
                }
                // Returning false keeps this updater registered permanently.
                return false;
            }
        });
    }

    public static void resumeAll()
    {
        resumeMusic();
        resumeSounds();
    }

    public static void resumeSounds()
    {
        for (Sound sound : loadedSounds.values())
        {
            sound.resume();
        }
    }

    public static void setMusicMuted(boolean muted)
    {
        SoundManager.muted = muted;
        if (currentMusic != null)
        {
            // Because this stops rather than pauses, unmuting starts the track again from the
            // beginning.
            if(muted)
                currentMusic.stop();
            else
                resumeMusic();
        }
    }

    public static void setMuted(boolean muted)
    {
        setMusicMuted(muted);
        setSoundsPaused(muted);
    }

    /**
     * Pausing also stops every loaded sound and clears its cooldown.
     */
    public static void setSoundsPaused(boolean paused)
    {
        SoundManager.soundsPaused = paused;
        if(paused)
            stopSounds();
    }

    public static void stopMusic()
    {
        if (currentMusic != null)
            currentMusic.stop();
    }

    public static void stopSounds()
    {
        for (String soundName : loadedSounds.keys())
        {
            stopSound(soundName);
        }
    }

    public static void stopSound(String soundName)
    {
        // getSound loads an uncached name first, so stopping an unknown sound loads it.
        getSound(soundName).stop();
        soundCooldowns.remove(soundName);
        // findKey returns -1 when no id maps to the name. Only the first matching id is removed.
        activeSoundIds.remove(activeSoundIds.findKey(soundName, true, -1));
    }

    /**
     * The cooldown updater is registered as soon as this class is first used.
     */
    static
    {
        registerUpdater();
    }
}
