/*
 * Drives the game through GameDriver and reads its static state to check four things: that
 * achievements unlock and pay their crystals once, that a finished stage records what feeds them,
 * that saved progress survives a relaunch, and that the bomb tip shows. Most tests start at the
 * menu through ShopTest.toMenu, and the shared game field is closed after each test. The restart
 * check compares two byte images built by state(), one before and one after the relaunch, so both
 * must come from the same writers in the same order.
 */
package app.levelselect;

import static org.junit.Assert.*;

import app.core.SaveSync;
import app.core.SceneManager;
import app.flight.data.Achievement;
import app.flight.data.GameData;
import app.flight.data.Upgrade;
import app.hud.GameOverlay;
import app.hud.StageController;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.cylaza.flight.GameDriver;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Achievements (§12), the results of a finished stage that feed them, and saved progress (§16). */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    /**
     * Stays null in the test that only touches static HUD state, which is why close checks it
     * before closing.
     */
    GameDriver game;

    @After
    public void close() {
        if (game != null)
            game.close();
    }

    /** Everything SaveSync keeps, in its own order. */
    static byte[] state() throws Exception {
        // The three sections are written back to back into one buffer. Comparing two such arrays
        // byte for byte is how the restart test proves nothing was lost or reordered.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        GameData.writeState(out);
        Upgrade.writeLevels(out);
        Achievement.saveProgress(out);
        return bytes.toByteArray();
    }

    /** §12: 500 kills unlock achievement 10; its 1000 crystals are granted by one claim only. */
    @Test
    public void achievementUnlocksOnItsConditionAndPaysOnce() throws Exception {
        game = ShopTest.toMenu();
        // Stops one kill short, so the next increment is exactly the 500th and the unlock can be
        // checked on both sides of that threshold.
        while (GameData.getKillCount() < 499)
            GameData.incrementKillCount();
        assertFalse(Achievement.getAchievement(10).isUnlocked());
        GameData.incrementKillCount();
        assertTrue(Achievement.getAchievement(10).isUnlocked());
        assertFalse(Achievement.getAchievement(10).isClaimed());

        // Leaves the menu through the visible button at (180, 72), which the next line expects to
        // open HomeScreen.
        ShopTest.tap(game, ShopTest.button(180, 72));
        assertTrue(game.runUntil(HomeScreen.class, 3));
        game.run(1);
        int crystals = GameData.getScore();
        // Row 10 of the list is taken as achievement 10's row. Its claim button is found before
        // scrolling because the same actor stays in the row while the list moves.
        Group row = (Group) HomeScreen.instance.list.getChildren().get(10);
        Actor claim = ShopTest.find(row, a -> a instanceof Button);
        game.drag(240, 600, 240, 300, 0.5f); // the row is below the screen
        ShopTest.tap(game, claim);
        // Worked amount: with C crystals before the tap, the claim must leave exactly C + 1000.
        assertEquals(crystals + 1000, GameData.getScore());
        assertTrue(Achievement.getAchievement(10).isClaimed());
        // The claim removes the button from the row, so the UI offers no second claim.
        assertNull(ShopTest.find(row, a -> a instanceof Button));
        // A direct claimReward call skips the UI; the score still reading C + 1000 shows a second
        // claim pays nothing.
        Achievement.getAchievement(10).claimReward();
        assertEquals(crystals + 1000, GameData.getScore());
    }

    /** §16: progress saved by SaveSync is what a new MainActivity in a new process starts with. */
    @Test
    public void progressIsReadBackAfterRestart() throws Exception {
        game = ShopTest.toMenu();
        // Every value set here differs from the defaults restored below, so matching bytes after
        // the relaunch can only come from the save.
        GameData.addScore(4321);
        GameData.setBombs(7);
        GameData.incrementLevel();
        ShopTest.levels(1, 2, 3, 4, 5, 0);
        Achievement.getAchievement(19).setUnlocked(true);
        // The snapshot is taken right after SaveSync.save, so it holds what was just saved.
        SaveSync.save(0, null);
        byte[] saved = state();
        // The activity is paused, stopped and destroyed in that order before the static state is
        // reset to defaults.
        game.controller.pause().stop().destroy();
        game.close();

        // A new process starts from the defaults: nothing synced, first run, no progress.
        Field synced = SaveSync.class.getDeclaredField("synced");
        // Clearing the private synced flag by reflection makes the next launch read the save again
        // rather than keep the values already in memory.
        synced.setAccessible(true);
        synced.set(null, false);
        // musicEnabled true is the first-run flag; the lines after it put score, bombs, upgrade
        // levels and achievement 19 back to their defaults.
        MenuScreen.musicEnabled = true;
        GameData.setScore(0);
        GameData.setBombs(2);
        ShopTest.levels(0, 0, 0, 0, 0, 0);
        Achievement.getAchievement(19).setUnlocked(false);

        game = new GameDriver();
        game.tapToStart();
        assertTrue(game.runUntil(MenuScreen.class, 20));
        // Equal arrays mean the new launch restored every section SaveSync keeps, in the same byte
        // layout.
        assertArrayEquals(saved, state());
    }

    /** §8.7 -> §12, F12-F14: a cleared stage records the best boss difficulty and the stage played. */
    @Test
    public void stageEndRecordsBestDifficultyAndTheStagePlayed() throws Exception {
        game = ShopTest.toMenu();
        // All twelve card states set to 2 must unlock achievement 28 but leave 29 locked.
        for (int i = 0; i < 12; i++)
            GameData.setCardState(i, 2);
        assertTrue(Achievement.getAchievement(28).isUnlocked());
        assertFalse(Achievement.getAchievement(29).isUnlocked());

        // In mode 1 with difficulty 0 and speed level 1, one state advance must leave counter 0 at
        // 2.
        StageController.setMode((byte) 1);
        StageController.setDifficulty((byte) 0);
        GameData.setSpeedLevel(1);
        StageController.advanceState();
        assertEquals(2, GameData.getCounter(0));

        // Level raised to 12 and the unlocked count set to 1 before a mode 0 stage end, which must
        // unlock achievement 0 and leave 3 locked.
        while (GameData.getLevel() < 12)
            GameData.incrementLevel();
        LevelSelectScreen2.unlockedCount = 1;
        StageController.setMode((byte) 0);
        StageController.advanceState();
        assertTrue(Achievement.getAchievement(0).isUnlocked());
        assertFalse(Achievement.getAchievement(3).isUnlocked());
    }

    /** F11: spending the last bomb leaves the "buy bombs" tip on screen. */
    @Test
    public void lastBombLeavesTheBuyTip() {
        // A fresh Group replaces the overlay's tip panel, so no running game is needed. Hit count
        // 0 must show the panel and 1 must hide it.
        GameOverlay.tipPanel = new Group();
        GameData.setHitCount(0);
        assertTrue(GameOverlay.tipPanel.isVisible());
        GameData.setHitCount(1);
        assertFalse(GameOverlay.tipPanel.isVisible());
    }
}
