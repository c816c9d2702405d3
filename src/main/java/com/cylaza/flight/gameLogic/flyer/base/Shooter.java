/*
 * Ties one BulletPattern to its owner Flyer. fire replaces any running ShootAction with a new one
 * from the pattern and adds it to the owner; that action calls back shoot for each bullet, and
 * startBurst and endBurst around a burst. The mount point lives in the owner's local space and is
 * converted to the owner's parent coordinates on each shot.
 */
package com.cylaza.flight.gameLogic.flyer.base;

import app.action.ShootAction;
import app.flight.data.BulletPattern;
import app.hud.GameStage;
import com.cylaza.flight.GMain;
import com.cylaza.flight.gameLogic.flyer.bullet.BaseBullet;

/**
 * One gun of a flyer: a bullet pattern fired from a mount point in the flyer's local space. The
 * mount starts at the pattern's offset and moves with offset().
 */
public class Shooter implements SpawnData
{
	private final Flyer owner;
	private final BulletPattern pattern;
	private float targetX, targetY;
	/** The running ShootAction, null while idle. */
	private ShootAction action;
	/** Particle played at the mount when a burst starts (script verb fireEffect). */
	String fireEffect;

	Shooter(Flyer owner, BulletPattern pattern)
	{
		this.owner = owner;
		this.pattern = pattern;
		resetMount();
	}

	void resetMount()
	{
		targetX = pattern.getOffX();
		targetY = pattern.getOffY();
	}

	/** Starts the pattern from its beginning. */
	void fire()
	{
		// stop comes first, so a shooter never has two actions on its owner at once.
		stop();
		action = pattern.createBullet(this);
		owner.addAction(action);
	}

	void stop()
	{
		if (action != null)
		{
			owner.removeAction(action);
			action = null;
		}
	}

	/** The owner's actions were cleared, which freed the running action. */
	void clear()
	{
		action = null;
	}

	boolean isFiring()
	{
		return action != null;
	}

	public void shoot(float angle, float speed)
	{
		BaseBullet bullet = (BaseBullet) Flyer.obtain(pattern.getBulletType());
		bullet.initType(pattern.getModel());
		bullet.playerSide = owner.playerSide;
		// localToStage returns the owner's shared array, so its values are used at once; with
		// owner rotation 90 and scale 1, mount (10, 0) lands 10 above the owner.
		float[] mount = owner.localToStage(targetX, targetY);
		bullet.setPosition(mount[0], mount[1]);
		bullet.speed = speed;
		bullet.angle = angle;
		bullet.setPath(this);
		bullet.initView();
		GameStage.addBullet(bullet);
		bullet.playSound();
	}

	public void startBurst()
	{
		// Nothing plays unless a script has set fireEffect.
		if (fireEffect != null)
			GameStage.playEffect(fireEffect, owner, targetX, targetY, false);
	}

	/** The pattern has finished; its action frees itself. */
	public void endBurst()
	{
		action = null;
	}

	public float getScreenHeight()
	{
		return GMain.viewHeight;
	}

	public void offset(int dx, int dy)
	{
		targetX += dx;
		targetY += dy;
	}

	@Override
	public BulletPattern getPattern()
	{
		return pattern;
	}

	@Override
	public Flyer getOwner()
	{
		return owner;
	}

	@Override
	public float getTargetX()
	{
		return targetX;
	}

	@Override
	public float getTargetY()
	{
		return targetY;
	}
}
