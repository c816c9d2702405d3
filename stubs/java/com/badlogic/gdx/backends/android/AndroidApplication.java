// Stand-in for the engine's Android backend: runs the listener one frame per 16 ms on the main looper, feeds it touch and key input, forwards the lifecycle and fills GdxHolder. Renders nothing.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.ArrayList;

import app.core2.AppListener;
import app.core2.GdxHolder;
import com.badlogic.gdx.Application;

public class AndroidApplication extends Activity implements Application {
    private static final long FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> runnables = new ArrayList<>();
    private final Runnable frame = this::frame;
    private AppListener listener;
    private AndroidGraphics graphics;
    private AndroidInput input;
    private boolean created, running;
    private long lastFrame;
    private int width, height;

    public void initialize(AppListener listener) {
        initialize(listener, new AndroidApplicationConfiguration());
    }

    // create() runs in the first frame, so the caller's onCreate finishes first.
    public void initialize(AppListener listener, AndroidApplicationConfiguration config) {
        // The configuration is never read, whereas the libGDX backend takes its GL, sensor and
        // view settings from it.
        input = new AndroidInput();
        GameView view = new GameView(this, input);
        setContentView(view);
        view.requestFocus();
        graphics = new AndroidGraphics(view);
        NoOpGL20 gl = new NoOpGL20();
        GdxHolder.app = this;
        GdxHolder.graphics = graphics;
        GdxHolder.input = input;
        GdxHolder.files = new AndroidFiles(this);
        GdxHolder.net = new AndroidNet();
        GdxHolder.audio = new AndroidAudio();
        GdxHolder.gl = gl;
        GdxHolder.gl20 = gl;
        GdxHolder.gl30 = null;
        this.listener = listener;
        running = true;
        handler.post(frame);
    }

    /**
     * Runs on the main looper and is posted again every 16 ms, whereas the libGDX backend renders
     * on a GL thread. Posted runnables run first, then queued input, then render.
     */
    private void frame() {
        long now = SystemClock.uptimeMillis();
        int w = graphics.getWidth(), h = graphics.getHeight();
        if (!created) {
            created = true;
            listener.create();
            resize(w, h);
            graphics.delta = 0;
        } else {
            graphics.delta = (now - lastFrame) / 1000f;
            if (w != width || h != height)
                resize(w, h);
        }
        lastFrame = now;
        Runnable[] posted = runnables.toArray(new Runnable[0]);
        runnables.clear();
        for (Runnable r : posted)
            r.run();
        input.processEvents();
        listener.render();
        if (running)
            handler.postDelayed(frame, FRAME_MILLIS);
    }

    private void resize(int w, int h) {
        width = w;
        height = h;
        listener.resize(w, h);
    }

    @Override
    protected void onPause() {
        stopLoop();
        if (created)
            listener.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener == null)
            return;
        if (created) {
            listener.resume();
            lastFrame = SystemClock.uptimeMillis();
        }
        handler.removeCallbacks(frame);
        running = true;
        handler.post(frame);
    }

    @Override
    protected void onDestroy() {
        stopLoop();
        if (created)
            listener.dispose();
        super.onDestroy();
    }

    private void stopLoop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    // BACK is always caught: the game handles it; other keys also go to super.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (input != null)
            input.onKey(true, keyCode, event);
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (input != null)
            input.onKey(false, keyCode, event);
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    @Override
    public void exit() {
        handler.post(this::finish);
    }

    @Override
    public long getJavaHeap() {
        Runtime rt = Runtime.getRuntime();
        return rt.totalMemory() - rt.freeMemory();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        runnables.add(runnable);
    }
}
