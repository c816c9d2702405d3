/*
 * Runs a play session. show hooks the screen into the stage controller, the game stage and the
 * overlay, and dispose tears all three down. pause advances each of them once while the stage is
 * not frozen. Finger drags move the player plane through per-pointer positions kept in two static
 * arrays of ten, shared by every instance.
 */
package app.levelselect;

import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

import app.core.BaseScreen;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.hud.StageController;
import app.particle.Texture2;

public class PlayScreen extends BaseScreen {
	
	private static float[] touchX = new float[10], touchY = new float[10];

	StageController controller;

	Texture2 effects;
	GameOverlay helper;

	/**
	 * Pointers 10 and above are dropped here and are also ignored by touchDragged.
	 */
	private void recordTouch(int index, float x, float y) {
		if (index < touchX.length) {
			touchX[index] = x;
			touchY[index] = y;
		}
	}

	@Override
	public void resume() {
		// super.resume runs only while MenuScreen.storyGroup exists and is attached to a stage.
		if (MenuScreen.storyGroup != null
				&& MenuScreen.storyGroup.getStage() != null) {
			super.resume();
		}
	}

	@Override
	public void pause() {
		// While the stage is frozen, nothing is advanced.
		if (!GameStage.isFrozen()) {
			
				controller.update();
			
			GameStage.updateAll();
		
			helper.update();
		}
	}

	@Override
	public void dispose() {
		controller.unloadStage();
		GameStage.clearStage();
		helper.exit();
		effects = null;

		System.gc();
		long heap = app.core2.GdxHolder.app.getJavaHeap();
		Texture2.releaseAll();
		System.gc();
		heap -= app.core2.GdxHolder.app.getJavaHeap();
		// Dividing by 1024 prints the heap difference measured around Texture2.releaseAll in units
		// of 1024.
		System.out.println("________________heap : " + heap / 1024L);
		GameStage.clearEffects();
	
		GameStage.resetEffects();

	}

	@Override
	public boolean keyDown(int keyCode) {

		// Every key press is reported as handled, while key releases are not.
		return true;
	}

	@Override
	public boolean keyUp(int keyCode) {

		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Touches are refused before the stage is ready, while it is frozen, or while the plane
		// transforms. The start position is recorded all the same, so a drag that goes on after
		// that state ends is measured from it.
		recordTouch(pointer, screenX, screenY);
		if (!GameStage.isReady() || GameStage.isFrozen() || GameStage.getUserPlane().isTransforming())
			return false;

		return true;
	}

	@Override
	public void touchDragged(int screenX, int screenY, int pointer) {
		super.touchDragged(screenX, screenY, pointer);

		if (pointer >= touchX.length) {
			return;
		}

		// Horizontal motion is scaled by 680/480, so a 48-unit drag moves the plane by 68;
		// vertical motion passes through as it is.
		float dx = (screenX - touchX[pointer]) * 680 / 480;
		float dy = screenY - touchY[pointer];

		// The new position is stored before moving, so each drag event's delta is measured from
		// the previous event, not from the first touch.
		recordTouch(pointer, screenX, screenY);

		if (GameStage.isReady() && !GameStage.isFrozen()) {
			PlayerPlane plane = GameStage.getUserPlane();
			if (!plane.isTransforming()) {
				plane.moveWithBounds(dx, dy);

				// The camera follows the plane only until the battle is over.
				if (!GameStage.isBattleOver()) {
					GameStage.centerCamera(plane);
				}
			}
		}
	}

	@Override
	public void touchUp(int screenX, int screenY, int pointer, int button) {

		if (!GameStage.isReady()
				|| GameStage.getUserPlane().isTransforming()) {

		} else {

			// On release, a zero move is passed to moveWithBounds when the stage is ready and the
			// plane is not transforming.
			GameStage.getUserPlane().moveWithBounds(0, 0);

		}
	}

	@Override
	public void show() {
		controller = StageController.getInstance();
		controller.enter(this);

		GameStage.enterStage(this);

		helper = GameOverlay.getInstance();
		helper.init(this);
	}

	@Override
	public void hide() {
		GameOverlay.showLibao();
		super.hide();
	}

}
