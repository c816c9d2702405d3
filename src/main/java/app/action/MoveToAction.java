package app.action;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 
 * <pre>
 * MoveToAction
 * </pre>
 * 
 * <pre>
 * public class MoveToAction extends AbstractAction
 * </pre>
 * 
 */
public class MoveToAction extends AbstractAction {
	/** travel time, computed from the distance and the movement rate */
	private float speed;
	/** movement rate (distance per second) */
	private float duration;
	private Actor target2;
	private float elapsed;
	private float targetX;
	private float targetY;

	public static MoveToAction obtain(Actor target, float x, float y, float duration) {
		MoveToAction act = Actions.obtain(MoveToAction.class);
		act.target2 = target;
		act.targetX = x;
		act.targetY = y;
		act.duration = duration;
		act.elapsed = 0;
		return act;
	}

	@Override
	public boolean act(float delta) {
		// elapsed stays 0 until a step with a non-zero delta, so speed is taken from the positions
		// at the first such step.
		if (elapsed == 0) {
			computeSpeed();
		}
		// Each step covers delta/left of the remaining gap. For example, left 2 and delta 0.5
		// covers a quarter. Once left is 0 or less, setPosition takes target2's values and the
		// action ends.
		float left = speed - elapsed;
		if (left <= 0) {
			actor.setPosition(target2.getX(), target2.getY());
			return true;
		} else {
			float deltaX = ((target2.getX() - actor.getX()) * delta) / left;
			float deltaY = ((target2.getY() - actor.getY()) * delta) / left;
			actor.moveBy(deltaX, deltaY);
			elapsed += delta;
			return false;
		}
	}

	public void computeSpeed() {
		float deltaX = actor.getX() - target2.getX();
		float deltaY = actor.getY() - target2.getY();
		double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		// For example, distance 300 and duration 150 give speed 2. abs keeps the result
		// non-negative for a negative duration.
		speed = (float) Math.abs(distance / duration);
	}
}
