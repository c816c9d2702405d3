/*
 * Ends the action as soon as the owning actor, cast to Flyer, reports isFinished.
 */
package app.action;

import app.action2.AbstractAction;
import app.flight.data.ObjectPool;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;

/**
 * Completes once the flyer reports that it is finished.
 */
public class CheckFinishedAction extends AbstractAction {
	 static ObjectPool<CheckFinishedAction> pool = ObjectPool.obtainOfClass(CheckFinishedAction.class, 1000);

	public static CheckFinishedAction obtain() {
		CheckFinishedAction action = pool.obtain();
		// setPool makes the action go back to this shared pool when it is removed from its actor.
		action.setPool(pool);
		return action;
	}

	@Override
	public boolean act(float delta) {
		return ((Flyer) actor).isFinished();
	}


}
