/*
 * Homing bullet that targets a flyer on the opposite side. Types 18 and 33 use a motion that also
 * starts from the player's x and -100; the others use the default homing motion. On a hit, which
 * base hitPlane also reports through onHitPlayer, types 18 and 33 explode and finish after a 0.4
 * second delay, while the others play an effect and recycle at once. For type 18, a lock marker
 * follows the homing target each frame before the base update runs; recycle releases it.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import app.action.CheckFinishedAction;
import app.action.HomingMotion;
import app.action.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.flight.data.BulletPattern;
import app.hud.GameStage;
import app.particle.ParticleActor;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.base.SpawnData;

public class TrackBullet extends BaseBullet
{

	HomingMotion homingTarget;
	protected ParticleActor lockEffect;

	@Override
	public void initView()
	{
		// Passing !playerSide picks a target from the opposite side.
		Flyer target = GameStage.pickTarget(!playerSide);
		switch (typeId)
		{
			case 18:
			case 33:
				homingTarget = HomingMotion.obtainHoming(target, GameStage.getUserPlane().getX(),
						-100, speed, angle, aimRange, turnSpeed, null);
				break;
			default:
				homingTarget = HomingMotion.obtainHomingDefault(target, speed, angle, aimRange,
						turnSpeed, null);
		}
		addAction(ParallelAction.obtain(homingTarget, CheckFinishedAction.obtain()));
	}

	@Override
	public void onHitPlayer()
	{
		float bulletX = getX();
		float bulletY = getY();
		switch (typeId)
		{
			case 18: //爆炸
			case 33:
				removeEffects();
				trailEffect.setEmittersEnabled(false);
				// The bullet stays for 0.4 seconds, with its trail emitters off, while the
				// explosion plays, then finishes.
				addAction(Actions.sequence(Actions.delay(0.4f), CheckFinishedAction.obtain()));
				BlendBullet bulletBoom = GameStage.getCrystalEffects();
				GameStage
						.playEffect(typeId == 18 ? "fireball_boom"
								: "user3boom", bulletBoom, bulletX, bulletY, false).setRotation(
								90 - getRotation()); // 火焰爆炸
				if (lockEffect != null)
				{
					lockEffect.notifyDone();
					lockEffect = null;
				}
				break;
			default:
				BlendBullet crystalEffects = GameStage.getCrystalEffects();
				if (typeId == 22)
					GameStage.playEffect("lightball1_jz", crystalEffects, bulletX, bulletY, false);
				else if (typeId == 23)
					GameStage.playEffect("lightball2_jz", crystalEffects, bulletX, bulletY, false);
				recycle();
		}
	}

	@Override
	public void playSoundEffect(String soundName)
	{
		super.playSoundEffect(soundName);
		if (typeId == 18 || typeId == 33)
		{
			// Types 18 and 33 also clear the trail emitter flag when their spawn sound plays.
			trailEffect.setEmitterFlag(false);
		}
	}

	public void updateLockEffect()
	{
		if (typeId != 18)
		{
			return;
		}
		Flyer targetEnemy = homingTarget.getTarget();
		// The marker is shown only while the homing target exists, is targetable and this bullet
		// has not hit yet; otherwise any marker is ended.
		if (targetEnemy != null && (!hitFlag) && targetEnemy.isTargetable())
		{
			float targetX = homingTarget.getTargetX();
			float targetY = homingTarget.getTargetY();
			if (lockEffect == null)
			{
				lockEffect = GameStage.playEffect("lock", GameStage.getSparks(), targetX, targetY,
						false);
			}
			else
			{
				lockEffect.setPosition(targetX, targetY);
			}
		}
		else
		{
			if (lockEffect != null)
			{
				lockEffect.notifyDone();
				lockEffect = null;
			}
		}
	}

	@Override
	public boolean recycle()
	{
		if (lockEffect != null)
		{
			lockEffect.notifyDone();
			lockEffect = null;
		}
		return super.recycle();
	}

	@Override
	public void update()
	{
		// The marker is updated before super.update, so it reflects the target before this frame's
		// collision.
		updateLockEffect();
		super.update();
	}

	/** 设置子弹路径 */
	@Override
	public void setPath(SpawnData spawnData)
	{
		super.setPath(spawnData);
		BulletPattern pattern = spawnData.getPattern();
		// The pattern's maximum angle change becomes the turn limit.
		setTurnLimit(pattern.getMaxDeltaDegree());
	}

}
