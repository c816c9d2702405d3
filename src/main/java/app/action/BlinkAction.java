package app.action;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 
 * <pre>
 * BlinkAction
 * </pre>
 * 
 * <pre>
 * public class BlinkAction extends AbstractAction
 * </pre>
 * 
 */
public class BlinkAction extends AbstractAction {
	private float interval;
	private int count;
	private float timer;
	private float pause;

	/** @param blinkTimes 如果小于等于零则为一直循环*/
	public static BlinkAction obtain(float interval, float pause, int blinkTimes) {
		BlinkAction action = Actions.obtain(BlinkAction.class);
		action.timer = 0;
		action.interval = interval;
		action.pause = pause;
		action.count = blinkTimes;
		return action;
	}

	@Override
	public boolean act(float delta) {
		// timer counts down. setVisible(true) is called each frame for about interval seconds, then
		// setVisible(false) once, then timer gains interval + pause. Example: interval 0.2 and pause
		// 0.3 move timer from about -0.2 to about 0.3. Only positive counts are decremented.
		if (timer < -interval) {
			actor.setVisible(false);
			if(count>0&&--count==0)
				return true;
			timer += interval + pause;
		}else if(timer<=0){
			actor.setVisible(true);
		}
		timer-=delta;
		return false;
	}
}
