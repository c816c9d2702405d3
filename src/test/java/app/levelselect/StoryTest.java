/*
 * Starts battles and menus through Ui and checks story popups, tutorials and assistant dialogs.
 * For each it checks whether the stage is frozen, what text shows and what a tap does.
 * MenuScreen.storyGroup being on stage is the sign that a popup or dialog is showing, and
 * untilTutorial plays on until the next one appears. Bombs are read through GameData.getHitCount
 * and shields through getGems, so the tutorial tests can show that the item given appears and that
 * one tap spends exactly that item.
 */
package app.levelselect;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cylaza.flight.GameDriver;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.game.GStrRes;

import app.flight.data.GameData;
import app.hud.GameStage;

/** Story popups, tutorials and assistant dialogs (jobs.md §4); F1, F4. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    @Test
    public void storyPopupHoldsTheBattleUntilATouch() throws Exception {
        GameDriver g = Ui.battle();
        // Polls in 0.1 s steps, for at most 5 s, until the story popup is on stage.
        for (int i = 0; i < 50 && !Ui.onStage(MenuScreen.storyGroup); i++)
            g.run(0.1f);
        g.run(0.6f); // the lines show after 0.5 s
        assertTrue(GameStage.isFrozen());
        // Only the first line of the story text is looked for among the visible labels.
        assertTrue(Ui.texts().contains(GStrRes.storyBegin1.get().split("\\n")[0]));
        g.tap(240, 300);
        assertFalse(GameStage.isFrozen());
        assertFalse(Ui.onStage(MenuScreen.storyGroup));
        g.close();
    }

    /** Plays on past the stage's story until a tutorial from the stage's script points at a button. */
    static void untilTutorial(GameDriver g) {
        // The first 3 s bring the story popup, which is dismissed; the loop then waits up to 30 s
        // for the next popup.
        g.run(3);
        Ui.dismiss(g); // the story popup
        for (int i = 0; i < 300 && !Ui.onStage(MenuScreen.storyGroup); i++)
            g.run(0.1f);
        g.run(0.6f); // the line shows after 0.5 s
    }

    @Test
    public void firstStageTeachesTheBombItGivesAndATapUsesIt() throws Exception {
        GameDriver g = Ui.battle();
        int bombs = GameData.getHitCount(), shields = GameData.getGems();
        untilTutorial(g); // 01.map's fourth wave runs e_bomb: "teach 5"
        assertTrue(Ui.texts().contains(GStrRes.teach8.get()));
        // The tutorial hands over one bomb before asking for it to be used, so the count is one
        // above its value at battle start.
        assertEquals(bombs + 1, GameData.getHitCount());
        assertTrue(GameStage.isFrozen());
        int kills = GameData.getKillCount();
        // The tap at (43, H - 42) spends that bomb. The count returns to its start, shields are
        // untouched, bombing starts and the freeze lifts.
        g.tap(43, Ui.H - 42);
        assertEquals(bombs, GameData.getHitCount());
        assertEquals(shields, GameData.getGems());
        assertTrue(BombPlane.isBombing());
        assertFalse(GameStage.isFrozen());
        assertFalse(Ui.onStage(MenuScreen.storyGroup));
        g.run(4);
        // Four seconds of play must raise the kill count and bring the next wave.
        assertTrue("the bomb hits the wave", GameData.getKillCount() > kills);
        assertTrue("the next wave comes", GameStage.getEnemyPlanes().getChildren().size > 0);
        g.close();
    }

    @Test
    public void secondStageTeachesTheShieldItGivesAndATapUsesIt() throws Exception {
        GameDriver g = Ui.menu();
        // Progress is set to stage 2 before the battle, so the campaign starts stage 2.
        Ui.progress(2, false);
        Ui.battle(g);
        int bombs = GameData.getHitCount(), shields = GameData.getGems();
        untilTutorial(g); // 02.map's fourth wave runs e_shield: "teach 4"
        assertTrue(Ui.texts().contains(GStrRes.teach9.get()));
        assertEquals(shields + 1, GameData.getGems());
        assertTrue(GameStage.isFrozen());
        // The tap at (438, H - 42) spends the given shield and leaves bombs unchanged.
        g.tap(438, Ui.H - 42);
        assertEquals(shields, GameData.getGems());
        assertEquals(bombs, GameData.getHitCount());
        assertFalse(GameStage.isFrozen());
        assertFalse(Ui.onStage(MenuScreen.storyGroup));
        com.badlogic.gdx.scenes.scene2d.Actor enemy = GameStage.getEnemyPlanes().getChildren().get(0);
        // The first enemy's y is read after the freeze lifts; a higher y half a second later shows
        // the wave moving again.
        float y = enemy.getY();
        g.run(0.5f);
        assertTrue("the wave flies on", enemy.getY() > y);
        g.close();
    }

    @Test
    public void firstPlaneSelectChainsTwoDialogsOnTheShownScreen() throws Exception {
        GameDriver g = Ui.menu();
        // Clearing achieved slots 1 and 2 makes both plane-select dialogs show; both must be set
        // again once they are tapped away.
        GameData.setAchieved(1, false);
        GameData.setAchieved(2, false);
        g.tap(240, 710);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        g.run(1);
        assertTrue(Ui.texts().contains(GStrRes.teach3.get()));
        g.tap(240, 443);
        assertTrue(Ui.texts().contains(GStrRes.teach4.get().split("\n")[0]));
        // The second dialog must sit on the screen that is current, PlaneSelectScreen.instance.
        assertSame(g.screen(), PlaneSelectScreen.instance); // F4
        g.tap(240, 300);
        assertFalse(Ui.onStage(MenuScreen.storyGroup));
        assertTrue(GameData.isAchieved(1) && GameData.isAchieved(2));
        g.close();
    }

    @Test
    public void bossModeTipOpensTheBossChallenge() throws Exception {
        GameDriver g = Ui.launch();
        // With stage 13 reached, the campaign complete, slot 13 set and slot 15 cleared, the menu
        // shows its dialogs ending with teach15.
        Ui.progress(13, true);
        GameData.setAchieved(13, true);
        GameData.setAchieved(15, false);
        Ui.menu(g); // its last dialog, "teach15", leaves the pointer at the boss button
        assertFalse(g.screen() instanceof LevelSelectScreen);
        // The tap at (399, H - 75) lands where the dialog left its pointer, and it must open
        // LevelSelectScreen.
        g.tap(399, Ui.H - 160 + 85);
        assertTrue(g.runUntil(LevelSelectScreen.class, 5));
        g.close();
    }
}
