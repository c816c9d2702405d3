/*
 * Configures an ordinary enemy from EnemyData and its AnimationData in init, optionally attaching
 * a health bar, and turns its death into rewards. onDeath notifies the spawner, drops goods by
 * score and by dropId, updates game counters and recycles. die plays the effect and sound and then
 * calls onDeath at once, while hitAction lets an action sequence call onDeath later. recycle
 * detaches the plane from its spawner, its particles and its bar.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.action.CallbackAction;
import app.core.AssetLoader;
import app.core.SoundManager;
import app.flight.data.AnimationData;
import app.flight.data.BulletPattern;
import app.flight.data.EnemyData;
import app.flight.data.GameData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import app.hud.GameStage;
import app.hud.StageController;

public class EnemyPlane extends Plane {

	/**
	 * Returns true after calling onDeath; BossPlane.die places it at the end of its death
	 * sequence.
	 */
	protected static CallbackAction.Callback hitAction = new CallbackAction.Callback() {
		@Override
		public boolean run (float delta, Actor actor) {
			((EnemyPlane)actor).onDeath();
			return true;
		}
	};
	
	HealthBar healthBar = new HealthBar();
	/**
	 * Set to 1 only when init attached the health bar.
	 */
	byte dead = 0;
	
	//初始化带序号index
	@Override
	public void init(int index)
	{
		super.init(index);
		invincible = false;
		dead = 0;
		// The inherited bullets group lives on the background layer; Plane.update keeps it at this
		// plane's position.
		GameStage.getBackground().addActor(bullets);
		EnemyData data = EnemyData.get(index);
		AnimationData ad = getFormation();
		String imageName = ad.getPrimaryName();
		String regionName = ad.getSecondaryName();
		if (regionName != null) setSprite(imageName, regionName);
		setHitPoints(ad.getHitPoints());
		setAnimationName(ad.getName());
		setFrameNames(ad.getFrameNames());		
		String model = data.getModelName();
		if (model != null) {
			BulletPattern[] pt = BulletPattern.getPattern(model);
			setPattern(pt);
		}
		setTargetable(true);
		
		setHealth(data.getHealth());
		// dropId comes from the data's level field and level from its fire delay; onDeath uses
		// dropId for dropDefault and level for the distance it adds.
		setDropId(data.getLevel());
		setScore(data.getPoints());
		setLevel(data.getFireDelay());
		this.applyStats();
		dropBonus(data);
		// Taken after applyStats and dropBonus, so it is the full value the health bar measures
		// against.
		maxHealth = health;
		// Checked after dropBonus, which can replace the death effect with diaobao and so leave
		// the bar off.
		if (deathEffect.equals("boom_m")) {
			dead = 1;
			healthBar.load();
			GameStage.getDecor().addActor(healthBar);
			// update later keeps the bar 50 above the plane.
			healthBar.setPosition(getX(), getY() + 60);
		}
	}
	public void playDeathSound() {
		if (deathEffect.equals("boom_s")) {
			SoundManager.playSoundLoop("boom_s.ogg");
		} else {
			SoundManager.playSoundLoop("boom_m.ogg");
		}
		
	}
	//死亡中的函数
	public void onDeath() {
		if (getSpawner() != null) getSpawner().increment();
		setSpriteFrame();
		dropDefault();
		GameData.incrementKillCount();
		GameData.addDistance(getLevel());
		recycle();	
		StageController.addTick();
	}
	//按分数掉落物品
	public void setSpriteFrame()
	{
		if (pattern != null) {
			// A score of 30 with a bullet pattern gives f = 5 and s = 20, so twenty kind 6 goods
			// and five kind 7; without a pattern all 30 are kind 6.
			int f = score / 6;
			int s = score - f * 2;
			dropGoods(s, f);
		} else {
			dropGoods(score);
		}
	}
	public AnimationData getFormation() {
		return AnimationData.getEnemyAni(EnemyData.get(typeIndex).getKind());
	}
	// 奖励信息
	public void dropBonus(EnemyData ed)
	{
		int kind = ed.getKind();
		// Kind 14 matches both tests, so it gets the diaobao effect, the hit box scale and the
		// diji06 effect.
		if (kind == 8 || kind == 13 || kind == 14) {
			setDeathEffect("diaobao");
			setHitBoxScale(2, 4);
		}
		if (kind == 12 || kind == 14) {
			GameStage.playEffect("diji06", bullets, -24, -8, true);
		}
	}
	public static class HealthBar extends Actor {

		private AtlasRegion background;
		private AtlasRegion foreground;
		private int fullWidth, percent;
		

		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x = getX();
			float y = getY();
			batch.draw(background, x - background.getRegionWidth() / 2, y - background.getRegionHeight() / 2);
			// Integer width, e.g. fullWidth 80 at percent 25 gives 20; the bar is drawn from its
			// left edge, so it shrinks from the right.
			int width = fullWidth * percent / 100;
			foreground.setVisibleWidth(width);
			batch.draw(foreground, x - fullWidth / 2, y - foreground.getRegionHeight() / 2);
		}

		public void load() {
			TextureAtlas pack = AssetLoader.loadPack("ui/play.pack");
			background = pack.findImage("15");
			// Reuses the foreground region when the bar is loaded again, and resets it to full.
			if (foreground == null) {
				foreground = new AtlasRegion(pack.findImage("15-2"));
			} else {
				foreground.setRegion(pack.findImage("15-2"));
			}
			fullWidth = foreground.getRegionWidth();
			foreground.setVisibleWidth(fullWidth);
			percent = 100;
		}

		public void setPercent(int percent) {
			this.percent = percent;
		}
	}
	@Override
	public void onDamage(int damage) {
		super.onDamage(damage);
		// Integer percent, so health 37 of 120 gives 30; maxHealth must be non-zero here.
		healthBar.setPercent(health * 100 / maxHealth);
	}
	@Override
	public boolean recycle() {
		if (getSpawner() != null) getSpawner().remove(this);
		GameStage.releaseParticles(bullets);
		healthBar.remove();
		return super.recycle();
	}
	@Override
	public void update() {
		super.update();
		healthBar.setPosition(getX(), getY() + 50);
	}
	@Override
	public void reset() {
		super.reset();
		setSpawner(null);
		bullets.clearChildren();
	}
	@Override
	public void die() {
		deathTimer = 0;
		playDeathEffect();
		playDeathSound();
		onDeath();
	}
}
