/*
 * Shared steps for the battle tests. saved writes a save image field by field into
 * GameData.readState, launch starts a GameDriver and waits on the menu, and toBattle taps from the
 * menu through plane select and the campaign map into PlayScreen. tap and payOk press actors by
 * their position on the stage, and panel reads private fields by reflection to name the open
 * dialog. Calls go in that order, saved before launch and launch before toBattle, because the
 * driver that launch returns is the one every later step uses.
 */
package app.hud;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.cylaza.flight.core.util.GLayer;

import app.core.SceneManager;
import app.flight.data.Achievement;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.levelselect.LevelSelectScreen2;
import app.levelselect.MenuScreen;
import app.levelselect.PlaneSelectScreen;
import app.levelselect.PlayScreen;

/** Shared steps of the battle tests: a saved game, the launch, and the way from the menu into a battle. */
public class Flow {
    /** Restores a saved game as GameData.readState does at start-up: saved today, tutorials seen. */
    public static void saved(int level, int lives, int bombs, int shields, int crystals, int... cardStates) throws Exception {
        // Fields are written in the order and widths readState reads them, so adding or resizing
        // one shifts every field after it.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        // Today's year, month (Calendar months count from 0, hence the +1) and day, so the save
        // reads as made today.
        Calendar c = Calendar.getInstance();
        o.writeByte(0);
        o.writeBoolean(false);
        o.writeInt(c.get(Calendar.YEAR));
        o.writeInt(c.get(Calendar.MONTH) + 1);
        o.writeInt(c.get(Calendar.DAY_OF_MONTH));
        o.writeByte(0);
        o.writeLong(0);
        o.writeBoolean(false);
        o.writeByte(level);
        o.writeByte(lives);
        o.writeByte(0);
        o.writeInt(0);
        // Shields are written as a short, the crystal count into two ints, and bombs as a short.
        o.writeShort(shields);
        o.writeInt(crystals);
        o.writeInt(crystals);
        o.writeInt(0);
        o.writeShort(bombs);
        // Twelve card bytes: the leading ones come from cardStates and the rest are 0. More than
        // 12 states throws.
        byte[] cards = new byte[12];
        for (int i = 0; i < cardStates.length; i++)
            cards[i] = (byte) cardStates[i];
        o.write(cards);
        o.write(new byte[4]);
        // Four flags with only the first false, followed by twenty set true.
        for (int i = 0; i < 4; i++)
            o.writeBoolean(i > 0);
        for (int i = 0; i < 20; i++)
            o.writeBoolean(true);
        GameData.readState(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
        // the game not over, as in a new process, whatever an earlier test of the class left
        java.lang.reflect.Field over = GameData.class.getDeclaredField("gameOver");
        over.setAccessible(true);
        over.set(null, false);
        try {
            // Resets achievement progress from zeroed data. The catch swallows the
            // NullPointerException this load throws before the game has first launched.
            Achievement.loadProgress(new DataInputStream(new ByteArrayInputStream(new byte[100])));
        } catch (NullPointerException noTableBeforeTheFirstLaunch) {
        }
    }

    /** Launches the game (no random promotions) and waits for the main menu. */
    public static GameDriver launch() throws Exception {
        // 0 stops random offers. A test that wants one sets 100 after launch.
        GMain.chancePercent = 0;
        GameDriver g = new GameDriver();
        g.tapToStart();
        assertTrue(g.runUntil(MenuScreen.class, 20));
        g.run(1.5f);
        return g;
    }

    /** Start on the menu, go on plane select, the stage tapped on the campaign map (if given), confirm. */
    public static void toBattle(GameDriver g, float... stage) {
        // Menu button first, then the plane-select confirm at (407, 797).
        g.tap(240, 710);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 20));
        g.run(1.5f);
        g.tap(407, 797);
        assertTrue(g.runUntil(LevelSelectScreen2.class, 20));
        g.run(1.5f);
        // Given a stage, its two values are the x and y of a tap on the campaign map, made before
        // the start button near the view's edge.
        if (stage.length > 0)
            g.tap(stage[0], stage[1]);
        g.tap(414, GMain.viewHeight - 40);
        assertTrue(g.runUntil(PlayScreen.class, 20));
    }

    /**
     * The open dialog panel (pay panel or shop) told by its second image: "0" and the pay point + 1
     * on a pay panel ("016" for point 15), "haohualibao" on the shop; null when none is open.
     */
    public static String panel() throws Exception {
        // panelGroup is DialogManager's static panel. It counts as open only while its parent
        // chain reaches the scene root, so a removed panel gives null.
        Field f = DialogManager.class.getDeclaredField("panelGroup"), region = Image.class.getDeclaredField("region");
        f.setAccessible(true);
        region.setAccessible(true);
        Group panel = (Group) f.get(null);
        for (Actor a = panel; a != null; a = a.getParent())
            if (a == SceneManager.getRoot())
                return ((AtlasRegion) region.get(panel.getChildren().get(1))).name;
        return null;
    }

    /** Confirms the open pay panel with its OK button, the last button on it, and lets the billing answer. */
    public static void payOk(GameDriver g) {
        g.run(0.5f);
        Actor ok = null;
        // Keeps the last Button of the top UI panel, the OK. With none, ok stays null and tap
        // throws.
        for (Actor a : ((Group) BattleTest.last(SceneManager.getGroup(GLayer.ui))).getChildren())
            if (a instanceof Button)
                ok = a;
        tap(g, ok);
        g.run(1);
    }

    /** Taps the middle of an actor, wherever its groups have put it. */
    public static void tap(GameDriver g, Actor a) {
        // Starts from the centre in parent coordinates and adds each ancestor's x and y; only
        // positions are summed. For example, a 40×20 button at (10, 5) in a group at (100, 200) is
        // tapped at (130, 215).
        float x = a.getX() + a.getWidth() / 2, y = a.getY() + a.getHeight() / 2;
        for (Actor p = a.getParent(); p != null; p = p.getParent()) {
            x += p.getX();
            y += p.getY();
        }
        g.tap(x, y);
    }
}
