/*
 * Runs the player's bomb attack. startBombing spawns a fixed formation of player-side planes above
 * the screen that slide down into place and follow the scene's horizontal scroll; each then turns
 * toward a random enemy and flies off. Static state (bombing, bombTimer, bombPool) is shared by
 * every bomb: updateBombTimer advances the timer, and each bomb's update reads it to decide when
 * to attack. While attacking, a bomb that touches an enemy deals 500 damage to it and to every
 * other enemy within 300 units, then recycles itself; throughout, bombs recycle overlapping normal
 * bullets.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.BaseBullet;

import app.action.CheckFinishedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.SceneManager;
import app.core.SoundManager;
import app.flight.data.BulletPattern;
import app.flight.data.GeometryUtil;
import app.flight.data.Upgrade;
import app.hud.GameStage;
import com.badlogic.gdx.utils.Array;

/**
 * 保险飞机
 */
public class BombPlane extends Plane
{
	//保险覆盖索引
	private static int[][] bombOffsets = new int[][] {
		{ 0, 0},
		{-85, 60}, {85,  60},
		{-170, 120}, {0, 120}, {170, 120},
		{-85, 180}, {85, 180}
	};
	// 角度
	private static int[] bombAngles = new int[] {0, 30, -30, 30, 0, -30, 30, -30};
	// 保险组合
	private static int[][][] bombFormations = new int[][][] {
		{{0, 1, 2}},
		{{0, 1, 2}, {4, 0, 0}},
		{{0, 1, 2, 3, 5}},
		{{0, 1, 2, 3, 5}, {4, 0, 0, 0, 0}},
		{{0, 1, 2, 3, 5}, {6, 7}},
		{{0, 1, 2, 3, 5}, {4, 6, 7}},
	}; 
	
	/**
	 * Active bombs; recycle removes a bomb by identity, which clearBombs relies on.
	 */
	private static Array<BombPlane> bombPool = new Array<BombPlane>(8);
	private static boolean bombing = false;
	//保险计时
	private static float bombTimer = 0;
	
	private int spawnX;
	private int spawnY;
	/**
	 * 0 before spawning, 1 while descending, 2 once attacking; only state 2 can explode.
	 */
	private int bombState = 0;
	public BombPlane() {
		playerSide = true;
		hitBoxes = new int[][] {{-42, -35, 85, 60}};
	}
	/**
	 * 清除保险
	 */
	public static void clearBombs() {
		if (!bombing) return;
		bombing = false;
		// Walks backward because each recycle call removes that bomb from bombPool.
		for (int i = bombPool.size - 1; i >= 0; --i) {
			BombPlane bomb = bombPool.get(i);
			bomb.recycle();
		}
	}
	/**
	 * 保险飞机
	 */
	public static void startBombing() {
		if (bombing) return;
		bombing = true;
		bombTimer = 0;
		GameStage.getUserPlane().setInvincibleTimer(3f);
		// 出保险飞机的声音
		SoundManager.playSoundLoop("boom_user.ogg");
		// Horizontal offset that keeps bombs aligned with the scrolling sprite layer;
		// updateDescent recomputes it every frame.
		float offsetX = 240-SceneManager.getGroup(GLayer.sprite).getX();
		Upgrade.getUpgrade(5).getLevel();
		// 始终使用最后一种保险组合
		int[][] formation = bombFormations[5];
		// Rows start at y 908 and step by 120; formation 5 gives five bombs in the first row and
		// three in the second, eight in all, matching the bomb pool cap in PlaneEnum.
		for (int i = 0, y = 908; i < formation.length; ++i, y += 120) {
			for (int j = 0; j < formation[i].length; ++j) {
				BombPlane bomb = (BombPlane)Flyer.obtain(PlaneEnum.bomb);
				int index = formation[i][j];
				int[] pos = bombOffsets[index];
				int x = bomb.spawnX = pos[0];
				bomb.spawnY = pos[1];
				// The offset index is passed to init, and aimAtNearest indexes bombAngles by
				// typeIndex for its fallback heading.
				bomb.init(index);
				bomb.setPosition(x + offsetX, y);
				bomb.setVisible(true);
				// Moves each bomb to y = spawnY + 508 at 300 units a second: index 0 in row one
				// has dy = 0 + 508 - 908 = -400 over 1.33 s, and index 6 in row two has dy = 180 +
				// 508 - 1028 = -340 over 1.13 s.
				int dy = bomb.spawnY+508-y;
				bomb.addAction(Actions.moveBy(0, dy, -dy/300f, Interpolation.pow2Out));
				bomb.resetState();
				bomb.bombState = 1;
				bombPool.add(bomb);
				GameStage.addPlane(bomb);
			}
		}
	}
	public static boolean isBombing() {
		return bombing;
	}
	public static void updateBombTimer() {
		int bombLevel = Upgrade.getUpgrade(5).getLevel();
		// Level 2 gives 6.4 s; the check runs before the delta is added, so bombing ends on the
		// frame after the timer reaches the duration.
		float bombDuration = 5+0.7f*bombLevel;
		if (bombTimer >= bombDuration) bombing = false;
		bombTimer += SceneManager.getDelta();
	}
	@Override
	public void init(int index) {
		super.init(index);
		setSprite("dijiall","baoxianfeiji");
		setPattern(BulletPattern.getPattern("baoxian"));
		setMaxHealth(100);
		setDeathEffect("baoxian");
		shadow.setEnabled(false);
	}
	/**
	 * 消弹
	 */
	public void damageBullets() {
		Array bullets = GameStage.getNormalBullets().getChildren();
		for (int i = 0; i < bullets.size; ++i) {
			Flyer bullet = (BaseBullet)bullets.get(i);
			if (overlaps(bullet)) {
				bullet.recycle();
			}
		}
	}
	/**
	 * 寻找碰到的敌机,进行自爆
	 */
	public void explodeNearby() {
		// Only attacking bombs explode, and only while the player plane is active.
		if (bombState != 2) return;
		if (!GameStage.getUserPlane().isActive()) return;
		Group group = GameStage.getEnemyPlanes();
		Array planes = group.getChildren();
		// Only the first overlapping enemy triggers; the break after recycle stops the scan.
		for (int i = planes.size - 1; i >= 0; --i) {
			Flyer target = (Plane)planes.get(i);
			if (overlaps(target)) {
				SoundManager.playSoundLoop("boom_m.ogg");
				// 伤害附近范围内的所有敌机
				target.onDamage(500);
				if (target.isDead()) {
					GameStage.playEffect("boom_m", GameStage.getCrystalEffects(), target.getCenterX(), target.getCenterY(), false);
				}
				for (int j = planes.size - 1; j >= 0; --j) {
					Plane other = (Plane)planes.get(j);
					if (other == target) continue;
					int dx = (int)(other.getX() - getX());
					int dy = (int)(other.getY() - getY());
					// The splash radius of 300 is measured from this bomb's position and compared
					// as squares (90000), so no square root is needed.
					if (dx * dx + dy * dy <= 300 * 300) {
						other.onDamage(500);
					}
				}
				recycle();
				break;
			}
		}
	}
	/**
	 * 保险飞机飞向随机一架敌机所在
	 */
	public void aimAtNearest() {
		float angle;
		Group group = GameStage.getEnemyPlanes();
		if (group.getChildren().size > 0) {
			// Picks any enemy at random, not the closest one.
			EnemyPlane ep = (EnemyPlane)group.getChildren().get(MathUtils.random(group.getChildren().size - 1));
			angle = GeometryUtil.angleBetween(getX(), getY(), ep.getX(), ep.getY());
		} else {
			// Fallback heading when there are no enemies: index 0 gets 90, which gives rotation 0
			// and moveBy(0, -1000).
			angle = 90 + bombAngles[typeIndex];
		}
		setRotation(angle - 90);
		// Travels 1000 units along the heading in one second, with the sine term negated for y;
		// CheckFinishedAction then follows.
		addAction(Actions.sequence(
			Actions.moveBy(1000 * MathUtils.cosDeg(angle), -(1000 * MathUtils.sinDeg(angle)), 1),
			CheckFinishedAction.obtain()
		));
	}
	
	// 下降中跟随场景横向偏移，到时后转为攻击
	public void updateDescent() {
		int bombLevel = Upgrade.getUpgrade(5).getLevel();
		switch (bombState) {
		case 1:
			// The attack starts one second before updateBombTimer ends bombing (4 + 0.7*level
			// against 5 + 0.7*level); at level 2 that is 5.4 s versus 6.4 s.
			boolean isAttacking = bombTimer >= (0.7f*bombLevel + 4);
			float offsetX = 240 - SceneManager.getGroup(GLayer.sprite).getX();
			setX(spawnX + offsetX);
			if (isAttacking) {
				bombState = 2;
				// Drops the descent moveBy so it does not run alongside the attack move.
				clearActions();
				aimAtNearest();
			}
			break;
		}
	}
	@Override
	public boolean recycle() {
		bombPool.removeValue(this, true);
		return super.recycle();
	}
	@Override
	public void update() {
		// Order matters: a state change in updateDescent lets explodeNearby act in the same frame.
		updateDescent();
		explodeNearby();
		damageBullets();
		super.update();
	}
}
