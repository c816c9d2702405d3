/*
 * Shows a story screen: a picture from the cg pack, centred vertically, with lines of text typed
 * out over it and a skip button that fades to the result screen. show loads the pack before
 * buildIntro reads regions from it, and dispose clears the ui layer before unloading the pack.
 */
package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.game.GStrRes;

import app.core.BaseScreen;
import app.core.PatchFactory;
import app.core.SceneManager;
import app.flight.data.DialogManager;
import app.flight.data.UiPacks;
import app.transition.Transition;

public class IntroScreen extends BaseScreen {

	public IntroScreen() {
	}

	@Override
	public void pause() {
	}

	void buildIntro() {
		Group group = new Group();

		Image label = new Image(UiPacks.cg.findRegion("3"));
		// Only y is centred: with a view height of 800 and an image 300 high, the image sits at y
		// 250, and x stays 0.
		label.setPosition(0, (GMain.viewHeight - label.getHeight()) / 2);
		group.addActor(label);

		com.badlogic.gdx.scenes.scene2d.ui.Button button = PatchFactory.createPatchDrawable(UiPacks.cgButton.findRegion("skip"));
		// The button's right edge sits 10 units in from x 480, and its bottom sits 60 below the
		// top of the view.
		button.setPosition(480 - (button.getWidth() + 10),
				GMain.viewHeight - 60);
		button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int mouseButton) {
						// The press tints the button gray, and touchUp restores white, so the tint
						// follows the finger whether or not the press ends as a click.
						button.setColor(Color.GRAY);
						return super.touchDown(event, x, y, pointer, mouseButton);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int mouseButton) {
						button.setColor(Color.WHITE);
						super.touchUp(event, x, y, pointer, mouseButton);
					}

					@Override
					public void clicked(InputEvent event, float x,
							float y) {
						// The fade lasts 0.2 seconds, and the second argument is passed as it
						// stands.
						Transition con = Transition.fade(.2F, 0);
						switchScreenWithTransition(
								GMain.createResultScreen(), con);
						super.clicked(event, x, y);
					}
				});
		group.addActor(button);

		// Each newline-separated line of the cg3 text is passed as its own line, typed in black
		// into the same group as the picture and button.
		DialogManager.addTypewriterLines(
				GStrRes.cg3.get().split("\n"),
				Color.BLACK, 0.1F, group, 20, 200, 40, 1);

		SceneManager.addActor(GLayer.ui, group);
	}

	@Override
	public void dispose() {
		SceneManager.disposeLayer(GLayer.ui);
		UiPacks.unloadCg();
	}

	@Override
	public void show() {
		// The pack must be loaded before buildIntro, because the image and the skip button both
		// take their regions from it.
		UiPacks.loadCg();
		buildIntro();
		GMain.screenManager.onIntroShown();
	}
}
