/*
 * Runs the loading sequences as state machines that advance once per frame, installed as the
 * SceneManager update task "loadService". showLogo installs LoadingTask for the first start, and
 * showLoading installs an anonymous task for later switches to a screen chosen by a code from 0 to
 * 3. Each task advances by delta, changes state through a setState that zeroes elapsed, and
 * returns true when it is done. Both tasks share the static group stage, the fade mask, the
 * percent and tips labels and the loading effect, so showLogo must run first: it creates fadeMask,
 * and LoadingTask creates percentLabel, which showLoading reuses.
 */
package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsEnum;

import app.core.AssetLoader;
import app.core.AssetLoader.LoadHandler;
import app.core.BaseScreen;
import app.core.FileUtils;
import app.core.PatchFactory;
import app.core.SaveSync;
import app.core.SceneManager;
import app.core.SceneManager.UpdateTask;
import app.core.SoundManager;
import app.flight.data.BulletPattern;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.GameDataLoader;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.hud.StageController;
import app.particle.ParticleActor;
import scripting.ScriptParser;
import app.ui.GlyphLabel;
import app.ui.ShapeActor;

public class LoadingScreen extends BaseScreen {

	/**
	 * Container shared by both sequences; it is detached and attached to different scene layers as
	 * a sequence moves from state to state.
	 */
	static Group stage = new Group();
	static UpdateTask loadTask;
	static GlyphLabel percentLabel;
	static Image tipsLabel;
	/**
	 * Opaque black; states set the mask to it at their boundaries, so the mask is fully opaque at
	 * each hand-over.
	 */
	static final Color fadeColor = Color.BLACK;
	static ParticleActor loadingIndicator;
	static ParticleActor logoIndicator;
	static ShapeActor fadeMask;
	/**
	 * Set by the constructor and cleared by dispose; the final states of both tasks switch screens
	 * through it, so a LoadingScreen must exist by then.
	 */
	static LoadingScreen instance;
	/**
	 * First-start sequence: -3 sets up and queues the shared atlases and sounds. -2 waits 0.1 s
	 * and then either shows a tap-to-start group, parking in state -99, or goes straight to -1. -1
	 * waits for the first batch and queues the second. 0 holds for a second, 1 shows the progress
	 * of the second batch, and 2 finishes setup and switches screens.
	 */
	static class LoadingTask implements UpdateTask {
		byte state;
		float elapsed;

		/**
		 * Passed to AssetLoader.loadCustom in state -1; it wraps the script file in a
		 * ScriptParser.
		 */
		final LoadHandler scriptLoader;
		final LoadHandler dbLoader;
		final int centerY;

		LoadingTask(int y) {
			centerY = y;
			scriptLoader = new LoadHandler() {

				@Override
				public Object onLoad(String path, com.badlogic.gdx.files.FileHandle file) {
					return new ScriptParser(file);
				}

			};
			// Loads the database as a side effect and returns Boolean.TRUE as the loaded object.
			dbLoader = new LoadHandler() {

				@Override
				public Object onLoad(String path, com.badlogic.gdx.files.FileHandle file) {
					GameDataLoader.loadDatabase();
					return Boolean.TRUE;
				}

			};
			state = -3;
			elapsed = 0;
		}

		/**
		 * Zeroing elapsed lets each state time itself from its own start; because update adds
		 * delta after the switch, a new state first sees elapsed equal to that frame's delta.
		 */
		final void setState(byte s) {
			state = s;
			elapsed = 0;
		}

		@Override
		public boolean update(float delta) {
			switch (state) {
			case -3: {
				GameStage.clearEffects();
				com.badlogic.gdx.graphics.g2d.TextureAtlas pack = AssetLoader.getAtlas("ui/load_num.pack");
				percentLabel = new GlyphLabel(pack.findRegion("3"), "0%", "%", -5, 4);
				pack = AssetLoader.getAtlas("ui/tips.pack");
				// MathUtils.random(1, 6) includes both ends, so one of tips1 to tips6 is picked.
				tipsLabel = new Image(pack.findRegion("tips"
						+ MathUtils.random(1, 6)));

				SoundManager.preloadSound("kuai.ogg");
				GameStage.loadPack("logox",
						"p/logox.p", "p/logox.pack");

				// Each name is queued with ".pack" appended, so "boss1-ef" becomes
				// "boss1-ef.pack".
				for (String str : LoadingScreen.atlasNames) {
					AssetLoader.loadAtlas(str
							+ ".pack");
				}
				for (String str : LoadingScreen.soundFiles) {
					AssetLoader.loadSound(str);
				}

				setState((byte) -2);
				fadeMask.setColor(fadeColor);
			}

				break;
			case -2:
				AssetLoader.update();
				if (elapsed >= .1f) {
					if (GMain.rewardReady) {
						// No case handles -99, so update only adds delta until LogoClickListener
						// sets state -1.
						setState((byte) -99);
						Actor bgCorner = PatchFactory.createPatchDrawable(AssetLoader.getTexture("12+.png"));
						bgCorner.setWidth(64);
						bgCorner.setHeight(83);
						// With the width fixed at 64, the corner sits at x 396 (480 - 64 - 20) and
						// y 20.
						bgCorner.setPosition(480
								- bgCorner.getWidth() - 20, 20);
						bgCorner.addListener(new ClickListener() {

							public void clicked(InputEvent event, float x,
									float y) {
						        SoundManager.playSoundLoop("button.ogg");
								GMain.screenManager.onAgeRatingClicked();
								super.clicked(event, x, y);
							}

						});

						Actor startText = new Image(
								AssetLoader.getTexture("start.png"));
						startText.setPosition(
								(480 - startText.getWidth()) / 2f,
								GMain.viewHeight / 2 + 300);
						// Putting the origin at the centre makes the pulse below scale about the
						// middle of the image.
						startText.setOrigin(startText.getWidth() / 2f,
								startText.getHeight() / 2f);
						// A count of -1 repeats forever: one second growing to 1.05, then one
						// second shrinking to 0.95.
						startText.addAction(Actions.repeat(-1,
								Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 1), Actions.scaleTo(
										.95f, .95f, 1))));

						Group groupContainer = new Group();
						groupContainer.setWidth(480);
						groupContainer.setHeight(GMain.viewHeight);

						Actor clickArea = new Actor();
						clickArea.setWidth(480);
						clickArea.setHeight(GMain.viewHeight);
						clickArea.setPosition(0, 0);
						// The click area covers the whole view; bgCorner is added after it and so
						// lies on top, and scene2d's hit test gives taps on the corner to bgCorner
						// instead.
						clickArea.addListener(new LogoClickListener(this, groupContainer));

						GameStage
								.playEffect("logox", groupContainer,
										240f, centerY - 50,
										true);
						groupContainer.addActor(startText);
						groupContainer.addActor(clickArea);
						groupContainer.addActor(bgCorner);
						stage.addActor(groupContainer);
					} else {
						setState((byte) -1);
						logoIndicator = GameStage
								.playEffect("logox", stage, 240f, centerY - 50,
										false);
					}
					fadeMask.setColor(fadeColor);
				}
				break;
			case -1:

				AssetLoader.update();
				// Both a full second of logo time and every queued asset are needed, so whichever
				// comes later decides when the step happens.
				if (elapsed >= 1 && AssetLoader.isFinished()) {
					logoIndicator.release();
					logoIndicator.remove();
					logoIndicator = null;

					AssetLoader.unload("kuai.ogg");
					setState((byte) 0);

					stage.addActor(percentLabel);
					// The label takes the logo effect's place at x 240, the middle of the 480-wide
					// view.
					percentLabel.setPosition(240f,
							centerY - 50);
					stage.addActor(tipsLabel);
					tipsLabel.setPosition(
							(480 - tipsLabel.getWidth()) / 2f,
							centerY + 150);
					loadingIndicator = GameStage
							.playEffect("loading", stage, 240f,
									centerY - 50, false);
					loadingIndicator.setContinuous(true);
					AssetLoader.loadFont("zx.fnt");
					AssetLoader.loadMusic("bgm_menu.ogg");
					AssetLoader.loadCustom(FileUtils.getFile("eScript.json"),
							scriptLoader);
					AssetLoader.loadCustom(FileUtils.getDataFile("db"),
							dbLoader);

					// Everything queued in this branch is what states 1 and 2 wait on through
					// AssetLoader.isFinished.
					GameStage.queueStageAssets();
					GMain.screenManager.startLoading(1);
				}
				break;
			case 0:
				if (elapsed >= 1) {
					setState((byte) 1);
					fadeMask.setColor(fadeColor);
				} else {
					fadeMask.setColor(0, 0, 0,
							elapsed - 1);
				}
				break;
			case 1:
				AssetLoader.update();

				// Progress is cut to an int before display, so 99.9 shows as 99%.
				int percent = (int) AssetLoader.getProgress();
				percentLabel.setText(percent + "%");
				if (AssetLoader.isFinished()) {
					setState((byte) 2);

					// Actions.sequence returns a SequenceAction, a subclass of ParallelAction, so
					// the delay and the removal run in order: the label leaves 0.8 seconds after
					// loading ends.
					ParallelAction aa = Actions.sequence();

					aa.addAction(Actions.delay(.8f));
					aa.addAction(Actions.removeActor());
					percentLabel.addAction(aa);
				}
				break;
			case 2:

				if (elapsed >= 1.2f) {
					GameStage.resetEffects();

					// Runs only once state 1 has seen every queued load finish, so the script,
					// database and font queued in state -1 are there to read.
					GameDataLoader.loadAssetManager("eScript.json");
					GameStage
							.loadPack("center", "p/center.p", "p/center.pack");

					DialogManager.font = AssetLoader.getFont("zx.fnt");

					SaveSync.sync(0, null);
					GameData.initAll();

					preloadSounds();
					loadingIndicator.notifyDone();

					tipsLabel.remove();
					stage.remove();

						// MenuScreen.musicEnabled picks between the game screen and the result
						// screen as the first screen after loading.
						if (MenuScreen.musicEnabled) {
							instance.switchScreen(GMain.createGameScreen());
						} else {
							instance.switchScreen(GMain.createResultScreen());
						}

					// touches GoodsEnum so its constants are initialised
					GoodsEnum.goods.getClass();

					GMain.screenManager.finishLoading();
					return true;
				} else {
					fadeMask.setColor(0, 0,
							0, 1 - elapsed / 1);
				}
				break;
			}

			elapsed += delta;
			return false;
		}

	}

	/**
	 * Queued for loading in state -3, and passed to SoundManager.preloadSound through
	 * preloadSounds in state 2.
	 */
	static final String[] soundFiles = { "bomb.ogg", "transform.ogg",
			"boom_l.ogg", "boom_m.ogg", "boom_s.ogg", "boom_user.ogg",
			"shield.ogg", "life.ogg", "powerup.ogg", "crystal.ogg",
			"laser.ogg", "warning.ogg", "rush.ogg",
			
			"boss_transform.ogg",
			"score.ogg", "entry.ogg",
			"mission_start.ogg",
			"mission_complete.ogg", "crash.mp3",
			"levelmax1.ogg", "levelmax2.ogg", "bullet1.ogg",
			"bullet2.ogg", 
			"back.ogg", "sure.ogg",
			"planebigtosmall.ogg", "select.ogg", 
			"logo.ogg", "button.ogg", "platrate.ogg",
			"pause.mp3",
			"word.ogg", "count.ogg", "unlockrank.ogg" };

	/**
	 * Atlas base names; state -3 queues each with ".pack" appended.
	 */
	static final String[] atlasNames = { "air", "boss1", "boss10",
			"boss11", "boss12", "boss1-ef", "boss2", "boss3", "boss4",
			"boss5", "boss6", "boss7", "boss8", "boss9",
			"bossair1", "bossair10", "bossair2", "bossair4", "diji02",
			"liaoji2", "liaoji3", "p/particleAtlas0", "p/particleAtlas1",
			"player1", "player2", "player3", "sparks1",
			"sucai", "transform1", "transform2", "transform3",
			"wing1", "zuheji" };

	/**
	 * Handles a tap anywhere on the tap-to-start group: it removes the group, starts the logo
	 * effect in its place and moves the task from state -99 to -1, so the task goes back to
	 * waiting for assets.
	 */
	static class LogoClickListener extends ClickListener {

        final LoadingTask outer;
        final Group group;

        LogoClickListener(LoadingTask task, Group group) {
            super();
            this.outer = task;
			this.group = group;
        }

        public void clicked(InputEvent event, float x, float y) {
	        SoundManager.playSoundLoop("button.ogg");
			group.remove();
            logoIndicator = GameStage
                    .playEffect("logox", stage, 240f,
                            this.outer.centerY - 50, false);
            this.outer.setState((byte) -1);
            super.clicked(event, x, y);
		}
	}
	
	public LoadingScreen() {
		instance = this;
	}

	@Override
	public void dispose() {
		SceneManager.disposeLayer(GLayer.ui);
		// Clearing the static instance means a later final state will switch screens only after a
		// new LoadingScreen has been built.
		instance = null;
	}

	@Override
	public void show() {
		// Only attaches the shared group; what it holds depends on which sequence is running.
		SceneManager.addActor(GLayer.ui, stage);
	}

	@Override
	public void pause() {
	}

	/**
	 * Starts a switch to the screen chosen by nextScreen. The mask fades in over one second, then
	 * prev switches to a new loading screen and bullet patterns are queued. The task shows
	 * progress until every load is finished, then after one more second opens the target.
	 * loadScreenAssets queues the target's assets before the task's first frame, and the returned
	 * group is the shared stage.
	 */
	public static Group showLoading(final int nextScreen,
			final BaseScreen prev) {
		final int centerY = GMain.viewHeight / 2;
		loadTask = new UpdateTask() {

			byte state = 0;
            float elapsed = 0;
            private void setState(byte state) {
                this.state = state;
                this.elapsed = 0;
            }

            @Override
            public boolean update(final float delta) {
                switch (this.state) {
                    case 0:
                        // The fade is linear: at 0.5 seconds the mask's alpha is 0.5, and it
                        // reaches full black at one second.
                        if (this.elapsed >= 1) {
                            this.setState((byte) 1);
                            final com.badlogic.gdx.graphics.g2d.TextureAtlas pack = AssetLoader
                                    .getAtlas("ui/tips.pack");
                            tipsLabel = new Image(pack.findRegion("tips"
                                    + MathUtils.random(1, 6)));
                            tipsLabel.setPosition(
                                    (480 - tipsLabel.getWidth()) / 2f,
                                    centerY + 150);
                            // The group is detached before the screen switch and attached to the
                            // top layer again afterwards, together with the reset percent label
                            // and a new tip.
                            stage.remove();

                            fadeMask.setColor(fadeColor);
                            prev.switchScreen(
                                    GMain.createLoadingScreen());

                            stage.addActor(percentLabel);
                            percentLabel.setText("0%");
                            stage.addActor(tipsLabel);
                            SceneManager.addActor(GLayer.top, stage);
                            // Codes 0 and 3 prepare bullet patterns.
                            switch (nextScreen) {
                                case 0:
                                    BulletPattern.loadBuiltInList();
                                    break;
                                case 3:
                                    BulletPattern.loadUserList();
                                    break;
                            }
                        } else {
                            fadeMask.setColor(0, 0, 0, this.elapsed
                                    / 1);
                        }
                        break;
                    case 1:
                        AssetLoader.update();

                        final int percent = (int) AssetLoader.getProgress();
                        percentLabel.setText(percent + "%");
                        if (AssetLoader.isFinished()) {
                            this.setState((byte) 2);

                            final ParallelAction aa = Actions.sequence();

                            aa.addAction(Actions.delay(.8f));
                            aa.addAction(Actions.removeActor());
                            percentLabel.addAction(aa);

                            // Once loading ends, the group is attached to the ui layer, while the
                            // percent label runs out its 0.8-second removal.
                            SceneManager.addActor(
                                    GLayer.ui, stage);
                        }
                        break;
                    case 2:

                        // The test is strictly greater than one second, unlike the at-least checks
                        // elsewhere.
                        if (this.elapsed > 1) {
                            switch (nextScreen) {
                                case 0:
                                    BulletPattern.loadBuiltIn();
                                    break;
                                case 3:
                                    BulletPattern.loadUser();
                                    GameStage.ensureUserPlane();
                                    break;
                            }

                            loadingIndicator.notifyDone();

                            tipsLabel.remove();
                            stage.remove();

                            openScreen(nextScreen);
                            GMain.screenManager.finishLoading();
                            return true;
                        } else {
                            fadeMask.setColor(0, 0, 0,
                                    this.elapsed / 1 - 1);
                        }
                        break;
                }

                this.elapsed += delta;
                return false;
            }

		};

		// The mask starts transparent here and darkens through state 0.
		fadeMask.setColor(0, 0, 0, 0);
		stage.addActor(fadeMask);
		SceneManager.addActor(GLayer.top, stage);

		// Code 0 calls the stage and overlay loaders, codes 1 and 2 load the level-select
		// screens' assets, and code 3 does nothing here.
		loadScreenAssets(nextScreen);

		loadingIndicator = GameStage.playEffect("loading", stage,
				240f, centerY - 50, false);
		loadingIndicator.setContinuous(true);

		// Installing under "loadService" replaces whatever task is there, a LoadingTask included.
		SceneManager.setUpdateTask("loadService", loadTask);

		GMain.screenManager.startLoading(1);

		return stage;
	}

	private static void loadScreenAssets(final int targetMode) {
		switch (targetMode) {
			case 0:
				StageController.loadStage();
				GameOverlay.loadAssets();
				break;
			case 1:
				LevelSelectScreen.loadAssets();
				break;
			case 2:
				LevelSelectScreen2.loadResources();
				break;
		}
	}

	/**
	 * Codes map 0 to the settings screen, 1 to the level screen, 2 to the options screen and 3 to
	 * the pause screen; any other code switches nothing, but System.gc still runs.
	 */
	private static void openScreen(final int targetMode) {
		switch (targetMode) {
			case 0:
				instance.switchScreen(
						GMain.createSettingsScreen());
				break;
			case 1:
				instance.switchScreen(
						GMain.createLevelScreen());
				break;
			case 2:
				instance.switchScreen(
						GMain.createOptionsScreen());
				break;
			case 3:
				instance.switchScreen(
						GMain.createPauseScreen());
				break;
		}

		System.gc();
	}

	static void preloadSounds() {
		for (String str : soundFiles) {
			SoundManager.preloadSound(str);
		}
	}

    /**
     * Prepares the first start: it creates the full-view mask (480 by viewHeight) only once and
     * reuses it afterwards, clears it to transparent, and installs a new LoadingTask centred on
     * half the view height. The caller attaches the returned group; show does this on the ui
     * layer.
     */
    public static Group showLogo() {
        final int centerY = GMain.viewHeight / 2;
        if (fadeMask == null) {
            fadeMask = new ShapeActor();
            fadeMask.setShape(true, 0, 0, 480,
                    GMain.viewHeight);
        }
        fadeMask.setColor(0, 0, 0, 0);
        stage.addActor(fadeMask);
        SceneManager.setUpdateTask("loadService",
                loadTask = new LoadingTask(centerY));
        return stage;
    }
}
