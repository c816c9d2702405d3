/*
 * Builds the main menu screen out of scene2d actors on the UI layer and runs the daily-gift wheel
 * and tutorial dialogs from it. onShow loads atlases and particle packs, builds the panels and
 * buttons, then settles the daily gift once per run and either schedules the gift wheel or goes on
 * to the tutorial checks. The static helpers showStory, showDialog, showTip and showTutorialHint
 * all share the static storyGroup overlay, each replacing it or adding to it, and several tutorial
 * steps hand off to the next one from click handlers. The static instance is set by the
 * constructor and cleared in onHide, and helpers that call back into the screen go through it.
 */
package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.game.GStrRes;

import java.util.Calendar;

import app.action.CallbackAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import app.action2.AbstractAction;
import app.core.BaseScreen;
import app.core.PatchFactory;
import app.core.SceneGroup;
import app.core.SceneManager;
import app.core.SaveSync;
import app.core.SoundManager;
import app.core.GameState;
import app.core2.Screen;
import app.flight.data.Achievement;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.UiPacks;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.hud.StageController;
import app.particle.ParticleActor;
import app.transition.Transition;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.ui.GlyphLabel;
import app.ui.ShapeActor;

public class MenuScreen extends BaseScreen {
	public static boolean musicEnabled = true;
	/**
	 * Created once when the class initializes, so every daily-gift check compares the moment the
	 * class was first loaded, not the current time, with the start date.
	 */
	public static Calendar calendar = Calendar.getInstance();
	/**
	 * The month is 1-based, because daysSinceStart compares it with Calendar.MONTH + 1.
	 */
	public static int startYear = 2014, startMonth = 2, startDay = 17;
	/**
	 * Changed only by updateDailyGift, which keeps it between 0 and 7. It picks both the
	 * highlighted wheel row and the reward the spin button grants.
	 */
	public static int giftIndex;
	public static MenuScreen instance;
	/**
	 * Holds only the most recently added dim overlay; clearDimLayer removes that one and nulls it.
	 */
	static ShapeActor dimLayer;
	/**
	 * Shared overlay for stories, dialogs and tips. Most helpers remove the previous group before
	 * building a new one, and click handlers remove it through this static field.
	 */
	static Group storyGroup;
	static SceneGroup leftPanel;
	static SceneGroup rightPanel;
	private static Group hintGroup;
	/**
	 * While true, onShow skips the gift wheel. It is set on day 0 by updateDailyGift and whenever
	 * the wheel is built, so the wheel is built at most once per run.
	 */
	static boolean giftPending;
	/**
	 * Makes updateDailyGift run once per process, so later visits to the menu keep the same gift
	 * index.
	 */
	static boolean giftChecked;
	/**
	 * Read by the start button, which sets claimable by comparing the time elapsed since this
	 * stamp with the current clock time.
	 */
	public static long lastClaimTime = 0;
	public static boolean claimable = true;
	Group popupGroup;
	SceneGroup bottomGroup;
	Image[] giftIcons;
	Group wheelGroup, rewardGroup;
	private Group bonusGroup;
	private GlyphLabel coinCounter;
	private Group tipGroup;
	private Button backButton;
	private Group helpGroup;
	private int phase = 0;
	/**
	 * Only the length (7) is used here; it sets how many rows the gift wheel draws.
	 */
	String[] pageCodes = new String[] { "005", "006", "007", "008", "009", "010", "011" };
	/**
	 * Filled when the screen is constructed; wheel case 6 indexes it with a random 0 to 2.
	 */
	String[] giftNames = new String[] { GStrRes.shield1.get(), GStrRes.bomb1.get(), GStrRes.life1.get() };
	int yOffset = 22;

	public MenuScreen() {
		// Static helpers such as showDialog, checkTutorial chains and hint step 15 reach the live
		// screen through this, so they need a constructed screen that onHide has not yet cleared.
		MenuScreen.instance = this;
	}

	/**
	 * Returns the day distance between the given 1-based start date and cal, or 100 when the dates
	 * are two or more months apart. Example with start 2014-02-17: on 2014-02-18 the month
	 * difference is 0 and the result is 0 + 18 - 17 = 1; on 2014-03-03 it is 1, times 28 for
	 * February, plus 3 - 17, giving 14.
	 */
	static int daysSinceStart(Calendar cal, int y, int m, int d) {
		int cy = cal.get(Calendar.YEAR);
		int cm = cal.get(Calendar.MONTH) + 1;
		int cd = cal.get(Calendar.DAY_OF_MONTH);
		// Only dates less than two calendar years apart are considered. Any larger gap falls
		// through to 100.
		if (cy - y < 2) {
			// Month difference across the year boundary, for example cy = y + 1, cm = 1, m = 12
			// gives 12 + 1 - 12 = 1.
			int lm = (cy - y) * 12 + cm - m;
			if (lm < 2) {
				// The day count per month comes from the start month m only, with February always
				// taken as 28 days. Since lm is at most 1 here, the multiplication converts at
				// most one month.
				if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
					lm *= 31;
				} else if (m == 4 || m == 6 || m == 9 || m == 11) {
					lm *= 30;
				} else {
					lm *= 28;
				}
				return lm + cd - d;
			}
		}
		// 100 serves as a large distance, which lands updateDailyGift in its reset branch.
		return 100;
	}

	private void resetOverlays() {
		// Shrinks and fades the gift wheel over 0.5 s at the same time, drops both side panels and
		// the dim overlay, then runs the tutorial check. It is used once the gift dialog has been
		// dismissed.
		ParallelAction backout = Actions.parallel(Actions.scaleTo(0, 0, 0.5f), Actions.fadeTo(0, 0.5f));
		wheelGroup.addAction(backout);
		leftPanel.setActive(false);
		rightPanel.setActive(false);
		clearDimLayer();
		checkTutorial();
	}

	private void clearDimLayer() {
		// The null check lets this be called when no dim overlay is up, for example from the about
		// panel's close button.
		if (dimLayer != null) {
			dimLayer.remove();
			dimLayer = null;
		}
	}

	private void showAboutPanel() {
		// A panel that is already open is removed first, so repeated taps on the about button
		// leave only one panel on screen.
		if (popupGroup != null) {
			popupGroup.remove();
		}
		showDimLayer();
		popupGroup = new Group();
		popupGroup.setHeight(448);
		popupGroup.setWidth(320);
		// Centres the 320 by 448 panel in the 480-wide view: x = (480 - 320) / 2 = 80.
		popupGroup.setPosition((480 - popupGroup.getWidth()) / 2, (GMain.viewHeight - popupGroup.getHeight()) / 2);
		// The origin is the view centre in panel-local coordinates, and scale actions pivot around
		// it.
		popupGroup.setOrigin(240, GMain.viewHeight / 2);
		Image bgimg = new Image(UiPacks.menu.find("020"));
		// The background region is drawn at twice its size so that it fills the panel.
		bgimg.setScale(2);
		bgimg.setPosition(0, 0);
		popupGroup.addActor(bgimg);
		Image about = new Image(UiPacks.publicPack.find("about"));
		about.setPosition((320 - about.getWidth()) / 2, (448 - about.getHeight()) / 2);
		popupGroup.addActor(about);
		if (GMain.debugMode) {
			final Button helpButton = PatchFactory.createPatchDrawable(UiPacks.publicPack.find("help"));
			helpButton.setPosition((popupGroup.getWidth() - helpButton.getWidth()) / 2, popupGroup.getHeight() - helpButton.getHeight());
			helpButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					helpButton.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					helpButton.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					GMain.screenManager.showHelp();
					super.clicked(event, x, y);
				}

			});
			popupGroup.addActor(helpButton);
		}
		if (GMain.hintsEnabled) {
			final Button helpButton = PatchFactory.createPatchDrawable(UiPacks.publicPack.find("privacy"));
			helpButton.setPosition(0, popupGroup.getHeight() - helpButton.getHeight());
			helpButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					helpButton.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					helpButton.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					GMain.screenManager.showPrivacy();
					super.clicked(event, x, y);
				}

			});
			popupGroup.addActor(helpButton);
		}
		final Button closeButton = PatchFactory.createPatchDrawable(UiPacks.publicPack.find("006"));
		closeButton.setPosition(popupGroup.getWidth() - closeButton.getWidth(), popupGroup.getHeight() - closeButton.getHeight());
		closeButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				closeButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				closeButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The close handler clears the field as well as removing the panel, so the next
				// showAboutPanel starts clean, and it also drops the dim overlay that
				// showAboutPanel added.
				popupGroup.remove();
				MenuScreen.this.popupGroup = null;
				clearDimLayer();
				super.clicked(event, x, y);
			}

		});
		popupGroup.addActor(closeButton);
		popupGroup.addAction(Actions.scaleTo(1, 1, 0.5f));
		SceneManager.addActor(GLayer.ui, popupGroup);
	}

	private void buildRewardBadge() {
		// No badge is built when nothing can be claimed. When there is something, the count is
		// shown at (15, 15) inside the badge.
		if (Achievement.countClaimable() == 0) {
			return;
		}
		rewardGroup = new Group();
		rewardGroup.setPosition(245, 65);
		Image bg = new Image(UiPacks.menu.find("001"));
		rewardGroup.addActor(bg);
		GlyphLabel counter = new GlyphLabel(UiPacks.menu.find("002"), Achievement.countClaimable(), -3, (byte) 4);
		counter.setPosition(15, 15);
		rewardGroup.addActor(counter);
		// Added to bottomGroup so the badge slides in with the menu bar already animating there.
		bottomGroup.addActor(rewardGroup);
	}

	private void buildMainMenu() {
		// The bar starts at the top edge of the view and slides down 160 units at the end of this
		// method, so children at negative y such as the start button end up inside the view.
		bottomGroup.setPosition(0, GMain.viewHeight);
		Image titleImg = new Image(UiPacks.menu.find("3"));
		titleImg.setPosition(0, 1);
		titleImg.setColor(1, 1, 1, 0);
		// The title stays transparent for 0.7 s, then fades in over 0.1 s.
		titleImg.addAction(Actions.sequence(Actions.delay(0.7f), Actions.parallel(Actions.fadeIn(0.1f), Actions.moveTo(0, 1, 0.2f))));
		bottomGroup.addActor(titleImg);
		final Button startButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("391"), UiPacks.menu.find("391"));
		startButton.setPosition(0, -46);
		startButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				startButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				startButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("button.ogg");
				// This local shadows the static calendar, so the claim check uses the current
				// time.
				Calendar calendar = Calendar.getInstance();
				// seconds of the current clock time, compared in milliseconds
				long clockSeconds = calendar.get(Calendar.HOUR) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
				// Calendar.HOUR is the 12-hour field. At 3:20:05 the threshold is (3*3600 + 20*60
				// + 5) * 1000 = 12,005,000 ms. With lastClaimTime at its initial 0, the elapsed
				// time is the whole epoch time, so claimable becomes true.
				if (System.currentTimeMillis() - lastClaimTime > clockSeconds * 1000L) {
					claimable = true;
				} else {
					claimable = false;
				}
				// Trigger (16, 1) needs both a claimable state and an active tutorial. Every other
				// case fires (15, 3).
				if (MenuScreen.claimable && GMain.tutorialActive) {
					GameState.trigger(16, 1);
				} else {
					GameState.trigger(15, 3);
				}
				super.clicked(event, x, y);
			}

		});
		bottomGroup.addActor(startButton);
		if (GMain.introEnabled) {
			final Button helpButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("392"), UiPacks.menu.find("392"));
			helpButton.setPosition(480 - helpButton.getWidth(), -46);
			helpButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					helpButton.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					helpButton.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playSoundLoop("button.ogg");
					GMain.screenManager.showIntro();
					super.clicked(event, x, y);
				}

			});
			bottomGroup.addActor(helpButton);
		}
		final Button settingButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("311"), UiPacks.menu.find("312"));
		settingButton.setPosition((480 - settingButton.getWidth()) / 2, -6);
		settingButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				settingButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				settingButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("sure.ogg");
				// The stage mode is set before loading starts, and the loading screen receives
				// this screen.
				StageController.setMode((byte) 0);
				LoadingScreen.showLoading(3, MenuScreen.this);
				super.clicked(event, x, y);
			}

		});
		bottomGroup.addActor(settingButton);
		final Button shopButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("321"), UiPacks.menu.find("322"));
		shopButton.setPosition(11, 50);
		shopButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				shopButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				shopButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("sure.ogg");
				// The shop opens only above level 1, and before switching it resets UpgradeScreen
				// to its first entry with fromLevel off.
				if (GameData.getLevel() > 1)
				{
					Transition transition = Transition.fade(0.5f, 0);
					UpgradeScreen.selectedIndex = 0;
					UpgradeScreen.fromLevel = false;
					switchScreen(GMain.createGameOverScreen(), transition);
				} else {
					DialogManager.showMessage(GStrRes.locked.get());
				}
				super.clicked(event, x, y);
			}

		});
		bottomGroup.addActor(shopButton);
		final Button ckButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("331"), UiPacks.menu.find("332"));
		ckButton.setPosition(327, 50);
		ckButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				ckButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				ckButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("sure.ogg");
				// Mode 1 is set before the lock check, so it changes even when the locked message
				// is shown.
				StageController.setMode((byte) 1);
				// The button is locked only while level is at most 1 and achievement 3 is still
				// locked. Otherwise it loads directly if trigger 0 has fired or the intro is done,
				// and fires trigger (0, 24) if not.
				if (GameData.getLevel() <= 1 && !Achievement.getAchievement(3).isUnlocked()) {
					DialogManager.showMessage(GStrRes.locked.get());
				} else if (GameState.isTriggered(0) || GameData.hasCompletedIntro()) {
					LoadingScreen.showLoading(1, MenuScreen.this);
				} else {
					GameState.trigger(0, 24);
				}
				super.clicked(event, x, y);
			}

		});
		bottomGroup.addActor(ckButton);
		final Button evalButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("361"), UiPacks.menu.find("362"));
		evalButton.setPosition((480 - evalButton.getWidth()) / 2, 72);
		evalButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				evalButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				evalButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("sure.ogg");
				Transition transition = Transition.fade(0.5f, 0);
				switchScreen(GMain.createHomeScreen(), transition);
				super.clicked(event, x, y);
			}

		});
		bottomGroup.addActor(evalButton);
		Button muteButton;
		// The two pairs of regions are passed in opposite order depending on the saved boss-mode
		// flag at the moment the menu is built.
		if (GameData.isBossMode()) {
			muteButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("3421"), UiPacks.menu.find("3422"), UiPacks.menu.find("3411"), UiPacks.menu.find("3412"));
		} else {
			muteButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("3411"), UiPacks.menu.find("3412"), UiPacks.menu.find("3421"), UiPacks.menu.find("3422"));
		}
		muteButton.setPosition(1, 1);
		muteButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("button.ogg");
				if (GameData.isBossMode()) {
					GameData.setBossMode(false);
				} else {
					GameData.setBossMode(true);
				}
				// Runs after the flag has been flipped, so music and sounds follow the new value,
				// and the new value is saved straight away.
				SoundManager.setMusicMuted(GameData.isBossMode());
				SoundManager.setSoundsPaused(GameData.isBossMode());
				SaveSync.save(0, null);
				super.clicked(event, x, y);
			}

		});
		bottomGroup.addActor(muteButton);
		final Button aboutButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("351"), UiPacks.menu.find("352"));
		aboutButton.setPosition(389, 1);
		aboutButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				aboutButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				aboutButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("button.ogg");
				MenuScreen.this.showAboutPanel();
				super.clicked(event, x, y);
			}

		});
		bottomGroup.addActor(aboutButton);
		// Slides the whole bar, and the badge added to it later, from viewHeight down to
		// viewHeight - 160 over 0.9 s.
		bottomGroup.addAction(Actions.moveBy(0, -160, 0.9f));
		SceneManager.addActor(GLayer.ui, bottomGroup);
	}

	private void buildCornerButton() {
		// Removing the old group first keeps a single corner button when this method runs again.
		if (tipGroup != null) {
			tipGroup.remove();
		}
		tipGroup = new Group();
		backButton = PatchFactory.createPatchDrawable(UiPacks.menu.find("gb"));
		// The y position is offset from GMain.score and the x position sits 5 units from the right
		// edge of the 480-wide view.
		backButton.setPosition(480 - backButton.getWidth() - 5, GMain.score + 5);
		backButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
				GMain.screenManager.showGameBonus();
				super.clicked(event, x, y);
			}
		});
		tipGroup.addActor(backButton);
		SceneManager.addActor(GLayer.ui, tipGroup);
	}

	private void buildGiftWheel() {
		showDimLayer();
		// Seven slots are allocated here, but the loop below adds its images straight to
		// wheelGroup.
		giftIcons = new Image[7];
		Image img = new Image(UiPacks.get.find("1"));
		wheelGroup.setSize(img.getWidth(), img.getHeight());
		wheelGroup.setPosition(240 - wheelGroup.getWidth() / 2, GMain.viewHeight / 2 - wheelGroup.getHeight() / 2 - 20);
		wheelGroup.setOrigin(wheelGroup.getWidth() / 2, wheelGroup.getHeight() / 2);
		wheelGroup.addActor(img);
		Image gift = null;
		// Draws one row per entry in pageCodes, at y = 126 + i * 77, so row 0 sits at 126 and row
		// 6 at 588.
		for (int i = 0; i < pageCodes.length; i++) {
			Image image = new Image(UiPacks.get.find("10"));
			image.setPosition(42.5f, 126 + i * 77);
			wheelGroup.addActor(image);
			Image num1 = new Image(UiPacks.get.find("1" + (i + 1)));
			num1.setPosition(image.getX() + 7, image.getY() + 24);
			wheelGroup.addActor(num1);
			Image num2 = new Image(UiPacks.get.find("2" + (i + 1)));
			num2.setPosition(image.getX() + 124, image.getY() + 3);
			wheelGroup.addActor(num2);
			// Rows before giftIndex get an "r" marker, and the row at giftIndex gets the "k"
			// frame. With giftIndex 7 every row is marked and none is framed.
			if (i < giftIndex) {
				gift = new Image(UiPacks.get.find("r"));
				gift.setPosition(num1.getWidth() - gift.getWidth(), image.getY());
			} else if (i == giftIndex) {
				Image sel = new Image(UiPacks.get.find("k"));
				sel.setPosition(image.getX() - 7, image.getY() - 6);
				wheelGroup.addActor(sel);
			}
			if (gift != null) {
				wheelGroup.addActor(gift);
			}
		}

		Button spinBtn = PatchFactory.createPatchDrawable(UiPacks.get.find("31"), UiPacks.get.find("32"));
		// The spin button sits at y = 663, above the last row.
		spinBtn.setPosition((wheelGroup.getWidth() - spinBtn.getWidth()) / 2 - 5, 663);
		spinBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("sure.ogg");
				String[] giftStr = null;
				// Each index grants a fixed reward: 0, 2, 4 and 5 add 500, 1000, 1500 and 2000
				// score, and 1 and 3 add counters. Index 6 grants one random counter and index 7 a
				// random 500 to 1000 score. Any other index leaves giftStr null.
				switch (MenuScreen.giftIndex) {
				case 0:
					giftStr = new String[] { GStrRes.gift1.get() + "X500" };
					GameData.addScore(500);
					break;
				case 1:
					giftStr = new String[] { GStrRes.gift2.get(), GStrRes.gift3.get() };
					GameData.incrementHitCount();
					GameData.incrementGems();
					break;
				case 2:
					giftStr = new String[] { GStrRes.gift1.get() + "X1000" };
					GameData.addScore(1000);
					break;
				case 3:
					giftStr = new String[] { GStrRes.gift4.get(), GStrRes.gift3.get(), GStrRes.life1.get() };
					GameData.incrementHitCount();
					GameData.incrementGems();
					GameData.incrementBombs();
					break;
				case 4:
					giftStr = new String[] { GStrRes.gift1.get() + "X1500" };
					GameData.addScore(1500);
					break;
				case 5:
					giftStr = new String[] { GStrRes.gift1.get() + "X2000" };
					GameData.addScore(2000);
					break;
				case 6:
					giftStr = new String[1];
					// MathUtils.random(int, int) includes both ends, so gi is 0, 1 or 2. The same
					// gi picks both the label text and which counter is incremented.
					int gi = MathUtils.random(0, 2);
					giftStr[0] = GStrRes.gift5.get() + giftNames[gi];
					switch (gi) {
					case 0:
						GameData.incrementGems();
						break;
					case 1:
						GameData.incrementHitCount();
						break;
					case 2:
						GameData.incrementBombs();
						break;
					}
					break;
				case 7:
					giftStr = new String[1];
					// A score between 500 and 1000 inclusive, for example 742 shows as "X742".
					int score = MathUtils.random(500, 1000);
					giftStr[0] = GStrRes.gift1.get() + "X" + score;
					GameData.addScore(score);
					break;
				}
				// Step 0 means that closing this dialog runs resetOverlays and enterLevel in
				// showDialog's handler. The spin does not change giftIndex; only updateDailyGift
				// does.
				showDialog(MenuScreen.this, 0, giftStr, null);
				SaveSync.save(0, null);
				super.clicked(event, x, y);
			}

		});
		// The wheel starts at scale 0 and grows to full size around its centre origin over 0.5 s.
		wheelGroup.setScale(0);
		wheelGroup.addActor(spinBtn);
		wheelGroup.addAction(Actions.scaleTo(1, 1, 0.5f));
		// Marks the gift as shown so that a later onShow in the same run does not build the wheel
		// again.
		giftPending = true;
		SceneManager.addActor(GLayer.ui, wheelGroup);
	}

	private void buildDecorations() {
		// rightPanel must already have been created by loadResources, because the lines below use
		// it without a null check. remove only detaches it, and it is added back at the end of
		// this method.
		if (rightPanel != null) {
			rightPanel.remove();
		}
		rightPanel.setPosition(0, 0);
		rightPanel.setActive(true);
		if (hintGroup != null) {
			hintGroup.remove();
		}
		hintGroup = new Group();
		Image img = new Image(UiPacks.menu.find("ui4"));
		// Positions here are measured down from the top of the view, so the layout follows
		// viewHeight.
		img.setPosition(0, GMain.viewHeight - 160 - img.getHeight());
		img.setColor(1, 1, 1, 0);
		// The fade-in and the 1-unit nudge are separate actions, so they run at the same time.
		img.addAction(Actions.fadeIn(0.4f));
		img.addAction(Actions.moveBy(0, 1, 0.4f));
		hintGroup.addActor(img);
		Image minimi = new Image(UiPacks.menu.find("ui2"));
		minimi.setPosition(18, GMain.viewHeight - 240 - minimi.getHeight());
		hintGroup.addActor(minimi);
		Image minimi1 = new Image(UiPacks.menu.find("ui12"));
		Image minimi2 = new Image(UiPacks.menu.find("ui22"));
		minimi2.setPosition(42, minimi.getY() + 31);
		minimi1.setPosition(113, minimi.getY() - 64);
		hintGroup.addActor(minimi2);
		hintGroup.addActor(minimi1);
		SceneManager.addActor(GLayer.ui, hintGroup);
		Group screenTxtGroup = new Group();
		// After 0.3 s the panel spawns the gift particle into screenTxtGroup and is then hidden.
		// Meanwhile the parallel fade takes it to transparent over 0.3 s.
		rightPanel.addAction(Actions.sequence(Actions.delay(0.3f), createLibaoAnimation(screenTxtGroup), Actions.delay(0.0099999f), Actions.visible(false)));
		rightPanel.addAction(Actions.fadeOut(0.3f));
		SceneManager.addActor(GLayer.ui, rightPanel);
		// The particle lives in its own group, added after the panel, so it stays visible and
		// drawn on top after the panel is hidden.
		SceneManager.addActor(GLayer.ui, screenTxtGroup);
		buildHelpLayer();
	}

	private void buildLeftFigure() {
		leftPanel.setPosition(5, 0);
		leftPanel.setActive(true);
		Group figureGroup = new Group();
		// The same pattern as the right panel: the logo particle goes into a separate group, then
		// the panel is hidden after 0.1 s.
		leftPanel.addAction(Actions.sequence(Actions.delay(0.1f), createLogoAnimation(figureGroup), Actions.delay(0.0099999f), Actions.visible(false)));
		SceneManager.addActor(GLayer.ui, leftPanel);
		SceneManager.addActor(GLayer.ui, figureGroup);
	}

	private void showDimLayer() {
		// A half-transparent black rectangle over the whole 480 by viewHeight view.
		dimLayer = new ShapeActor();
		dimLayer.setShape(true, 0, 0, 480, GMain.viewHeight);
		dimLayer.setColor(0, 0, 0, 0.5f);
		SceneManager.addActor(GLayer.ui, dimLayer);
	}

	public static void showStory(final int step) {
		// A step that is already achieved shows nothing.
		if (GameData.isAchieved(step)) {
			return;
		}
		storyGroup = new Group();
		ShapeActor bg = new ShapeActor();
		bg.setShape(true, -480, -200, 1000, 1500);
		bg.setColor(0, 0, 0, 0.4f);
		storyGroup.addActor(bg);
		String[] str = null;
		switch (step) {
		// Steps 3 and 9 show level-specific text split into lines. They freeze the stage until any
		// touch on the overlay, and they do not mark the step achieved here.
		case 3:
			str = GStrRes.valueOf("storyBegin" + GameData.getLevel()).get().split("\\n");
			GameStage.setFrozen(true);
			storyGroup.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					GameStage.setFrozen(false);
					MenuScreen.storyGroup.remove();
					return super.touchDown(event, x, y, pointer, button);
				}

			});
			break;
		case 9:
			str = GStrRes.valueOf("storyEnd" + GameData.getLevel()).get().split("\\n");
			GameStage.setFrozen(true);
			storyGroup.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					GameStage.setFrozen(false);
					MenuScreen.storyGroup.remove();
					return super.touchDown(event, x, y, pointer, button);
				}

			});
			break;
		// Steps 5 and 4 grant a counter, freeze the stage and mark the step achieved at once, then
		// place a hint near the top-left or top-right corner. That hint's touch handler unfreezes
		// the stage.
		case 5:
			str = new String[] { GStrRes.teach8.get() };
			GameData.incrementHitCount();
			GameStage.setFrozen(true);
			GameData.setAchieved(step, true);
			showTutorialHint(43, GMain.viewHeight - 42, 5, null);
			break;
		case 4:
			str = new String[] { GStrRes.teach9.get() };
			GameData.incrementGems();
			GameStage.setFrozen(true);
			GameData.setAchieved(step, true);
			showTutorialHint(438, GMain.viewHeight - 42, 4, null);
			break;
		}
		Image title = new Image(UiPacks.publicPack.find("003"));
		title.setPosition(5, -200);
		title.addAction(Actions.moveTo(5, 0, 0.3f));
		storyGroup.addActor(title);
		// Only steps 3, 4, 5 and 9 set str, and the layout reads str.length. Lines are 25 apart
		// starting at 135 - n * 15, so 3 lines sit at 90, 115 and 140, and each appears after 0.5
		// s.
		float dy = 135 - str.length * 15;
		for (int i = 0; i < str.length; ++i) {
			Actor lbl = DialogManager.createTextLabel(str[i], Color.WHITE, 1);
			lbl.setPosition(155, i * 25 + dy);
			lbl.setVisible(false);
			lbl.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true)));
			storyGroup.addActor(lbl);
		}
		SceneManager.addActor(GLayer.ui, storyGroup);
	}

	static void showDialog(final Screen screen, final int step, final String[] str, final Group actor) {
		// Builds a dark overlay with a portrait and text lines. When str is null the group is
		// built but never added to the stage and gets no click handler.
		if (storyGroup != null) {
			storyGroup.remove();
		}
		storyGroup = new Group();
		ShapeActor bg = new ShapeActor();
		bg.setShape(true, -480, -400, 1000, 1500);
		bg.setColor(0, 0, 0, 0.8f);
		storyGroup.addActor(bg);
		// The group starts off the right edge at (480, 248) and, after 0.5 s, slides to near the
		// top-left over 0.3 s.
		storyGroup.setPosition(480, 248);
		Image img = new Image(UiPacks.publicPack.find("014"));
		// The portrait scales up from 0 around its top-right corner after 0.5 s.
		img.setOrigin(img.getWidth(), img.getHeight());
		img.setScale(0);
		img.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(1, 1, 0.2f)));
		Image img1 = new Image(UiPacks.publicPack.find("003-2"));
		img1.setPosition(170, 20);
		storyGroup.addActor(img1);
		storyGroup.addActor(img);
		if (str != null) {
			// Centres the lines on y = 68, 30 apart. For two lines start = 15, so they sit at 53
			// and 83, and they fade in from 0.9 s onward.
			int start = (str.length - 1) * 15;
			for (int i = 0; i < str.length; ++i) {
				Actor lbl = DialogManager.createTextLabel(str[i], Color.WHITE, 1);
				lbl.setPosition(25, 68 - start + i * 30);
				lbl.setColor(1, 1, 1, 0);
				lbl.addAction(Actions.sequence(Actions.delay(0.8999999f), Actions.fadeIn(1)));
				storyGroup.addActor(lbl);
			}
			storyGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(15, GMain.viewHeight - img1.getHeight() - 20, 0.3f)));
			SceneManager.addActor(GLayer.ui, storyGroup);
			storyGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Closing the dialog chains by step: 13 drops the panels and rechecks the
					// tutorial, 1 opens step 2 if it is unseen, 7, 8 and 15 open the tip of the
					// same number with the same actor, and 0 ends the gift flow and enters the
					// level.
					MenuScreen.storyGroup.remove();
					switch (step) {
					case 13:
						MenuScreen.leftPanel.setActive(false);
						MenuScreen.rightPanel.setActive(false);
						instance.checkTutorial();
						break;
					case 1:
						// The chained dialog replaces the static storyGroup before the step 1 flag
						// below is saved.
						if (!GameData.isAchieved(2)) {
							MenuScreen.showDialog(screen, 2, GStrRes.teach4.get().split("\n"), null);
						}
						break;
					case 7:
						MenuScreen.showTip(7, actor);
						break;
					case 8:
						MenuScreen.showTip(8, actor);
						break;
					case 15:
						MenuScreen.showTip(15, actor);
						break;
					// The step 13 dialog opened here is immediately followed by enterLevel in the
					// same handler.
					case 0:
						instance.resetOverlays();
						if (!GameData.isAchieved(13) && GameData.getLevel() >= 2)
						{
							showDialog(instance, 13, new String[] { GStrRes.teach6.get() }, null);
						}
						GMain.screenManager.enterLevel();
						break;
					}
					SoundManager.playSoundLoop("button.ogg");
					// Every step is saved as achieved, then flag 0 is cleared, so for step 0 the
					// two calls leave flag 0 false.
					GameData.setAchieved(step, true);
					GameData.setAchieved(0, false);
					SaveSync.save(0, null);
					super.clicked(event, x, y);
				}
			});
		}
	}

	static void showTip(int type, Group actor) {
		// Replaces any current overlay with a lighter one and places the hint for the given type.
		// Any type without a case gets only the dimmed background.
		if (storyGroup != null) {
			storyGroup.remove();
		}
		storyGroup = new Group();
		ShapeActor bg = new ShapeActor();
		bg.setShape(true, -480, -200, 1000, 1500);
		bg.setColor(0, 0, 0, 0.5f);
		storyGroup.addActor(bg);
		switch (type) {
		case 4:
			GameStage.setFrozen(true);
			showTutorialHint(340, 140, 4, actor);
			break;
		case 5:
			GameStage.setFrozen(true);
			showTutorialHint(391, GMain.viewHeight - 42, 5, actor);
			break;
		case 7:
			// Group.addActor first removes the actor from its current parent, so the highlighted
			// actor moves into the overlay, above the dim background.
			storyGroup.addActor(actor);
			showTutorialHint(95, GMain.viewHeight - 50, 7, actor);
			break;
		case 8:
			storyGroup.addActor(actor);
			// Reads slot 1 of UpgradeScreen.subOptionGroups, so those slots must exist before tip 8 is
			// shown.
			showTutorialHint((int) (UpgradeScreen.subOptionGroups[1].getX() + 35), (int) (GMain.viewHeight - 279 + UpgradeScreen.subOptionGroups[1].getY() + 50), 8, actor);
			break;
		case 9:
			showTutorialHint(264, 409, 9, actor);
			break;
		case 12:
			// Tip 12 adds its own copy of the tool button at the top-left so that it shows above
			// the dim background.
			Button tool = PatchFactory.createPatchDrawable(UiPacks.upgrade.find("521"), UiPacks.upgrade.find("522"));
			tool.setPosition(3, GMain.viewHeight - 81);
			storyGroup.addActor(tool);
			showTutorialHint(67, GMain.viewHeight - 55, 12, actor);
			break;
		case 15:
			// The hint sits at y = viewHeight - 75, which is where the tutorial step 15 touch area
			// is centred.
			showTutorialHint(399, GMain.viewHeight - 160 + 50 + 35, 15, actor);
			break;
		}
		SceneManager.addActor(GLayer.ui, storyGroup);
	}

	private AbstractAction createLibaoAnimation(final Group actor) {
		return CallbackAction.obtain(new CallbackAction.Callback() {
			@Override
			public boolean run(float delta, Actor obj) {
				// Spawns the particle at the horizontal centre of the 480-wide view, 264 units
				// below the top.
				ParticleActor particle = GameStage.findParticle("libao").spawnAt(240, GMain.viewHeight - 264);
				particle.setEmittersEnabled(true);
				actor.addActor(particle);
				// Returning true ends this step in the frame it runs, as the sequence's following
				// delay and hide need.
				return true;
			}

		});
	}

	/**
	 * Once per launch: advances the gift day when daysSinceStart reports exactly 1. On day 0 it
	 * keeps the index and marks the gift as taken. Otherwise it resets to 0 without marking.
	 */
	static void updateDailyGift() {
		if (giftChecked) return;
		giftChecked = true;
		// With the fixed class-load calendar, a distance of 1 advances the day. Past 5 the index
		// alternates: 5 becomes 6, 6 becomes 7 and then 6 + 7 % 2 = 7, and 7 becomes 8 and then 6
		// + 0 = 6.
		if (1 == MenuScreen.daysSinceStart(MenuScreen.calendar, MenuScreen.startYear, MenuScreen.startMonth, MenuScreen.startDay)) {
			giftIndex++;
			if (giftIndex >= 6) {
				giftIndex = 6 + giftIndex % 2;
			}
		} else if (MenuScreen.daysSinceStart(MenuScreen.calendar, MenuScreen.startYear, MenuScreen.startMonth, MenuScreen.startDay) == 0) {
			giftPending = true;
		} else {
			giftIndex = 0;
		}
	}

	private AbstractAction createLogoAnimation(final Group actor) {
		return CallbackAction.obtain(new CallbackAction.Callback() {
			@Override
			public boolean run(float delta, Actor obj) {
				ParticleActor particle = GameStage.findParticle("logo").spawnAt(240, 165);
				particle.setEmittersEnabled(true);
				actor.addActor(particle);
				return true;
			}

		});
	}

	/**
	 * Creates fresh static panels and groups on every show, so buildDecorations, buildLeftFigure
	 * and buildMainMenu must run after this method.
	 */
	private void loadResources() {
		leftPanel = new SceneGroup();
		rightPanel = new SceneGroup();
		wheelGroup = new SceneGroup();
		bottomGroup = new SceneGroup();
		UiPacks.loadMenu();
		UiPacks.loadPlane();
		UiPacks.loadUpgrade();
		// Registers the "libao" and "logo" particle packs that the two animation callbacks look up
		// by name.
		GameStage.loadPack("libao", "p/libao.p", "p/libao1.pack");
		GameStage.loadPack("logo", "p/logo.p", "p/logo.pack");
		DialogManager.initDecorImages();
		// The background is added before every other actor, so it draws beneath them.
		Image bg = new Image(UiPacks.publicBg.find("001"));
		bg.setPosition(0, 0);
		SoundManager.loadMusic("bgm_menu.ogg");
		SoundManager.resumeMusic();
		SceneManager.addActor(GLayer.ui, bg);
	}

	private void checkTutorial() {
		// Trigger (15, 4) fires only with ads enabled and a successful random roll.
		if (GMain.adsEnabled && GMain.rollChance()) {
			GameState.trigger(15, 4);
		}
		// The step 15 dialog leads, through showTip(15) and its hint, to
		// LoadingScreen.showLoading(1, ...).
		if (GameData.hasCompletedIntro() && !GameState.isTriggered(0) && !GameData.isAchieved(15)) {
			showDialog(MenuScreen.this, 15, new String[] { GStrRes.teach15.get() }, null);
		}
	}

	/**
	 * Adds a hint particle and a touch area to the current storyGroup, so showStory or showTip
	 * must have set storyGroup first. It then adds the group to the UI layer.
	 */
	static void showTutorialHint(final int x, final int y, final int type, final Group actor) {
		ParticleActor particle = null;
		// Types 4 and 5 enable the particle's emitters here. Types 8, 9 and 12 shift it by a few
		// units from (x, y).
		switch (type) {
		case 4:
		case 5:
			particle = GameStage.findParticle("tishi").attachTo(storyGroup, x, y);
			particle.setEmittersEnabled(true);
			break;
		case 7:
			particle = GameStage.findParticle("ui_tishi2").attachTo(storyGroup, x, y);
			break;
		case 8:
			particle = GameStage.findParticle("ui_tishi1").attachTo(storyGroup, x + 3, y + 10);
			break;
		case 9:
		case 12:
			particle = GameStage.findParticle("ui_tishi3").attachTo(storyGroup, x + 8, y);
			break;
		case 15:
			particle = GameStage.findParticle("ui_tishi3").attachTo(storyGroup, x, y);
			break;
		}
		// invisible touch area centred on the hint
		Actor catcher = new Actor();
		catcher.setWidth(92);
		catcher.setHeight(64);
		// The 92 by 64 area is centred on (x, y). For x = 399 it spans x 353 to 445.
		catcher.setPosition(x - catcher.getWidth() / 2, y - catcher.getHeight() / 2);
		catcher.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Inside this handler x and y are the touch coordinates. The captured type decides
				// the action, and most cases also remove the overlay.
				switch (type) {
				case 4:
					GameOverlay.useShield();
					GameStage.setFrozen(false);
					MenuScreen.storyGroup.remove();
					break;
				case 5:
					GameOverlay.useBomb();
					GameStage.setFrozen(false);
					MenuScreen.storyGroup.remove();
					break;
				// Type 7 leaves the overlay in place while the game-over screen is requested from
				// MainMenuScreen.instance.
				case 7:
					UpgradeScreen.fromLevel = true;
					MainMenuScreen.instance.showScreen(GMain.createGameOverScreen());
					break;
				// Type 8 chains to tip 9 with the same actor, and showTip replaces the overlay
				// itself.
				case 8:
					UpgradeScreen.instance.selectLevel(1);
					MenuScreen.showTip(9, actor);
					break;
				case 9:
					UpgradeScreen.instance.buyUpgrade(1);
					MenuScreen.storyGroup.remove();
					break;
				case 12:
					UpgradeScreen.instance.showScreen(GMain.createLevelScreen());
					MenuScreen.storyGroup.remove();
					GameData.setAchieved(12, true);
					break;
				case 15:
					LoadingScreen.showLoading(1, MenuScreen.instance);
					MenuScreen.storyGroup.remove();
					break;
				}
				return super.touchDown(event, x, y, pointer, button);
			}

		});
		storyGroup.addActor(catcher);
		storyGroup.addActor(particle);
		SceneManager.addActor(GLayer.ui, storyGroup);
	}

	@Override
	public void refreshCounter() {
		// Does nothing until buildBonusPanel has created the counter. The x position follows the
		// counter's new width, so a wider number moves further right.
		if (coinCounter != null) {
			coinCounter.setValue(GameData.getScore());
			coinCounter.setPosition(coinCounter.getWidth() + 55, GMain.score + 20);
		}
	}

	public void buildHelpLayer() {
		if (helpGroup != null) {
			helpGroup.remove();
		}
		helpGroup = new Group();
		Actor bga = new Actor();
		// A 449 by 294 invisible tap area whose top edge sits 235 below the top of the view. A tap
		// fires trigger (15, 2).
		bga.setPosition(18, GMain.viewHeight - 235 - 294);
		bga.setWidth(449);
		bga.setHeight(294);
		bga.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundLoop("sure.ogg");
				GameState.trigger(15, 2);
				super.clicked(event, x, y);
			}
		});
		helpGroup.addActor(bga);
		SceneManager.addActor(GLayer.ui, helpGroup);
	}

	public void buildBonusPanel(float delay, float dt) {
		if (bonusGroup != null) {
			bonusGroup.remove();
		}
		bonusGroup = new Group();
		Image frame = new Image(UiPacks.upgrade.find("12"));
		frame.setPosition(10, GMain.score + 10);
		int val = GameData.getScore();
		// The counter starts at the current score, and refreshCounter keeps it up to date
		// afterward.
		coinCounter = new GlyphLabel(UiPacks.upgrade.find("13"), val, -8, (byte) 6);
		coinCounter.setPosition(coinCounter.getWidth() + 55, GMain.score + 20);
		coinCounter.addAction(Actions.scaleTo(1, 1, dt, com.badlogic.gdx.math.Interpolation.elasticOut));
		bonusGroup.addActor(coinCounter);
		// The frame is added after the counter, so it draws over it.
		bonusGroup.addActor(frame);
		bonusGroup.setColor(1, 1, 1, 0);
		// The group stays transparent for delay seconds, then fades in over dt. onShow's 1.2 and
		// 0.3 make it fully visible at 1.5 s.
		bonusGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeTo(1, dt)));
		SceneManager.addActor(GLayer.ui, bonusGroup);
	}

	@Override
	public void onHide() {
		// Disposes every actor on the UI layer and unloads the menu and upgrade atlases, then
		// clears instance so the static helpers no longer reach this screen.
		SceneManager.disposeLayer(GLayer.ui);
		UiPacks.unloadMenu();
		UiPacks.unloadUpgrade();
		GMain.setSceneId(-1);
		instance = null;
	}

	@Override
	public void onShow() {
		GMain.setSceneId(1);
		// Resources come first because the build methods after it use the groups and atlases it
		// creates.
		loadResources();
		buildDecorations();
		buildLeftFigure();
		buildMainMenu();
		buildRewardBadge();
		buildCornerButton();
		buildBonusPanel(1.2f, 0.3f);
		// Settled after the UI is built. On day 0 the wheel is skipped; on other days the wheel is
		// scheduled unless it was already shown in this run.
		updateDailyGift();
		// A pending gift shows the step 13 dialog at level 2 or above when step 13 is unseen.
		// Otherwise, after 0.8 s, it drops the side panels and runs the tutorial check.
		if (giftPending) {
			if (!GameData.isAchieved(13) && GameData.getLevel() >= 2) {
				showDialog(this, 13, new String[] { GStrRes.teach6.get() }, null);
			} else {
				bottomGroup.addAction(Actions.sequence(Actions.delay(0.8f), CallbackAction.obtain(new CallbackAction.Callback() {
					@Override
					public boolean run(float delta, Actor obj) {
						leftPanel.setActive(false);
						rightPanel.setActive(false);
						checkTutorial();
						return true;
					}

				})));
			}
		} else {
			bottomGroup.addAction(CallbackAction.obtain(new CallbackAction.Callback() {
				float elapsed = 0.0f;

				@Override
				public boolean run(float delta, Actor obj) {
					// elapsed starts at 0, which is not below 0, so the wheel is built the first
					// time this action runs.
					if (elapsed < 0) {
						elapsed += delta;
						return false;
					}
					buildGiftWheel();
					return true;
				}

			}));
		}
		DialogManager.initOverlay();
		GMain.screenManager.onMenuShown();
		GMain.screenManager.onMenuStarted();
	}

}
