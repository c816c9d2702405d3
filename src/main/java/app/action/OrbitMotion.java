/*
 * Moves a flyer each update by radius times the scaled time step along a heading in degrees, with
 * the y step negated, while radius changes at radialSpeed and angle at angularSpeed. initOrbit
 * leaves the radius free, with both limits zeroed. initBounded keeps the radius within its limits,
 * can bounce it, and turns nothing. Both set every motion field on a pooled instance.
 */
package app.action;

import app.flight.data.ObjectPool;
import app.motion.Component;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Interpolation;

public class OrbitMotion extends Component {
	private static ObjectPool<OrbitMotion> pool = ObjectPool.obtainOfClass(OrbitMotion.class, 800);

	protected float radius, angle, angularSpeed, minRadius, maxRadius, radialSpeed;
	protected boolean bounce, bounded;

	public static OrbitMotion initBounded (OrbitMotion o, float radius, float radialSpeed, float minRadius, float maxRadius,
	                                  boolean bounce, float angle, float duration, Interpolation interpolation) {
		o.setRadius(radius);
		o.setMinRadius(minRadius);
		o.setMaxRadius(maxRadius);
		o.setRadialSpeed(radialSpeed);
		o.setBounce(bounce);
		o.setAngle(angle);
		o.setLifetime(duration);
		o.setInterpolation(interpolation);
		o.setAngularSpeed(0);
		o.bounded = true;
		o.setPool(pool);
		return o;
	}


	public static OrbitMotion obtainOrbit (float radius, float radialSpeed, float angle, float angularSpeed,
	                                  float duration, Interpolation interpolation) {
		return initOrbit(pool.obtain(), radius, radialSpeed, angle, angularSpeed, duration, interpolation);
	}

	public static OrbitMotion obtainCircle (float radius, float angle, float duration, Interpolation interpolation) {
		return obtainOrbit(radius, 0, angle, 0, duration, interpolation);
	}

	public static OrbitMotion initOrbit (OrbitMotion o, float radius, float radialSpeed, float angle, float angularSpeed,
	                                float duration, Interpolation interpolation) {
		o.setRadius(radius);
		o.setRadialSpeed(radialSpeed);
		o.setAngle(angle);
		o.setAngularSpeed(angularSpeed);
		o.setLifetime(duration);
		o.setInterpolation(interpolation);
		o.bounded = false;
		// Unbounded mode still uses minRadius 0 in update, so a shrinking radius stops at 0.
		o.setMinRadius(0); o.setMaxRadius(0); o.setBounce(false);
		o.setPool(pool);
		return o;
	}

	@Override
	protected void update (float timeDelta) {
		timeDelta *= getTimeScale();
		float dx = radius * MathUtils.cosDeg(angle) * timeDelta;
		float dy = -radius * MathUtils.sinDeg(angle) * timeDelta;
		float newRadius = radius + radialSpeed * timeDelta;
		// The radius is clamped to its limits; with bounce the radial direction reverses there
		if ((!bounded || newRadius < maxRadius) && newRadius > minRadius)
			radius = newRadius;
		else {
			// For example, bounded 2 to 8 with radius 7, speed 3 and step 1 gives 10, which is
			// clamped to 8; bounce then flips the speed to -3. When unbounded, any value at or
			// below 0 becomes 0.
			radius = Math.min(Math.max(newRadius, minRadius), maxRadius);
			if(bounce) radialSpeed = -radialSpeed;
		}
		angle += angularSpeed * timeDelta;
		// Maps angles from -360 upward into 0 to 360. For example, -10 becomes 350.
		angle = (angle + 360) % 360;
		flyer.moveBy(dx, dy);
	}

	public void setAngle (float angle) {
		this.angle = angle;
	}

	public void setAngularSpeed (float angularSpeed) {
		this.angularSpeed = angularSpeed;
	}

	public void setRadialSpeed (float radialSpeed) {
		this.radialSpeed = radialSpeed;
	}

	public void setBounce (boolean bounce) {
		this.bounce = bounce;
	}

	public void setMaxRadius (float maxRadius) {
		this.maxRadius = maxRadius;
	}

	public void setMinRadius (float minRadius) {
		this.minRadius = minRadius;
	}

	public void setRadius (float radius) {
		this.radius = radius;
	}
}
