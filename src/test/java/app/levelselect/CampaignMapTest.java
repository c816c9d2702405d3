/*
 * Checks the campaign map, LevelSelectScreen2, which map(level) reaches from the menu through
 * plane select. The private detailGroup and scrollGroup are read by reflection, and the static
 * unlockedCount and pageIndex report the current stage and page. One test renames the first boss
 * animation by reflection and restores the name in finally, because AnimationData is static and
 * other tests read the real name.
 */
package app.levelselect;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.GameDriver;

import app.core.SceneManager;
import app.flight.data.AnimationData;
import game.animation.AnimationActor;
import game.animation.AnimationManager;

/** The campaign map (jobs.md §6); F8, F38, F39. */
@RunWith(RobolectricTestRunner.class)
public class CampaignMapTest {
    /**
     * Returns a driver already on the map; the caller must close it.
     */
    static GameDriver map(int level) throws Exception {
        GameDriver g = Ui.menu();
        Ui.progress(level, false);
        g.tap(240, 710);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        Ui.dismiss(g);
        g.tap(407, 818);
        assertTrue(g.runUntil(LevelSelectScreen2.class, 5));
        return g;
    }

    /**
     * Reads the private detail panel of the current map instance, so it is valid only while the
     * map is on screen.
     */
    static Actor detail() throws Exception {
        return (Actor) Ui.get(LevelSelectScreen2.class, LevelSelectScreen2.instance, "detailGroup");
    }

    @Test
    public void showsTheNewestStageOnItsPageAndHighlightsIt() throws Exception {
        GameDriver g = map(7);
        assertEquals(7, LevelSelectScreen2.unlockedCount);
        // Newest stage 7 puts the map on page 2 and loads the boss_2 animation, which leaving the
        // map must unload.
        assertEquals(2, LevelSelectScreen2.pageIndex);
        assertTrue(AnimationManager.containsName("boss_2"));
        // Label 010 is absent on arrival and appears once 1.5 s have run, by which time the detail
        // panel's alpha has reached 1.
        assertEquals(0, Ui.count(SceneManager.getRoot(), "010")); // stage 7's own label
        g.run(1.5f);
        assertEquals(1, Ui.count(SceneManager.getRoot(), "010"));
        assertEquals(1, detail().getColor().a, 0.01f); // F38: the panel fades in
        g.tap(70, 820); // back
        assertTrue(g.runUntil(PlaneSelectScreen.class, 1));
        assertFalse(AnimationManager.containsName("boss_2"));
        g.close();
    }

    @Test
    public void pagesByTapOrSwipeWithinTheFourPages() throws Exception {
        GameDriver g = map(1);
        g.run(1);
        // Paging is clamped: left on page 0 stays at 0, and two right taps from page 2 stop at
        // page 3, the last of four.
        g.tap(55, 698); // left: already the first page
        assertEquals(0, LevelSelectScreen2.pageIndex);
        g.tap(425, 698);
        assertEquals(1, LevelSelectScreen2.pageIndex);
        g.drag(300, 500, 100, 500, 0.2f); // swipe to the next page
        assertEquals(2, LevelSelectScreen2.pageIndex);
        g.tap(425, 698);
        g.tap(425, 698);
        assertEquals(3, LevelSelectScreen2.pageIndex);
        g.run(0.5f);
        Actor nodes = (Actor) Ui.get(LevelSelectScreen2.class, LevelSelectScreen2.instance, "scrollGroup");
        // On page 3 the node strip sits at x = -1440, three steps of 480 pixels.
        assertEquals(-1440, nodes.getX(), 0.01f);
        g.close();
    }

    @Test
    public void choosingAStageShowsItsBossAndItsDots() throws Exception {
        GameDriver g = map(3);
        g.run(1.5f);
        AnimationData boss = AnimationData.getBossAni(0);
        // The original name is kept so that the finally block can put it back even if the tap
        // throws.
        Object name = Ui.get(AnimationData.class, boss, "name");
        java.lang.reflect.Field f = AnimationData.class.getDeclaredField("name");
        f.setAccessible(true);
        f.set(boss, "renamed"); // an animation named apart from its pack (F39)
        try {
            g.tap(120, 554); // stage 1
            g.run(0.5f);
        } finally {
            f.set(boss, name);
        }
        // Tapping stage 1 makes it the selected stage, so unlockedCount reads 1.
        assertEquals(1, LevelSelectScreen2.unlockedCount);
        AnimationActor preview = Ui.first(detail(), AnimationActor.class);
        // The preview still loads pack boss_2 even though the animation's name no longer matches
        // its pack.
        assertEquals("boss_2", Ui.get(AnimationActor.class, preview, "packName"));
        // Stage 1's detail shows 2 + 3 + 2 = 7 dots.
        assertEquals(2 + 3 + 2, Ui.count(detail(), "048")); // F8
        g.close();
    }
}
