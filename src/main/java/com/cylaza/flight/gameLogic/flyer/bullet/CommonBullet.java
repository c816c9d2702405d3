/*
 * Bullet that moves along OrbitMotion's circle from its speed, angle and turn speed, alongside an
 * action that checks when it finishes.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import app.action.CheckFinishedAction;
import app.action.OrbitMotion;
import app.action.ParallelAction;

public class CommonBullet extends BaseBullet
{

	@Override
	public void initView()
	{
		addAction(ParallelAction.obtain(
				OrbitMotion.obtainCircle(speed, angle, turnSpeed, null),
				CheckFinishedAction.obtain()));
	}
}
