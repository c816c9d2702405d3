package app.action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Interpolation;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;

/**
 * 
 * <pre>
 * BounceAction
 * </pre>
 * 
 * <pre>
 * public class BounceAction extends OrbitMotion
 * </pre>
 * 
 */
public class BounceAction extends OrbitMotion {
	protected float height;
	protected float width;
	protected float left;
	protected float bottom;

	/**
	 * 
	 * @param radius
	 * @param angle
	 * @param duration
	 * @param left 边界限制
	 * @param bottom
	 * @param w
	 * @param h
	 * @param interpolation
	 * @return
	 */
	public static BounceAction obtain(float radius, float angle, float duration, float left, float bottom, float w, float h,
			Interpolation interpolation) {
		BounceAction action = Actions.obtain(BounceAction.class);
		action.setRadius(radius);
		action.setAngle(angle);
		action.setLifetime(duration);
		action.setInterpolation(interpolation);
		action.setBounds(left, bottom, w, h);
		return action;
	}

	public void setBounds(float left, float bottom, float width, float height) {
		this.left = left;
		this.bottom = bottom;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void update(float percent) {
		// Runs after the parent update so the bound test sees the values that update just
		// produced.
		super.update(percent);
		bounceOffBounds();
	}

	/**
	 * Reflects the movement angle when the flyer leaves the bounds.
	 */
	public void bounceOffBounds() {
		boolean changed = false;
		Flyer flyer = (Flyer) actor;
		float x = flyer.getX();
		float y = flyer.getY();
		// Each bound is paired with the half of angles on its side. An angle already reflected is
		// therefore not flipped back while the flyer is still outside. Angles of exactly 90 or 270
		// never match either test here.
		if (x < left && angle > 90 && angle < 270) {
			changed = true;
		} else if (x + flyer.getWidth() > left + width && (angle < 90 || angle > 270)) {
			changed = true;
		}
		if (changed) {
			// Mirrors the horizontal component: 120 becomes (540 - 120) % 360 = 60, and 300
			// becomes 240.
			angle = (540 - angle) % 360;
			changed = false;
		}
		// Angles of exactly 0 or 180 never match either vertical test.
		if (y < bottom && angle > 0 && angle < 180) {
			changed = true;
		} else if (y + flyer.getHeight() > bottom + height && angle > 180 && angle < 360) {
			changed = true;
		}
		if (changed) {
			// Mirrors the vertical component: 45 becomes 315, 200 becomes 160.
			angle = 360 - angle;
		}
	}

}
