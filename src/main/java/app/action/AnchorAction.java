package app.action;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * <pre>
 * 定位动作
 * </pre>
 */
public class AnchorAction extends AbstractAction {
	private float x, y;// 显示的目的坐标
	/**
	 * Any negative value makes act pass the stored x, y to setOrigin. obtainAt sets it back to -1
	 * explicitly. obtainAnchor leaves x and y as they were.
	 */
	private int anchor = -1;// 锚点枚举

	public static AbstractAction obtainAnchor(int anchor) {
		AnchorAction action = Actions.obtain(AnchorAction.class);
		action.anchor = anchor;
		return action;
	}

	public static AbstractAction obtainAt(float x, float y) {
		AnchorAction action = Actions.obtain(AnchorAction.class);
		action.x = x;
		action.y = y;
		action.anchor = -1;
		return action;
	}

	private void applyAnchor(int anchor) {
		// An anchor outside 0–8 matches no case, so the origin values are passed to setOrigin
		// unchanged.
		float nX = actor.getOriginX(), nY = actor.getOriginY();
		switch (anchor) {
		case 0:// center
			nY = actor.getHeight() / 2;
			nX = actor.getWidth() / 2;
			break;
		case 1:// bottom left
			nY = 0;
			nX = 0;
			break;
		case 2:// bottom right
			nY = 0;
			nX = actor.getWidth();
			break;
		case 3:// top right
			nY = actor.getHeight();
			nX = actor.getWidth();
			break;
		case 4:// top left
			nY = actor.getHeight();
			nX = 0;
			break;
		case 5:// left middle
			nY = actor.getHeight() / 2;
			nX = 0;
			break;
		case 6:// bottom middle
			nY = 0;
			nX = actor.getWidth() / 2;
			break;
		case 7:// right middle
			nY = actor.getHeight() / 2;
			nX = actor.getWidth();
			break;
		case 8:// top middle
			nY = actor.getHeight();
			nX = actor.getWidth() / 2;
			break;

		}
		actor.setOrigin(nX, nY);
	}

	@Override
	public boolean act(float delta) {
		if (anchor < 0)
			actor.setOrigin(x, y);
		else {
			applyAnchor(anchor);
		}
		// Completes after a single act call.
		return true;
	}
}
