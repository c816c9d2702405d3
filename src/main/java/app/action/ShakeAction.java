/*
 * Shakes a set of layer groups for duration seconds by a random integer offset in -3..3 each
 * frame, then puts them back. The layers are looked up once in obtain. offsetX/offsetY hold the
 * shift currently applied, so each frame moves only by the difference.
 */
package app.action;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cylaza.flight.core.util.GLayer;

/**
 * 
 * <pre>
 * ShakeAction
 * </pre>
 * 
 * <pre>
 * public class ShakeAction extends AbstractAction
 * </pre>
 * 
 */
public class ShakeAction extends AbstractAction {
	int offsetX;
	int offsetY;
	float duration;
	Group[] layers;
	float elapsed;

	public static ShakeAction obtain(float duration, GLayer... layers) {
		ShakeAction action = Actions.obtain(ShakeAction.class);
		action.duration = duration;
		action.layers = new Group[layers.length];
		for (int i = 0; i < layers.length; i++) {
			action.layers[i] = layers[i].getGroup();
		}
		action.elapsed = 0;
		action.clearOffsets();
		return action;
	}

	@Override
	public boolean act(float delta) {
		if (elapsed >= duration) {
			// Undoing the last offset returns every layer to where it was before the shake.
			shiftLayers(-offsetX, -offsetY);
			return true;
		} else {
			int dx = MathUtils.random(-3, 3);
			int dy = MathUtils.random(-3, 3);
			// Example: a previous offset of (2, -1) and a new one of (-3, 0) move the layers by
			// (-5, 1), so the net shift always equals the latest offset.
			shiftLayers(dx - offsetX, dy - offsetY);
			offsetX = dx;
			offsetY = dy;
			elapsed += delta;
			return false;
		}
	}

	public void clearOffsets() {
		offsetX = offsetY = 0;
	}

	public void shiftLayers(int changeX, int changeY) {
		for (Group layer : layers) {
			layer.moveBy(changeX, changeY);
		}
	}

}
