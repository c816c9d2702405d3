/*
 * Presses the Android BACK key on each screen and checks where it lands. On the menu BACK finishes
 * the activity, and the select screens and the achievement list each step back one screen. In
 * battle it freezes the stage and shows the offer panel. On the shop and the results screen it
 * does nothing until achievement 7 is set. Each test builds its own GameDriver and closes it at
 * the end, and it sets the static achievement flags in GameData before the taps that read them.
 */
package app.levelselect;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;

import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.hud.GameOverlay;
import app.hud.GameStage;

/** BACK on every screen does what the game's own handler says (jobs.md §14). */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    @Test
    public void backOnTheMenuExitsAfterTheExitDialog() throws Exception {
        GameDriver g = Ui.menu();
        g.back();
        g.run(0.1f);
        // The activity must be finishing within 0.1 s of game time after BACK.
        assertTrue(g.activity.isFinishing());
        g.close();
    }

    @Test
    public void backLeavesEachSelectScreenAndTheAchievementList() throws Exception {
        GameDriver g = Ui.menu();
        g.tap(240, 790);
        assertTrue(g.runUntil(HomeScreen.class, 1));
        g.back();
        assertTrue(g.runUntil(MenuScreen.class, 1));
        g.run(1);
        g.tap(240, 710);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        Ui.dismiss(g);
        // Plane select is reached twice: once to test BACK from it, and once to go on to the
        // campaign map and test BACK from there, which returns to plane select.
        g.back();
        assertTrue(g.runUntil(MenuScreen.class, 1));
        g.run(1);
        g.tap(240, 710);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        Ui.dismiss(g);
        g.tap(407, 818);
        assertTrue(g.runUntil(LevelSelectScreen2.class, 5));
        g.back();
        assertTrue(g.runUntil(PlaneSelectScreen.class, 1));
        g.back();
        assertTrue(g.runUntil(MenuScreen.class, 1));
        Ui.progress(13, true);
        // Achievement 15 is set before the boss challenge button at (397, 768) is tapped, the same
        // setup that BossSelectTest uses.
        GameData.setAchieved(15, true);
        g.run(1);
        g.tap(397, 768);
        assertTrue(g.runUntil(LevelSelectScreen.class, 5));
        g.back();
        assertTrue(g.runUntil(MenuScreen.class, 1));
        g.close();
    }

    @Test
    public void backInBattlePauses() throws Exception {
        GameDriver g = Ui.battle();
        g.run(3);
        Ui.dismiss(g);
        g.back();
        assertTrue(GameStage.isFrozen());
        assertTrue(Ui.onStage(GameOverlay.libaoPanel));
        g.close();
    }

    @Test
    public void backOnTheShopAndResultsActsOnlyAfterTheResultsTutorial() throws Exception {
        GameDriver g = Ui.menu();
        Ui.progress(2, false);
        GameData.setAchieved(7, false);
        // Achievement 7 is cleared and 8 is set, so the shop starts in the state where BACK is
        // ignored.
        GameData.setAchieved(8, true);
        g.tap(81, 768);
        assertTrue(g.runUntil(UpgradeScreen.class, 1));
        g.run(1);
        g.back();
        // With achievement 7 false, BACK leaves the shop on screen; setting it true lets the same
        // key return to the menu.
        assertTrue(g.screen() instanceof UpgradeScreen);
        GameData.setAchieved(7, true);
        g.back();
        assertTrue(g.runUntil(MenuScreen.class, 1));
        // The results screen is switched in directly rather than reached through a battle; BACK
        // there opens the tip group and sets scene id 8.
        g.screen().switchScreen(GMain.createShopScreen()); // the results screen
        g.run(1);
        g.back();
        assertTrue(Ui.shown(DialogManager.class, "tipGroup"));
        assertEquals(8, GMain.sceneId);
        g.close();
    }
}
