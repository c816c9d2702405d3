/*
 * Shows an animated results screen and routes the player onward from it. onEnter builds everything
 * in a fixed order. initLayers loads the evaluation pack and creates bottomGroup and footerGroup,
 * which addFooter fills. addPanel creates panelGroup, which the count-up callback from
 * numberAnimation later fills. The static flags fastMode and returnToGame carry state between
 * screen instances: returnToGame is set on entry and read and cleared by the back button. onExit
 * disposes the UI layer and unloads the pack that initLayers loaded.
 */
package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylaza.flight.core.util.GLayer;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.transition.Transition;
import app.ui.GlyphLabel;

public class MainMenuScreen extends BaseScreen {
    /**
     * Chooses the count-up length in addPanel: 1.5 seconds when true, 0 otherwise. With 0,
     * numberTween jumps to the final value on its first run.
     */
    public static boolean fastMode;
    /**
     * Set by the constructor and cleared in onExit, so it refers to the screen that is live
     * between construction and exit.
     */
    public static MainMenuScreen instance;
    com.badlogic.gdx.scenes.scene2d.Group topGroup;
    com.badlogic.gdx.scenes.scene2d.Group footerGroup;
    com.badlogic.gdx.scenes.scene2d.Group panelGroup;
    com.badlogic.gdx.scenes.scene2d.Group helpGroup;
    com.badlogic.gdx.scenes.scene2d.Group bottomGroup;
    /**
     * Static, so it survives from one instance to the next; onEnter sets it and only the back
     * button clears it.
     */
    private static boolean returnToGame;

    @Override
    public void onPause() {
    }

    /**
     * Only records the instance; all actors are built later in onEnter.
     */
    public MainMenuScreen() {
        instance = this;
    }

    /**
     * Called from onEnter only while achievement 7 is missing; helpGroup is then handed to
     * MenuScreen.showDialog.
     */
    void addHelpButton() {
        helpGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        com.badlogic.gdx.scenes.scene2d.ui.Button helpButton = app.core.PatchFactory.createPatchDrawable(app.flight.data.UiPacks.evaluation.findRegion("006"));
        // y = viewHeight - 74 is the same height the nav buttons settle at after their slide in
        // addNavButtons.
        helpButton.setPosition(0f, com.cylaza.flight.GMain.viewHeight - 74);
        helpButton.addListener(new ClickListener() {
            @Override // app.input.ClickListener
            public void clicked(InputEvent event, float x, float y) {
                app.core.SoundManager.playSoundLoop("sure.ogg");
                Transition transition = Transition.fade(0.2f, 0);
                switchScreen(com.cylaza.flight.GMain.createGameOverScreen(), transition);
                super.clicked(event, x, y);
            }
        });
        helpGroup.addActor(helpButton);
        app.flight.data.DialogManager.addBigButtonEffect(helpButton, helpGroup);
    }

    /**
     * The callback builds the three labels when it runs, which is after addPanel has assigned
     * panelGroup.
     */
    public AbstractAction numberAnimation(final float duration2) {
        return app.action.CallbackAction.obtain(new app.action.CallbackAction.Callback() {
            @Override // app.action.CallbackAction.Callback
            public boolean run(final float delta, final Actor target) {
                // Each label is built with its final value, and numberTween then restarts it from
                // 0 and counts up to that value.
                GlyphLabel killLabel = new GlyphLabel(app.flight.data.UiPacks.publicPack.findRegion("002"), app.flight.data.GameData.getKillCount(), -8, (byte) 0);
                // Labels sit at y 65, 120 and 175, each 10 units above the row icons at 55, 110
                // and 165 in addPanel.
                killLabel.setPosition(190.0f, 65.0f);
                killLabel.addAction(MainMenuScreen.numberTween(killLabel, 0, app.flight.data.GameData.getKillCount(), duration2));
                GlyphLabel score = new GlyphLabel(app.flight.data.UiPacks.publicPack.findRegion("002"), app.flight.data.GameData.getScore(), -8, (byte) 0);
                score.setPosition(190.0f, 120.0f);
                score.addAction(MainMenuScreen.numberTween(score, 0, app.flight.data.GameData.getScore(), duration2));
                GlyphLabel distance = new GlyphLabel(app.flight.data.UiPacks.publicPack.findRegion("002"), app.flight.data.GameData.getDistance(), -8, (byte) 0);
                distance.setPosition(190.0f, 175.0f);
                distance.addAction(MainMenuScreen.numberTween(distance, 0, app.flight.data.GameData.getDistance(), duration2));
                MainMenuScreen.this.panelGroup.addActor(killLabel);
                MainMenuScreen.this.panelGroup.addActor(score);
                MainMenuScreen.this.panelGroup.addActor(distance);
                // Returns true, the value numberTween returns once its count is done, so the
                // labels are created on a single run.
                return true;
            }
        });
    }

    void addNavButtons() {
        topGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        // Both buttons sit at y 178 inside the group, so they start at viewHeight + 118. The slide
        // of -192 leaves them at viewHeight - 74.
        topGroup.setPosition(0.0f, com.cylaza.flight.GMain.viewHeight - 60);
        com.badlogic.gdx.scenes.scene2d.ui.Button backButton = app.core.PatchFactory.createPatchDrawable(app.flight.data.UiPacks.evaluation.findRegion("007"));
        backButton.setPosition(336.0f, 178.0f);
        backButton.addListener(new ClickListener() {
            @Override // app.input.ClickListener
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Grays the button while pressed; touchUp restores white, so the tint tracks the
                // press.
                backButton.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override // app.input.ClickListener
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                backButton.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override // app.input.ClickListener
            public void clicked(InputEvent event, float x, float y) {
                app.core.SoundManager.playSoundLoop("back.ogg");
                Transition transition = Transition.fade(0.5f, 0);
                // Clearing the flag before switching means the next visit takes the pause branch
                // unless onEnter sets it again.
                if (MainMenuScreen.returnToGame) {
                    app.flight.data.GameData.setGameOver();
                    returnToGame = false;
                    switchScreen(com.cylaza.flight.GMain.createHelpScreen(), transition);
                } else {
                    switchScreen(com.cylaza.flight.GMain.createPauseScreen(), transition);
                }
                super.clicked(event, x, y);
            }
        });
        topGroup.addActor(backButton);
        com.badlogic.gdx.scenes.scene2d.ui.Button confirmButton = app.core.PatchFactory.createPatchDrawable(app.flight.data.UiPacks.evaluation.findRegion("006"));
        confirmButton.setPosition(0.0f, 178.0f);
        confirmButton.addListener(new ClickListener() {
            @Override // app.input.ClickListener
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                confirmButton.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override // app.input.ClickListener
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                confirmButton.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override // app.input.ClickListener
            public void clicked(InputEvent event, float x, float y) {
                app.core.SoundManager.playSoundLoop("sure.ogg");
                Transition transition = Transition.fade(0.5f, 0);
                // Static flag set before the switch, so the next screen can read it when it is
                // created.
                UpgradeScreen.fromLevel = true;
                switchScreen(com.cylaza.flight.GMain.createGameOverScreen(), transition);
                super.clicked(event, x, y);
            }
        });
        topGroup.addActor(confirmButton);
        topGroup.addAction(Actions.moveBy(0.0f, -192.0f, 0.5f));
        app.core.SceneManager.addActor(com.cylaza.flight.core.util.GLayer.ui, topGroup);
    }

    /** Counts the label up from {@code from} to {@code to} over {@code duration} seconds. */
    public static AbstractAction numberTween(final GlyphLabel label, final int from, final int to, final float duration) {
        return app.action.CallbackAction.obtain(new app.action.CallbackAction.Callback() {
            // Accumulates frame deltas; the count is linear in elapsed time.
            float elapsed;
            // Computed once from the captured bounds; shadows the parameter name used by run,
            // hence delta2 there.
            int delta = to - from;

            @Override // app.action.CallbackAction.Callback
            public boolean run(float delta2, Actor actor) {
                this.elapsed += delta2;
                // Clamps to exactly to on the last frame, since the cast below truncates. With
                // duration 0 this branch is taken at once.
                if (this.elapsed >= duration) {
                    label.setValue(to);
                    return true;
                }
                // Example: from 0, to 300, duration 1.5 and elapsed 0.5 gives 0 + 300 * 0.5 / 1.5
                // = 100.
                label.setValue((int) (from + ((this.delta * this.elapsed) / duration)));
                return false;
            }
        });
    }

    void initLayers() {
        // Must run before any evaluation.findRegion call in addFooter, addNavButtons, addPanel and
        // addHelpButton.
        app.flight.data.UiPacks.loadEvaluation();
        bottomGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        footerGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        Image background = new Image(app.flight.data.UiPacks.publicBg.findRegion("001"));
        // The background is added to the UI layer before any other actor that onEnter adds.
        app.core.SceneManager.addActor(GLayer.ui, background);
        com.cylaza.flight.GMain.screenManager.onResultShown();
    }

    void addFooter() {
        Image bottomBar = new Image(app.flight.data.UiPacks.publicPack.findRegion("a1"));
        // bottomGroup starts at 0 and moves up 168, so the bar ends at y 0 and the title at y 10.
        bottomBar.setPosition(0.0f, -168.0f);
        bottomGroup.addActor(bottomBar);
        Image topBar = new Image(app.flight.data.UiPacks.publicPack.findRegion("c6"));
        topBar.setPosition(0.0f, 121.0f);
        // Starts at the top edge; after moving -192 the top bar at 121 rests at viewHeight - 71.
        footerGroup.setPosition(0.0f, com.cylaza.flight.GMain.viewHeight);
        footerGroup.addActor(topBar);
        Image titleImage = new Image(app.flight.data.UiPacks.evaluation.findRegion("001"));
        titleImage.setPosition(21.0f, -158.0f);
        bottomGroup.addActor(titleImage);
        bottomGroup.addAction(Actions.moveBy(0.0f, 168.0f, 0.5f));
        app.core.SceneManager.addActor(GLayer.ui, bottomGroup);
        footerGroup.addAction(Actions.moveBy(0.0f, -192.0f, 0.9f));
        app.core.SceneManager.addActor(GLayer.ui, footerGroup);
    }

    void addPanel(final float delay) {
        panelGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        panelGroup.setPosition(33.0f, 208.0f);
        panelGroup.setWidth(433.0f);
        panelGroup.setHeight(248.0f);
        // A centred origin (216.5, 124) makes the scale-in grow from the panel's middle.
        panelGroup.setOrigin(panelGroup.getWidth() / 2.0f, panelGroup.getHeight() / 2.0f);
        // Starts invisible at scale 0 and alpha 0; the parallel action below fades it in over 0.1
        // s and scales it to 1 after the delay.
        panelGroup.setScale(0.0f);
        panelGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        Image panelBackground = new Image(app.flight.data.UiPacks.evaluation.findRegion("008"));
        DelayAction delayAction = Actions.delay(delay);
        ParallelAction scaleIn = Actions.sequence(delayAction, Actions.scaleTo(1.0f, 1.0f, 0.3f, com.badlogic.gdx.math.Interpolation.swingOut));
        panelBackground.setOrigin(panelBackground.getWidth() / 2.0f, panelBackground.getHeight() / 2.0f);
        panelBackground.setPosition(0.0f, 0.0f);
        panelGroup.addActor(panelBackground);
        Image panelFooter = new Image(app.flight.data.UiPacks.evaluation.findRegion("002"));
        panelFooter.setPosition(34.0f, -128.0f);
        panelGroup.addActor(panelFooter);
        Image firstRowIcon = new Image(app.flight.data.UiPacks.evaluation.findRegion("003"));
        firstRowIcon.setPosition(72.0f, 55.0f);
        panelGroup.addActor(firstRowIcon);
        Image secondRowIcon = new Image(app.flight.data.UiPacks.evaluation.findRegion("004"));
        secondRowIcon.setPosition(72.0f, 110.0f);
        panelGroup.addActor(secondRowIcon);
        Image thirdRowIcon = new Image(app.flight.data.UiPacks.evaluation.findRegion("005"));
        thirdRowIcon.setPosition(72.0f, 165.0f);
        panelGroup.addActor(thirdRowIcon);
        panelGroup.addActor(panelFooter);
        // The count starts one second after the given delay, so with delay 0 the panel is fully
        // scaled before the numbers move.
        ParallelAction countIn = Actions.sequence(delayAction, Actions.delay(1.0f), numberAnimation(fastMode ? 1.5f : 0.0f));
        panelGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1f), scaleIn, countIn)));
        app.core.SceneManager.addActor(GLayer.ui, panelGroup);
    }

    void advanceStage() {
        // Only levels 2, 7 and 11 change the lives value, to 1, 2 and 3; any other level leaves it
        // as it is.
        if (app.flight.data.GameData.getLevel() == 2) {
            app.flight.data.GameData.setLives(1);
        }
        if (app.flight.data.GameData.getLevel() == 7) {
            app.flight.data.GameData.setLives(2);
        }
        if (app.flight.data.GameData.getLevel() == 11) {
            app.flight.data.GameData.setLives(3);
        }
    }

    @Override // app.core.BaseScreen
    public void onExit() {
        // Undoes onEnter: disposes the UI layer's actors and unloads the pack that initLayers
        // loaded.
        app.core.SceneManager.disposeLayer(com.cylaza.flight.core.util.GLayer.ui);
        app.flight.data.UiPacks.unloadEvaluation();
        com.cylaza.flight.GMain.setSceneId(-1);
        instance = null;
    }

    @Override // app.core.BaseScreen
    public void onEnter() {
        // Order matters, because addFooter needs the groups from initLayers and numberAnimation
        // needs panelGroup from addPanel.
        initLayers();
        addFooter();
        addNavButtons();
        addPanel(0.0f);
        // The back button reads this flag to choose between its two target screens.
        if (app.flight.data.GameData.getLevel() == 13 && !app.flight.data.GameData.isGameOver()) {
            returnToGame = true;
        }
        if (!app.flight.data.GameData.isAchieved(7)) {
            addHelpButton();
            MenuScreen.showDialog(this, 7, new String[]{com.cylaza.flight.gameLogic.game.GStrRes.teach2.get()}, helpGroup);
        }
        advanceStage();
        // isAchieved(7) is queried again after showDialog and advanceStage, so the sync follows
        // its value at that point.
        if (app.flight.data.GameData.isAchieved(7)) {
            app.core.SaveSync.sync(0, null);
        }
        app.core.SoundManager.loadMusic("bgm_menu.ogg");
        app.core.SoundManager.resumeMusic();
        // Set last on entry; onExit resets it to -1.
        com.cylaza.flight.GMain.setSceneId(8);
    }
}
