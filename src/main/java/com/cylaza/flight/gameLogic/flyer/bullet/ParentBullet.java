/*
 * Bullet that moves on an OrbitMotion circle. When the pattern's burst time is positive, a second
 * sequence waits that long and then runs the same finish action. setPath also loads a child
 * pattern from the shooter path. onHit does not recycle immediately: it deactivates the bullet and
 * queues a finish check.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import app.action.CheckFinishedAction;
import app.action.OrbitMotion;
import app.action.ParallelAction;
import app.action.WaitAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.flight.data.BulletPattern;
import com.cylaza.flight.gameLogic.flyer.base.SpawnData;

public class ParentBullet extends BaseBullet
{
	private float spreadAngle; // 分散角

	@Override
	public void initView()
	{
		OrbitMotion motion = OrbitMotion.obtainCircle(speed, angle, turnSpeed, null);
		CheckFinishedAction finishAction = CheckFinishedAction.obtain();
		addAction(ParallelAction.obtain(motion, finishAction));
		if (spreadAngle > 0)
		{
			// The same finishAction instance is used in both the parallel and the timed sequence.
			addAction(Actions.sequence(WaitAction.obtain(spreadAngle), finishAction));
		}
	}

	@Override
	public void onHit()
	{
		// Deactivating stops attackNearby from cancelling more enemy bullets while the finish
		// check is pending.
		active = false;
		addAction(Actions.sequence(WaitAction.obtain(0), CheckFinishedAction.obtain()));
	}

	/** 设置子弹路径 */
	@Override
	public void setPath(SpawnData spawnData)
	{
		super.setPath(spawnData);
		BulletPattern pattern = spawnData.getPattern();
		setSpreadAngle(pattern.getBurstTime()); // 分散角
		String childPath = pattern.getShooterPath();
		if (childPath == null)
		{
			return;
		}
		// The last three characters are dropped before the lookup, e.g. a 10-character path yields
		// its first 7; a path shorter than three characters makes substring throw.
		childPath = childPath.substring(0, childPath.length() - 3);
		setChildPattern(BulletPattern.getPattern((childPath)));
	}

	public void setSpreadAngle(float spreadAngle)
	{
		this.spreadAngle = spreadAngle;
	}
}
