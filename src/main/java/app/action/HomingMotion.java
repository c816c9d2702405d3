/*
 * Steers a bullet toward a target flyer while moving it with the inherited orbit step. Each update
 * runs OrbitMotion.update, which moves the flyer along the heading angle, and then aimAtTarget,
 * which turns that same angle toward the target by a capped amount. The state kept between updates
 * is the target, its last stage position and the aiming flag set by reset. Instances come from a
 * shared pool and are configured by initHoming.
 */
package app.action;

import app.flight.data.ObjectPool;
import app.hud.GameStage;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Interpolation;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.BaseBullet;

public class HomingMotion extends OrbitMotion {
	private static ObjectPool<HomingMotion> pool = ObjectPool.obtainOfClass(HomingMotion.class, 100);


	protected Flyer target;
	protected float targetX, targetY;
	protected float turnSpeed;
	protected int[] bounds;
	/**
	 * True only when reset ran with no target held; cleared once a live target is tracked, so a
	 * bullet whose target dies stops steering.
	 */
	protected boolean aiming;

	public static HomingMotion obtainHoming (Flyer target, float targetX, float targetY, float radius, float angle, float turnSpeed, float duration, Interpolation interpolation) {
		return initHoming(pool.obtain(), target, targetX, targetY, radius, angle, turnSpeed, duration, interpolation);
	}

	public static HomingMotion obtainHomingDefault (Flyer target, float radius, float angle, float turnSpeed, float duration, Interpolation interpolation) {
		// Float.MIN_VALUE in both coordinates marks "no stored point"; with no target either,
		// aimAtTarget does nothing.
		return obtainHoming(target, Float.MIN_VALUE, Float.MIN_VALUE, radius, angle, turnSpeed, duration, interpolation);
	}


	public static HomingMotion initHoming (HomingMotion o, Flyer target, float targetX, float targetY, float radius, float angle, float turnSpeed, float duration, Interpolation interpolation) {
		o.setTarget(target);
		o.setRadius(radius);
		o.setAngle(angle);
		o.setTurnSpeed(turnSpeed);
		o.setLifetime(duration);
		o.setInterpolation(interpolation);
		o.targetX = targetX;
		o.targetY = targetY;
		o.setPool(pool);
		return o;
	}

	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	public void setTurnSpeed (float turnSpeed) {
		this.turnSpeed = turnSpeed;
	}

	public void setTarget (Flyer target) {
		this.target = target;
	}

	public void aimAtTarget(float dt) {
		BaseBullet bullet = (BaseBullet) flyer;

		float tx, ty;
		// With no target and a stored point, an aiming bullet requests a new target for its side
		// but steers at the stored point this frame.
		if (target == null)
			if (targetX == Float.MIN_VALUE && targetY == Float.MIN_VALUE)
				return;
			else if (aiming) {
				target = GameStage.pickTarget(bullet.isEnemy());
				tx = targetX;
				ty = targetY;
			}
			else
				return;
		else {
			boolean enemyPlaneControllable = GameStage.getUserPlane().isControllable();
			if (!target.isAlive() || !enemyPlaneControllable) {
				target = null;
				return;
			}

			aiming = false;

			// The hit box layout is x, y, width, height, with integer halving. For example, box
			// [10, 20, 30, 40] gives centre (25, 40), which is then mapped into stage coordinates
			// through the target.
			int[] b = bounds != null ? bounds : bullet.getHitBoxes()[0];
			float c0 = b[0] + b[2] / 2,
					c1 = b[1] + b[3] / 2;
			float[] stageCentre = target.localToStage(c0, c1);
			tx = stageCentre[0];
			ty = stageCentre[1];

			targetX = tx;
			targetY = ty;
		}

		int[] bullHitBox = bullet.getHitBoxes()[0];

		float[] bullCentre = bullet.localToStage(bullHitBox[0] + bullHitBox[2] / 2,
				bullHitBox[1] + bullHitBox[3] / 2);
		float bx = bullCentre[0],
				by = bullCentre[1];

		float dx = bx - tx,
				dy = by - ty;

		float dxdy = (float) Math.sqrt(dx * dx + dy * dy);

		float cos = (tx - bx) / dxdy;

		if(dxdy == 0)
			return;

		// acos gives 0 to 180 degrees. Mirroring to 360 minus that angle when the target has a
		// larger y matches OrbitMotion's negated y step.
		float relAng = (float) (180f / (float) Math.PI * Math.acos(cos));

		if(ty > by) relAng = 360 - relAng;

		float newAng = angle;
		float deltaAng = relAng - newAng;
		// Takes the shorter way round. For example, target angle 350 with heading 10 gives a delta
		// of 340, which becomes -20.
		if(Math.abs(deltaAng) > 180)
			if(deltaAng > 0)
				deltaAng -= 360;
			else
				deltaAng += 360;
		// The time delta passed in is unscaled, so the time scale is applied here. With turnSpeed
		// 90, scale 1 and dt 0.5, the turn is at most 45 degrees.
		float maxRotateSpeed = turnSpeed * getTimeScale() * dt;

		if(Math.abs(deltaAng) > maxRotateSpeed)
			if(deltaAng > 0)
				deltaAng = maxRotateSpeed;
			else
				deltaAng = -maxRotateSpeed;

		newAng += deltaAng;

		bullet.setRotation(angle = newAng);

		bullet.rotateToTarget();
	}

	@Override
	public void reset() {
		super.reset();
		// Evaluated after the superclass reset; the random hit box is only chosen once a flyer is
		// attached.
		aiming = target == null;
		// Pool.free resets fresh instances too, before any flyer is set.
		if (flyer == null) return;

		int[][] bounds2D = ((Flyer) flyer).getHitBoxes();
		int[] bounds = bounds2D[MathUtils.random(bounds2D.length - 1)];
		this.bounds = bounds;
	}

	@Override
	protected void update(float timeDelta) {
		super.update(timeDelta);
		aimAtTarget(timeDelta);
	}

	public Flyer getTarget() {
		return target;
	}
}
