/*
 * Acts as the game's entry class: it keeps global settings and flags in static fields, builds
 * screens through static factory methods, fits the stage to the display and runs a small start-up
 * state machine. create() registers a start hook that fades in and then routes on sceneId, then
 * sets up the viewport. startGame() only marks the state; the next render() does the work once: it
 * shows the loading screen, drives screenManager and moves to PLAY. sceneId, set through
 * setSceneId, decides which branch the start hook takes.
 */
package com.cylaza.flight;

import java.util.Random;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.AppStarter;
import app.core.BaseGame;
import app.core.BaseScreen;
import app.core.SceneManager;
import app.core.ShapeDraw;
import app.core2.GdxHolder;
import app.transition.Transition;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.ObjectPool;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.levelselect.GameScreen;
import app.levelselect.HomeScreen;
import app.levelselect.IntroScreen;
import app.levelselect.LevelSelectScreen;
import app.levelselect.LevelSelectScreen2;
import app.levelselect.LoadingScreen;
import app.levelselect.MainMenuScreen;
import app.levelselect.MenuScreen;
import app.levelselect.PlaneSelectScreen;
import app.levelselect.PlayScreen;
import app.levelselect.ScreenNav;
import app.levelselect.UpgradeScreen;
import app.particle.Texture2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;

public class GMain extends  BaseGame{
    public static int sceneId = -1;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean vibrationEnabled;
    public static boolean tutorialShown;
    public static boolean adsEnabled;
    private static STATE state = STATE.INIT;
    public static boolean introEnabled = true;
    public static boolean paused;
    public static boolean tutorialActive;
    public static int chancePercent = 70;
    public static boolean debugMode;
    public static boolean hintsEnabled;
    public static boolean rewardReady;
    public static int score;
    public static boolean loaded;
    public static GMain instance;
    public static ScreenNav screenManager;
    /**
     * Seeded from the clock, so each run gets a different sequence.
     */
    private static Random random = new Random(System.currentTimeMillis());

    public GMain() {
        instance = this;
    }

    public static BaseScreen createHomeScreen() {
        return new HomeScreen();
    }

    public static BaseScreen createGameScreen() {
        return new GameScreen();
    }

    public static BaseScreen createShopScreen() {
        return new MainMenuScreen();
    }

    public static BaseScreen createSettingsScreen() {
        return new PlayScreen();
    }

    /**
     * Shares its name with a local in setupViewport, which is why that method writes it as
     * GMain.viewHeight.
     */
    public static int viewHeight;

    // Fits the 480-wide stage to the screen aspect and masks the area outside it.
    private void setupViewport() {
        float STAGEWIDTH_ = 480;
        float STAGEMAXHEIGHT_ = 848;
        float viewWidth = STAGEWIDTH_;
        float viewHeight = STAGEMAXHEIGHT_;
        float screenWidth = GdxHolder.graphics.getWidth();
        float screenHeight = GdxHolder.graphics.getHeight();
        float screenAspect = screenWidth / screenHeight;
        float viewX = 0;
        // With width 0 the aspect is 0 and the default 480 by 848 is kept; the static viewHeight
        // is left at its previous value, 0 at first.
        if (screenAspect == 0) {
            viewWidth = STAGEWIDTH_;
            viewHeight = STAGEMAXHEIGHT_;
            viewX = 0;
        } else if (screenAspect > STAGEWIDTH_ / STAGEMAXHEIGHT_)
        {
            viewWidth = STAGEMAXHEIGHT_ * screenAspect;
            viewHeight = STAGEMAXHEIGHT_;
            viewX = (STAGEWIDTH_ - viewWidth) / 2;
            GMain.viewHeight = (int) viewHeight;

        } else if (screenAspect > 0)
        {
            viewWidth = STAGEWIDTH_;
            viewHeight = STAGEWIDTH_ / screenAspect;
            GMain.viewHeight = (int) (viewHeight + 0.5);
        }

        final Color color = Color.BLACK;
        // The callback keeps the final color and stage-width locals and draws black masking
        // rectangles before and after each frame.
        SceneManager.init(viewWidth, viewHeight, viewX, 0, new SceneManager.DrawCallback() {
            @Override
            public void beforeDraw(Batch sp, float w, float h) {

                ShapeDraw.drawRect(sp, color, h, 0, -h, w, true);
                ShapeDraw.drawRect(sp, color, STAGEWIDTH_, 0, -h, w, true);

            }

            @Override
            public void afterDraw(Batch sp, float w, float h) {

                ShapeDraw.drawRect(sp, color, 0, h, w, -h, true);
                // Reads the static height at draw time, as either branch above stored it.
                ShapeDraw.drawRect(sp, color, 0, GMain.viewHeight, w, -h, true);


            }
        });


    }

    /**
     * nextInt(100) yields 0 to 99, so with chancePercent 70 exactly 70 values return true; 0 never
     * does and 100 or more always does.
     */
    public static boolean rollChance() {
        return random.nextInt(100) < chancePercent;
    }

    public static BaseScreen createLoadingScreen() {
        return new LoadingScreen();
    }

    public static BaseScreen createResultScreen() {
        return new MenuScreen();
    }

    public static BaseScreen createLevelScreen() {
        return new LevelSelectScreen();
    }

    public static BaseScreen createPauseScreen() {
        return new PlaneSelectScreen();
    }

    public static BaseScreen createOptionsScreen() {
        return new LevelSelectScreen2();
    }

    public static void setSceneId(int id) {
        sceneId = id;
    }

    public static BaseScreen createGameOverScreen() {
        return new UpgradeScreen();
    }

    public static BaseScreen createHelpScreen() {
        return new IntroScreen();
    }

    /**
     * Releases pooled objects and textures before the base class disposes the rest.
     */
    @Override
    public void disposeGame() {
        System.out.println("GMain dispose");
        ObjectPool.freeAll();
        Texture2.releaseAll();
        super.disposeGame();

    }


    @Override
    public void create() {
        AppStarter.start(new AppStarter.Hook(true, true) {

            @Override
            public void onStart() {
                // Fade runs before any scene routing below.
                Transition.fade(0.3f, 2, 240, Interpolation.circleOut);
                // The default -1, or any id without a case, leaves routing to the fade alone.
                switch (sceneId) {
                    case 7:
                        // The panel opens only when the stage is not frozen, and freezing it
                        // afterwards keeps a repeated start from opening it again.
                        if (!GameStage.isFrozen()) {
                            GameOverlay.showLibao();
                            if (GameOverlay.libaoPanel != null) {
                                GameOverlay.libaoPanel.addAction(Actions.scaleTo(1.0f, 1, 0.3f, Interpolation.elasticOut));
                                GameOverlay.dimmer.setVisible(true);
                                GameStage.setFrozen(true);
                            }
                        }
                        break;
                    case 4:
                        // These cases rely on the target screen's static instance being set
                        // already.
                        LevelSelectScreen.instance.setScreen(createResultScreen());
                        break;
                    case 3:
                        LevelSelectScreen2.instance.setScreen(createPauseScreen());
                        break;
                    case 6:
                        // Cases 6 and 8 act only when GameData reports 7 as achieved.
                        if (GameData.isAchieved(7)) {
                            UpgradeScreen.instance.setScreen(createResultScreen());
                        }
                        break;
                    case 0:
                        HomeScreen.instance.setScreen(createResultScreen());
                        break;
                    case 1:
                        MainActivity.exitGame();
                        break;
                    case 2:
                        PlaneSelectScreen.instance.setScreen(createResultScreen());
                        break;
                    case 8:
                        if (GameData.isAchieved(7)) {
                            DialogManager.showConfirmDialog(1);

                        }
                        break;
                }

            }

            @Override
            public void onResume() {
            }
        });
        setupViewport();

    }

    public void startGame() {
        state = STATE.START;

    }

    @Override
    public void render() {
        // The base render runs first, so the switch below takes effect from the next frame.
        super.render();
        // Runs once per startGame(), because the state moves on to PLAY at the end; screenManager
        // must be assigned before this point.
        if (state == STATE.START) {
            setScreen(createLoadingScreen());

            LoadingScreen.showLogo();
            // The navigator calls go, flush and commit in this order.
            screenManager.go(1);
            screenManager.flush();
            screenManager.commit();
            state = STATE.PLAY;
        }
    }

    /**
     * INIT until startGame(), START for one render, then PLAY.
     */
    private enum STATE {
        INIT,
        START,
        PLAY
    }
}
