/*
 * Checks small library helpers on their own, without the game loop: string splitting, digit-strip
 * label widths, segment crossing, the frame timer's last-frame and wrap rules, script files turned
 * into scene2d actions, and the per-class object pools. Each test builds its inputs directly and
 * steps actors or timers by hand.
 */
package app.core;

import static org.junit.Assert.*;

import app.flight.data.GeometryUtil;
import app.flight.data.ObjectPool;
import app.ui.GlyphLabel;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.animation.AnimationManager.Frame;
import game.animation.FrameTimer;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import scripting.ScriptParser;

/** Text, number-label, frame-timing and event-script rules of the library parts (jobs.md 18). */
public class LibraryTest {
    @Test
    public void splitTrimsDropsBlanksAndCarriageReturns() {
        // Each piece is trimmed, empty pieces are dropped and carriage returns are removed. So a,
        // CR, LF, LF, space, b, space split on LF gives a and b.
        assertArrayEquals(new String[] {"a", "b"}, FileUtils2.split("a\r\n\n b ", "\n"));
        assertArrayEquals(new String[] {"x", "y z"}, FileUtils2.split("x, , y z, ", ", "));
        assertNull(FileUtils2.split(null, ","));
        // Splitting on the carriage return itself still drops the empty piece between the two.
        assertArrayEquals(new String[] {"a", "b"}, FileUtils2.split("a\r\rb", "\r"));
    }

    /** Width is count * (glyph + spacing) - spacing; glyphs are the strip width over 10 + extra chars. */
    @Test
    public void glyphLabelWidthFollowsTheText() {
        TextureRegion strip = new TextureRegion(new Texture(125, 20));
        // Value 123, extra characters ab, spacing 2. The 125-wide strip holds 12 glyphs, each
        // truncated to 10 wide, so 123 is 3 * 12 - 2 = 34, a1 is 2 * 12 - 2 = 22 and 7 is 12 - 2 =
        // 10.
        GlyphLabel label = new GlyphLabel(strip, 123, "ab", 2, 0);
        assertEquals(34, label.getWidth(), 0);
        assertEquals(20, label.getHeight(), 0);
        label.setText("a1");
        assertEquals(22, label.getWidth(), 0);
        label.setValue(7);
        assertEquals(10, label.getWidth(), 0);
        // With no extra characters the glyph is 125 / 10, truncated to 12, so 100 is 3 * 14 - 2 =
        // 40.
        assertEquals(3 * 14 - 2, new GlyphLabel(strip, 100, 2).getWidth(), 0);
    }

    /** Crossing segments meet where their lines do, whichever way each runs; apart ones don't. */
    @Test
    public void segmentsCrossWhereTheirLinesMeet() {
        float[] out = new float[2];
        assertTrue(GeometryUtil.intersectSegments(out, 0, 0, 10, 10, 0, 10, 10, 0));
        assertArrayEquals(new float[] {5, 5}, out, 0.001f);
        // The second segment lies on y = 20 - x, which meets y = x at (10, 10), outside its own x
        // span of 20 to 30. The third pair is parallel.
        assertFalse(GeometryUtil.intersectSegments(out, 0, 0, 10, 10, 20, 0, 30, -10));
        assertFalse(GeometryUtil.intersectSegments(out, 0, 0, 10, 0, 0, 5, 10, 5));
    }

    private static boolean[] lastFrames(byte mode, int ticks) {
        FrameTimer t = new FrameTimer(1, new Frame[] {new Frame(1, null), new Frame(1, null), new Frame(1, null)}, mode);
        // A zero-length update comes first, so the loop's first check sees the timer before any
        // time has passed.
        t.update(0);
        boolean[] last = new boolean[ticks];
        // The order AnimationActor.O uses: test, update, then note the change.
        for (int i = 0; i < ticks; i++) {
            last[i] = t.isLastFrame();
            t.update(1);
            t.frameChanged();
        }
        return last;
    }

    /** F29: "once" ends on its last slot, "ping-pong" on coming back down to slot 1. */
    @Test
    public void frameTimerSeesTheLastFrameOfOnceAndPingPong() {
        // Mode 0 reports a last frame only at the fourth check, once three one-tick updates have
        // passed.
        assertArrayEquals(new boolean[] {false, false, false, true}, lastFrames((byte) 0, 4));
        // Ping-pong slots for three frames: 0 1 2 1 0 1 2 1 ...
        assertArrayEquals(new boolean[] {false, false, false, false, true, false, false, false, true},
                lastFrames((byte) 4, 9));
        // Mode 2, the loop used in the next test, reports true at the fourth and seventh checks,
        // once every three ticks.
        assertArrayEquals(new boolean[] {false, false, false, true, false, false, true}, lastFrames((byte) 2, 7));
    }

    /** A loop keeps cycling after more than 32767 ticks. */
    @Test
    public void frameTimerLoopsOnPastShortTicks() {
        FrameTimer t = new FrameTimer(1, new Frame[] {new Frame(1, null), new Frame(1, null), new Frame(1, null)}, (byte) 2);
        // 40000 is past the largest short value, 32767.
        t.update(40000);
        assertEquals(2, t.update(1)); // tick 40000 is slot 40000 % 3 = 1
        assertEquals(3, t.update(1));
    }

    private static final String SCRIPT = "{\"event\":[{\"eventID\":\"walk\",\"name\":\"walk\",\"info\":\"D=10\",\"script\":["
            + "\". moveBy D,20,0.5,0\",\". sync\",\". moveBy 5,0,0.5,0\",\". delay 0.5\",\". endSync\","
            + "\". loop 2\",\". moveBy 1,1,0.25,0\",\". endLoop\"]},"
            + "{\"eventID\":\"arc\",\"name\":\"arc\",\"info\":\"\",\"script\":[\". arcMoveBy 20,0,10,10,1.5,0\",\". arcMoveTo 0,0,10,-10,1.5,0\"]}]}";

    /** A script's lines become one action tree: macros, sync blocks and loops; F24: arcMoveBy's time is a float. */
    @Test
    public void scriptLinesBecomeActionsThatMoveAnActor() throws Exception {
        File file = File.createTempFile("script", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), SCRIPT);
        ScriptParser parser = new ScriptParser(new FileHandle(file));
        Actor a = new Actor();
        // With D = 10 from the info macro, the moves add up to x = 10 + 5 + 2 * 1 = 17 and y = 20
        // + 2 * 1 = 22 within the eight 0.25 s steps, and then the tree ends.
        a.addAction(parser.getAction("walk"));
        for (int i = 0; i < 8; i++)
            a.act(0.25f);
        assertEquals(17, a.getX(), 0.001);
        assertEquals(22, a.getY(), 0.001);
        assertEquals(0, a.getActions().size);
        assertNull(parser.getAction("none"));
        Actor b = new Actor();
        b.addAction(parser.getAction("arc"));
        // Arcs by (20, 0) through (10, 10), then to (0, 0) through (10, -10).
        float[] path = {10, 10, 20, 0, 10, -10, 0, 0};
        for (int i = 0; i < path.length; i += 2) {
            // Each 1.5 s arc is checked at its halfway point and at its end, which makes four
            // samples of 0.75 s.
            b.act(0.75f);
            assertEquals(path[i], b.getX(), 0.01);
            assertEquals(path[i + 1], b.getY(), 0.01);
        }
        assertEquals(0, b.getActions().size);
    }

    /**
     * An Actor subclass, so the pool's free step has actions to clear.
     */
    public static class Thing extends Actor {
    }

    /** One pool per class, half filled up front; a tracking pool takes back all it handed out, actions cleared. */
    @Test
    public void objectPoolFreesAllItHandedOut() {
        // A tracking pool sized 4 starts with half of that, 2, free. Asking again for the same
        // class returns this pool, whatever size is given.
        ObjectPool<Thing> pool = ObjectPool.getPool(Thing.class, 4, true);
        assertSame(pool, ObjectPool.obtainOfClass(Thing.class, 99));
        assertEquals(2, pool.getFree());
        Thing a = pool.obtain(), b = pool.obtain();
        a.addAction(Actions.delay(1));
        assertEquals(0, pool.getFree());
        // freeAll takes back both handed-out items and clears their actions.
        ObjectPool.freeAll();
        assertEquals(2, pool.getFree());
        assertEquals(0, a.getActions().size);
        // F5: one made when the pool is empty is tracked, and taken back, once.
        pool.obtain();
        pool.obtain();
        // The third obtain finds the pool empty and makes a new item, which is still tracked, so
        // freeAll returns all three, each only once.
        pool.obtain();
        ObjectPool.freeAll();
        assertEquals(3, pool.getFree());
    }
}
