/*
 * Lists the pooled plane kinds, each with a display name, pool cap, sub-type and implementing
 * class, all under the PLANE main type. The caps are 1 player, 50 enemies, 1 boss, 6 wings and 8
 * bombs, and BombPlane's full formation spawns exactly eight.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.cylaza.flight.gameLogic.flyer.base.FlyerEnum;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;

import app.flight.data.ObjectPool;

public enum PlaneEnum implements FlyerType 
{
	user("主机",1,0,PlayerPlane.class)
	,enemy("小兵",50,1,EnemyPlane.class)
	,boss("BOSS",1,2,BossPlane.class)
	,wing("僚机",6,3,PlaneWing.class)
	,bomb("保险飞机",8,4,BombPlane.class);
	public static final byte T_USER = 0;
	public static final byte T_ENEMY = 1;
	public static final byte T_BOSS = 2;
	public static final byte T_WING = 3;
	public static final byte T_BOMB = 4;
	String name;
	int max;
	int subType;
	Class classType;
	<T> PlaneEnum(String name,int max,int subType,Class<T> classType)
	{
		this.name = name;
		this.max = max;
		this.subType = subType;
		this.classType = classType;
		// Registers each constant with ObjectPool as the enum initializes.
		ObjectPool.obtainFromType(this);
	}
	@Override
	public Class getClassType() {
		return classType;
	}

	public FlyerEnum getMainType() {
		return FlyerEnum.PLANE;
	}

	public int getSubType() {
		return subType;
	}
	@Override
	public int getPoolMaxSize() {
		return max;
	}
}
