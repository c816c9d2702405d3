/*
 * Wraps a Callback as a pooled action that hands each frame's delta and the owning actor to it.
 */
package app.action;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 
 * 动作回调
 *
 */
public class CallbackAction extends AbstractAction {
	private Callback callback;

	public interface Callback {
		boolean run(float delta, Actor actor);
	}

	public static CallbackAction obtain(Callback callback) {
		CallbackAction action = Actions.obtain(CallbackAction.class);
		action.callback = callback;
		return action;
	}

	public static CallbackAction newCallback(Callback callback) {
		return obtain(callback);
	}

	@Override
	public boolean act(float delta) {
		// The callback's return value is the completion flag: true ends the action, and false
		// keeps it running.
		return callback.run(delta, this.actor);
	}

}
