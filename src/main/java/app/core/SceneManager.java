/*
 * Owns one global Stage and SpriteBatch and drives each frame, and init must run before anything
 * else. init creates a stretch-viewport stage with a y-down camera, sends input to it, and adds
 * one Navigator group per GLayer value. Each render call clears the screen, re-sorts the layers
 * that have a comparator, runs the named update tasks, then acts and draws the stage. An optional
 * callback then draws with the same batch. Other classes add actors through the layer groups and
 * register per-frame work as keyed update tasks.
 */
package app.core;

import app.core2.GdxHolder;
import app.flight.data.ObjectPool;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.core.util.GLayer;
import viewport.StretchViewport;

import java.util.Comparator;

public final class SceneManager
{
    private static SpriteBatch batch;
    private static DrawCallback drawCallback;
    private static float unitWidth, unitHeight;
    private static float delta;
    private static double totalTime;
    private static Stage stage;
    /**
     * Per-frame tasks stored by name. A task whose update returns true is removed after that run.
     */
    private static ObjectMap<String, UpdateTask> updateTasks = new ObjectMap<>();
    private static Color clearColor = Color.BLACK;
    private static float frameTime = 1 / 30f;
    private static long lastFrame = 0;

    private static int targetFps = 60;
    private static int fpsLimit = 60;
    private static boolean paused = false;

    public static void addActor(GLayer layer, Actor actor)
    {
        getGroup(layer).addActor(actor);
    }

    /**
     * Empties each layer group but keeps the groups on the stage, so the layers stay usable. The
     * object pool is then freed as well.
     */
    public static void disposeLayers()
    {
        GLayer[] layers = GLayer.values();
        for (int c = 0; c < layers.length; c++)
        {
            disposeLayer(layers[c]);
        }
        ObjectPool.freeAll();
        System.gc();
    }

    public static void disposeLayer(GLayer layer)
    {
        getGroup(layer).clearChildren();
    }

    /**
     * Removes only the root's listeners, so actors and layers stay in place.
     */
    public static void clearStage()
    {
        getRoot().clearListeners();
    }

    private static void initLayer(GLayer layer)
    {
        // Groups are appended to the root in enum order, so later GLayer values draw above earlier
        // ones.
        Navigator group = new Navigator();
        layer.init(group);
        stage.addActor(group);
    }

    public static OrthographicCamera getCamera()
    {
        return (OrthographicCamera) stage.getCamera();
    }

    public static float getDelta()
    {
        return delta;
    }

    public static Navigator getGroup(GLayer layer)
    {
        return layer.getGroup();
    }

    public static float getFrameTime()
    {
        return frameTime;
    }

    public static Stage getStage()
    {
        return stage;
    }

    public static float getStageWidth()
    {
        return stage.getWidth();
    }

    public static float getScreenHeight()
    {
        return stage.getViewport().getWorldHeight();
    }

    public static Group getRoot()
    {
        return stage.getRoot();
    }

    public static void init(float virtualWidth,
                            float virtualHeight,
                            float unitWidth,
                            float unitHeight,
                            DrawCallback callback)
    {
        SceneManager.unitWidth = unitWidth;
        SceneManager.unitHeight = unitHeight;
        SceneManager.drawCallback = callback;
        // The batch holds up to 3000 sprites before it has to flush.
        batch = new SpriteBatch(3000);
        stage = new Stage(new StretchViewport(virtualWidth, virtualHeight), batch);
        // With yDown true the origin is at the top-left and y grows downward. translate then
        // shifts the view by unitWidth and unitHeight.
        getCamera().setToOrtho(true, virtualWidth, virtualHeight);
        getCamera().translate(unitWidth, unitHeight);
        GdxHolder.input.setInputProcessor(stage);
        initLayers();
        setup();
    }

    private static void setup()
    {
    }

    private static void initLayers()
    {
        GLayer[] layers = GLayer.values();
        for (int c = 0; c < layers.length; c++)
        {
            initLayer(layers[c]);
        }
    }

    /**
     * A null task removes the key. A non-null task replaces any task already under that key.
     */
    public static void setUpdateTask(String key, UpdateTask task)
    {
        if (task != null)
            updateTasks.put(key, task);
        else
            updateTasks.remove(key);
    }

    public static void removeActor(GLayer group, Actor actor)
    {
        getGroup(group).removeActor(actor);
    }

    public static void render()
    {
        GdxHolder.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        GdxHolder.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delta = GdxHolder.graphics.getDeltaTime();
        // Sorting runs before act, so comparators see actor state from the previous frame.
        sortLayers();
        updateTasks(delta);
        stage.act(delta);
        stage.draw();

        // The callback draws after the stage, so it appears on top. beforeDraw receives the
        // viewport height and unitWidth, and afterDraw receives the viewport width and unitHeight.
        if (drawCallback != null)
        {
            batch.begin();
            drawCallback.beforeDraw(batch, getCamera().viewportHeight, unitWidth);
            drawCallback.afterDraw(batch, getCamera().viewportWidth, unitHeight);
            batch.end();
        }
        totalTime += delta;
    }

    public static void setClearColor(Color clearColor)
    {
        SceneManager.clearColor = clearColor;
    }

    public static void sortGroup(Group group, Comparator comparator)
    {
        // Sorts the child array in place, which changes draw order because children draw first to
        // last.
        Sort.instance().sort(group.getChildren(), comparator);
    }

    public static void sortLayer(GLayer layer)
    {
        sortGroup(getGroup(layer), layer.getComparator());
    }

    private static void sortLayers()
    {
        GLayer[] layers = GLayer.values();
        for (int c = 0; c < layers.length; c++)
        {
            if (layers[c].getComparator() != null)
                sortLayer(layers[c]);
        }
    }

    private static void updateTasks(float delta)
    {
        if (!paused)
        {
            for (UpdateTask task : updateTasks.values())
            {
                // The key is found by identity, so if a task is registered under several keys,
                // only the first key found is removed.
                if (task.update(delta))
                    updateTasks.remove(updateTasks.findKey(task, true));
            }
        }
    }

    public interface DrawCallback
    {
        void beforeDraw(Batch batch, float wt, float pt);
        void afterDraw(Batch batch, float wt, float pt);
    }

    /**
     * Returning true marks the task as finished so it is removed. Returning false keeps it running
     * every frame.
     */
    public interface UpdateTask
    {
        boolean update(float delta);
    }
}
