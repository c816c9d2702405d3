/*
 * Drives the game end to end under Robolectric through GameDriver. Each test restores a save with
 * Flow.saved, launches to the menu with Flow.launch and walks into a battle with Flow.toBattle. It
 * then advances simulated time with g.run, taps screen points or actors, and asserts on the static
 * state of GameStage, GameOverlay, StageController and GameData. The helpers find the newest UI
 * panel, tap HUD hot spots at coordinates measured off GMain.viewHeight, and poll a condition in
 * 0.1 s steps. That state is static and shared between tests, so closeApp tears the driver down
 * after each test and every test starts by rewriting the save.
 */
package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.CommonBullet;
import com.cylaza.flight.gameLogic.flyer.bullet.LaserBullet;
import com.cylaza.flight.gameLogic.flyer.bullet.ParentBullet;
import com.cylaza.flight.gameLogic.flyer.bullet.SpeedBullet;
import com.cylaza.flight.gameLogic.flyer.bullet.TrackBullet;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.action.HomingMotion;
import app.core.SceneManager;
import app.flight.data.Achievement;
import app.flight.data.GameData;
import app.flight.data.Upgrade;
import app.flight.data.Waypoint;
import app.levelselect.IntroScreen;
import app.levelselect.LevelSelectScreen;
import app.levelselect.LevelSelectScreen2;
import app.levelselect.MainMenuScreen;
import app.levelselect.MenuScreen;
import app.levelselect.PlaneSelectScreen;
import app.levelselect.PlayScreen;
import com.cylaza.flight.gameLogic.game.GStrRes;

/** The battle as a player meets it: HUD buttons, waves from the stage's map, the end of a stage. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    /**
     * The running game's driver. A test that closes it itself sets it back to null so that
     * closeApp skips the teardown.
     */
    GameDriver g;

    @After
    public void closeApp() {
        if (g != null) {
            // The controller goes through pause, stop and destroy in that order before the driver
            // closes, as the lifecycle does on a device. The background test shows that pause
            // opens the pause panel and that destroy empties the stage.
            g.controller.pause().stop().destroy();
            g.close();
        }
    }

    /**
     * The UI layer, where dialogs and panels are added. The newest panel is always its last child.
     */
    static Group ui() {
        return SceneManager.getGroup(GLayer.ui);
    }

    /**
     * Returns the most recently added child. An empty group throws, because index -1 is out of
     * range.
     */
    static Actor last(Group group) {
        return group.getChildren().get(group.getChildren().size - 1);
    }

    /** Closes the open shop dialog with its close button, the last piece of the panel. */
    void closeShop() {
        // Gives the newly opened shop 0.3 s of play before its close button, the panel's last
        // child, is tapped.
        g.run(0.3f);
        Flow.tap(g, last((Group) last(ui())));
    }

    /** Taps the open pay panel's second button, the first button on it. */
    void payPanelSecond() {
        g.run(0.5f);
        // Walks the top panel's children in order and taps only the first Button it finds. A panel
        // without one is left open.
        for (Actor a : ((Group) last(ui())).getChildren())
            if (a instanceof Button) {
                Flow.tap(g, a);
                break;
            }
        // Lets half a second pass after the tap so that callers check the freeze on a settled
        // stage.
        g.run(0.5f);
    }

    /** True when the first enemy moves in half a second of play. */
    boolean enemiesMove() {
        // Needs at least one enemy on the stage, because get(0) throws on an empty layer.
        Actor enemy = GameStage.getEnemyPlanes().getChildren().get(0);
        float y = enemy.getY();
        g.run(0.5f);
        // Any change in y counts, whichever way the enemy goes. A frozen stage leaves y unchanged,
        // so this reads false.
        return enemy.getY() != y;
    }

    void tapBomb() {
        // Bomb hot spot: 45 px in x and 43 px from the GMain.viewHeight edge, so the tap follows
        // the view's height.
        g.tap(45, GMain.viewHeight - 43);
    }

    void tapShield() {
        // Shield hot spot, on the same row as the bomb and 437 px in.
        g.tap(437, GMain.viewHeight - 43);
    }

    void tapPause() {
        // The pause button's y is offset by GMain.score, so the tap moves with that value. The 0.4
        // s run lets the panel appear before callers look at it.
        g.tap(461, 43 + GMain.score);
        g.run(0.4f);
    }

    /** Slot i of the open pause panel; its gift button and the button's effect come first. */
    static Actor slot(int i) {
        // Children 0 and 1 are the gift button and its effect, so slot i is child 2 + i. The tests
        // use slot 0 to resume, slot 1 to quit and slot 2 to mute.
        return GameOverlay.libaoPanel.getChildren().get(2 + i);
    }

    /**
     * Polls done after every 0.1 s of play until it holds or seconds have run, then returns its
     * last value for the caller to assert. It can overrun by up to one step: seconds 0.25 runs
     * 0.1, 0.2 and 0.3.
     */
    boolean runUntil(java.util.function.BooleanSupplier done, float seconds) {
        for (float t = 0; t < seconds && !done.getAsBoolean(); t += 0.1f)
            g.run(0.1f);
        return done.getAsBoolean();
    }

    @Test
    public void battleBuildsTheStageFliesInFollowsDragFiresAndSpawnsTheMapWaves() throws Exception {
        // Save as Flow.saved(level, lives, bombs, shields, crystals): level 2, 3 lives, and no
        // bombs, shields or crystals.
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        assertEquals(7, GMain.sceneId);
        Group map = SceneManager.getGroup(GLayer.map);
        // Map layer order: the scrolling background, then the decoration spawner, then a bonus
        // backdrop that stays hidden until the bonus rush.
        assertTrue(map.getChildren().get(0) instanceof StageController.ScrollingLayer);
        assertTrue(map.getChildren().get(1) instanceof StageController.Spawner);
        assertFalse("bonus backdrop hidden", map.getChildren().get(2).isVisible());
        PlayerPlane plane = GameStage.getUserPlane();
        assertSame(plane, GameStage.getSpecialPlanes().getChildren().get(0));
        assertEquals("a life icon a life", 3, GameOverlay.root.getChildren().size);
        assertTrue("no bombs past level 1: the buy tip", GameOverlay.tipPanel.isVisible());
        // the background scrolls 100 px/s, whatever the frame rate
        StageController.ScrollingLayer bg = (StageController.ScrollingLayer) map.getChildren().get(0);
        StageController.Spawner decorations = (StageController.Spawner) map.getChildren().get(1);
        float from = bg.offset, decorFrom = decorations.scrollOffset;
        g.run(1);
        // Adding pageSize before the modulo keeps the distance positive across a wrap. For
        // example, if offset goes from 950 to 50 on a 1000 page, (50 - 950 + 1000) % 1000 = 100.
        assertEquals(100, (bg.offset - from + bg.pageSize) % bg.pageSize, 4);
        // The decorations scroll twice as fast as the background, 200 px in the same second,
        // measured the same wrap-safe way.
        assertEquals(200, (decorations.scrollOffset - decorFrom + decorations.scrollWrap) % decorations.scrollWrap, 4);
        g.run(2.2f);
        assertTrue("mission banner", GameStage.getFlashes().getChildren().size > 0);
        g.run(0.8f);
        // By now the plane has flown in to a y 200 short of the view height and is firing homing
        // bullets.
        assertEquals(GMain.viewHeight - 200, plane.getY(), 1);
        assertTrue("the plane fires", GameStage.getHomingBullets().getChildren().size > 0);
        float x = plane.getX();
        // A 48 px screen drag moves the plane 68 px, which is the 480-to-680 scale between screen
        // and world (48 × 680 / 480 = 68).
        g.drag(200, 400, 248, 400, 0.3f);
        assertEquals(x + 68, plane.getX(), 1);
        // The sprite layer pans opposite to the plane by 200/680 of the plane's x.
        assertEquals(-plane.getX() * 200 / 680, SceneManager.getGroup(GLayer.sprite).getX(), 0.5f);
        // 02.map: 3 planes at tick 60 after the 6 s intro, none before
        assertEquals(0, GameStage.getEnemyPlanes().getChildren().size);
        // These 3.5 s carry play past the first wave of the map, before which the enemy layer was
        // empty.
        g.run(3.5f);
        assertEquals(3, GameStage.getEnemyPlanes().getChildren().size);
        Actor enemy = GameStage.getEnemyPlanes().getChildren().get(0);
        float y = enemy.getY();
        g.run(0.5f);
        assertTrue("its script moves it down", enemy.getY() > y);
        // Gives the plane's fire up to 30 s to kill an enemy. getDistance is then read as the kill
        // points.
        assertTrue("an enemy dies", runUntil(() -> GameData.getKillCount() > 0, 30));
        assertTrue("kill points", GameData.getDistance() > 0);
    }

    @Test
    public void aTouchHeldThroughTheResumeCountdownDragsThePlaneFromWhereItBegan() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        // Seven seconds put the battle well under way before pausing.
        g.run(7);
        tapPause();
        Flow.tap(g, slot(0)); // resume: the countdown holds the stage
        // The finger goes down while the countdown still holds the stage, so the touch begins
        // before play resumes.
        g.touch(MotionEvent.ACTION_DOWN, 100, 500);
        assertTrue(runUntil(() -> !GameStage.isFrozen(), 5));
        PlayerPlane plane = GameStage.getUserPlane();
        float x = plane.getX(), y = plane.getY();
        g.touch(MotionEvent.ACTION_MOVE, 112, 500);
        g.run(0.05f);
        g.touch(MotionEvent.ACTION_UP, 112, 500);
        g.run(0.05f);
        // A 12 px screen move after the resume shifts the plane about 17 px (12 × 680 / 480 = 17).
        // The drag therefore counts from where the held touch began, and y stays put.
        assertEquals(x + 17, plane.getX(), 2);
        assertEquals(y, plane.getY(), 2);
    }

    @Test
    public void wonStageRunsTheBonusRushToTheResultsThenTheShopAndPlaneSelect() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        // GameData.getPlane stands for the boss here: it is non-null once the boss has spawned and
        // null again after it dies.
        assertTrue("the boss comes", runUntil(() -> GameData.getPlane() != null, 40));
        assertEquals("it waited for the waves before it", 1, GameStage.getEnemyPlanes().getChildren().size);
        g.run(0.5f);
        assertTrue("boss HP bar", GameOverlay.getInstance().progressBar.isVisible());
        assertTrue("the boss dies", runUntil(() -> StageController.finished, 60));
        assertNull(GameData.getPlane());
        // StageController.countdown runs down after the win. The loop steps to 15, then samples
        // every 16 ms frame down to 13.5, so the short white flash of the UI stage cannot fall
        // between two samples.
        runUntil(() -> StageController.countdown <= 15, 10);
        boolean flash = false;
        while (StageController.countdown > 13.5f) {
            g.run(0.016f);
            flash |= GameStage.getUiStage().isVisible();
        }
        assertTrue("white flash", flash);
        // Once the flash is over, the UI stage is back at full scale.
        assertEquals(1, GameStage.getUiStage().getScaleX(), 0);
        assertTrue("bonus backdrop", SceneManager.getGroup(GLayer.map).getChildren().get(2).isVisible());
        g.run(0.6f);
        // Child 6 of the sprite layer holds the rush and must have at least one actor per Waypoint
        // point.
        assertTrue("bonus rush", ((Group) SceneManager.getGroup(GLayer.sprite).getChildren().get(6)).getChildren().size >= Waypoint.getPoints().length);
        // The results come within 20 s. The level has advanced from 2 to 3, and the screen runs in
        // fastMode.
        assertTrue(g.runUntil(MainMenuScreen.class, 20));
        assertEquals(3, GameData.getLevel());
        assertTrue(MainMenuScreen.fastMode);
        g.run(1.5f);
        assertEquals(8, GMain.sceneId);
        // The results' button 54 px from the bottom edge on the left opens UpgradeScreen, which
        // clears MainMenuScreen.instance.
        g.tap(30, GMain.viewHeight - 54);
        assertTrue(g.runUntil(app.levelselect.UpgradeScreen.class, 5));
        assertNull("results left", MainMenuScreen.instance);
        g.run(1.5f);
        // UpgradeScreen's own button brings back the results, now out of fastMode. The results'
        // right-hand button at x 366 then goes to plane select.
        g.tap(33, GMain.viewHeight - 61);
        assertTrue(g.runUntil(MainMenuScreen.class, 5));
        assertFalse(MainMenuScreen.fastMode);
        g.run(1.5f);
        g.tap(366, GMain.viewHeight - 54);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 5));
    }

    @Test
    public void bombAndShieldButtonsSpendStockOrOpenTheShop() throws Exception {
        // One bomb and one shield in stock, so the buy tip is hidden and each button first spends
        // its stock.
        Flow.saved(2, 3, 1, 1, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        g.run(4);
        assertFalse(GameOverlay.tipPanel.isVisible());
        tapBomb();
        // getHitCount reads the bomb stock here, which drops from 1 to 0. getGems below is the
        // shield stock.
        assertEquals(0, GameData.getHitCount());
        assertTrue(BombPlane.isBombing());
        assertTrue("buy-bombs tip after the last bomb", GameOverlay.tipPanel.isVisible());
        tapShield();
        assertEquals(0, GameData.getGems());
        assertTrue("the map stays", SceneManager.getGroup(GLayer.map).getChildren().get(0).isVisible());
        assertTrue(runUntil(() -> !BombPlane.isBombing(), 10));
        // With no stock left, each tap opens the shop and freezes the stage, and closing the shop
        // lets play go on.
        tapBomb();
        assertTrue(GameStage.isFrozen());
        closeShop();
        assertFalse(GameStage.isFrozen());
        tapShield();
        assertTrue(GameStage.isFrozen());
        closeShop();
        assertFalse(GameStage.isFrozen());
        int panels = ui().getChildren().size;
        // A tap 65 px in and 120 px from the bottom edge both freezes the stage and adds a panel
        // to the UI layer.
        g.tap(65, GMain.viewHeight - 120); // the gift hot spot
        assertTrue(GameStage.isFrozen());
        assertTrue("gift panel", ui().getChildren().size > panels);
    }

    @Test
    public void theGiftHotSpotsPayPanelLetsTheBattleGoOnAfterEitherButton() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        // Waits for an enemy so that enemiesMove has one to watch.
        assertTrue(runUntil(() -> GameStage.getEnemyPlanes().getChildren().size > 0, 15));
        g.tap(65, GMain.viewHeight - 120);
        assertTrue(GameStage.isFrozen());
        // Either pay-panel button must release the stage: the first button here, and the OK in
        // Flow.payOk below.
        payPanelSecond();
        assertFalse(GameStage.isFrozen());
        assertTrue(enemiesMove());
        tapPause();
        assertSame("the pause button works", ui(), GameOverlay.libaoPanel.getParent());
        Flow.tap(g, slot(0)); // resume
        // The resume countdown ends between 2.5 and 3.5 s, as the pause-panel test shows, so 3.5 s
        // brings play back.
        g.run(3.5f);
        g.tap(65, GMain.viewHeight - 120);
        Flow.payOk(g); // billing answers unpaid
        assertFalse(GameStage.isFrozen());
        assertTrue(enemiesMove());
        tapPause();
        assertSame(ui(), GameOverlay.libaoPanel.getParent());
    }

    @Test
    public void pausePanelMutesResumesAndQuitsThenTheNextBattleStarts() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        g.run(7);
        tapPause();
        assertTrue(GameStage.isFrozen());
        Group panel = GameOverlay.libaoPanel;
        assertSame(ui(), panel.getParent());
        // Slot 2 toggles mute, which is read through GameData.isBossMode.
        Flow.tap(g, slot(2));
        assertTrue("muted", GameData.isBossMode());
        Flow.tap(g, slot(0));
        g.run(2.5f);
        // After 2.5 s the resume countdown still holds the stage. One more second releases it and
        // removes the panel.
        assertTrue("the countdown runs", GameStage.isFrozen());
        g.run(1);
        assertFalse(GameStage.isFrozen());
        assertNull(panel.getParent());
        // a shop opened after the pause still lets the battle go on when closed
        tapBomb();
        assertTrue(GameStage.isFrozen());
        closeShop();
        assertFalse(GameStage.isFrozen());
        tapPause();
        // Slot 1 asks to quit. Child 3 of the confirm panel that it opens goes to the menu, which
        // empties the enemy layer.
        Flow.tap(g, slot(1));
        g.run(0.5f);
        Flow.tap(g, ((Group) last(ui())).getChildren().get(3));
        assertTrue(g.runUntil(MenuScreen.class, 5));
        assertEquals(0, GameStage.getEnemyPlanes().getChildren().size);
        g.run(1.5f);
        // A second battle in the same process must put a new plane in place and must not stay
        // frozen from the pause that was quit.
        Flow.toBattle(g);
        PlayerPlane plane = GameStage.getUserPlane();
        assertSame(plane, GameStage.getSpecialPlanes().getChildren().get(0));
        g.run(4);
        assertEquals(GMain.viewHeight - 200, plane.getY(), 1);
        tapBomb();
        closeShop();
        assertFalse("a pause left by quitting does not hold the next battle", GameStage.isFrozen());
    }

    @Test
    public void pausePanelShowsFiveSlotsAndItsGiftButtonOffersPayPointFifteen() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        g.run(7);
        tapPause();
        // Counts only Button children, so the effect actor next to the gift button is not
        // included.
        int buttons = 0;
        for (Actor a : GameOverlay.libaoPanel.getChildren())
            if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Button)
                buttons++;
        assertEquals("the gift button and five slots", 6, buttons);
        // Child 0 is the gift button. Flow.panel names its pay panel "016".
        Flow.tap(g, GameOverlay.libaoPanel.getChildren().get(0));
        g.run(0.5f);
        assertEquals("016", Flow.panel());
    }

    @Test
    public void theShopOfferCanComeOnceTheBossBarHasFilled() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        // Launch set the chance to 0. Setting it to 100 here makes the offer certain once it can
        // come.
        GMain.chancePercent = 100;
        assertTrue("the boss comes", runUntil(() -> GameData.getPlane() != null, 40));
        g.run(5.5f); // a 4 s wait, then the bar fills over 2 s
        // The shop is still absent 5.5 s after the boss arrives and open a second later, frozen.
        assertNull(Flow.panel());
        g.run(1);
        assertEquals("haohualibao", Flow.panel());
        assertTrue(GameStage.isFrozen());
    }

    @Test
    public void goingToTheBackgroundOpensThePausePanelAndLeavingClearsTheStage() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        // Nine seconds put enemies on the stage before the app goes to the background.
        g.run(9);
        g.controller.pause();
        assertTrue(GameStage.isFrozen());
        assertSame(ui(), GameOverlay.libaoPanel.getParent());
        assertTrue(GameStage.getEnemyPlanes().getChildren().size > 0);
        // Tears down by hand and nulls g so that closeApp does not run the teardown a second time.
        // Afterwards the scene id is -1 and the enemy and UI layers are empty.
        g.controller.stop().destroy();
        g.close();
        g = null;
        assertEquals(-1, GMain.sceneId);
        assertEquals(0, GameStage.getEnemyPlanes().getChildren().size);
        assertEquals(0, ui().getChildren().size);
    }

    /** The bullets of that kind on the stage, in the order they were fired. */
    static java.util.List<Actor> bullets(Class<?> kind) {
        // Lists normal bullets first and then homing ones, each group in child order.
        // kind.isInstance also matches subclasses.
        java.util.List<Actor> list = new java.util.ArrayList<>();
        for (Group group : new Group[] { GameStage.getNormalBullets(), GameStage.getHomingBullets() })
            for (Actor b : group.getChildren())
                if (kind.isInstance(b))
                    list.add(b);
        return list;
    }

    @Test
    public void theSecondPlaneFiresHomingBulletsThatTurnOntoEnemies() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        GameData.setLives(1); // the plane chosen last time
        g = Flow.launch();
        // Sets every upgrade's private level field to 2 by reflection, after launch and before
        // plane select is reached.
        java.lang.reflect.Field level = Upgrade.class.getDeclaredField("level");
        level.setAccessible(true);
        for (Upgrade u : Upgrade.upgrades)
            level.set(u, 2); // bought upgrades open the second plane
        Flow.toBattle(g);
        assertEquals(1, GameData.getLives());
        // A TrackBullet's private homingTarget holds the HomingMotion whose target the loop reads.
        java.lang.reflect.Field motion = TrackBullet.class.getDeclaredField("homingTarget");
        motion.setAccessible(true);
        boolean hit = false;
        Actor b = null;
        Flyer target = null;
        float heading = 0, turned = 0;
        int hp = 0;
        // Steps 16 ms frames for up to 20 s. It tracks the first TrackBullet with a target,
        // recording its starting rotation and the widest turn away from it. When the bullet leaves
        // the stage, the loop checks that it turned more than 10 degrees and that the target lost
        // health over that last frame.
        for (float t = 0; t < 20 && !hit; t += 0.016f) {
            if (b == null)
                for (Actor a : bullets(TrackBullet.class))
                    if ((target = ((HomingMotion) motion.get(a)).getTarget()) != null) {
                        b = a;
                        heading = turned = 0;
                        break;
                    }
            if (b != null)
                hp = target.getHealth();
            g.run(0.016f);
            if (b == null)
                continue;
            if (b.getParent() != null) {
                // A heading of 0 counts as not yet recorded, so the first nonzero rotation on the
                // stage becomes the start.
                if (heading == 0)
                    heading = b.getRotation();
                turned = Math.max(turned, Math.abs(b.getRotation() - heading));
            } else {
                hit = turned > 10 && target.getHealth() < hp; // used up on its target, after a turn
                b = null;
            }
        }
        assertTrue(hit);
    }

    @Test
    public void secondStageEnemiesFireSplittingBulletsAndItsBossASpiralAndALaser() throws Exception {
        Flow.saved(2, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        // the fourth wave fires e3: a ring whose bullets each fire e2's fan of 3 at 1 s and end at 1.1 s
        assertTrue(runUntil(() -> !bullets(ParentBullet.class).isEmpty(), 20));
        java.util.List<Actor> parents = bullets(ParentBullet.class);
        int fanned = 0;
        // Over 1.2 s of 16 ms frames, counts each CommonBullet that is new this frame and within
        // 10 px of a live parent's position plus 15 in y.
        for (float t = 0; t < 1.2f; t += 0.016f) {
            // before holds the previous frame's CommonBullets and at holds the parents still on
            // the stage, so only bullets born this frame next to a live parent count.
            java.util.List<Actor> before = bullets(CommonBullet.class), at = new java.util.ArrayList<>();
            for (Actor p : parents)
                if (p.getParent() != null)
                    at.add(p);
            g.run(0.016f);
            for (Actor c : bullets(CommonBullet.class))
                for (Actor p : at)
                    if (!before.contains(c) && Math.hypot(c.getX() - p.getX(), c.getY() - p.getY() - 15) < 10)
                        fanned++;
        }
        assertTrue(fanned >= 3);
        for (Actor p : parents)
            assertNull(p.getParent());
        // the boss fires b2: a laser from its gun that follows it and, where it sweeps onto the player,
        // takes a life
        assertTrue(runUntil(() -> !bullets(LaserBullet.class).isEmpty(), 30));
        Actor laser = bullets(LaserBullet.class).get(0), boss = GameData.getPlane();
        float bossX = boss.getX();
        g.run(0.3f);
        // In 0.3 s the boss moves more than 10 px in x. The laser keeps to its x and sits 30 above
        // its y.
        assertTrue(boss.getX() > bossX + 10);
        assertEquals("a frame behind at most", boss.getX(), laser.getX(), 1.5f);
        assertEquals(boss.getY() + 30, laser.getY(), 0.5f);
        // getBombs is the life count here. The laser's sweep costs exactly one life by the time it
        // leaves the stage.
        int lives = GameData.getBombs();
        assertTrue(runUntil(() -> laser.getParent() == null, 10));
        assertEquals(lives - 1, GameData.getBombs());
        // and a spiral of bullets that slow from 200 to 60 px/s, then speed up again
        Actor s = null;
        float x, y = 0;
        // Up to 100 tries. Each try takes a SpeedBullet born in this frame, then drops it unless
        // its y grows over the next frame.
        for (int i = 0; i < 100 && s == null; i++) {
            java.util.List<Actor> before = bullets(SpeedBullet.class);
            g.run(0.016f);
            for (Actor b : bullets(SpeedBullet.class))
                if (!before.contains(b)) {
                    y = b.getY();
                    s = b;
                }
            g.run(0.016f);
            if (s != null && s.getY() <= y)
                s = null; // one fired down the screen stays on it long enough
        }
        assertNotNull(s);
        float[] moved = new float[3];
        // Measures the distance moved in 0.1 s at about 0, 0.6 and 1.2 s after the pick.
        for (int i = 0; i < 3; i++) {
            x = s.getX();
            y = s.getY();
            g.run(0.1f);
            moved[i] = (float) Math.hypot(s.getX() - x, s.getY() - y);
            g.run(0.5f);
        }
        // The middle sample must be under two thirds of each outer one. For example, at 200 px/s,
        // 0.1 s covers 20 px; at 60 px/s it covers 6 px, and 20 > 1.5 × 6.
        assertTrue(moved[0] > 1.5f * moved[1] && moved[2] > 1.5f * moved[1]);
    }

    /** Steers the plane onto the nearest enemy bullet until the player is hit. */
    void flyIntoBullets() {
        // getBombs is the life count. The loop stops on a lost life, on a frozen stage (the shop
        // after the last life) or after 60 s.
        int lives = GameData.getBombs();
        for (float t = 0; t < 60 && GameData.getBombs() == lives && !GameStage.isFrozen(); t += 0.12f) {
            Actor plane = GameStage.getUserPlane(), near = null;
            // Picks the nearest normal bullet by the sum of the x and y gaps.
            for (Actor b : GameStage.getNormalBullets().getChildren())
                if (near == null || Math.abs(b.getX() - plane.getX()) + Math.abs(b.getY() - plane.getY())
                        < Math.abs(near.getX() - plane.getX()) + Math.abs(near.getY() - plane.getY()))
                    near = b;
            if (near == null)
                g.run(0.12f);
            else
                g.drag(240, 400, 240 + (near.getX() - plane.getX()) * 480 / 680, 400 + near.getY() - plane.getY(), 0.03f);
        }
    }

    @Test
    public void aHitCostsALifeAndTheLastOneOpensTheShopWhereCrystalsBuyARevival() throws Exception {
        // Save with 2 lives and 40000 crystals, exactly one revival's price.
        Flow.saved(2, 1, 0, 0, 40000);
        g = Flow.launch();
        Flow.toBattle(g);
        flyIntoBullets();
        assertEquals(0, GameData.getBombs());
        assertFalse("respawned", GameStage.isFrozen());
        assertEquals(0, GameOverlay.root.getChildren().size);
        g.run(3.5f);
        assertEquals("flown in again", GMain.viewHeight - 200, GameStage.getUserPlane().getY(), 1);
        flyIntoBullets();
        assertTrue("the last life lost", GameStage.isFrozen());
        g.run(0.3f);
        Actor exchangeLives = null, close = null;
        // After the loop, close holds the last Button and exchangeLives the one before it.
        for (Actor a : ((Group) last(ui())).getChildren())
            if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Button) {
                exchangeLives = close;
                close = a;
            }
        int crystals = GameData.getScore();
        Flow.tap(g, exchangeLives);
        assertEquals(1, GameData.getBombs());
        // The revival takes exactly 40000 crystals, read through getScore, and gives back one
        // life.
        assertEquals(crystals - 40000, GameData.getScore());
        assertFalse(GameStage.isFrozen());
        assertTrue(Achievement.getAchievement(7).isUnlocked());
    }

    @Test
    public void closingTheShopWithoutLivesFailsTheChallenge() throws Exception {
        // No lives to spare, so the first hit opens the shop.
        Flow.saved(2, 0, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        flyIntoBullets();
        assertTrue(GameStage.isFrozen());
        assertEquals(0, GameData.getPowerLevel());
        // a crystal pack's pay panel, closed either way, goes back to the shop
        g.run(0.3f);
        // bsBtn0 is the shop's first crystal pack. Its pay panel, closed by OK or by the first
        // button, must bring the shop back with the stage still frozen.
        Flow.tap(g, ui().findActor("bsBtn0"));
        Flow.payOk(g);
        assertNotNull("the shop is back", ui().findActor("bsBtn0"));
        Flow.tap(g, ui().findActor("bsBtn0"));
        payPanelSecond();
        assertNotNull(ui().findActor("bsBtn0"));
        assertTrue(GameStage.isFrozen());
        closeShop();
        g.run(0.5f);
        // Closing the shop leaves a final UI panel, and tapping it returns to the menu.
        Flow.tap(g, last(ui()));
        assertTrue(g.runUntil(MenuScreen.class, 5));
    }

    @Test
    public void bossChallengeWonReturnsToBossSelectAndKeepsTheBestDifficulty() throws Exception {
        // Level 13, with 3 in the first card byte.
        Flow.saved(13, 3, 0, 0, 0, 3);
        g = Flow.launch();
        // Taps at fixed screen points lead through LevelSelectScreen and PlaneSelectScreen into a
        // battle whose mode reads 1.
        g.tap(397, 768);
        assertTrue(g.runUntil(LevelSelectScreen.class, 10));
        g.run(1.5f);
        g.tap(108, 554);
        g.tap(409, 829);
        g.run(0.5f);
        g.tap(240, 417);
        assertTrue(g.runUntil(PlaneSelectScreen.class, 20));
        g.run(1.5f);
        g.tap(407, 797);
        assertTrue(g.runUntil(PlayScreen.class, 20));
        assertEquals(1, StageController.getMode());
        assertTrue(runUntil(() -> StageController.finished, 90));
        assertEquals("no victory step, no rush", 8, StageController.countdown, 0.1f);
        // getCounter(0) keeps the 3 that was saved in the first card byte.
        assertEquals("hard stays cleared", 3, GameData.getCounter(0));
        assertTrue(g.runUntil(LevelSelectScreen.class, 9));
        assertFalse(GameStage.isBattleOver());
    }

    @Test
    public void replayingAnEarlierStageKeepsTheLevelAndTakesThatStagesAchievement() throws Exception {
        Flow.saved(6, 3, 0, 0, 0);
        g = Flow.launch();
        // Taps campaign map point (214, 579) before confirming. The map shows five stages
        // unlocked.
        Flow.toBattle(g, 214, 579);
        assertEquals(5, LevelSelectScreen2.unlockedCount);
        // Up to 150 s for the stage to end unaided. The level stays 6 and only achievement 5 is
        // taken.
        assertTrue(g.runUntil(MainMenuScreen.class, 150));
        assertEquals(6, GameData.getLevel());
        assertTrue(Achievement.getAchievement(5).isUnlocked());
        assertFalse(Achievement.getAchievement(2).isUnlocked());
    }

    @Test
    public void theLastStageLeadsFromTheResultsToTheEndingText() throws Exception {
        Flow.saved(12, 3, 0, 0, 0);
        g = Flow.launch();
        Flow.toBattle(g);
        assertTrue(g.runUntil(MainMenuScreen.class, 150));
        assertEquals(13, GameData.getLevel());
        g.run(1.5f);
        g.tap(366, GMain.viewHeight - 54);
        assertTrue(g.runUntil(IntroScreen.class, 5));
        assertTrue(GameData.isGameOver());
        Group page = (Group) last(ui());
        // The page holds an image, a skip button, and then one label per line of cg3.
        assertEquals("image, skip, one label a line", GStrRes.cg3.get().split("\n").length + 2, page.getChildren().size);
        int chars = GStrRes.cg3.get().replace("\n", "").length();
        // Typing takes 0.1 s a character. At 0.6 s short of the end one action is still running,
        // and 1.5 s later none is. For example, 100 characters run 9.4 s first.
        g.run(chars * 0.1f - 0.6f);
        assertEquals("still typing, 0.1 s a character", 1, page.getActions().size);
        g.run(1.5f);
        assertEquals(0, page.getActions().size);
        // Child 1 of the page is the skip button, which leads to the menu.
        Flow.tap(g, page.getChildren().get(1));
        assertTrue(g.runUntil(MenuScreen.class, 5));
    }
}
