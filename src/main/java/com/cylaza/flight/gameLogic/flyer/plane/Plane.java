/*
 * Base for every plane. It owns a BlendBullet group for its bullets and effects, which follows it
 * on each update, plus a short red hit flash and the goods drops used on death. dropGoods spawns
 * goods by a count per kind starting at kind 6, while dropGoodsOfType spawns a single goods of a
 * given kind. recycle first tells every particle in the bullets group that it is done.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.math.MathUtils;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.BlendBullet;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsEnum;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsFlyer;

import app.hud.GameStage;
import app.particle.ParticleActor;
import com.badlogic.gdx.utils.Array;

public class Plane extends Flyer
{
	protected int score;
	protected int dropId;
	protected PlaneSpawner spawner;
	protected int level;
	/**
	 * Updates left in the red tint; 0 means no flash is running.
	 */
	private int hitFlash;

	public Plane()
	{
		bullets = new BlendBullet();
	}
	public void updateFlash()
	{
		// No flash handling while deathTimer is 0 or more.
		if (deathTimer >= 0)
			return;
		if (hitFlash > 0)
			--hitFlash;
		if (hitFlash == 0)
			setColor(1, 1, 1, 1);
	}
	// 按counts中的数量依次掉落各类物品
	public void dropGoods(int... counts)
	{
		// Goods scatter up to a quarter of the smaller of the width and height. The delay cap is
		// score*3/10, clamped to 10..30, so delays run 1.0 to 3.0; score 50 gives 1.0 to 1.5.
		float offset = Math.min(getWidth(), getHeight()) / 4;
		int max = Math.max(Math.min(score * 3 / 10, 30), 10);
		for (int i = 0; i < counts.length; ++i)
		{
			// counts[0] is kind 6, counts[1] kind 7 and counts[2] kind 8.
			int type = i + 6;
			for (int j = 0; j < counts[i]; ++j)
			{
				GoodsFlyer goods = (GoodsFlyer)Flyer.obtain(GoodsEnum.goods);
				goods.init(type);
				goods.floatUp(0, 100);
				// Magnet range -1 means every goods is pulled in regardless of distance.
				goods.dropIn(MathUtils.random(10,max)/10f, -1, 1200);
				goods.setX(getX() + MathUtils.random(-offset, offset));
				goods.setY(getY() + MathUtils.random(-offset, offset));
				GameStage.addGoods(goods);
			}
		}
	}
	public void dropDefault()
	{
		dropGoodsOfType(dropId);
	}
	// 掉物品
	public void dropGoodsOfType(int dropId)
	{
		// -1 means no drop.
		if (dropId == -1)
			return;
		GoodsFlyer goods = (GoodsFlyer)Flyer.obtain(GoodsEnum.goods);
		goods.init(dropId);
		goods.floatUp(0, 100);
		goods.setPosition(getX(), getY());
		GameStage.addGoods(goods);
		// 1、2类物品只在150范围内被吸附
		if (dropId == 1 || dropId == 2)
		{
			goods.dropIn(1, 150, 1000);
		}
		else
		{
			goods.dropIn(1, -1, 1000);
		}
	}
	public PlaneSpawner getSpawner()
	{
		return spawner;
	}
	public int getLevel()
	{
		return level;
	}
	public void hit()
	{
		hitWithSound(true);
	}
	public void hitWithSound(boolean playSound)
	{
		if (playSound)
			GameStage.playEffectAt("hited", GameStage.getCrystalEffects(), hitX, hitY, false, true);
		// A flash starts only when none is running, so repeated hits do not extend it; set to 2,
		// the tint clears on the second update.
		if (hitFlash == 0)
		{
			setColor(1, 0.5f, 0.5f, 1);
			hitFlash = 2;
		}
	}
	public void clearBullets()
	{
		Array particles = bullets.getChildren();
		// Walks backward in case notifyDone removes the particle from the group.
		for (int i = particles.size - 1; i >= 0; --i)
		{
			ParticleActor particle = (ParticleActor)particles.get(i);
			particle.notifyDone();
		}
	}
	public void setScore(int score)
	{
		this.score = score;
	}
	public void setDropId(int dropId)
	{
		this.dropId = dropId;
	}
	public void setSpawner(PlaneSpawner spawner)
	{
		this.spawner = spawner;
	}
	public void setLevel(int level)
	{
		this.level = level;
	}
	@Override
	public boolean recycle()
	{
		clearBullets();
		return super.recycle();
	}
	@Override
	public void update()
	{
		super.update();
		updateFlash();
		bullets.setPosition(getX(), getY());
	}
}
