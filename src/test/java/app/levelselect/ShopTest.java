/*
 * Plays the upgrade shop and the shop dialog through taps on a running game and checks crystals,
 * upgrade levels, achievements and which panels are on screen. Every test starts at the main menu
 * through toMenu; toUpgrades then sets upgrade levels and crystals and enters UpgradeScreen.
 * Buttons are found by their exact position in their parent. tap turns an actor into stage
 * coordinates by adding its own position to those of its ancestors, and GameDriver converts those
 * coordinates into a view touch. ProgressTest reuses the static helpers.
 */
package app.levelselect;

import static org.junit.Assert.*;

import app.core.GameState;
import app.core.SceneManager;
import app.flight.data.Achievement;
import app.flight.data.GameData;
import app.flight.data.Upgrade;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.cylaza.flight.gameLogic.game.GStrRes;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The upgrade shop (§10) and the shop dialog (§11), played through MainActivity with taps. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    GameDriver game;

    @Before
    public void start() throws Exception {
        game = toMenu();
    }

    /** Launches the game past the first-run story to the main menu, with every tutorial seen. */
    static GameDriver toMenu() throws Exception {
        // These flags are set before GameDriver exists, so the launch already sees them at
        // start-up.
        MenuScreen.giftPending = true;
        for (int i = 0; i < GameData.getSlotCount(); i++)
            GameData.setAchieved(i, true);
        GameDriver game = new GameDriver();
        GMain.adsEnabled = false; // no random promotion panel over the screens
        game.tapToStart();
        // A first run can stop at GameScreen with the opening story instead of MenuScreen; the two
        // taps page through it to the menu.
        assertTrue(game.runUntil(MenuScreen.class, 20) || game.runUntil(GameScreen.class, 1));
        if (game.screen() instanceof GameScreen) {
            game.tap(240, 400);
            game.tap(240, 400);
            assertTrue(game.runUntil(MenuScreen.class, 5));
        }
        // Two more seconds let the menu settle before callers look for its buttons.
        game.run(2);
        return game;
    }

    @After
    public void close() {
        game.close();
    }

    /**
     * Searches depth-first in child order. A matching child wins before its own descendants, the
     * first match anywhere is returned, and null comes back when nothing matches.
     */
    static Actor find(Group g, Predicate<Actor> p) {
        for (Actor a : g.getChildren()) {
            if (p.test(a))
                return a;
            Actor f = a instanceof Group ? find((Group) a, p) : null;
            if (f != null)
                return f;
        }
        return null;
    }

    /** The visible button placed at (x, y) in its parent. */
    static Actor button(float x, float y) {
        // x and y are compared with exact float equality against the positions the layout sets, so
        // a moved button fails the assertion instead of matching another.
        Actor a = find(SceneManager.getRoot(), b -> b instanceof Button && b.isVisible() && b.getX() == x && b.getY() == y);
        assertNotNull("button at " + x + "," + y, a);
        return a;
    }

    void tap(Actor a) {
        tap(game, a);
    }

    /** Taps the actor's centre; the stage, like the taps, has y down. */
    static void tap(GameDriver game, Actor a) {
        // Starts at half the actor's size and adds each ancestor's position up to the root, giving
        // the centre in stage units; scale and rotation are not applied.
        float x = a.getWidth() / 2, y = a.getHeight() / 2;
        for (Actor p = a; p != null; p = p.getParent()) {
            x += p.getX();
            y += p.getY();
        }
        game.tap(x, y);
    }

    /** Sets the six upgrade levels as a save would. */
    static void levels(int... l) throws Exception {
        // Each level becomes one byte, so the values go through Upgrade.readLevels exactly as a
        // save's bytes would.
        byte[] b = new byte[l.length];
        for (int i = 0; i < l.length; i++) b[i] = (byte) l[i];
        Upgrade.readLevels(new DataInputStream(new ByteArrayInputStream(b)));
    }

    /** Menu -> upgrade shop with the given upgrade levels and crystals. */
    void toUpgrades(int crystals, int... levels) throws Exception {
        // A level below 2 is raised one step before the menu button at (11, 50) is tapped.
        if (GameData.getLevel() < 2)
            GameData.incrementLevel();
        levels(levels);
        GameData.setScore(crystals);
        tap(button(11, 50));
        assertTrue(game.runUntil(UpgradeScreen.class, 3));
        game.run(2);
    }

    /** §10: a level is bought with enough crystals and refused without; F6: 26 needs every upgrade at max. */
    @Test
    public void upgradeIsBoughtOnlyWithEnoughCrystals() throws Exception {
        // Worked numbers: crystals are the price at index 4 plus 7. Buying must raise upgrade 0
        // from 4 to 5 and leave exactly 7 crystals. Achievement 20 unlocks, while 26 stays locked
        // because the other upgrades are still at 0.
        toUpgrades(Upgrade.getUpgrade(0).getValue(4) + 7, 4, 0, 0, 0, 0, 0);
        tap(button(216, 289)); // strengthen
        game.run(1);
        assertEquals(5, Upgrade.getUpgrade(0).getLevel());
        assertEquals(7, GameData.getScore());
        assertTrue(Achievement.getAchievement(20).isUnlocked());
        assertFalse(Achievement.getAchievement(26).isUnlocked());

        // Selects upgrade slot 1, still at level 0 with 7 crystals left. The shop dialog must be
        // absent here, so its appearance afterwards comes from the refused purchase.
        tap(((Group) UpgradeScreen.subOptionGroups[1]).getChildren().get(0)); // slot 1
        game.run(1);
        assertNull(SceneManager.getRoot().findActor("bsGroup0"));
        tap(button(216, 289));
        game.run(1);
        assertEquals(0, Upgrade.getUpgrade(1).getLevel());
        assertEquals(7, GameData.getScore());
        // A refused purchase changes neither the level nor the crystals and opens the shop dialog
        // instead.
        assertNotNull("shop dialog", SceneManager.getRoot().findActor("bsGroup0"));
    }

    /**
     * §11: a crystal pack bought in the shop dialog is paid through billing, which answers unpaid;
     * the pay panel, closed either way, leaves no dim layer behind.
     */
    @Test
    public void shopPurchaseAnswersUnpaidAndGrantsNothing() throws Exception {
        toUpgrades(100, 0, 0, 0, 0, 0, 0);
        // Bombs, gems and hit count are recorded so the failed payment can be shown to grant
        // nothing.
        int bombs = GameData.getBombs(), shields = GameData.getGems(), hits = GameData.getHitCount();
        tap(button(342, 198)); // the shop button
        game.run(1);
        tap(SceneManager.getRoot().findActor("bsBtn0"));
        game.run(1);
        // The first pack's pay panel is closed without paying; the next tap must reach the shop
        // button again.
        tap(find(SceneManager.getRoot(), b -> b instanceof Button && b.getY() == 131)); // the pay panel's second button
        game.run(1);
        tap(button(342, 198)); // no dim layer left: the shop button takes the tap
        game.run(1);
        tap(SceneManager.getRoot().findActor("bsBtn2")); // third crystal pack: pay point 25
        game.run(1);
        tap(button(120, 471)); // the pay panel's OK
        game.run(0.5f);
        // Half a second after OK the failure text must be showing; the log line for pay point 25
        // is read after the rest of the wait.
        assertTrue(Ui.texts().contains(GStrRes.pay_failed.get()));
        game.run(1.5f);
        assertTrue(ShadowLog.getLogsForTag("Pay").get(0).msg.startsWith("pay point 25 failed"));
        // Pay point 25 stays untriggered, crystals stay at 100, and bombs, gems and hit count are
        // unchanged.
        assertFalse(GameState.isTriggered(25));
        assertEquals(100, GameData.getScore());
        assertEquals(bombs, GameData.getBombs());
        assertEquals(shields, GameData.getGems());
        assertEquals(hits, GameData.getHitCount());
        game.run(0.5f); // the toast over the back button goes
        tap(button(3, 198)); // the shop's back button
        assertTrue(game.runUntil(MenuScreen.class, 3));
    }

    /** With music on, a pay panel whose OK closed it is shown anew, not re-shown from null. */
    @Test
    public void payPanelShowsAgainWithMusicOnAfterItsOkClosedIt() throws Exception {
        // The button at (343, 289) opens a pay panel and its OK at y 471 closes it. Opening it a
        // second time with music on must show the panel again.
        toUpgrades(100, 0, 0, 0, 0, 0, 0);
        tap(button(343, 289)); // finish: pay point 6
        game.run(1);
        tap(find(SceneManager.getRoot(), b -> b instanceof Button && b.getY() == 471)); // its OK
        game.run(2);
        // GMain.musicEnabled is static, so the finally block turns it off again for later tests in
        // the same process.
        GMain.musicEnabled = true;
        try {
            tap(button(343, 289));
            game.run(1);
            assertNotNull(find(SceneManager.getRoot(), b -> b instanceof Button && b.getY() == 471));
        } finally {
            GMain.musicEnabled = false;
        }
    }

    /** §9 -> §10, F37: the upgrade shop opened from the results screen goes back to it. */
    @Test
    public void upgradesOpenedFromResultsGoBackThere() throws Exception {
        if (GameData.getLevel() < 2)
            GameData.incrementLevel();
        // Switching straight to the screen from GMain.createShopScreen, expected to be
        // MainMenuScreen, reproduces arriving after a mission.
        game.screen().switchScreen(GMain.createShopScreen()); // the results screen, as after a mission
        assertTrue(game.runUntil(MainMenuScreen.class, 3));
        game.run(2);
        tap(button(0, 178)); // its upgrade button
        assertTrue(game.runUntil(UpgradeScreen.class, 3));
        game.run(2);
        tap(button(3, 198)); // the shop's back button
        game.run(1);
        // Back must return to MainMenuScreen, not the menu reached at launch.
        assertTrue(game.screen() instanceof MainMenuScreen);
    }
}
