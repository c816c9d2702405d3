/*
 * Moves an actor each frame through a subclass's update and ends after a set lifetime. act adds
 * the delta to elapsed, calls update, then reports whether the lifetime has run out, and reset
 * zeroes elapsed so a pooled motion starts over.
 */
package app.motion;

import app.action2.AbstractAction;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A motion that moves its flyer by the frame delta until its lifetime has passed; a lifetime of 0
 * or less never ends, like a flyer's own lifetime. The optional interpolation scales the delta
 * over the lifetime.
 */
public abstract class Component extends AbstractAction {
	/**
	 * The actor this motion moves. It is cleared only after the pool has reset the motion, so
	 * reset may still read it.
	 */
	protected Actor flyer;
	private float lifetime, elapsed;
	private Interpolation interpolation;

	protected abstract void update(float timeDelta);

	@Override
	public boolean act(float delta) {
		elapsed += delta;
		update(delta);
		// Example: with lifetime 2 and frames of 0.5, the fourth act returns true; with lifetime 0
		// it always returns false.
		return lifetime > 0 && elapsed >= lifetime;
	}

	@Override
	public void setActor(Actor actor) {
		super.setActor(actor);
		flyer = actor;
	}

	@Override
	public void reset() {
		super.reset();
		elapsed = 0;
	}

	/**
	 * The interpolation at the elapsed share of the lifetime, or 1 without one.
	 */
	public float getTimeScale() {
		return interpolation == null ? 1 : interpolation.apply(elapsed / lifetime);
	}

	public void setLifetime(float lifetime) {
		this.lifetime = lifetime;
	}

	public void setInterpolation(Interpolation interpolation) {
		this.interpolation = interpolation;
	}
}
