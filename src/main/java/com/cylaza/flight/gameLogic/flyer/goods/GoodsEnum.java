/*
 * Describes the single pooled goods kind: the goods constant maps to GoodsFlyer with sub-type 0
 * under the GOODS main type, with a pool cap of 300.
 */
package com.cylaza.flight.gameLogic.flyer.goods;

import com.cylaza.flight.gameLogic.flyer.base.FlyerEnum;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;

import app.flight.data.ObjectPool;

public enum GoodsEnum implements FlyerType
{
	goods("goods",0,GoodsFlyer.class);
	public static final byte T_GOODS = 0;
	public static final byte T_CRYSTAL = 1;
	String name;
	int subType;
	Class classType;
	<T> GoodsEnum(String name,int subType,Class<T> classType)
	{
		this.name = name;
		this.subType = subType;
		this.classType = classType;
		// Each constant is handed to ObjectPool while the enum initializes, once per constant.
		ObjectPool.obtainFromType(this);
	}
	@Override
	public Class getClassType() {
		return classType;
	}

	public FlyerEnum getMainType() {
		return FlyerEnum.GOODS;
	}

	public int getSubType() {
		return subType;
	}
	@Override
	public int getPoolMaxSize() {
		return 300;
	}
}
