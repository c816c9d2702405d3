/*
 * Runs the real game loop through GameDriver and checks the engine services the game rests on:
 * per-frame update tasks, screen switching and touch delivery, the asset cache, texture loading,
 * pooled particle actors, pinch detection, frame animations and sound. Each test starts a new
 * driver, runs it for 0.1 s so the game is live, and closes it afterwards. The nested helpers
 * stand in for a screen, a sprite batch and a sound, and they only count or record what the engine
 * calls on them. AssetLoader, AnimationManager, SceneManager and SoundManager are reached through
 * static calls, so their state is shared across the game.
 */
package app.core;

import static org.junit.Assert.*;

import app.levelselect.GameScreen;
import app.levelselect.MenuScreen;
import app.particle.ParticleActor;
import app.particle.Texture2;
import app.texture.TextureLoader;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.cylaza.flight.core.util.GLayer;
import game.animation.AnimationActor;
import game.animation.AnimationManager;
import input.gesture.GestureDetector;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scene host, screens, assets, particles, frame animation and sound, in the running game. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private GameDriver game;

    @Before
    public void start() throws Exception {
        game = new GameDriver();
        // Runs the loop briefly so that each test starts from a game that has already ticked.
        game.run(0.1f);
    }

    @After
    public void stop() {
        game.close();
    }

    @Test
    public void updateTasksRunEachFrameUntilTheyAnswerTrue() {
        int[] n = new int[3];
        // This task answers false forever, so it runs on every frame; the test expects at least 9
        // frames in 0.16 s.
        SceneManager.setUpdateTask("fw", d -> ++n[0] < 0);
        game.run(0.16f);
        int first = n[0];
        assertTrue(first >= 9);
        // The same key replaces the task; true unregisters it after that call.
        SceneManager.setUpdateTask("fw", d -> ++n[1] == 2);
        SceneManager.setUpdateTask("gone", d -> ++n[2] < 0);
        SceneManager.setUpdateTask("gone", null);
        game.run(0.16f);
        assertArrayEquals(new int[] {first, 2, 0}, n);
    }

    /**
     * A screen that logs enter and exit in a shared list, counts refreshCoins calls as frames, and
     * keeps the last touch point.
     */
    static class Recorder extends BaseScreen {
        final String name;
        final List<String> log;
        int frames, touchX, touchY;

        Recorder(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void show() {
            log.add(name + " enter");
        }

        @Override
        public void onExit() {
            log.add(name + " exit");
        }

        @Override
        public void refreshCoins() {
            frames++;
        }

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            touchX = x;
            touchY = y;
            return true;
        }
    }

    @Test
    public void aScreenSwitchExitsTheOldScreenBeforeTheNewOneEntersThenRunsItEachFrameAndGetsTouches() {
        List<String> log = new ArrayList<>();
        Recorder a = new Recorder("a", log), b = new Recorder("b", log);
        BaseGame.game.setScreen(a);
        game.run(0.16f);
        int framesOfA = a.frames;
        assertTrue(framesOfA >= 9);
        // The switch is immediate: a exits and b enters within this call, before any further
        // frame.
        a.switchScreen(b, null);
        assertEquals(List.of("a enter", "a exit", "b enter"), log);
        game.run(0.16f);
        // a stops receiving frames, and b gets as many frames in the same 0.16 s as a did.
        assertEquals(framesOfA, a.frames);
        assertEquals(framesOfA, b.frames);
        assertSame(b, game.screen());
        // Touches reach the current screen in stage units, y down (to the pixel).
        game.tap(120, 300);
        assertEquals(120, b.touchX, 1);
        assertEquals(300, b.touchY, 1);
    }

    @Test
    public void assetLoaderKeepsAnAtlasAndACustomFileUntilUnloaded() {
        // In this atlas laser2 sits at x 34 and is 32 wide. getAtlas returns the cached instance
        // until unload drops it; after that, loadPack builds a new one.
        TextureAtlas atlas = AssetLoader.loadPack("sucai.pack");
        TextureRegion laser = atlas.findRegion("laser2");
        assertEquals(34, laser.getRegionX());
        assertEquals(32, laser.getRegionWidth());
        assertSame(atlas, AssetLoader.getAtlas("sucai.pack"));
        AssetLoader.unload("sucai.pack");
        assertNotSame(atlas, AssetLoader.loadPack("sucai.pack"));

        int[] loads = new int[1];
        // The handler counts how often the file is really read, because a cached result is
        // returned without calling it.
        AssetLoader.LoadHandler reader = (path, file) -> {
            loads[0]++;
            return file.readString();
        };
        String text = (String) AssetLoader.loadObjects("list.txt", reader);
        assertTrue(text.startsWith("baoxian.bt"));
        assertSame(text, AssetLoader.loadObjects("list.txt", reader));
        AssetLoader.unload("list.txt");
        // After unload, asking with no handler gives null instead of reading the file, so the next
        // load with the handler is the second real read.
        assertNull(AssetLoader.loadObjects("list.txt", null));
        AssetLoader.loadObjects("list.txt", reader);
        assertEquals(2, loads[0]);
    }

    @Test
    public void textureLoaderMakesATextureOfAGameFileOnceAndStillThrowsForAnUnknownOne() {
        // A loader over a fresh AssetManager. air.png is 256 by 60, the second load returns the
        // same Texture, and an unknown file still fails with GdxRuntimeException.
        TextureLoader loader = new TextureLoader.AssetTextureLoader(new AssetManager());
        Texture air = loader.load("air.png");
        assertEquals(256, air.getWidth());
        assertEquals(60, air.getHeight());
        assertSame(air, loader.load("air.png"));
        assertThrows(GdxRuntimeException.class, () -> loader.load("none.png"));
    }

    @Test
    public void aParticleEffectActorIsFreedWhenItsEffectIsComplete() {
        // The template hands out particle actors. Its count goes from 0 to 1 when a finished actor
        // comes back, and the next create hands out that same actor.
        Texture2 template = new Texture2("p/center.p", "p/center.pack", 1, 1);
        Group top = SceneManager.getGroup(GLayer.top);
        ParticleActor actor = template.create(top, 100, 100);
        assertEquals(0, template.getParticleCount());
        // At 0.5 s the effect is still running and the actor is still in the top group.
        game.run(0.5f);
        assertSame(top, actor.getParent());
        // center.p: 500 ms of emission and particles that live 500 ms.
        game.run(0.6f);
        // By 1.1 s the effect is complete, so the actor has left its parent and gone back to the
        // template.
        assertNull(actor.getParent());
        assertEquals(1, template.getParticleCount());
        assertSame(actor, template.create(0, 0));
        // An actor made without a template has no listener and still draws.
        top.addActor(new ParticleActor(AssetLoader.loadParticle("p/center.p", "p/center.pack")));
        game.run(0.1f);
    }

    @Test
    public void aSecondFingerTurnsATouchIntoAPinchThatEndsWhenOneFingerLifts() {
        List<String> heard = new ArrayList<>();
        GestureDetector detector = new GestureDetector(20, 0.4f, 1.1f, 0.15f, new GestureDetector.EmptyGestureListener() {
            @Override public boolean tap(float x, float y, int count, int button) { return heard.add("tap"); }
            @Override public boolean pan(float x, float y, float dx, float dy) { return heard.add("pan"); }
            @Override public void pinchStop() { heard.add("pinchStop"); }
        });
        // Pointer 1 going down while pointer 0 is held starts a pinch, and lifting pointer 0 ends
        // it with pinchStop. Dragging the remaining finger 20 across and 60 down is then heard as
        // a pan, not a tap.
        detector.handleDown(100, 100, 0, 0);
        detector.handleDown(200, 200, 1, 0);
        detector.handleUp(100, 100, 0, 0);
        detector.handleDrag(220, 260, 1);
        assertEquals(List.of("pinchStop", "pan"), heard);
    }

    /**
     * A batch that draws nothing. For each region it records the region's x in the texture and the
     * batch alpha scaled to 0..255.
     */
    static class Recording extends SpriteBatch {
        final List<String> drawn = new ArrayList<>();

        Recording() {
            super(1);
        }

        @Override
        public void draw(TextureRegion region, float x, float y) {
            drawn.add(region.getRegionX() + "@" + Math.round(getColor().a * 255));
        }
    }

    /** The pack fwtest (test resources) has one animation of three frames over three sucai regions. */
    @Test
    public void animationActorStepsThroughTheFramesOfALoadedPack() {
        AnimationManager.load("fwtest");
        assertTrue(AnimationManager.containsName("fwtest"));
        AnimationActor actor = new AnimationActor("fwtest", "walk");
        Recording batch = new Recording();
        batch.begin();
        // Five 0.04 s steps give one frame per step, cycling through the regions at x 0, 34 and 68
        // and then back.
        for (int i = 0; i < 5; i++) {
            actor.act(0.04f);
            actor.draw(batch, 1);
        }
        // F27: element alpha 0 draws transparent and 0x80 draws at 128.
        assertEquals(List.of("0@255", "34@0", "68@128", "0@255", "34@0"), batch.drawn);
        assertEquals(16, actor.getOriginX(), 0);
        assertEquals(128, actor.getHeight(), 0);

        // F28: unloading the pack frees the atlas its frames used.
        TextureAtlas atlas = AssetLoader.loadPack("sucai.pack");
        AnimationManager.unload("fwtest");
        assertFalse(AnimationManager.containsName("fwtest"));
        assertNotSame(atlas, AssetLoader.loadPack("sucai.pack"));

        // F26: an unknown animation is logged and leaves an actor that draws nothing.
        AnimationActor none = new AnimationActor("fwtest", "walk");
        none.act(0.04f);
        none.draw(batch, 1);
        // Nothing was added to the five earlier draws.
        assertEquals(5, batch.drawn.size());

        // Unloading a pack leaves a pack whose name begins with its name.
        AnimationManager.load("boss");
        AnimationManager.load("boss7");
        // Unload matches the whole name, so boss7 stays loaded.
        AnimationManager.unload("boss");
        assertFalse(AnimationManager.containsName("boss"));
        assertTrue(AnimationManager.containsName("boss7"));
    }

    /**
     * A Sound that counts play, loop and stop calls. play and loop return the count from before
     * the call, so the first id is 0, never -1.
     */
    static class CountingSound implements Sound {
        int plays, loops, stops;

        public long play(float volume) {
            return plays++;
        }

        public long loop(float volume) {
            return loops++;
        }

        public void pause() {
        }

        public void resume() {
        }

        public void stop() {
            stops++;
        }
    }

    /** jobs.md 15: effects once with a 0.1 s cooldown (F19: not looped), menu music, mute, pause all. */
    @Test
    public void soundEffectsPlayOnceAndMusicFollowsMuteAndPause() {
        CountingSound click = new CountingSound();
        // Registers the counting sound as the cached object for this file name, so SoundManager
        // plays it instead of a real file.
        AssetLoader.loadObjects("fwtest.ogg", (path, file) -> click);
        assertNotEquals(-1, SoundManager.playSoundLoop("fwtest.ogg"));
        // A second call at once falls inside the 0.1 s cooldown and is refused with -1. After 0.15
        // s a third call plays, which gives two plays and no loops.
        assertEquals(-1, SoundManager.playSoundLoop("fwtest.ogg"));
        game.run(0.15f);
        SoundManager.playSoundLoop("fwtest.ogg");
        assertEquals(2, click.plays);
        assertEquals(0, click.loops);
        // Pausing sounds stops what is playing. While paused, even a call made after the cooldown
        // has passed returns -1.
        SoundManager.setSoundsPaused(true);
        assertTrue(click.stops > 0);
        game.run(0.15f);
        assertEquals(-1, SoundManager.playSoundLoop("fwtest.ogg"));
        SoundManager.setSoundsPaused(false);
        // playSound keeps the id; stopping the sound ends its cooldown at once.
        assertNotEquals(-1, SoundManager.playSound("fwtest.ogg"));
        int stops = click.stops;
        SoundManager.stopSound("fwtest.ogg");
        assertEquals(stops + 1, click.stops);
        // Right after stopSound a new play is allowed, with no cooldown to wait out.
        assertNotEquals(-1, SoundManager.playSound("fwtest.ogg"));

        // Starts a level, and two mid-screen taps bring the game back to the menu. There, the menu
        // music must be the current music and must be playing.
        game.tapToStart();
        assertTrue(game.runUntil(GameScreen.class, 10));
        game.tap(240, GMain.viewHeight / 2f);
        game.tap(240, GMain.viewHeight / 2f);
        assertTrue(game.runUntil(MenuScreen.class, 2));
        assertSame(AssetLoader.getMusic("bgm_menu.ogg"), SoundManager.currentMusic);
        assertTrue(SoundManager.currentMusic.isPlaying());
        // Muting and unmuting, then pausing and resuming everything, stops and restarts that same
        // music.
        SoundManager.setMuted(true);
        assertFalse(SoundManager.currentMusic.isPlaying());
        SoundManager.setMuted(false);
        assertTrue(SoundManager.currentMusic.isPlaying());
        SoundManager.pauseAll();
        assertFalse(SoundManager.currentMusic.isPlaying());
        SoundManager.resumeAll();
        assertTrue(SoundManager.currentMusic.isPlaying());
    }
}
