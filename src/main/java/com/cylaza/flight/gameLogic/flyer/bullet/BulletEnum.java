/*
 * Lists the bullet kinds, pairing each with a name, a pool size limit, a sub type number and its
 * implementing class. The constructor hands each constant to ObjectPool as it is created, so pool
 * registration happens when the enum class initializes. The T_ constants equal the sub type
 * numbers given to the constants.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import app.flight.data.ObjectPool;
import com.cylaza.flight.gameLogic.flyer.base.FlyerEnum;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;

public enum BulletEnum implements FlyerType
{
	common("common", 500, 0, CommonBullet.class),
	track("track", 50, 1, TrackBullet.class),// 追踪
	speed("speed", 500, 2, SpeedBullet.class),// 螺旋
	parent("parent", 1, 3, ParentBullet.class),// 分裂
	laser("laser", 20, 4, LaserBullet.class),// 激光
	Bomb("bomb", 1, 5, BombBullet.class);// 炸弹
	
	public static final int T_COMMON = 0;
	public static final int T_TRACK = 1;
	public static final int T_SPEED = 2;
	public static final int T_PARENT = 3;
	public static final int T_LASER = 4;
	public static final int T_BOMB = 5;
	
	String name;
	int max;
	int subType;
	Class classType;
	
	/**
	 * The bulletType argument is stored as subType, which getSubType returns.
	 */
	private <T> BulletEnum(String name, int max, int bulletType, Class<T> classType)
	{
		this.name = name;
		this.max = max;
		this.subType = bulletType;
		this.classType = classType;
		// Runs once per constant during enum initialization, before any static field of this enum
		// is read.
		ObjectPool.obtainFromType(this);
	}
	
	@Override
	public Class getClassType()
	{
		return classType;
	}
	
	public FlyerEnum getMainType()
	{
		return FlyerEnum.PLANE;
	}
	
	@Override
	public int getPoolMaxSize()
	{
		return max;
	}
	
	public int getSubType()
	{
		return subType;
	}
	
}
