/*
 * Builds the achievement list on the UI layer when shown: a background, a scrollable group of
 * rows, then the header, count label and back button on top. Each row comes from one Achievement
 * and shows either a claimed mark or, when unlocked, a claim button. The button claims the reward,
 * saves slot 0 and swaps itself for the mark. Panning the root moves the list within limits.
 * dispose clears the layer, unloads the pack, sets the scene id to -1 and clears instance.
 */
package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;

import app.core.BaseScreen;
import app.core.PatchFactory;
import app.core.SaveSync;
import app.core.SceneManager;
import app.core.SoundManager;
import app.flight.data.Achievement;
import app.flight.data.DialogManager;
import app.flight.data.UiPacks;
import app.transition.Transition;

/**
 * Achievement list, opened from the menu's badge button (scene id 0). One row per achievement with
 * its name, description and reward; a row's claim button is shown while it is unlocked and not yet
 * claimed. Dragging scrolls the list.
 */
public class HomeScreen extends BaseScreen {
	/**
	 * Set by the constructor and cleared in dispose. The last HomeScreen constructed replaces any
	 * earlier one.
	 */
	public static HomeScreen instance;
	/**
	 * Row i sits at i * 70 inside the list, so row 3 is at y 210.
	 */
	static final int ROW_HEIGHT = 70;
	/**
	 * Starting y of the list, and the highest y that scrolling allows.
	 */
	static final int LIST_TOP = 100;
	Group list;
	Label countLabel;

	public HomeScreen() {
		instance = this;
	}

	@Override
	public void show() {
		GMain.setSceneId(0);
		UiPacks.loadAchievement();
		Group root = new Group();
		root.addActor(new Image(UiPacks.publicBg.find("001")));
		list = new Group();
		list.setPosition(0, LIST_TOP);
		for (int i = 0; i < Achievement.getCount(); i++) {
			list.addActor(buildRow(Achievement.getAchievement(i), i * ROW_HEIGHT));
		}
		root.addActor(list);
		// The header and the back button are added after the list, so they stay on top of it.
		Image header = new Image(UiPacks.achievement.find("title"));
		root.addActor(header);
		// Created before updateCount runs, since that call writes into this label.
		countLabel = DialogManager.createTextLabel("", Color.WHITE, 1.2f);
		countLabel.setPosition(300, 40);
		root.addActor(countLabel);
		updateCount();
		final Button back = PatchFactory.createPatchDrawable(UiPacks.achievement.find("back1"), UiPacks.achievement.find("back2"));
		back.setPosition(10, 20);
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("back.ogg");
				switchScreen(GMain.createResultScreen(), Transition.fade(0.3f, 2, 240, Interpolation.circleOut));
				super.clicked(event, x, y);
			}
		});
		root.addActor(back);
		root.addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				float bottom = GMain.viewHeight - Achievement.getCount() * ROW_HEIGHT;
				// The y is clamped between min(bottom, 100) and 100. With viewHeight 800 and 15
				// rows, bottom is -250, so y stays in [-250, 100]. With 5 rows, bottom is 450 and
				// both limits are 100, so the list cannot move.
				list.setPosition(0, Math.max(Math.min(list.getY() + deltaY, LIST_TOP), Math.min(bottom, LIST_TOP)));
			}
		});
		SceneManager.addActor(GLayer.ui, root);
	}

	Group buildRow(final Achievement a, float y) {
		final Group row = new Group();
		row.setPosition(20, y);
		// The background is chosen from the unlocked state when the row is built; a later change
		// does not swap it.
		row.addActor(new Image(UiPacks.achievement.find(a.isUnlocked() ? "row" : "row_locked")));
		Label name = DialogManager.createTextLabel(a.getName(), Color.WHITE, 1.0f);
		name.setPosition(10, 8);
		row.addActor(name);
		Label text = DialogManager.createTextLabel(a.getDescription() + "  " + a.getRewardText(), Color.WHITE, 0.8f);
		text.setPosition(10, 38);
		row.addActor(text);
		// A locked, unclaimed row gets neither a mark nor a button.
		if (a.isClaimed()) {
			addMark(row, "claimed");
		} else if (a.isUnlocked()) {
			final Button claim = PatchFactory.createPatchDrawable(UiPacks.achievement.find("claim1"), UiPacks.achievement.find("claim2"));
			// Placed with its right edge 5 units left of x 440, so a 100-wide button sits at x
			// 335. addMark uses the same rule, so the mark takes the button's place.
			claim.setPosition(440 - claim.getWidth() - 5, 10);
			claim.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playSoundLoop("sure.ogg");
					a.claimReward();
					// Saving right after claimReward keeps the claim in slot 0 even if the game
					// stops before the screen is left.
					SaveSync.save(0, null);
					claim.remove();
					addMark(row, "claimed");
					// The label counts unlocked achievements, not claimed ones, so claiming does
					// not change the number shown.
					updateCount();
					super.clicked(event, x, y);
				}
			});
			row.addActor(claim);
		}
		return row;
	}

	void addMark(Group row, String region) {
		Image mark = new Image(UiPacks.achievement.find(region));
		mark.setPosition(440 - mark.getWidth() - 5, 10);
		row.addActor(mark);
	}

	void updateCount() {
		countLabel.setText(Achievement.countUnlocked() + "/" + Achievement.getCount());
	}

	@Override
	public void dispose() {
		SceneManager.disposeLayer(GLayer.ui);
		UiPacks.unloadAchievement();
		GMain.setSceneId(-1);
		instance = null;
	}
}
