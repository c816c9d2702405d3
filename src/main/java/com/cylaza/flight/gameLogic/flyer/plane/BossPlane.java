/*
 * Extends the enemy plane with boss behaviour. It registers itself with GameData on init and
 * unregisters in die. It keeps a BlendBullet group on the background that follows it for hurt
 * effects, and it swaps named scripted actions through setAction. On death it scatters three kinds
 * of goods based on its score, may drop extra goods depending on mode and difficulty, and plays a
 * delayed grey, rotate, scale and shake sequence that ends by calling onDeath through hitAction.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.math.MathUtils;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.bullet.BlendBullet;

import app.action.CallbackAction;
import app.action.CheckFinishedAction;
import app.action.ShakeAction;
import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.SoundManager;
import app.flight.data.AnimationData;
import app.flight.data.EnemyData;
import app.flight.data.GameData;
import app.flight.data.GameDataLoader;
import app.hud.GameStage;
import app.hud.StageController;
import app.particle.ParticleActor;
import com.badlogic.gdx.utils.Array;

public class BossPlane extends EnemyPlane {	

	/**
	 * Effect container kept apart from the inherited bullets group; recycle notifies its particles
	 * and detaches it.
	 */
	BlendBullet bulletGroup = new BlendBullet();
	float shootTimer;
	int[][] bossFormation;
	/**
	 * Size of the most recent positive hit, set in damage.
	 */
	int lastHit;
	// 当前行为
	AbstractAction currentAction;
	@Override
	public void dropDefault() 
	{
		// Only in mode 1: difficulty 1 drops on chance 0 to 19 (20%), difficulty 2 on 0 to 29
		// (30%), and any other difficulty never drops.
		if (StageController.getMode() == 1) {
			int chance = MathUtils.random(99);
			boolean dropCrys = (StageController.getDifficulty() == 1 && chance < 20) || (StageController.getDifficulty() == 2 && chance < 30); 
			// A single count goes to dropGoods, so this spawns three or four goods of kind 6.
			if (dropCrys) dropGoods(MathUtils.random(3,4));
		}
	}
	@Override
	public void init(int index) {
		super.init(index);
		currentAction = null;
		GameData.setPlane(this);
		shootTimer = 20;	
		bossFormation = getFormation().getAttackPoints();
		GameStage.getBackground().addActor(bulletGroup);
		lastHit = 0;
	}
	@Override
	public void playDeathSound() {
		SoundManager.playSoundLoop("boom_l.ogg");
	}
	@Override
	public void onDeath() {
		super.onDeath();
		playDeathSound();
	}
	@Override
	public void setSpriteFrame() {
		// Reached through EnemyPlane.onDeath. A score of 96 gives f = 8, s = 12 and g = 96 - 24 -
		// 24 = 48, which means 48, 12 and 8 goods of kinds 6, 7 and 8.
		int f = score / 12;
		int s = score / 8;
		int g = score - 2 * s - 3 * f;
		dropGoods(g, s, f);
	}

	@Override
	public AnimationData getFormation() {
		return AnimationData.getBossAni(EnemyData.get(typeIndex).getKind());
	}
	/**
	 * Empty, so bosses skip EnemyPlane's kind-based death effect, hit box scale and attached
	 * effect.
	 */
	@Override
	public void dropBonus(EnemyData ed) {}
	public void setAction(String name) 
	{
		if (currentAction != null) {
			// Restores the attack-point hit boxes captured in init before the old action is
			// removed.
			hitBoxes = bossFormation;
			removeAction(currentAction);
		}
		clearActions();
		addAction(currentAction = GameDataLoader.getAsset(name));
	}
	@Override
	public void onDamage(int damage) {
		for (int i = 1; i <= 5; ++i) {
			// Thresholds sit at 1/7 to 5/7 of max health, and each one this hit crosses plays a
			// hurt effect. With max 700, health 520 and damage 150, health ends at 370 after
			// crossing 500 and 400, so two effects play.
			int threshold = i * maxHealth / 7;
			// Thresholds rise, so once one is above current health, no later threshold can be
			// crossed.
			if (health < threshold) break;
			if (health >= threshold && health - damage < threshold) {
				int x = MathUtils.random(-50, 50);
				int y = MathUtils.random(-50, 50);
				GameStage.playEffect("hurt", bulletGroup, x, y, true);
			}
		}
		super.onDamage(damage);
	}
	public int getLastHit() {
		return lastHit;
	}
	public int getCurrentHp() {
		return health;
	}
	public int getMaxHp() {
		return maxHealth;
	}
	// Health where the boss bar turns to its second image.
	public int getStageHp() {
		return maxHealth / 2;
	}
	@Override
	public boolean recycle() {
		if (currentAction != null) {
			removeAction(currentAction);
			currentAction = null;
		}
		Array particles = bulletGroup.getChildren();
		for (int i = particles.size - 1; i >= 0; --i) {
			ParticleActor particle = (ParticleActor)particles.get(i);
			particle.notifyDone();
		}
		bulletGroup.remove();
		return super.recycle();
	}
	@Override
	public void update() {
		super.update();
		// Runs after super.update so the effect group uses this frame's position.
		bulletGroup.setPosition(getX(), getY());
	}
	@Override
	public void playDeathEffect() {
		GameStage.playEffect("bossdeath", GameStage.getCrystalEffects(), getX(), getY(), false);
	}
	@Override
	public boolean damage(int hits) {
		boolean dead = super.damage(hits);

		if (hits > 0) {
			lastHit = hits;
			if (dead) {
				GameStage.playEffect("boom_m", GameStage.getCrystalEffects(), getX(), getY(), false);
				SoundManager.playSoundLoop("boom_m.ogg");
				// Kind 1 goods, which dropGoodsOfType gives a 150 unit magnet range.
				dropGoodsOfType(1);
				if (currentAction != null) {
					removeAction(currentAction);
					currentAction = null;
				}
				clearActions();
				GameStage.explodeBullets();
			}
		}
		return dead;
	}
	@Override
	public void die()
	{
		GameStage.explodeBullets();
		currentAction = null;
		clearActions();
		deathTimer = 0;
		playDeathEffect();
		playDeathSound();
		// Clears the registration made in init.
		GameData.setPlane(null);
		
		setColor(0.5f, 0.5f, 0.5f, 1);
		// Rotation and scale run together for 2.6 s, matching the background tween; then comes a
		// shake, then hitAction calls onDeath, then CheckFinishedAction.
		addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(10, 2.6f), Actions.scaleTo(0.8f, 0.8f, 2.6f)), 
				ShakeAction.obtain(0.5f, GLayer.sprite), CallbackAction.obtain(hitAction), CheckFinishedAction.obtain()));
		GameStage.tweenBackground(2.6f, 0.05f, 0.1f, 2);
	}
}
