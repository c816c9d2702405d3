/*
 * Drives the upgrade shop from the main menu through a GameDriver. A saved game with a score of
 * 1000000 is launched, the upgrade levels are reloaded from a fixed six-byte stream, and slot 4 is
 * bought once with score. The max-out offer is then refused while billing answers UNPAID and
 * accepted once it answers paid, and BACK returns to the menu. The billing answer is a static
 * setting shared with other tests, so it is put back to UNPAID in a finally block even if a tap
 * throws.
 */
package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.GameState;
import app.flight.data.GameData;
import app.flight.data.Upgrade;
import app.levelselect.MenuScreen;
import app.levelselect.UpgradeScreen;

/** The upgrade shop's own flow (§10) entered from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeScreenTest {
    @Test
    public void shopFromTheMenuPreselectsBuysAShieldUpgradeMaxesOnlyWhenPaidAndGoesBack() throws Exception {
        Flow.saved(2, 3, 0, 0, 1000000);
        GameDriver g = Flow.launch();
        Upgrade.readLevels(new DataInputStream(new ByteArrayInputStream(new byte[6])));
        g.tap(81, 768);
        assertTrue(g.runUntil(UpgradeScreen.class, 5));
        // Waits 1.5 s of game time after the shop arrives before its scene id and preselected slot
        // are read.
        g.run(1.5f);
        assertEquals(6, GMain.sceneId);
        assertEquals("tutorial seen: slot 0 preselected", 0, UpgradeScreen.selectedIndex);
        // The tap point is the slot's origin plus an offset, with y counted up from the bottom of
        // the view height, so it follows the layout on any screen height; it selects slot 4.
        g.tap(314 + 38, GMain.viewHeight - 246 + 53);
        assertEquals(4, UpgradeScreen.selectedIndex);
        g.run(0.5f);
        g.tap(236, 407); // strengthen
        g.run(0.5f);
        assertEquals(1, Upgrade.getUpgrade(4).getLevel());
        // The score falls by exactly the level-0 price of upgrade 4, read back through getValue(0)
        // rather than hard-coded.
        assertEquals(1000000 - Upgrade.getUpgrade(4).getValue(0), GameData.getScore());
        assertEquals("upgrade 4 gives a shield", 1, GameData.getGems());
        g.run(2.5f); // the toast goes
        g.tap(240, GMain.viewHeight - 72); // gift hot spot: the pay panel for point 15
        // Billing still answers UNPAID, so confirming this panel must leave point 15 untriggered.
        Flow.payOk(g);
        assertFalse(GameState.isTriggered(15));
        g.tap(363, 407); // max out for money: the pay panel for point 6
        Flow.payOk(g);
        assertFalse(GameState.isTriggered(6));
        assertEquals("unpaid: not maxed", 1, Upgrade.getUpgrade(4).getLevel());
        // Answer 0 makes the next pay call succeed; the finally block restores UNPAID so later
        // taps and tests are unpaid again.
        MiCommplatform.setPayAnswer(0);
        try {
            g.tap(363, 407);
            Flow.payOk(g);
        } finally {
            MiCommplatform.setPayAnswer(MiCommplatform.UNPAID);
        }
        assertTrue(GameState.isTriggered(6));
        // A paid max-out jumps from level 1 straight to 5, with no steps in between.
        assertEquals("paid: maxed", 5, Upgrade.getUpgrade(4).getLevel());
        g.tap(33, GMain.viewHeight - 61); // back
        assertTrue(g.runUntil(MenuScreen.class, 5));
        // Leaving the shop clears its static instance, so the next entry builds a fresh screen.
        assertNull(UpgradeScreen.instance);
        g.close();
    }
}
