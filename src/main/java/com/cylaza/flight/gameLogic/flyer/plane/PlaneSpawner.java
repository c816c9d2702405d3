/*
 * Spawns a wave of planes from one script section and tracks them. Each plane is linked back to
 * this spawner, kept in planes until EnemyPlane.recycle removes it, and counted in counter by
 * EnemyPlane.onDeath.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.cylaza.flight.gameLogic.flyer.base.Flyer;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.flight.data.GameDataLoader;
import app.flight.data.ScriptSection;
import app.hud.GameStage;
import com.badlogic.gdx.utils.Array;

/**
 * 生成器
 *
 */
public class PlaneSpawner
{
	// 队列的总数
	private int count;
	/**
	 * Deaths reported through increment; spawn does not reset it.
	 */
	private int counter;
	private final Array<Plane> planes = new Array<Plane>(true,4);
	
	// 生成器
	public void spawn(PlaneEnum type, ScriptSection ss)
	{
		count = ss.getNum();
		for (int i = 0; i < count; ++i)
		{
			Plane ep = (Plane)Flyer.obtain(type);
			GameStage.addPlane(ep);
			// Set before init, so the plane is linked to this spawner from the start.
			ep.setSpawner(this);
			ep.init(ss.getModel());
			planes.add(ep);
			// Each plane steps by the offsets times its index, and x is scaled by the constant
			// factor: x 100, offsetX 20 and i 2 give 140 * 1.3076922, about 183.
			ep.setPosition(
					(ss.getX() + ss.getOffsetX() * i) * 1.3076922f, ss.getY() + ss.getOffsetY() * i);
			// 队列中的飞机按间隔依次开始行动
			AbstractAction moveAction = GameDataLoader.getAsset(ss.getAction());
			// Each plane fetches its move action from GameDataLoader; with waitTime 0.5, the
			// fourth plane (i 3) starts after 1.5 s.
			ep.addAction(Actions.sequence(Actions.delay(ss.getWaitTime() * i), moveAction));
		}
	}
	// 移除
	public void remove(Plane plane)
	{
		planes.removeValue(plane, true);
	}
	public void increment()
	{
		++counter;
	}
}
