/*
 * Bullet that moves on a bounded orbit whose radius changes at a radial speed between a minimum
 * and a maximum, optionally bouncing. setPath copies these values from the pattern, and initView
 * takes the motion from a pool.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import app.action.CheckFinishedAction;
import app.action.OrbitMotion;
import app.action.ParallelAction;
import app.flight.data.BulletPattern;
import app.flight.data.ObjectPool;
import com.cylaza.flight.gameLogic.flyer.base.SpawnData;

public class SpeedBullet extends BaseBullet
{

	/**
	 * Obtained when the bullet is constructed, with 400 as the capacity argument.
	 */
	ObjectPool<OrbitMotion> trailPool = ObjectPool.obtainOfClass(OrbitMotion.class, 400);

	@Override
	public void initView()
	{
		addAction(ParallelAction.obtain(OrbitMotion.initBounded(trailPool.obtain(), speed,
				radialSpeed, minRadius, maxRadius, bounce, angle, turnSpeed, null),
				CheckFinishedAction.obtain()));
	}

	/** 设置子弹路径 */
	@Override
	public void setPath(SpawnData spawnData)
	{
		super.setPath(spawnData);
		BulletPattern pattern = spawnData.getPattern();
		setRadialSpeed(pattern.getDeltaSpeed()); // 旋转速度
		setMinRadius(pattern.getMinSpeed());// 最小旋转半径
		setMaxRadius(pattern.getMaxSpeed()); // 最大旋转半径
		setBounce(pattern.isDeltaSpeedChange()); // 有加速度(半径缩短或增长)
	}
}
