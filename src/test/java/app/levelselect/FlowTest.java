/*
 * Walks each route from the main menu into a battle with a GameDriver, tapping as a user does. The
 * campaign route runs through loading, plane select and the campaign map. The boss challenge runs
 * through its select screen and the difficulty dialog, then plane select, straight to PlayScreen.
 * The results screen's back button is tried twice after the last mission. Each step asserts the
 * screen class, GMain.sceneId and StageController's mode or difficulty, static state that the
 * following screens read.
 */
package app.levelselect;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;

import app.flight.data.GameData;
import com.cylaza.flight.gameLogic.game.GStrRes;
import app.hud.StageController;

/** The ways from the menu into a battle (jobs.md §2, §5, §6, §7), tapped as a user does. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    @Test
    public void menuToPlaneSelectToCampaignMapToBattle() throws Exception {
        GameDriver g = Ui.menu();
        g.tap(240, 710); // "311" campaign
        g.run(1.2f); // a 1 s fade, then the loading screen
        assertTrue(g.screen() instanceof LoadingScreen);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        // The loading step must release the menu's static instance before plane select shows.
        assertNull(MenuScreen.instance); // the menu has let go
        Ui.dismiss(g);
        assertEquals(2, GMain.sceneId);
        assertEquals(0, StageController.getMode());
        int first = PlaneSelectScreen.selectedIndex;
        g.tap(425, 285); // right arrow
        // The modulo wraps the index: starting from plane 3, the right arrow gives (3 + 1) % 4 =
        // 0.
        assertEquals((first + 1) % 4, PlaneSelectScreen.selectedIndex);
        g.tap(55, 285); // left arrow
        assertEquals(first, PlaneSelectScreen.selectedIndex);
        // A 200-pixel drag to the left matches the right arrow, and a drag to the right matches
        // the left arrow.
        g.drag(350, 400, 150, 400, 0.2f); // swipe left: the next plane
        assertEquals((first + 1) % 4, PlaneSelectScreen.selectedIndex);
        g.drag(150, 400, 350, 400, 0.2f);
        assertEquals(first, PlaneSelectScreen.selectedIndex);
        g.run(1);
        g.tap(407, 818); // go
        assertTrue(g.runUntil(LevelSelectScreen2.class, 5));
        assertEquals(3, GMain.sceneId);
        g.run(1.5f);
        g.tap(409, 808); // confirm
        assertTrue(g.runUntil(PlayScreen.class, 5));
        g.run(1);
        assertEquals(7, GMain.sceneId);
        g.close();
    }

    @Test
    public void bossChallengeWithADifficulty() throws Exception {
        GameDriver g = Ui.menu();
        Ui.progress(13, true); // the campaign complete: the boss challenge is free
        GameData.setAchieved(15, true);
        g.tap(397, 768); // "331" boss challenge
        assertTrue(g.runUntil(LevelSelectScreen.class, 5));
        assertEquals(4, GMain.sceneId);
        assertEquals(1, StageController.getMode());
        g.run(1);
        g.tap(409, 828); // start (its upper part lies under the swipe strip): the difficulty dialog
        g.run(0.5f);
        // The unearned middle difficulty shows only the locked1 toast and stays on the select
        // screen; easy then goes on.
        g.tap(240, 493); // middle, not yet earned
        g.run(0.3f);
        assertTrue(Ui.texts().contains(GStrRes.locked1.get()));
        assertTrue(g.screen() instanceof LevelSelectScreen);
        g.tap(240, 417); // easy
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        Ui.dismiss(g);
        assertEquals(0, StageController.getDifficulty());
        // The chosen stage is saved as the speed level, the value that bossSelect sets to reopen
        // the screen at a stage.
        assertEquals(LevelSelectScreen.currentLevel, GameData.getSpeedLevel());
        g.tap(407, 818); // go: straight into the battle
        assertTrue(g.runUntil(PlayScreen.class, 5));
        g.close();
    }

    @Test
    public void theEndingFollowsOnlyTheLastMission() throws Exception {
        GameDriver g = Ui.menu();
        g.tap(240, 710); // plane select builds the player's plane
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        Ui.dismiss(g);
        Ui.progress(13, false);
        GameData.setAchieved(7, true);
        // The same results screen and back tap run twice: the first time leads to IntroScreen, the
        // second to plane select; afterwards GameData.isGameOver is true.
        for (Class<?> next : new Class<?>[] { IntroScreen.class, PlaneSelectScreen.class }) { // F5
            g.screen().switchScreen(GMain.createShopScreen()); // a mission's results
            g.run(1);
            g.tap(406, 804); // back
            assertTrue(g.runUntil(next, 2));
        }
        assertTrue(GameData.isGameOver());
        g.close();
    }
}
