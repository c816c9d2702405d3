/*
 * Checks plane select. It covers unlocking by progress, the sliding name and the power preview,
 * and browsing by arrows and swipes. It also checks the lock rules (progress, upgrade levels or a
 * paid unlock), the paid offer going on to the map or into battle, BACK, the gift hot spot and
 * pausing. planeSelect resets the static locked array so only plane 0 is open, because the array
 * outlives each test. upgrades writes every upgrade's private level by reflection and is reset to
 * 0 in finally. The browsed plane is read through GameData.getLives, which the tests show
 * following the index.
 */
package app.levelselect;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.cylaza.flight.GameDriver;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import app.core.GameState;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.Upgrade;
import app.hud.Flow;
import app.hud.StageController;

/** Plane select and unlock (jobs.md §5); F38 (its slide-ins). */
@RunWith(RobolectricTestRunner.class)
public class PlaneSelectTest {
    /**
     * Enters plane select at the given progress with only plane 0 unlocked, and returns the open
     * driver for the caller to close.
     */
    static GameDriver planeSelect(int level) throws Exception {
        GameDriver g = Ui.menu();
        Ui.progress(level, false);
        PlaneSelectScreen.locked = new boolean[] { false, true, true, true };
        g.tap(240, 710);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        Ui.dismiss(g);
        return g;
    }

    static void upgrades(int level) throws Exception {
        for (Upgrade u : Upgrade.upgrades) {
            java.lang.reflect.Field f = Upgrade.class.getDeclaredField("level");
            f.setAccessible(true);
            f.set(u, level);
        }
    }

    @Test
    public void stageTwoUnlocksTheSecondPlaneWithItsDialog() throws Exception {
        // Achievement 6 is cleared so that the unlock dialog with the teach1 text is shown on
        // arrival.
        GameData.setAchieved(6, false);
        GameDriver g = Ui.menu();
        Ui.progress(2, false);
        PlaneSelectScreen.locked = new boolean[] { false, true, true, true };
        g.tap(240, 710);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        assertFalse(PlaneSelectScreen.locked[1]);
        assertTrue(PlaneSelectScreen.locked[2]);
        g.run(1);
        assertTrue(Ui.texts().contains(GStrRes.teach1.get()));
        g.close();
    }

    /** The preview's power levels, each step once, over the given span. */
    static String previewLevels(GameDriver g, float seconds) {
        // Samples the power level every 16 ms and appends its digit only when it differs from the
        // last one, so the samples 0,0,1,1,1,2 read as 012.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < seconds / 0.016f; i++) {
            g.run(0.016f);
            char level = (char) ('0' + GameData.getPowerLevel());
            if (seen.length() == 0 || seen.charAt(seen.length() - 1) != level) seen.append(level);
        }
        return seen.toString();
    }

    @Test
    public void browsingSlidesTheNameInAndPreviewsThePlaneUpToFullPowerAndBack() throws Exception {
        GameDriver g = planeSelect(1);
        // Over 12 s the preview climbs from 0 to 4 and starts again, so the full cycle appears
        // twice in a row.
        assertTrue(previewLevels(g, 12).contains("0123401234"));
        g.tap(55, 285);
        g.run(0.1f);
        PlaneSelectScreen s = PlaneSelectScreen.instance;
        Object name = Ui.get(PlaneSelectScreen.class, s, "nameGroup");
        g.run(0.9f);
        // One second after the left arrow, the name group has slid in to x = 0.
        assertEquals(0, ((com.badlogic.gdx.scenes.scene2d.Actor) name).getX(), 0.01f); // F38
        // Left from plane 0 wraps to plane 3.
        assertEquals(3, GameData.getLives());
        assertTrue(previewLevels(g, 12).contains("0123401234"));
        g.close();
    }

    /** The arrows and the swipe strip switch at any point; the preview takes none of their touches. */
    @Test
    public void arrowsAndSwipesBrowseAllFourPlanes() throws Exception {
        GameDriver g = planeSelect(1);
        PlaneSelectScreen s = PlaneSelectScreen.instance;
        for (int i = 1; i <= 3; i++) {
            g.tap(410, 285);
            g.run(1.5f);
            // Each right tap moves one plane on; the 1.5 s wait lets the switch finish, and the
            // lock icon and info panel stay on stage throughout.
            assertEquals(i, GameData.getLives());
            assertTrue(Ui.onStage(s.lockIcon) && Ui.onStage(s.infoPanel));
        }
        g.tap(70, 285);
        g.run(1.5f);
        assertEquals(2, GameData.getLives());
        g.drag(300, 300, 150, 300, 0.2f);
        g.run(1.5f);
        assertEquals(3, GameData.getLives());
        g.close();
    }

    @Test
    public void lockFollowsProgressUpgradesOrAPaidUnlock() throws Exception {
        GameDriver g = planeSelect(1);
        PlaneSelectScreen s = PlaneSelectScreen.instance;
        try {
            assertTrue(s.isUnlocked(0));
            assertFalse(s.isUnlocked(1));
            // Setting bit 21 alone in the bought field makes plane 1 both unlocked and selectable;
            // the field is cleared again before the upgrade checks.
            Ui.set(GameState.class, "bought", 1 << 21);
            assertTrue(s.isUnlocked(1) && s.isSelectable(1));
            Ui.set(GameState.class, "bought", 0);
            PlaneSelectScreen.locked[1] = PlaneSelectScreen.locked[3] = false;
            upgrades(1);
            // With the locks lifted, plane 1 needs upgrades at level 2 and plane 3 at level 3:
            // level 1 fails plane 1, and level 2 passes it but not plane 3.
            assertFalse(s.isSelectable(1));
            upgrades(2);
            assertTrue(s.isSelectable(1));
            assertFalse(s.isSelectable(3));
            upgrades(3);
            assertTrue(s.isSelectable(3));
            PlaneSelectScreen.selectedIndex = 2;
            s.updateLockIcon();
            // Plane 2 is still locked, so updateLockIcon shows its lock fully opaque.
            assertEquals(1, s.lockIcon.getColor().a, 0);
        } finally {
            upgrades(0);
        }
        g.close();
    }

    /** Confirms the open early-unlock offer (its first button) with the billing answering paid. */
    static void payConfirm(GameDriver g) throws Exception {
        // Answer 0 lets the next pay call succeed; the finally block restores UNPAID even if the
        // tap or the run throws.
        MiCommplatform.setPayAnswer(0);
        try {
            Flow.tap(g, Ui.first((Actor) Ui.get(DialogManager.class, null, "panelGroup"), Button.class));
            g.run(0.5f);
        } finally {
            MiCommplatform.setPayAnswer(MiCommplatform.UNPAID);
        }
    }

    @Test
    public void aLockedPlaneShowsItsRankThenItsPaidOfferWhichGoesOnToTheMapAfterTheAlert() throws Exception {
        GameDriver g = planeSelect(1);
        g.tap(425, 285); // plane 1, locked
        g.run(3);
        g.tap(407, 818);
        g.run(0.3f);
        // At progress 1 the locked plane shows only the rank4 hint; at progress 2 the same go
        // button raises the paid offer.
        assertTrue(Ui.texts().contains(GStrRes.rank4.get()));
        Ui.progress(2, false);
        g.run(3);
        g.tap(407, 818);
        g.run(0.3f);
        assertTrue(Ui.shown(DialogManager.class, "panelGroup"));
        payConfirm(g);
        assertTrue(GameState.isTriggered(21));
        assertTrue(Ui.texts().contains(GStrRes.exchange_success.get()));
        // After payment the screen waits on plane select until the alert is tapped, then goes on
        // to the map.
        assertTrue(g.screen() instanceof PlaneSelectScreen);
        g.tap(240, 300); // the alert
        assertTrue(g.runUntil(LevelSelectScreen2.class, 5));
        g.close();
    }

    @Test
    public void aPaidUnlockInTheBossChallengeGoesOnToTheBattleAfterTheAlert() throws Exception {
        GameDriver g = BossSelectTest.bossSelect(13, 1);
        PlaneSelectScreen.locked = new boolean[] { false, true, true, true };
        g.tap(409, 828); // start: the difficulty dialog
        g.run(0.5f);
        g.tap(240, 417); // easy
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        Ui.dismiss(g);
        g.tap(55, 285); // plane 3, locked
        g.tap(407, 818);
        g.run(0.3f);
        payConfirm(g);
        // Point 1 is triggered for the plane reached by wrapping left from plane 0, and the alert
        // then leads into battle.
        assertTrue(GameState.isTriggered(1));
        g.tap(240, 300);
        assertTrue(g.runUntil(PlayScreen.class, 5));
        g.close();
    }

    @Test
    public void backFallsBackToTheFirstPlaneAndReturnsWhereTheModeCameFrom() throws Exception {
        GameDriver g = planeSelect(1);
        g.tap(425, 285);
        g.run(4); // the plane's unlock hint may lie over the buttons for a while
        g.tap(70, 818);
        assertTrue(g.runUntil(MenuScreen.class, 1));
        // BACK while a locked plane is shown returns the selection to plane 0 and clears the
        // static instance.
        assertEquals(0, GameData.getLives());
        assertNull(PlaneSelectScreen.instance);
        g.run(1);
        g.tap(240, 710);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
        Ui.dismiss(g);
        // With mode 1, BACK from plane select returns to the boss select instead of the menu.
        StageController.setMode((byte) 1);
        g.tap(70, 818);
        assertTrue(g.runUntil(LevelSelectScreen.class, 5));
        g.close();
    }

    @Test
    public void giftHotSpotOpensTheOffer() throws Exception {
        GameDriver g = planeSelect(1);
        g.tap(240, 776);
        g.run(0.5f);
        assertTrue(Ui.shown(DialogManager.class, "panelGroup"));
        g.close();
    }

    @Test
    public void pauseStopsThePreview() throws Exception {
        GameDriver g = planeSelect(1);
        g.controller.pause();
        // Pausing clears the info panel's private enabled flag, and resuming sets it again.
        assertFalse((boolean) Ui.get(app.core.Panel.class, PlaneSelectScreen.instance.infoPanel, "enabled"));
        g.controller.resume();
        assertTrue((boolean) Ui.get(app.core.Panel.class, PlaneSelectScreen.instance.infoPanel, "enabled"));
        g.close();
    }
}
