/*
 * Taps through the main menu with a GameDriver and checks each effect. It covers the coin counter,
 * buttons locked until enough progress, the achievement claim and menu badge, and mute. It also
 * covers the help and about pages, which appear as Android alert dialogs, plus the gift pay
 * points, the start-up ad offer and the daily gift wheel. Static state shared with other tests,
 * such as the billing answer, an achievement's claimed field and MenuScreen's gift dates, is set
 * directly. The billing answer is always restored to UNPAID in finally.
 */
package app.levelselect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.cylaza.flight.R;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import app.core.GameState;
import app.core.SoundManager;
import app.flight.data.Achievement;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.hud.Flow;
import app.hud.StageController;
import app.ui.GlyphLabel;

/** The main menu (jobs.md §2) and its daily gift (§3), tapped as a user does; F2. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Reads the number a GlyphLabel shows from its private value field; the parameter is an Object
     * so a Group's child can be passed without a cast.
     */
    static int value(Object glyphs) throws Exception {
        return (int) Ui.get(GlyphLabel.class, glyphs, "value");
    }

    @Test
    public void crystalCounterShowsTheBalance() throws Exception {
        GameDriver g = Ui.menu(); // F2: without the upgrade pack the menu threw while building
        GameData.addScore(7);
        g.run(0.1f);
        GlyphLabel counter = (GlyphLabel) Ui.get(MenuScreen.class, MenuScreen.instance, "coinCounter");
        assertNotNull(counter.getParent());
        // After addScore(7) and 0.1 s, the counter must already equal the balance, so it refreshes
        // while on screen.
        assertEquals(GameData.getScore(), value(counter));
        g.close();
    }

    @Test
    public void shopOpensFromStageTwo() throws Exception {
        GameDriver g = Ui.menu();
        g.tap(81, 768); // "321"
        g.run(0.3f);
        assertTrue(Ui.texts().contains(GStrRes.locked.get()));
        Ui.progress(2, false);
        // Waits 3 s so the locked toast no longer covers the button before the second tap.
        g.run(3); // the toast lies over the button
        g.tap(81, 768);
        assertTrue(g.runUntil(UpgradeScreen.class, 1));
        // Opened from the menu, the shop's fromLevel flag stays false.
        assertFalse(UpgradeScreen.fromLevel);
        g.close();
    }

    @Test
    public void bossChallengeIsLockedAtStageOneAndOfferedForPayBeforeTheCampaignEnds() throws Exception {
        GameDriver g = Ui.menu();
        g.tap(397, 768); // "331"
        g.run(0.3f);
        assertTrue(Ui.texts().contains(GStrRes.locked.get()));
        // The boss button sets mode 1 even when it only answers with the locked toast.
        assertEquals(1, StageController.getMode());
        Ui.progress(2, false);
        g.run(3);
        g.tap(397, 768);
        g.run(0.5f);
        // At progress 2 the button opens the paid early-unlock panel instead of the toast; while
        // unpaid, the menu stays current.
        assertTrue(Ui.shown(DialogManager.class, "panelGroup")); // the early-unlock offer; unpaid
        assertTrue(g.screen() instanceof MenuScreen);
        g.close();
    }

    @Test
    public void achievementListClaimsARewardAndTheMenuBadgeCountsTheRest() throws Exception {
        GameDriver g = Ui.menu();
        Achievement a = Achievement.getAchievement(0), b = Achievement.getAchievement(1);
        a.setUnlocked(true);
        b.setUnlocked(true);
        setClaimed(a, false);
        setClaimed(b, false);
        g.tap(240, 790); // "361"
        assertTrue(g.runUntil(HomeScreen.class, 1));
        assertEquals(0, GMain.sceneId);
        g.tap(405, 132); // the first row's claim button
        // Only a is claimed by the tap, and exactly one claimed label appears in the list.
        assertTrue(a.isClaimed());
        assertEquals(1, Ui.count(HomeScreen.instance.list, "claimed"));
        g.tap(60, 50); // back
        assertTrue(g.runUntil(MenuScreen.class, 1));
        g.run(1);
        // b is still unlocked and unclaimed, so the badge (the reward group's second child) counts
        // 1.
        assertEquals(1, value(((com.badlogic.gdx.scenes.scene2d.Group) MenuScreen.instance.rewardGroup).getChildren().get(1)));
        g.close();
    }

    /**
     * Resets an achievement's private claimed field by reflection, so tests can start from an
     * unclaimed reward.
     */
    static void setClaimed(Achievement a, boolean claimed) throws Exception {
        java.lang.reflect.Field f = Achievement.class.getDeclaredField("claimed");
        f.setAccessible(true);
        f.set(a, claimed);
    }

    @Test
    public void muteTogglesTheSoundAndTheSetting() throws Exception {
        GameDriver g = Ui.menu();
        boolean before = GameData.isBossMode();
        g.tap(46, 713);
        // One tap flips GameData.isBossMode together with SoundManager's static muted field; a
        // second tap restores the flag.
        assertEquals(!before, GameData.isBossMode());
        assertEquals(!before, Ui.get(SoundManager.class, null, "muted"));
        g.tap(46, 713);
        assertEquals(before, GameData.isBossMode());
        g.close();
    }

    /**
     * Title of the latest alert dialog seen by Robolectric; the help, privacy and more-games pages
     * are all checked this way.
     */
    static String page() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void helpButtonShowsTheHelpTextAndTheCornerButtonTheMoreGamesPage() throws Exception {
        GameDriver g = Ui.menu();
        g.tap(440, 665); // "392"
        g.run(0.5f);
        assertTrue(Ui.texts().contains(GStrRes.help.get()));
        // A tap at mid-screen closes the help text.
        g.tap(240, 300);
        assertFalse(Ui.texts().contains(GStrRes.help.get()));
        g.tap(445, 35); // "gb"
        assertEquals(g.activity.getString(R.string.more_games_title), page());
        g.close();
    }

    @Test
    public void aboutOpensItsHelpAndPrivacyPagesAndCloses() throws Exception {
        GameDriver g = Ui.menu();
        g.tap(434, 713); // "351"
        g.run(0.6f);
        Object popup = Ui.get(MenuScreen.class, MenuScreen.instance, "popupGroup");
        assertNotNull(popup);
        g.tap(240, 623); // help
        assertEquals(g.activity.getString(R.string.help_title), page());
        g.tap(120, 623); // privacy
        assertEquals(g.activity.getString(R.string.privacy_title), page());
        g.tap(330, 620); // close
        // Close sets popupGroup to null and takes the dim layer off the stage.
        assertNull(Ui.get(MenuScreen.class, MenuScreen.instance, "popupGroup"));
        assertFalse(Ui.onStage(MenuScreen.dimLayer));
        g.close();
    }

    @Test
    public void giftButtonOffersPayPointSixteenThenFifteenOnceItIsPaidAndTheDecorationOpensTheOffer() throws Exception {
        GameDriver g = Ui.menu();
        g.tap(40, 665); // "391"
        g.run(0.5f);
        assertEquals("017", Flow.panel()); // pay point 16
        MiCommplatform.setPayAnswer(0);
        try {
            Flow.payOk(g);
        } finally {
            MiCommplatform.setPayAnswer(MiCommplatform.UNPAID);
        }
        // Answer 0 lets the pay call succeed, so point 16 is triggered, and the next tap on the
        // same button shows panel 016.
        assertTrue(GameState.isTriggered(16));
        g.tap(40, 665);
        g.run(0.5f);
        assertEquals("016", Flow.panel()); // pay point 15 until the next noon or midnight
        g.close();
        // A fresh driver is started so the decoration is tapped on a menu without the earlier
        // panels.
        g = Ui.menu();
        g.tap(240, 443); // the decoration's hot area
        g.run(0.5f);
        assertTrue(Ui.shown(DialogManager.class, "panelGroup"));
        g.close();
    }

    @Test
    public void adOfferWhenTheMenuStarts() throws Exception {
        GameDriver g = Ui.launch();
        // chancePercent is set to 100 between launch and the menu, so the menu's start-up check
        // always offers the ad.
        GMain.chancePercent = 100;
        Ui.menu(g);
        assertTrue(Ui.shown(DialogManager.class, "panelGroup"));
        g.close();
    }

    @Test
    public void giftWheelMarksTheStreakAndTheSpinGivesTheDaysGift() throws Exception {
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        MenuScreen.startYear = yesterday.get(java.util.Calendar.YEAR);
        MenuScreen.startMonth = yesterday.get(java.util.Calendar.MONTH) + 1;
        MenuScreen.startDay = yesterday.get(java.util.Calendar.DAY_OF_MONTH);
        MenuScreen.giftIndex = 0;
        // The start date is yesterday and the index 0 before launch, so the menu's own streak
        // update advances to 1; music is switched off as well.
        MenuScreen.giftPending = MenuScreen.giftChecked = MenuScreen.musicEnabled = false;
        GameDriver g = Ui.launch();
        assertTrue(g.runUntil(MenuScreen.class, 20));
        g.run(1.5f);
        assertEquals(1, MenuScreen.giftIndex);
        assertEquals(1, Ui.count(MenuScreen.instance.wheelGroup, "r"));
        assertEquals(1, Ui.count(MenuScreen.instance.wheelGroup, "k"));
        int bombs = GameData.getHitCount(), shields = GameData.getGems();
        g.tap(235, 732); // spin
        g.run(1);
        // The day's spin adds one to the hit count and one to the gems, and shows the gift2 text.
        assertEquals(bombs + 1, GameData.getHitCount());
        assertEquals(shields + 1, GameData.getGems());
        assertTrue(Ui.texts().contains(GStrRes.gift2.get()));
        g.tap(240, 443);
        g.run(1);
        assertFalse(Ui.onStage(MenuScreen.dimLayer));
        // After the spin giftPending stays true, so the wheel is not offered again in this launch.
        assertTrue(MenuScreen.giftPending); // once per launch
        g.close();
    }
}
