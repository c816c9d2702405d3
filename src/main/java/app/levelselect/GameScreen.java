/*
 * Shows a two-page story on the UI layer. show loads the cg pack and builds the first page. Each
 * rebuild removes the previous page group before adding a new one with the image, the skip button
 * and the typewriter text. leave clears MenuScreen.musicEnabled, saves slot 0 and switches to the
 * screen from GMain.createResultScreen; dispose clears the UI layer and unloads the pack.
 */
package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.game.GStrRes;

import app.core.BaseScreen;
import app.core.PatchFactory;
import app.core.SaveSync;
import app.core.SceneManager;
import app.flight.data.DialogManager;
import app.flight.data.UiPacks;
import app.transition.Transition;

/**
 * Opening story of a first run: two pages (image cg "1" with GStrRes.cg1, then cg "2" with cg2),
 * laid out like IntroScreen. A tap on the page turns it; the skip button, or a tap on the last
 * page, clears the first-run flag and goes to the main menu.
 */
public class GameScreen extends BaseScreen {
	/**
	 * Only 0 or 1. The page image's region name is page + 1, so page 0 shows "1".
	 */
	int page;
	Group group;

	void buildPage() {
		// Removing the old group first keeps a single page on the layer; otherwise page 0 would
		// stay under page 1.
		if (group != null) {
			group.remove();
		}
		group = new Group();
		Image image = new Image(UiPacks.cg.find(String.valueOf(page + 1)));
		// Centred vertically; for example, a 400-high image in an 800-high view sits at y 200.
		image.setPosition(0, (GMain.viewHeight - image.getHeight()) / 2);
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (page == 0) {
					page = 1;
					buildPage();
				} else {
					leave();
				}
				super.clicked(event, x, y);
			}
		});
		group.addActor(image);
		Button skip = PatchFactory.createPatchDrawable(UiPacks.cgButton.find("skip"));
		// Right-aligned with a 10-unit margin in a 480-wide layout, so a 60-wide button sits at x
		// 410.
		skip.setPosition(480 - (skip.getWidth() + 10), GMain.viewHeight - 60);
		skip.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				leave();
				super.clicked(event, x, y);
			}
		});
		group.addActor(skip);
		GStrRes text = page == 0 ? GStrRes.cg1 : GStrRes.cg2;
		// The lines are typed into the page group, so they go away with it when the page is
		// rebuilt or the layer is cleared.
		DialogManager.addTypewriterLines(text.get().split("\n"), Color.BLACK, 0.1F, group, 20, 200, 40, 1);
		SceneManager.addActor(GLayer.ui, group);
	}

	void leave() {
		MenuScreen.musicEnabled = false;
		SaveSync.save(0, null);
		switchScreen(GMain.createResultScreen(), Transition.fade(.2f, 0));
	}

	@Override
	public void show() {
		UiPacks.loadCg();
		buildPage();
	}

	@Override
	public void dispose() {
		SceneManager.disposeLayer(GLayer.ui);
		UiPacks.unloadCg();
	}
}
