package com.cylaza.flight.gameLogic;

import static org.junit.Assert.*;

import app.flight.data.BulletPattern;
import app.flight.data.FormationTable;
import app.flight.data.GameData;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.hud.StageController;
import app.levelselect.GameScreen;
import app.levelselect.LevelSelectScreen2;
import app.levelselect.LoadingScreen;
import app.levelselect.MenuScreen;
import app.levelselect.PlaneSelectScreen;
import app.levelselect.PlayScreen;
import app.particle.ParticleActor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.BaseBullet;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.flyer.plane.EnemyPlane;
import com.cylaza.flight.gameLogic.flyer.plane.PlaneEnum;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Planes, bullets and pick-ups in a running battle (jobs 8.2-8.5), entered as the menus do. */
@RunWith(RobolectricTestRunner.class)
public class FlyerTest {
    private GameDriver game;
    private PlayerPlane up;

    @Before
    public void start() throws Exception {
        game = new GameDriver();
        game.tapToStart();
        for (int i = 0; i < 200 && !(game.screen() instanceof MenuScreen); i++) {
            if (game.screen() instanceof GameScreen)
                game.tap(420, 813); // the first-run story's skip button
            game.run(0.1f);
        }
        enterBattle();
    }

    @After
    public void stop() {
        if (game.screen() instanceof PlayScreen)
            leaveBattle(); // clears the stage's flyers, as every battle's end does
        game.close();
    }

    /** Start (menu), go (plane select), confirm (map): the calls their buttons make. */
    private void enterBattle() {
        StageController.setMode((byte) 0);
        LoadingScreen.showLoading(3, game.screen());
        assertTrue(game.runUntil(PlaneSelectScreen.class, 20));
        LoadingScreen.showLoading(2, game.screen());
        assertTrue(game.runUntil(LevelSelectScreen2.class, 20));
        LoadingScreen.showLoading(0, game.screen());
        assertTrue(game.runUntil(PlayScreen.class, 20));
        up = GameStage.getUserPlane();
        for (int i = 0; i < 100 && (up.isTransforming() || GameStage.isFrozen()); i++) {
            if (GameStage.isFrozen())
                game.tap(240, 300); // the stage's story popup
            game.run(0.1f);
        }
    }

    /** Quit from the pause panel, confirmed. */
    private void leaveBattle() {
        GameOverlay.gameContext.open(GMain.createResultScreen());
        assertTrue(game.runUntil(MenuScreen.class, 10));
    }

    /** An enemy placed as StageController spawns one. */
    private EnemyPlane enemy(int id, float x, float y) {
        EnemyPlane e = (EnemyPlane) Flyer.obtain(PlaneEnum.enemy);
        e.init(id);
        e.setPosition(x, y);
        GameStage.addPlane(e);
        return e;
    }

    /** One shot of the flyer's gun i; returns the new bullet. */
    private BaseBullet shot(Flyer owner, int i, float angle, float speed) {
        owner.getShooter(i).shoot(angle, speed);
        Group g = owner.isFriendly() ? GameStage.getHomingBullets() : GameStage.getNormalBullets();
        return (BaseBullet) g.getChildren().get(g.getChildren().size - 1);
    }

    private BulletPattern[] pattern(String text) throws Exception {
        File f = File.createTempFile("pattern", ".bt");
        Files.writeString(f.toPath(), text);
        return BulletPattern.parse(new FileHandle(f));
    }

    @Test
    public void playerFiresByPowerLevel() {
        assertArrayEquals(FormationTable.getCoords(), up.getHitBoxes()[0]);
        game.run(0.5f);
        Group bullets = GameStage.getHomingBullets();
        assertTrue(bullets.getChildren().size > 0);
        BaseBullet b = (BaseBullet) bullets.getChildren().get(bullets.getChildren().size - 1);
        assertTrue(b.isFriendly());
        float y = b.getY();
        game.run(0.03f);
        assertTrue("player bullets fly up", b.getY() < y - 10);
        up.dropGoodsOfType(2); // power 3, then 4 transforms
        up.dropGoodsOfType(2);
        game.run(2.5f);
        assertEquals(4, GameData.getPowerLevel());
        assertArrayEquals(FormationTable.getCoords(), up.getHitBoxes()[0]);
        assertTrue("transformed", up.getAnimation().matches("g_13|g_8"));
        game.run(GameData.getBulletLevel() + 0.5f);
        assertEquals("the power-max time runs out", 3, GameData.getPowerLevel());
    }

    @Test
    public void enemyFiresByItsPattern() {
        EnemyPlane e = enemy(2, 100, 150); // pattern e2: 3 shots 20 degrees apart after 0.6 s
        e.shootAll();
        game.run(0.5f);
        assertEquals(0, near(100, 165).size());
        game.run(0.5f);
        java.util.List<BaseBullet> shots = near(100, 165);
        assertEquals(3, shots.size());
        shots.sort((a, b) -> Float.compare(a.getX(), b.getX()));
        assertTrue(shots.get(0).getX() < 95 && Math.abs(shots.get(1).getX() - 100) < 1 && shots.get(2).getX() > 105);
        for (BaseBullet b : shots)
            assertTrue(b.isEnemy() && b.getY() > 165);
    }

    @Test
    public void stageScriptSpawnsWavesThatFire() {
        for (int i = 0; i < 150 && GameStage.getNormalBullets().getChildren().size == 0; i++)
            game.run(0.1f);
        assertTrue(GameStage.getEnemyPlanes().getChildren().size > 0);
        assertTrue(GameStage.getNormalBullets().getChildren().size > 0);
    }

    /** Enemy bullets within 100 px of the point. */
    private static java.util.List<BaseBullet> near(float x, float y) {
        java.util.List<BaseBullet> list = new java.util.ArrayList<>();
        for (Object o : GameStage.getNormalBullets().getChildren()) {
            BaseBullet b = (BaseBullet) o;
            if (Math.hypot(b.getX() - x, b.getY() - y) < 100)
                list.add(b);
        }
        return list;
    }

    @Test
    public void playerBulletDamagesEnemyOnceAndKillDropsGoods() {
        EnemyPlane e = enemy(2, 100, 150); // health 120, drop 3, score 6, kill points 300
        BaseBullet b = shot(up, 0, 90, 0);
        int attack = b.getAttack();
        b.setPosition(100, 150);
        game.run(0.02f);
        assertEquals(120 - Math.max(attack - e.getDefense(), 0), e.getHealth());
        assertTrue("the bullet is used up", gone(b, 100, 150));
        int kills = GameData.getKillCount(), points = GameData.getDistance();
        e.setHealth(attack);
        int before = countGoods();
        shot(up, 0, 90, 0).setPosition(100, 150);
        game.run(0.05f);
        assertNull(e.getParent());
        assertEquals(kills + 1, GameData.getKillCount());
        assertEquals(points + 300, GameData.getDistance());
        assertEquals("4 + 1 crystals and item 3", before + 6, countGoods());
    }

    @Test
    public void enemyBulletSpendsAShieldThenHitsThePlayer() {
        game.run(2.5f); // the fly-in's blink protection ends
        assertFalse(up.isShielded());
        EnemyPlane e = enemy(2, 100, 100);
        GameData.setGems(1);
        GameData.setBombs(1);
        BaseBullet b = shot(e, 0, 270, 0);
        b.setPosition(up.getX(), up.getY());
        game.run(0.016f);
        assertEquals(0, GameData.getGems());
        assertEquals(1, GameData.getBombs());
        assertNotNull("a shielded hit leaves the bullet", b.getParent());
        game.run(3.1f); // the shield's invincible time
        int goods = countGoods();
        b = shot(e, 0, 270, 0);
        b.setPosition(up.getX(), up.getY());
        float x = b.getX(), y = b.getY();
        game.run(0.016f);
        assertEquals(0, GameData.getBombs());
        assertTrue("the bullet is used up", gone(b, x, y));
        assertEquals("items 3, 1 and 1 drop", goods + 3, countGoods());
        assertEquals(GMain.viewHeight + 100, up.getY(), 1); // respawns below the screen
    }

    @Test
    public void pickedUpGoodsApplyTheirEffects() {
        int power = GameData.getPowerLevel(), gems = GameData.getGems(), lives = GameData.getBombs();
        int bombs = GameData.getHitCount(), crystals = GameData.getScore();
        for (int type : new int[] {1, 3, 4, 5, 6})
            up.dropGoodsOfType(type);
        game.run(2);
        assertEquals(0, countGoods());
        assertEquals(power + 1, GameData.getPowerLevel());
        assertEquals(gems + 1, GameData.getGems());
        assertEquals(lives + 1, GameData.getBombs());
        assertEquals(bombs + 1, GameData.getHitCount());
        assertEquals(crystals + 1 + GameData.getScoreRate() / 100, GameData.getScore());
    }

    @Test
    public void bombRunClearsEnemyBullets() {
        EnemyPlane e = enemy(2, 100, 100);
        for (int x = 100; x < 600; x += 100)
            shot(e, 0, 270, 0).setPosition(x, 300);
        GameData.setHitCount(1);
        game.tap(40, GMain.viewHeight - 50); // the bomb button
        assertTrue(BombPlane.isBombing());
        assertEquals(0, GameData.getHitCount());
        game.run(0.1f);
        assertEquals(0, GameStage.getNormalBullets().getChildren().size);
    }

    @Test
    public void pooledFlyersAreReusedAfterRecycle() {
        EnemyPlane e = enemy(2, 100, 150);
        e.takeDamage(50);
        e.recycle();
        EnemyPlane again = enemy(0, 200, 150);
        assertSame(e, again);
        assertEquals(30, again.getHealth());
        assertTrue(again.isAlive());
        BaseBullet b = shot(up, 0, 90, 600);
        b.recycle(); // as a hit does, in flight
        BaseBullet next = shot(up, 0, 90, 0);
        assertSame(b, next);
        next.setPosition(500, 400);
        game.run(0.05f);
        assertEquals("it keeps no old motion", 400, next.getY(), 0.1);
    }

    /** F17: leaving a battle must not recycle the player plane that the next battle reuses. */
    @Test
    public void secondBattleStillHasThePlayerPlane() {
        leaveBattle();
        enterBattle();
        assertSame(up, GameStage.getSpecialPlanes().getChildren().get(0));
        game.run(0.5f);
        assertTrue(GameStage.getHomingBullets().getChildren().size > 0);
    }

    /** F18: the plane-select preview reaches power level 4 without a transform. */
    @Test
    public void planeSelectPreviewRunsThroughPowerLevelFour() {
        leaveBattle();
        LoadingScreen.showLoading(3, game.screen());
        assertTrue(game.runUntil(PlaneSelectScreen.class, 20));
        game.run(5);
        assertTrue(game.screen() instanceof PlaneSelectScreen);
    }

    /** F40: a player missile with no enemy about keeps to its aim point, away from the player. */
    @Test
    public void playerMissileWithoutTargetFliesOn() throws Exception {
        assertEquals(0, GameStage.getEnemyPlanes().getChildren().size);
        up.setPattern(pattern("[m]\nbulletType=1\nmodel=18\nmaxDeltaDegree=360\n- end -\n"));
        BaseBullet b = shot(up, 0, 90, 300);
        float y = b.getY();
        game.run(1);
        assertTrue(b.getY() < y - 200);
    }

    @Test
    public void homingBulletTurnsToAnEnemy() throws Exception {
        EnemyPlane e = enemy(2, 100, up.getY() - 355);
        up.setPattern(pattern("[m]\nbulletType=1\nmodel=22\nmaxDeltaDegree=360\n- end -\n"));
        shot(up, 0, 90, 300);
        game.run(1.5f);
        assertTrue(e.getHealth() < 120);
    }

    /** F20, F21: a speed bullet speeds up within its limits; the motion it frees keeps none. */
    @Test
    public void speedBulletAcceleratesAndLeavesNoLimits() throws Exception {
        EnemyPlane e = enemy(2, 100, 100);
        e.setPattern(pattern("[s]\nbulletType=2\nmodel=1\nduration=0.5\ndeltaSpeed=200\nminSpeed=50\n"
                + "maxSpeed=400\n- end -\n[c]\nbulletType=0\nmodel=1\n- end -\n"));
        BaseBullet s = shot(e, 0, 270, 100);
        float y = s.getY();
        game.run(0.45f);
        assertEquals("100 px/s + 200 px/s2", 100 * 0.45f + 100 * 0.45f * 0.45f, s.getY() - y, 5);
        for (int i = 0; i < 20 && s.getParent() != null; i++)
            game.run(0.016f); // its lifetime ends; its motion goes back to the pool
        BaseBullet c = shot(e, 1, 270, 30);
        y = c.getY();
        game.run(0.5f);
        assertEquals(15, c.getY() - y, 2);
    }

    /** The battle-end super effect plays once however often it is switched on, and stops when off. */
    @Test
    public void superEffectPlaysOnceAndStops() {
        int before = particles(GameStage.getOverlay());
        up.setSuperEffect(true);
        up.setSuperEffect(true);
        assertEquals(before + 1, particles(GameStage.getOverlay()));
        up.setSuperEffect(false);
        assertEquals(before, particles(GameStage.getOverlay()));
    }

    /** The effect is on when a battle closes; at the next battle's clear it plays again. */
    @Test
    public void superEffectPlaysAgainInTheNextBattle() {
        up.setSuperEffect(true);
        leaveBattle();
        enterBattle();
        int before = particles(GameStage.getOverlay());
        up.setSuperEffect(true);
        assertEquals(before + 1, particles(GameStage.getOverlay()));
    }

    private static int particles(Group g) {
        int n = 0;
        for (Object a : g.getChildren())
            n += a instanceof ParticleActor ? 1 : a instanceof Group ? particles((Group) a) : 0;
        return n;
    }

    /** Recycled (a pooled bullet may already fly again elsewhere). */
    private static boolean gone(BaseBullet b, float x, float y) {
        return b.getParent() == null || b.getX() != x || b.getY() != y;
    }

    private static int countGoods() {
        try {
            java.lang.reflect.Field f = GameStage.class.getDeclaredField("goods");
            f.setAccessible(true);
            return ((Group) f.get(null)).getChildren().size;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
