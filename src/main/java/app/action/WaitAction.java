/*
 * Waits duration seconds, calls the flyer's onTrigger once, then completes when the flyer's status
 * count reaches 0.
 */
package app.action;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;

/**
 * 
 * <pre>
 * WaitAction
 * </pre>
 * 
 * <pre>
 * public class WaitAction extends AbstractAction
 * </pre>
 * 
 */
public class WaitAction extends AbstractAction {
	private float duration;
	private boolean done;
	private boolean fired;
	private float elapsed;

	public static WaitAction obtain(float duration) {
		WaitAction action = Actions.obtain(WaitAction.class);
		action.setDuration(duration);
		action.done = false;
		action.fired = false;
		action.elapsed = 0;
		return action;
	}
	public void setDuration(float duration) {
		this.duration = duration;
	}

	@Override
	public boolean act(float delta) {
		// done is latched, so once it is true later calls return at once without touching the
		// flyer.
		if(done)
			return true;
		elapsed += delta;
		Flyer flyer = (Flyer) actor;
		if (elapsed >= duration && !fired) {
			fired = true;
			flyer.onTrigger();
		}
		if (fired) {
			// This is checked on the same call that fires the trigger as well as on later calls.
			done = (flyer.getStatus().count == 0);
		}
		return done;
	}
}
