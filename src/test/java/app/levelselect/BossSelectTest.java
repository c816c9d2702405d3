/*
 * Checks the boss challenge select screen, LevelSelectScreen: the stage it opens at, paging, the
 * locked and marked states of stages, and closed difficulties. bossSelect is the shared setup,
 * also used by PlaneSelectTest. It sets achievement 15 and the last challenged stage through
 * setSpeedLevel, taps the boss button and waits one second before returning. The tests then read
 * LevelSelectScreen's static currentLevel, currentPage and instance, and they count labels with
 * the text 047 or 048 in its info panel.
 */
package app.levelselect;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cylaza.flight.GameDriver;
import com.cylaza.flight.gameLogic.game.GStrRes;

import app.core.SceneManager;
import app.flight.data.Achievement;
import app.flight.data.GameData;
import game.animation.AnimationManager;

/** The boss challenge select with its difficulties (jobs.md §7); F7, F8. */
@RunWith(RobolectricTestRunner.class)
public class BossSelectTest {
    /**
     * Returns a driver already on the select screen after one second of game time; the caller must
     * close it.
     */
    static GameDriver bossSelect(int level, int stage) throws Exception {
        GameDriver g = Ui.menu();
        Ui.progress(level, true);
        GameData.setAchieved(15, true);
        GameData.setSpeedLevel(stage);
        g.tap(397, 768);
        assertTrue(g.runUntil(LevelSelectScreen.class, 5));
        g.run(1);
        return g;
    }

    @Test
    public void opensAtTheLastChallengedStageAndLeavesByItsBackButton() throws Exception {
        GameDriver g = bossSelect(13, 8);
        // The saved speed level 8 becomes the selected stage, shown on page 2 with the BOSS10_2
        // animation loaded; leaving must unload it again.
        assertEquals(8, LevelSelectScreen.currentLevel);
        assertEquals(2, LevelSelectScreen.currentPage);
        assertTrue(AnimationManager.containsName("BOSS10_2"));
        g.tap(70, 838); // back, below the swipe strip
        assertTrue(g.runUntil(MenuScreen.class, 1));
        assertFalse(AnimationManager.containsName("BOSS10_2"));
        g.close();
    }

    @Test
    public void pagesByTapOrSwipe() throws Exception {
        GameDriver g = bossSelect(13, 1);
        g.tap(425, 698);
        assertEquals(1, LevelSelectScreen.currentPage);
        // A 200-pixel drag to the left over 0.2 s moves one page forward, and the reverse drag
        // moves one page back.
        g.drag(300, 500, 100, 500, 0.2f);
        assertEquals(2, LevelSelectScreen.currentPage);
        g.drag(100, 500, 300, 500, 0.2f);
        assertEquals(1, LevelSelectScreen.currentPage);
        g.close();
    }

    @Test
    public void aStageBeyondTheCampaignShowsLockedAndCannotStart() throws Exception {
        GameDriver g = bossSelect(2, 1);
        g.tap(248, 435); // stage 2
        g.run(1);
        assertEquals(2, LevelSelectScreen.currentLevel);
        assertEquals(1, Ui.count(LevelSelectScreen.instance.levelInfoPanel, "047"));
        // The locked stage 2 shows one 047 label and still 2 + 3 + 3 = 8 labels of 048.
        assertEquals(2 + 3 + 3, Ui.count(LevelSelectScreen.instance.levelInfoPanel, "048")); // F8
        g.tap(409, 828);
        g.run(0.3f);
        assertTrue(Ui.texts().contains(GStrRes.locked.get()));
        // Start raises only the locked toast: the difficulty dialog group never reaches the stage.
        assertFalse(Ui.onStage(LevelSelectScreen.instance.dialogGroup));
        g.close();
    }

    @Test
    public void aStageAheadOfTheCampaignShowsItsMarksOnlyWithAchievementThree() throws Exception {
        GameDriver g = bossSelect(2, 1);
        g.tap(375, 560); // stage 3, left of the right page zone
        g.run(1);
        assertEquals(3, LevelSelectScreen.currentLevel);
        // Stage 3 lies ahead of campaign progress 2, and without achievement 3 it shows no 048
        // marks.
        assertEquals(0, Ui.count(LevelSelectScreen.instance.levelInfoPanel, "048"));
        Achievement.getAchievement(3).setUnlocked(true);
        // The info panel is rebuilt only on a new selection, so stage 1 is chosen before stage 3
        // again after achievement 3 is unlocked.
        g.tap(108, 554); // stage 1, then stage 3 again
        g.tap(375, 560);
        g.run(1);
        // With achievement 3, stage 3 shows 4 + 3 + 2 = 9 marks.
        assertEquals(4 + 3 + 2, Ui.count(LevelSelectScreen.instance.levelInfoPanel, "048"));
        g.close();
    }

    @Test
    public void anUnearnedDifficultyStaysClosedWithAchievementThree() throws Exception {
        GameDriver g = bossSelect(13, 1);
        Achievement.getAchievement(3).setUnlocked(true);
        g.tap(409, 828);
        g.run(0.5f);
        // The hard button is pressed twice, and both presses must answer with the locked1 toast;
        // the 3 s run lets the toast clear before the next tap.
        for (int i = 0; i < 2; i++) { // F7: the second press found the button dead
            g.tap(240, 575); // hard, above its lock mark
            g.run(0.3f);
            assertTrue(Ui.texts().contains(GStrRes.locked1.get()));
            g.run(3);
        }
        // Neither press may start anything, so the select screen is still current.
        assertTrue(g.screen() instanceof LevelSelectScreen);
        g.close();
    }
}
