/*
 * Shared launch and inspection helpers for the level-select tests. start resets the static
 * progress and purchase state that outlives a test, and launch adds the tap past the splash. menu
 * and battle go on from there with fixed taps, waiting for each screen. The readers walk the scene
 * graph from SceneManager's root: onStage follows parent links, while first, count and texts go
 * depth-first. Private fields of GameState, GameData, Image and Label are reached through set and
 * get.
 */
package app.levelselect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;

import app.core.GameState;
import app.core.SceneManager;
import app.flight.data.Achievement;
import app.flight.data.GameData;

/** Launches the game as a user would and reads what the screen shows. Stage is 480 x 848 here. */
final class Ui {
    /**
     * Stage height in stage units; taps near the bottom are given as H minus an offset.
     */
    static final int H = 848;

    /**
     * A launch at stage 1 with nothing bought (game state is static and outlives a test), past the
     * tap-to-start splash; the menu's random ad offer is switched off so that runs repeat.
     */
    static GameDriver launch() throws Exception {
        GameDriver g = start();
        g.tapToStart();
        return g;
    }

    /** The same launch, left at the tap-to-start splash. */
    static GameDriver start() throws Exception {
        // These resets happen before the driver is built, so the new launch sees them.
        GMain.chancePercent = 0;
        GMain.sceneId = -1;
        progress(1, false);
        GameData.setLives(0);
        Field defs = Achievement.class.getDeclaredField("achievements");
        defs.setAccessible(true);
        // The private achievements table is checked because it is still null on a process's first
        // launch; only after an earlier launch is achievement 3 relocked.
        if (defs.get(null) != null) // loaded by an earlier launch
            Achievement.getAchievement(3).setUnlocked(false);
        set(GameState.class, "bought", 0);
        return new GameDriver();
    }

    /** The campaign stage reached, and whether the campaign is complete. */
    static void progress(int level, boolean complete) throws Exception {
        set(GameData.class, "level", level);
        set(GameData.class, "gameOver", complete);
    }

    /**
     * Passes null as the owner, so this reaches static fields only.
     */
    static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    static Object get(Class<?> c, Object owner, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Whether the static actor of the class is on the current stage. */
    static boolean shown(Class<?> c, String field) throws Exception {
        return onStage((Actor) get(c, null, field));
    }

    static boolean onStage(Actor a) {
        // Climbs parent links. Reaching the root means the actor is on the current stage, while a
        // detached chain or a null actor ends at null and gives false.
        while (a != null && a != SceneManager.getRoot())
            a = a.getParent();
        return a != null;
    }

    /** The first descendant of that class, or null. */
    static <T> T first(Actor a, Class<T> c) {
        // The actor itself is checked before its children, which are searched depth-first in
        // order.
        if (c.isInstance(a))
            return c.cast(a);
        if (a instanceof Group)
            for (Actor ch : ((Group) a).getChildren()) {
                T t = first(ch, c);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** The visible images of that atlas region under the actor. */
    static int count(Actor a, String region) throws Exception {
        if (!a.isVisible())
            return 0;
        // Each visible Image whose private region field names the wanted atlas region counts 1,
        // and an invisible actor hides its whole subtree.
        int n = a instanceof Image && region.equals(((AtlasRegion) get(Image.class, a, "region")).name) ? 1 : 0;
        if (a instanceof Group)
            for (Actor c : ((Group) a).getChildren())
                n += count(c, region);
        return n;
    }

    /** Launches and goes past the opening story, the gift wheel and the dialogs to the menu. */
    static GameDriver menu() throws Exception {
        return menu(launch());
    }

    static GameDriver menu(GameDriver g) {
        // Up to 100 steps of 0.3 s, 30 s in all, with a tap through the opening story whenever
        // GameScreen is current.
        for (int i = 0; i < 100 && !(g.screen() instanceof MenuScreen); i++) {
            g.run(0.3f);
            if (g.screen() instanceof GameScreen)
                g.tap(240, 400);
        }
        g.run(1.5f);
        // The wheel is spun only when the dim layer is on stage and the wheel has children, so a
        // menu without a gift is left alone.
        if (onStage(MenuScreen.dimLayer) && MenuScreen.instance.wheelGroup.getChildren().size > 0) {
            g.tap(235, 732); // spin: claims the day's gift
            g.run(1);
        }
        dismiss(g);
        return g;
    }

    /** From the menu through plane select and the campaign map into the battle of stage 1. */
    static GameDriver battle() throws Exception {
        return battle(menu());
    }

    /** From the menu into the battle of the stage reached. */
    static GameDriver battle(GameDriver g) {
        g.tap(240, 710); // campaign
        g.runUntil(PlaneSelectScreen.class, 5);
        dismiss(g);
        g.tap(407, 818); // go
        g.runUntil(LevelSelectScreen2.class, 5);
        // 1.5 s lets the campaign map settle before its confirm button is tapped.
        g.run(1.5f);
        g.tap(409, 808); // confirm
        g.runUntil(PlayScreen.class, 5);
        return g;
    }

    /** Lets the screen settle, then taps away the assistant dialogs that are showing. */
    static void dismiss(GameDriver g) {
        g.run(1);
        // Taps away at most five dialogs, one per second, and stops once the story group leaves
        // the stage.
        for (int i = 0; i < 5 && onStage(MenuScreen.storyGroup); i++) {
            g.tap(240, 443);
            g.run(1);
        }
    }

    /** The texts of every visible label on the stage. */
    static List<String> texts() throws Exception {
        List<String> out = new ArrayList<>();
        collect(SceneManager.getRoot(), out);
        return out;
    }

    private static void collect(Actor a, List<String> out) throws Exception {
        // An invisible actor is skipped together with all its children.
        if (!a.isVisible())
            return;
        if (a instanceof Label) {
            // A Label's private text field is read by reflection, and each visible label adds one
            // entry.
            Field f = Label.class.getDeclaredField("text");
            f.setAccessible(true);
            out.add(String.valueOf(f.get(a)));
        }
        if (a instanceof Group)
            for (Actor c : ((Group) a).getChildren())
                collect(c, out);
    }
}
