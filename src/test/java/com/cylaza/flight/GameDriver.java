/*
 * Wraps a MainActivity under Robolectric with a local AccountServer on a free port, whose URL is
 * put in the gamesdk.server property before the activity is built. Time only moves through run,
 * which idles the paused main looper 16 ms per frame and reports screen changes to onScreen;
 * runUntil, tap, drag and back all advance through it. touch converts stage coordinates to view
 * pixels using SceneManager's camera, and close stops the server.
 */
package com.cylaza.flight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import accountserver.AccountServer;
import app.core.BaseGame;
import app.core.BaseScreen;
import app.core.SceneManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs MainActivity under Robolectric as a phone would: the account-server stand-in on 127.0.0.1,
 * frames on the paused main looper, touches in stage units (480 wide, y down) and BACK presses.
 */
public class GameDriver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final AccountServer server;
    private final View view;
    /**
     * Starts null, so the first non-null screen that run sees is reported.
     */
    private Object lastScreen;
    /**
     * Set on ACTION_DOWN and shared by every event up to the matching ACTION_UP, so they form one
     * gesture.
     */
    private long downTime;

    public GameDriver() throws Exception {
        // Port 0 lets the server pick a free port, which is then read back for the URL.
        server = new AccountServer(0);
        System.setProperty("gamesdk.server", "http://127.0.0.1:" + server.getPort());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(android.R.id.content);
    }

    /** The current screen of the running game. */
    public BaseScreen screen() {
        try {
            // The running game comes from BaseGame's private static game field, and its current
            // screen from the private screen field.
            Field game = BaseGame.class.getDeclaredField("game"), screen = BaseGame.class.getDeclaredField("screen");
            game.setAccessible(true);
            screen.setAccessible(true);
            return (BaseScreen) screen.get(game.get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the game for the given span of game time, one 16 ms frame at a time. */
    public void run(float seconds) {
        // Frames are whole 16 ms steps counted until the span is covered. run(0.05f) idles 4
        // frames (at 0, 16, 32 and 48 ms), 64 ms in all.
        for (long ms = 0; ms < seconds * 1000; ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Object now = screen();
            if (now != lastScreen) {
                lastScreen = now;
                onScreen(now == null ? "none" : now.getClass().getSimpleName());
            }
        }
    }

    /** Called each time the current screen changes. */
    protected void onScreen(String name) {
    }

    /** Runs until the given screen is current, for at most the given span; true when it is. */
    public boolean runUntil(Class<?> screen, float seconds) {
        // Checks before each 0.1 s step and once more at the end, so a screen reached in the last
        // step still counts.
        for (float t = 0; t < seconds; t += 0.1f) {
            if (screen.isInstance(screen()))
                return true;
            run(0.1f);
        }
        return screen.isInstance(screen());
    }

    public void touch(int action, float x, float y) {
        OrthographicCamera camera = SceneManager.getCamera();
        // left is the stage x at the view's left edge. A viewport of 508.8 centred at 240 gives
        // left = -14.4, so stage x 0 lands 14.4 units in from the edge.
        float left = camera.position.x - camera.viewportWidth / 2;
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN)
            downTime = now;
        // Only x is shifted by left; y scales from 0 at the top by view height over viewport
        // height, matching the stage's y-down units.
        MotionEvent event = MotionEvent.obtain(downTime, now, action,
                (x - left) * view.getWidth() / camera.viewportWidth, y * view.getHeight() / camera.viewportHeight, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the tap-to-start splash that the first load waits on, as a player does. */
    public void tapToStart() {
        run(0.5f);
        tap(240, 400);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.05f);
        touch(MotionEvent.ACTION_UP, x, y);
        run(0.05f);
    }

    /** Drags from one point to another in even steps over the given span, then lifts. */
    public void drag(float x1, float y1, float x2, float y2, float seconds) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // One move per 32 ms, and at least one. For 0.5 s that is 15 moves, each after two 16 ms
        // frames and each an even fraction of the way.
        int steps = Math.max(1, (int) (seconds / 0.032f));
        for (int i = 1; i <= steps; i++) {
            run(0.032f);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        }
        // A last pause lets the final move be handled before the lift.
        run(0.032f);
        touch(MotionEvent.ACTION_UP, x2, y2);
        run(0.05f);
    }

    public void back() {
        // BACK goes to the activity as a key down then a key up, and then frames run so the game
        // handles it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(0.05f);
    }

    public void close() {
        server.stop();
    }
}
