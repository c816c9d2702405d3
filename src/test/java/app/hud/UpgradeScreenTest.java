package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.cylaza.flight.core.util.GLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.GameState;
import app.core.SceneManager;
import app.flight.data.GameData;
import app.flight.data.Upgrade;
import app.levelselect.MenuScreen;
import app.levelselect.UpgradeScreen;

/** The upgrade shop's own flow (§10) entered from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeScreenTest {
    /** Confirms the open pay panel with its OK button, the last button on it; billing answers unpaid. */
    static void payOk(GameDriver g) {
        g.run(0.5f);
        Actor ok = null;
        for (Actor a : ((Group) BattleTest.last(SceneManager.getGroup(GLayer.ui))).getChildren())
            if (a instanceof Button)
                ok = a;
        Flow.tap(g, ok);
        g.run(1);
    }

    @Test
    public void shopFromTheMenuPreselectsBuysAShieldUpgradeMaxesOnlyWhenPaidAndGoesBack() throws Exception {
        Flow.saved(2, 3, 0, 0, 1000000);
        GameDriver g = Flow.launch();
        Upgrade.readLevels(new DataInputStream(new ByteArrayInputStream(new byte[6])));
        g.tap(81, 625);
        assertTrue(g.runUntil(UpgradeScreen.class, 5));
        g.run(1.5f);
        assertEquals(6, GMain.sceneId);
        assertEquals("tutorial seen: slot 0 preselected", 0, UpgradeScreen.selectedIndex);
        g.tap(314 + 38, GMain.viewHeight - 246 + 53);
        assertEquals(4, UpgradeScreen.selectedIndex);
        g.run(0.5f);
        g.tap(236, 407); // strengthen
        g.run(0.5f);
        assertEquals(1, Upgrade.getUpgrade(4).getLevel());
        assertEquals(1000000 - Upgrade.getUpgrade(4).getValue(0), GameData.getScore());
        assertEquals("upgrade 4 gives a shield", 1, GameData.getGems());
        g.run(2.5f); // the toast goes
        g.tap(240, GMain.viewHeight - 72); // gift hot spot: the pay panel for point 15
        payOk(g);
        assertFalse(GameState.isTriggered(15));
        g.tap(363, 407); // max out for money: the pay panel for point 22
        payOk(g);
        assertFalse(GameState.isTriggered(22));
        assertEquals("unpaid: not maxed", 1, Upgrade.getUpgrade(4).getLevel());
        g.tap(33, GMain.viewHeight - 61); // back
        assertTrue(g.runUntil(MenuScreen.class, 5));
        assertNull(UpgradeScreen.instance);
        g.close();
    }
}
