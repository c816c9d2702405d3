/*
 * A libGDX scene2d screen where the player picks one of six upgrade slots, reads that upgrade's
 * level pips, next-level values and cost, and buys one level with score or requests a purchase.
 * show() loads the packs and creates the groups, then builds the header, coin panel, back buttons
 * and slot bar. Touching a slot or calling selectLevel changes the static selectedIndex and
 * rebuilds the info panel, which builds the pips, value labels and buy buttons in turn. Buying
 * charges the cost, raises the level, rebuilds the coin panel, labels and buttons, and checks
 * achievements. Selection, frame, pips and coin widgets are static, so they outlive a single
 * instance.
 */
package app.levelselect;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.graphics.Color;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.game.GStrRes;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.action.CallbackAction;
import app.action2.AbstractAction;
import app.core.BaseScreen;
import app.core.GameState;
import app.core.PatchFactory;
import app.core.SceneManager;
import app.core.SoundManager;
import app.flight.data.Achievement;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.UiPacks;
import app.flight.data.Upgrade;
import app.hud.GameStage;
import app.ui.GlyphLabel;
import app.transition.Transition;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class UpgradeScreen extends BaseScreen {

	// ==================== 常量 ====================

	private static final int TOTAL_UPGRADES = 6;
	/**
	 * pipsImages has LEVEL_TABLE_SIZE entries and buyUpgrade indexes it with a level below
	 * MAX_LEVEL, so MAX_LEVEL must not exceed LEVEL_TABLE_SIZE.
	 */
	private static final int MAX_LEVEL = 5;           // 升级上限
	private static final int LEVEL_TABLE_SIZE = 5;     // 等级小点数量

	/**
	 * -1 means no slot is selected, and build methods that read an upgrade return early on it.
	 * Because the field is static it keeps the last choice across screen instances unless
	 * loadAssets resets it to 0.
	 */
	public static int selectedIndex = -1;              // 当前选中的卡槽索引

	// 六个卡槽的屏幕位置
	static final int[][] SLOT_POSITIONS = {
		{22, 33}, {97, 33}, {169, 33}, {242, 33}, {314, 33}, {387, 33}
	};

	// 顶部金币数字标签
	static GlyphLabel coinLabel;

	// ==================== 节点成员 ====================

	Group pips;               // 等级小点组
	Group upgradeButtonsGroup;    // 卡槽栏组
	/**
	 * Static arrays are overwritten by each buildSlots and buildPips call, so only the latest
	 * screen's actors are reachable through them.
	 */
	static Group[] subOptionGroups = new Group[TOTAL_UPGRADES]; // 六个卡槽组
	Image[] buttons = new Image[TOTAL_UPGRADES];        // 六个按钮图片
	static Image selectFrame;                  // 选择框
	static Image[] pipsImages = new Image[LEVEL_TABLE_SIZE];   // 等级小点图片
	/**
	 * Only created when achievement 8 is not yet set, as the highlight target for the tutorial
	 * dialog.
	 */
	Group helpButton;                   // 新手引导的目标区域
	Group mainMenuGroup;                // 标题栏组

	/**
	 * Replaced on every refreshLevelLabels call; the old image is removed from its parent first.
	 */
	private Image labelLevelValueTen;   // 右侧说明图

	// ==================== 辅助标签 ====================

	private GlyphLabel upgradePriceLabel = null;
	private GlyphLabel speedLabel = null;
	/**
	 * Second value label for slots 1, 2 and 4; it stays null for the other slots.
	 */
	private GlyphLabel durationLabel = null;

	// ==================== 来源跟踪 ====================

	static boolean fromLevel = false;

	/**
	 * Set by the constructor and cleared in dispose().
	 */
	public static UpgradeScreen instance;

	public UpgradeScreen() {
		// The static reference lets other screens reach the live instance; dispose() sets it back
		// to null.
		instance = this;
	}

	// ==================== 成就检查 ====================

	/**
	 * 检查并解锁升级相关成就：
	 * - 升级 -> 19
	 * - 升级到满级 -> 20 + 索引
	 * - 所有升级满级 -> 26
	 */
	static void checkUpgradeAchievement(int upgradeIndex) {
		// Achievement 19 is unlocked on every call. The upgrade that just changed unlocks 20 plus
		// its index once it reaches level 5, so index 3 unlocks 23.
		Achievement.unlock(19);
		if (Upgrade.upgrades[upgradeIndex].getLevel() >= MAX_LEVEL) {
			Achievement.unlock(upgradeIndex + 20);
		}
		for (int i = 0; i < TOTAL_UPGRADES; i++) {
			// The condition can only hold on the last pass, where i is 5, so 26 is unlocked at
			// most once per call, when every upgrade's minimum level is at least 5.
			if (Upgrade.getMinLevel() >= MAX_LEVEL && i == TOTAL_UPGRADES - 1) {
				Achievement.unlock(26);
			}
		}
	}

	// ==================== 顶部栏 ====================

	/**
	 * 构建顶部栏：
	 * - 背景图（ui 层）
	 * - 标题栏背景和升级标题（滑入）
	 * - 卡槽栏（滑入）
	 */
	private void buildHeader() {
		// 背景图 - ui 层
		Image headerBg = new Image(UiPacks.publicBg.findRegion("001"));
		headerBg.setPosition(0, 0);
		SceneManager.addActor(GLayer.ui, headerBg);

		// a1 标题栏背景
		Image topBg = new Image(UiPacks.publicPack.findRegion("a1"));
		// Placed 168 units below its resting spot; the group's moveBy on the next lines slides it
		// up by the same 168 over about 0.9 s.
		topBg.setPosition(0, -190 + 22);
		mainMenuGroup.addActor(topBg);

		// 升级标题
		Image titleImg = new Image(UiPacks.upgrade.findRegion("11"));
		titleImg.setPosition(35, -155);
		mainMenuGroup.addActor(titleImg );
		mainMenuGroup.addAction(Actions.moveBy(0,190 -22,0.899999f));

		// 卡槽栏背景
		upgradeButtonsGroup.setPosition(0, GMain.viewHeight);
		Image activityBtn = new Image(UiPacks.upgrade.findRegion("5"));
		upgradeButtonsGroup.addActor(activityBtn);
		upgradeButtonsGroup.addAction(Actions.moveBy(0, 57-336, 0.9f));
		SceneManager.addActor(GLayer.ui, upgradeButtonsGroup);

		SceneManager.addActor(GLayer.ui, mainMenuGroup);
	}

	// ==================== 金币显示 ====================

	/**
	 * 刷新顶部的金币数字。
	 */
	@Override
	public void refreshCoins() {
		// Depends on coinLabel, which showCoinPanel creates, so it must not run before the coin
		// panel is built.
		coinLabel.setValue(GameData.getScore());
	}

	// ==================== 帮助目标 ====================

	/**
	 * 创建帮助目标标记，用于新手教程高亮按钮。
	 */
	void createHelpTarget() {
		helpButton = new Group();
		// Copies the second slot button's position, which buildSlots sets to 0,0 inside that
		// slot's group, so createHelpTarget must run after buildSlots.
		helpButton.setPosition(buttons[1].getX(), buttons[1].getY());
		helpButton.setWidth(96+13);
		helpButton.setHeight(95+49);
		helpButton.setOrigin(240, 240+184);
	}

	// ==================== 返回按钮 ====================

	private Group backButtonGroup;      // 返回按钮和商店按钮组

	/**
	 * 构建返回按钮和右侧打开商店的按钮。
	 */
	void buildBackButtons() {
		// Removing the previous group keeps repeated calls from stacking duplicate buttons in the
		// ui layer.
		if (backButtonGroup != null) {
			backButtonGroup.remove();
		}
		backButtonGroup = new Group();
		backButtonGroup.setPosition(0, GMain.viewHeight);

		// 返回按钮（左侧）
		final Button backButton = PatchFactory.createPatchDrawable(UiPacks.upgrade.findRegion("521"), UiPacks.upgrade.findRegion("522"));
		backButton.setPosition(3, 198);
		backButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The button is tinted gray while pressed and reset to white on release; the other
				// buttons here use the same pattern.
				backButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				backButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("back.ogg");
				Transition effect = Transition.fade(0.3f, 2, 240, Interpolation.circleOut);

				// fromLevel picks the destination. When it is true, MainMenuScreen.fastMode is
				// cleared and the shop screen opens; otherwise the result screen opens and the
				// screen manager is told the screen is being left.
				if (fromLevel) {
					MainMenuScreen.fastMode = false;
					switchScreen(GMain.createShopScreen(), effect);
				} else {
					switchScreen(GMain.createResultScreen(), effect);

					GMain.screenManager.onScreenLeave();
				}
				super.clicked(event, x, y);
			}
		});
		backButtonGroup.addActor(backButton);

		// 右侧按钮，打开商店对话框
		final Button finishButton = PatchFactory.createPatchDrawable(UiPacks.upgrade.findRegion("511"), UiPacks.upgrade.findRegion("512"));
		finishButton.setPosition(342, 198);
		finishButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				finishButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				finishButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("sure.ogg");
				DialogManager.showShopDialog(5);
				super.clicked(event, x, y);
			}
		});
		backButtonGroup.addActor(finishButton);

		// Moves by -279 from the view top over 0.9 s, matching the slot bar's slide so both arrive
		// together.
		backButtonGroup.addAction(Actions.moveBy(0, -279, 0.9f));
		SceneManager.addActor(GLayer.ui, backButtonGroup);

		// The treasure button is parented to upgradeButtonsGroup rather than backButtonGroup, so
		// it slides in with the slot bar.
		DialogManager.addTreasureButton(240, 207, upgradeButtonsGroup);

	}

	// ==================== 数值说明 ====================

	/**
	 * 刷新右侧的说明图和下一级数值标签。
	 */
	void refreshLevelLabels() {
		// 清除旧标签元素
		if (labelLevelValueTen != null) { labelLevelValueTen.remove(); labelLevelValueTen = null; }
		// speedLabel is not touched here; only the image and the two value labels are rebuilt.
		if (upgradePriceLabel != null) { upgradePriceLabel.remove(); upgradePriceLabel = null; }
		if (durationLabel != null) { durationLabel.remove(); durationLabel = null; }

		// Ranges from 1 to 6; at maximum level it equals MAX_LEVEL + 1. This requires
		// selectedIndex to be a valid slot, which every caller ensures by returning on -1.
		int nextLevel = Upgrade.getUpgrade(selectedIndex).getLevel() + 1;

		// 右侧说明图
		if ( selectedIndex == 1 || selectedIndex == 2) {
			if ((nextLevel) % 2!=0){
				labelLevelValueTen = new Image(UiPacks.upgrade.findRegion("25"+(selectedIndex + 1)));
			}
			else {
				if ((nextLevel)==MAX_LEVEL + 1) {
					labelLevelValueTen = new Image(UiPacks.upgrade.findRegion("25"+(selectedIndex + 1)));
				}
				else {
					labelLevelValueTen = new Image(UiPacks.upgrade.findRegion("25"+(selectedIndex + 1)+"-2"));
				}
			}
		} else {
			labelLevelValueTen = new Image(UiPacks.upgrade.findRegion("25"+(selectedIndex + 1)));
		}
		labelLevelValueTen.setPosition(225, 151);
		infoGroup.addActor(labelLevelValueTen);

		// 根据选中索引显示替换值
		switch (selectedIndex) {
		case 0:
			upgradePriceLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), String.valueOf(GameData.getScoreRate()) + "%","%",-5,0);
			upgradePriceLabel.setPosition(277, 178);
			durationLabel = null;
			break;
		case 1:
			if ((nextLevel) % 2!=0){
				// Slot 1 on an odd next level shows GameData.getSpeedBonus for that level; level 3
				// passes 3.
				upgradePriceLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), GameData.getSpeedBonus(nextLevel), "%", -5, 0);
				upgradePriceLabel.setPosition(272, 145);
				durationLabel = null;
			}
			else {
				if ((nextLevel)==MAX_LEVEL + 1) {
					durationLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), GameData.getSpeedBonus(nextLevel), "%", -5, 0);
					durationLabel.setPosition(277, 145 + 3);
				}
				else {
					durationLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), GameData.getPowerBonus(nextLevel)+"%", "%", -5, 0);
					durationLabel.setPosition(277+72, 145);
				}
			}
			break;
		case 2:
			if ((nextLevel) % 2!=0){
				upgradePriceLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), GameData.getSpeedStep(nextLevel)+1, "%", -5, 0);
				upgradePriceLabel.setPosition(277+133, 145);
				durationLabel = null;
			}
			else {
				if ((nextLevel)==MAX_LEVEL + 1) {
					// At maximum level, slot 2 shows the fixed value 4 instead of a computed one.
					durationLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), 1+3, "%", -5, 0);
					durationLabel.setPosition(277+133, 145);
				}
				else {
					durationLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), GameData.computeShield(nextLevel)+"%", "%", -8, 0);
					durationLabel.setPosition(277+120, 145);
				}
			}
			break;
		case 3:
			// Slots 3 to 5 show nextLevel - 1, which is the current level: level 3 shows 3.
			upgradePriceLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), (nextLevel-1), "%", -5,0);
			upgradePriceLabel.setPosition(393, 145);
			durationLabel = null;
			break;
		case 4:
			upgradePriceLabel = null;
			durationLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), (nextLevel-1), "%", -5,0);
			durationLabel.setPosition(393+25, 145+33);
			break;
		case 5:
			upgradePriceLabel = new GlyphLabel(UiPacks.upgrade.findRegion("14"), (nextLevel-1), "%", -5,0);
			upgradePriceLabel.setPosition(393, 176);
			durationLabel = null;
			break;
		}

		// 添加数值标签
		if (upgradePriceLabel != null) {
			infoGroup.addActor(upgradePriceLabel);
		}
		// 添加第二个数值标签
		if (durationLabel != null) {
			infoGroup.addActor(durationLabel);
		}
	}

	// ==================== Pips ====================

	/**
	 * 构建等级小点，只显示已达到的等级。
	 */
	void buildPips() {
		// A new group is made on every call; the previous one goes away with
		// infoGroup.clearChildren in buildInfoPanel.
		pips = new Group();

		int level = Upgrade.getUpgrade(selectedIndex).getLevel();

		for (int i = 0; i < LEVEL_TABLE_SIZE; i++) {
			pipsImages[i] = new Image(UiPacks.upgrade.findRegion("23"));
			pipsImages[i].setPosition(50 + i * 24, 294);
			// Only the first level pips are shown: at level 3, pips 0 to 2 are visible and 3 and 4
			// stay hidden until a buy or commit reveals them.
			if (i > level - 1) {
				pipsImages[i].setVisible(false);
			}
			pips.addActor(pipsImages[i]);
		}

		infoGroup.addActor(pips);
	}

	/**
	 * 将当前选中的升级直接升到满级，并依次显示剩余的等级小点。
	 */
	public void commitUpgrade(int upgradeIndex) {
		// Works on the selected upgrade; upgradeIndex only chooses which upgrade
		// checkUpgradeAchievement tests for level 5.
		if (selectedIndex == -1) return;
		Upgrade upgrade = Upgrade.getUpgrade(selectedIndex);
		int level = upgrade.getLevel();
		if (level >= MAX_LEVEL) return;

		// Every pip from the old level up to the last is queued here, because maxOut below
		// changes the level. The delay is (i - level + 1) * 0.5 s: from level 2, pips 2, 3 and 4
		// start at 0.5, 1.0 and 1.5 s.
		for (int i = level; i < LEVEL_TABLE_SIZE; i++) {
			pipsImages[i].addAction(
					Actions.sequence(Actions.delay((i - level + 1) * 0.5f),
							createPipTweenAction(i),
							Actions.delay(0.3f),
							Actions.visible(true))
					);
		}


		// maxOut runs after the pip actions are queued. The label and button rebuilds that follow
		// then read the new level.
		upgrade.maxOut();
		checkUpgradeAchievement(upgradeIndex);
		refreshLevelLabels();
		buildStrengthenButtons();
	}

	// ==================== Buy Upgrade ====================

	/**
	 * 购买下一级升级。
	 */
	void buyUpgrade(int upgradeIndex) {
		// Achievement 19 is unlocked before the maximum-level check, so it fires even when no
		// level is bought.
		Achievement.unlock(19);
		Upgrade upgrade = Upgrade.getUpgrade(upgradeIndex);
		int level = upgrade.getLevel();

		if (level >= MAX_LEVEL) return;

		// Reveals the pip at the current level index: at level 2, pip 2 shows after 0.1 s, the
		// effect and a 0.3 s delay.
		pipsImages[level].addAction(
				Actions.sequence(Actions.delay(0.1f),
						createPipTweenAction(level),
						Actions.delay(0.3f),
						Actions.visible(true))
				);


		// The cost is read with the old level before increaseLevel runs; raising the level first
		// would charge the next level's price instead.
		GameData.reduceHealth(upgrade.getValue(upgrade.getLevel()));
		statsGroup.remove();
		// Zero delay and duration rebuild the coin panel at full opacity and scale at once,
		// showing the reduced score.
		showCoinPanel(0,0);
		upgrade.increaseLevel();

		checkUpgradeAchievement(upgradeIndex);
		refreshLevelLabels();
		buildStrengthenButtons();
	}

	// ==================== 金币面板 ====================

	static Group statsGroup;

	/**
	 * 显示金币面板，带动画效果。
	 */
	public void showCoinPanel(float delay, float duration) {
		// statsGroup and coinLabel are static and replaced on each call, so refreshCoins always
		// updates the newest label.
		if (statsGroup != null) { statsGroup.remove(); }
		statsGroup = new Group();

		// 金币数值标签（带比例效果）
		int score = GameData.getScore();
		coinLabel = new GlyphLabel(UiPacks.upgrade.findRegion("13"), score, -8, (byte) 6);
		coinLabel.setPosition(440 - 3, 13 - 3);
		coinLabel.setOrigin(coinLabel.getWidth() / 2, coinLabel.getHeight() / 2);
		// The label starts at 1.5x and settles to 1x over duration with elasticOut, while the
		// whole group fades in from alpha 0 after delay.
		coinLabel.setScale(1.5f);
		coinLabel.addAction(Actions.scaleTo(1.0f, 1.0f,duration, Interpolation.elasticOut));
		statsGroup.addActor(coinLabel);

		// 金币图标
		Image coinIcon = new Image(UiPacks.upgrade.findRegion("12"));
		// Both the label's width and the icon's width are subtracted from 437, so the icon moves
		// left as the score gains digits.
		coinIcon.setPosition(440 - 3 - coinLabel.getWidth() - coinIcon.getWidth(), 6 - 3);
		statsGroup.addActor(coinIcon);

		statsGroup.setColor(1, 1, 1, 0);
		statsGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.alpha(1, duration)));
		SceneManager.addActor(GLayer.ui, statsGroup);
	}

	private Group strengthenGroup;

	void buildStrengthenButtons() {
		if (strengthenGroup != null) { strengthenGroup.remove(); }
		strengthenGroup = new Group();

		// Clamped to 4 so getValue is never indexed at 5: a level-5 upgrade reads index 4,
		// although the price is only shown below maximum level.
		final int level = Math.min(SUB_OPTION_COUNT -1, Upgrade.getUpgrade(selectedIndex).getLevel());
		final int cost = Upgrade.getUpgrade(selectedIndex).getValue(level);

		// At maximum level only the max image is shown, and no buy or purchase buttons exist.
		if (Upgrade.getUpgrade(selectedIndex).getLevel() >= MAX_LEVEL ) {
			Image maxValue = new Image(UiPacks.upgrade.findRegion("max"));
			maxValue.setPosition(194, 237-1);
			strengthenGroup.addActor(maxValue);
		}
		else {

			Image stImage = new Image(UiPacks.upgrade.findRegion("12"));
			stImage.setPosition(220, 230);
			strengthenGroup.addActor(stImage);

			GlyphLabel costLabel = new GlyphLabel(UiPacks.upgrade.findRegion("13"), cost, -5, (byte) 0);
			costLabel.setPosition(220 + stImage.getWidth() - 5, 235);
			strengthenGroup.addActor(costLabel);

			final Button strengthenButton = PatchFactory.createPatchDrawable(UiPacks.upgrade.findRegion("2511"), UiPacks.upgrade.findRegion("2512"));
			strengthenButton.setPosition(216, 289);
			strengthenButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playSoundLoop("shield.ogg");
					// cost is captured when the group is built. Since buyUpgrade rebuilds this
					// group, the price stays current. With too little score, shop dialog 15 opens
					// and super.clicked is skipped.
					if (GameData.getScore() < cost) {
						DialogManager.showShopDialog(15);
						return;
					} else {

						buyUpgrade(selectedIndex);

						// Slot 4 also increments gems and shows a message after the level is
						// bought.
						if (selectedIndex == 4){
							GameData.incrementGems();
							DialogManager.showMessage(GStrRes.getShield1.get());
						}
					}
					super.clicked(event, x, y);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					strengthenButton.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					strengthenButton.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}
			});
			strengthenGroup.addActor(strengthenButton);
			DialogManager.addEffectAt(strengthenButton, "ui_strengthen", strengthenGroup, 1.3f, 1.1f);

			final Button finishButton = PatchFactory.createPatchDrawable(UiPacks.upgrade.findRegion("2521"), UiPacks.upgrade.findRegion("2522"));
			finishButton.setPosition(343, 289);
			finishButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					finishButton.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					finishButton.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playSoundLoop("shield.ogg");
					// The second argument is offset by 18 from the slot index, so slot 2 passes
					// 20.
					GameState.requestPurchase(6, selectedIndex + 18);
					super.clicked(event, x, y);
				}
			});
			strengthenGroup.addActor(finishButton);
			DialogManager.addEffectAt(finishButton, "ui_strengthen", strengthenGroup, 1.3f, 1.1f);
		}

		strengthenGroup.addAction(Actions.fadeIn(0.3f));
		infoGroup.addActor(strengthenGroup);
	}

	// ==================== 子选项组 ====================

	private static final int SUB_OPTION_COUNT = 5;

	/**
	 * 构建六个升级卡槽和选择框，选中的卡槽放在选择框之上。
	 */
	void buildSlots() {
		// A new frame is made on every call. It is added after all unselected slot groups, so it
		// draws above them.
		selectFrame = new Image(UiPacks.upgrade.findRegion("57"));

		for (int i = 0; i < SLOT_POSITIONS.length; i++) {
			final int[] pos = SLOT_POSITIONS[i];
			final int x = pos[0];
			final float y = pos[1];

			// 每个选项的组
			subOptionGroups[i] = new Group();
			// 按钮图
			buttons[i] = new Image(UiPacks.upgrade.findRegion("5" + (i + 1)));

			buttons[i].setOrigin(buttons[i].getWidth() / 2, buttons[i].getHeight() / 2);
			buttons[i].setPosition(0, 0);



			subOptionGroups[i].setPosition(x, y);
			subOptionGroups[i].setWidth(76);
			subOptionGroups[i].setHeight(106);
			subOptionGroups[i].setOrigin(subOptionGroups[i].getWidth() / 2, subOptionGroups[i].getHeight() / 2);
			final int index = i;
			// 添加点击监听
			buttons[i].addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					SoundManager.playSoundLoop("button.ogg");
					// Touching the already selected slot only plays the sound and consumes the
					// touch.
					if (selectedIndex == index) return true;
					// Treating "none" as slot 0 keeps the swapActor index below within the array.
					if (selectedIndex == -1) selectedIndex = 0;

					selectFrame.setVisible(true);

					selectFrame.setPosition(SLOT_POSITIONS[index][0], SLOT_POSITIONS[index][1]);
					// Exchanges the two groups' places in the slot bar's child order. When a slot
					// was already selected, that group sat after the frame, so the touched slot
					// now draws above the frame.
					upgradeButtonsGroup.swapActor(subOptionGroups[selectedIndex], subOptionGroups[index]);

					selectedIndex = index;
					subOptionGroups[selectedIndex].setColor(1, 1, 1, 1);
					buildInfoPanel();
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
				}
			});

			subOptionGroups[i].addActor(buttons[i]);
			// The selected slot's group is held back and added after selectFrame, so it draws on
			// top of the frame.
			if (i != selectedIndex) {
				upgradeButtonsGroup.addActor(subOptionGroups[i]);
			}
		}
		if (selectedIndex != -1) {
			selectFrame.setPosition(SLOT_POSITIONS[selectedIndex][0], SLOT_POSITIONS[selectedIndex][1]);
			// The frame pops from 0.8 to full size over 0.2 s with swingOut.
			selectFrame.setScale(0.8f);
			selectFrame.addAction(Actions.scaleTo(1.0f, 1.0f,0.2F, Interpolation.swingOut));
		}
		else {
			selectFrame.setVisible(false);
		}
		upgradeButtonsGroup.addActor(selectFrame);
		if (selectedIndex != -1) {
			upgradeButtonsGroup.addActor(subOptionGroups[selectedIndex]);
		}

		buildInfoPanel();

		SceneManager.addActor(GLayer.ui, slotGroup);
	}

	/**
	 * 重建右侧信息面板。
	 */
	void buildInfoPanel() {
		// The group is cleared even when nothing is selected, so deselecting leaves the panel
		// empty.
		if (infoGroup != null) { infoGroup.clearChildren();  }

		if (selectedIndex == -1) {
			return; // 未选择任何选项
		}

		infoGroup.setPosition(0, 98);
		infoGroup.setOrigin(240, 319);
		// Starts at scale 0 around the origin (240, 319) and grows to 1 over 0.3 s at the end of
		// this method.
		infoGroup.setScale(0);

		Image upBg = new Image(UiPacks.upgrade.findRegion("2u"));
		upBg.setPosition(0, 0);
		infoGroup.addActor(upBg);

		Image downBg = new Image(UiPacks.upgrade.findRegion("2d"));
		// Offset from the view height: a viewHeight of 800 puts it at y 358.
		downBg.setPosition(0, GMain.viewHeight-98-279-65);
		infoGroup.addActor(downBg);

		// 当前升级的标题图，水平居中
		Image upgradeIcon = new Image(UiPacks.upgrade.findRegion("24" + (selectedIndex + 1)));
		// Horizontally centered on x 240 using the region's own width.
		upgradeIcon.setPosition(240 - upgradeIcon.getWidth() / 2,  48);
		infoGroup.addActor(upgradeIcon);

		// 图标背景
		Image icon = new Image(UiPacks.upgrade.findRegion("21"));
		icon.setPosition(21, 123);
		infoGroup.addActor(icon);

		// 当前升级的图标
		Image icon01 = new Image(UiPacks.upgrade.findRegion("21"+(selectedIndex + 1)));
		icon01.setPosition(61, 168);
		infoGroup.addActor(icon01);

		GameStage.playEffect("upgrade1", infoGroup, 113, 222, true);

		// Five empty pip backgrounds at the same positions buildPips uses, so filled pips cover
		// them.
		for (int i = 0; i < LEVEL_TABLE_SIZE; i++) {
			Image pipsImage = new Image(UiPacks.upgrade.findRegion("231"));
			pipsImage.setPosition(50 + i * 24, 294);
			infoGroup.addActor(pipsImage);
		}

		// Order matters: pips, then labels, then buttons, so the buttons end up on top within
		// infoGroup.
		buildPips();
		refreshLevelLabels();
		buildStrengthenButtons();

		infoGroup.addAction(Actions.scaleTo(1.0f, 1.0f,0.3F, Interpolation.swingOut));
		SceneManager.addActor(GLayer.ui, infoGroup);
	}

	/**
	 * Plays the upgrade2 effect centered on pip i inside the current pips group. It sits between
	 * the delays of the pip sequences, so the effect starts 0.3 s before the pip becomes visible.
	 */
	AbstractAction createPipTweenAction(final int i) {
		return CallbackAction.obtain(new CallbackAction.Callback() {
			@Override
			public boolean run(float delta, Actor target) {
				GameStage.playEffect("upgrade2", pips, pipsImages[i].getX() + pipsImages[i].getWidth() / 2, pipsImages[i].getY() + pipsImages[i].getHeight() / 2, false);
				return true;
			}
		});
	}

	void loadAssets() {
		UiPacks.loadUpgrade();
		UiPacks.loadSupply();
		GameStage.loadPack("upgrade1","p/upgrade1.p","p/upgrade1.pack");
		GameStage.loadPack("upgrade2","p/upgrade2.p","p/upgrade2.pack");
		// The groups are created here, so loadAssets must run before any build method in show().
		mainMenuGroup = new Group();
		upgradeButtonsGroup = new Group();
		slotGroup = new Group();
		infoGroup = new Group();

		// 新手教程设置
		if (GameData.isAchieved(12) || GameData.isAchieved(8)){
			// With achievement 12 or 8 set, slot 0 is preselected; otherwise the previous static
			// value stays, which can be -1.
			selectedIndex = 0;
		}

	}

	static Group slotGroup;
	Group infoGroup;                    // 右侧信息面板组

	/**
	 * Unlike a slot touch, this does not swap draw order. It needs selectFrame from buildSlots and
	 * an index from 0 to 5.
	 */
	public void selectLevel(int index  ) {
		SoundManager.playSoundLoop("button.ogg");
		if (selectedIndex != index) {
			selectedIndex = index;
		}
		selectFrame.setVisible(true);
		selectFrame.setPosition(SLOT_POSITIONS[index][0], SLOT_POSITIONS[index][1]);
		buildInfoPanel();
	}

	// ==================== 销毁 ====================

	@Override
	public void dispose() {
		// Disposes the whole ui layer that holds every group built here; static fields such as
		// selectedIndex keep their values.
		SceneManager.disposeLayer(GLayer.ui);
		UiPacks.unloadUpgrade();
		UiPacks.unloadSupply();
		// -1 is written over the scene id 6 that show() set.
		GMain.setSceneId(-1);
		instance = null;
	}

	// ==================== 主构建方法 ====================

	@Override
	public void show() {
		// Order matters: loadAssets creates the groups the build methods use. The coin panel's 0.9
		// s delay matches the header and slot-bar slides.
		GMain.setSceneId(6);
		loadAssets();
		buildHeader();
		showCoinPanel(0.9F, 0.3f);
		buildBackButtons();
		buildSlots();

		// The tutorial runs only before achievement 8, with helpButton built just before it as the
		// dialog target.
		if (!GameData.isAchieved(8)) {
			createHelpTarget();
			MenuScreen.showDialog(this, 8, GStrRes.teach13.get().split("\n"), helpButton);
		}

		if (GameData.isAchieved(8)) {
			// Once achievement 8 is set, 12 is set too; loadAssets preselects slot 0 when either
			// is set.
			GameData.setAchieved(12, true);
		}

		DialogManager.showOverlay();

		// Tells the screen manager the screen is entered once all widgets and the overlay are in
		// place.
		GMain.screenManager.onScreenEnter();
	}
}
