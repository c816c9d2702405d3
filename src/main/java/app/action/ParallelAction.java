/*
 * Builds a scene2d parallel action from a shared pool, holding the given actions so they run side
 * by side.
 */
package app.action;

import app.action2.AbstractAction;
import app.flight.data.ObjectPool;

/**
 * 并行动作
 * <pre>
 * ParallelAction
 * </pre>
 * <pre>
 * public class ParallelAction extends Action
 * </pre>
 */
public class ParallelAction extends com.badlogic.gdx.scenes.scene2d.actions.ParallelAction {
	private static ObjectPool<ParallelAction> pool = ObjectPool.obtainOfClass(ParallelAction.class, 1000);

	/**
	 * 创建一个并行管理器
	 */
	public static ParallelAction obtain(AbstractAction... actions) {
		ParallelAction parallelAction = pool.obtain();
		for (AbstractAction action : actions) {
			parallelAction.addAction(action);
		}
		// setPool makes the group return to this pool when it is removed from its actor.
		parallelAction.setPool(pool);
		return parallelAction;
	}

}
