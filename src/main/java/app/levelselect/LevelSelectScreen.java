/*
 * Builds the level-selection screen: a map of twelve level nodes spread over four horizontal
 * pages, a detail panel for the chosen level, a difficulty dialog and a row of buttons. show()
 * loads the boss textures and the rank pack, then calls initGroups before the build methods,
 * because they all add actors into the groups it creates and read the currentLevel and currentPage
 * it sets. The static currentLevel (1-based) and currentPage are shared by every listener. Node
 * clicks change the level and rebuild the info panel, while arrows, touch zones and flings change
 * the page and slide scrollGroup, rankGroup and currentRankLabel to match. Lock checks compare
 * currentLevel with GameData.getLevel() unless achievement 3 is unlocked.
 */
package app.levelselect;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.action.CallbackAction;
import app.core.AssetLoader;
import app.core.BaseScreen;
import app.core.Panel;
import app.core.PatchFactory;
import app.core.SceneManager;
import app.core.SoundManager;
import app.flight.data.Achievement;
import app.flight.data.AnimationData;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.GameDataLoader;
import app.flight.data.UiPacks;
import app.hud.GameStage;
import app.hud.StageController;
import app.particle.ParticleActor;
import app.particle.Texture2;
import app.ui.ShapeActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.game.GStrRes;
import game.animation.AnimationActor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import app.transition.Transition;

public class LevelSelectScreen extends BaseScreen {
    /**
     * Set by the constructor to the most recently built screen and cleared in dispose.
     */
    public static LevelSelectScreen instance;
    public static int currentLevel = 0; //current scene
    static int currentPage = 0; //current page of scene; range 0~3,max levels is 12
    Group subtitleGroup;
    Group dialogGroup;
    Group levelInfoPanel;
    Group rankGroup;
    Group starIconGroup;
    Group labelGroup;
    Group titleGroup;
    Group scrollGroup;
    /**
     * Page indicator in subtitleGroup, placed 13 px further right for each page (page 0 at x 212,
     * page 3 at 251).
     */
    Image currentRankLabel;
    /**
     * Both arrows are hidden on the end page they point past: left on page 0, right on page 3.
     */
    ParticleActor leftArrow;
    ParticleActor rightArrow;
    /**
     * Half-transparent backdrop created in initGroups and moved into each new dialogGroup;
     * clicking it shrinks the dialog to scale 0.
     */
    ShapeActor dimmer;
    final int spareOffsetX = 0, spareOffsetY = 0;//spare offset value
    /**
     * One row per level, indexed by currentLevel - 1. Columns 0 and 1 are each added to 110 to
     * place the boss animation, and column 2 minus 0.1 goes to setScale. Level 1 gives 150, 110 and
     * 0.55.
     */
    float[][] levelMarkerData = {{40, 0, 0.6499999f}, {30, -10, 0.8f}, {40, -3, 0.6499999f}, {30, 10, 0.8f}, {30, -10, 0.8f},
            {30, 0, 0.6499999f}, {30, -10, 0.6499999f}, {30, -10, 0.8f}, {30, 0, 0.6499999f}, {40, 10, 0.8f}, {30, -10, 0.8f}, {30, 0, 0.6499999f}};
    /**
     * One row per level, indexed by currentLevel - 1, holding the marker counts of three rows
     * drawn by buildStarGrid. Level 1 {2, 3, 2} draws 7 markers.
     */
    byte[][] levelRows = {{2, 3, 2}, {2, 3, 3}, {4, 3, 2}, {4, 4, 3}, {4, 3, 4}, {5, 4, 3}, {4, 4, 5}, {5, 4, 4}, {5, 4, 5}, {5, 5, 4}, {4, 5, 5}, {5, 5, 5}};
    int panelHeight = 405;
    /**
     * Centre of each level node in scrollGroup coordinates, indexed by level - 1. The x values run
     * from 108 to 1836, inside the 4 × 480 width that the page scroll moves through.
     */
    int[][] levelButtonPositions = {{108, 554}, {248, 435}, {396, 583}, {563, 467}, {694, 579}, {855, 435}, {1053, 585}, {1196, 441}, {1358, 592}, {1527, 438}, {1682, 612}, {1836, 435}};

    /**
     * A second construction replaces the earlier screen in instance.
     */
    public LevelSelectScreen() {
        instance = this;
    }

    /**
     * Defers Texture2.createActorIn until the action runs, so a particle can be spawned as one
     * step of an action sequence. Building the action creates nothing.
     */
    static CallbackAction moveActorTo(final Texture2 TT, final float gameX, final float gameY, final Group group) {
        return CallbackAction.obtain(new CallbackAction.Callback(){
            @Override
            public boolean run(float extraTime, Actor currentActor) {
                TT.createActorIn(group, gameX, gameY);
                return true;
            }});
    }

    /**
     * Builds region names. 5 gives "005" and 12 gives "012". Only 0..99 give three characters, so
     * 100 gives "0100".
     */
    static String padNumber(int i) {
        return (i >= 10) ? "0" + i : "00" + i;
    }

    /**
     * Same two loads that show() performs before building anything.
     */
    public static void loadAssets() {
        GameDataLoader.loadBossTextures();
        UiPacks.loadRank();
    }

    @Override
    public void onHide() {
    }

    /**
     * Puts scrollGroup inside a Panel with clip bounds from x 17 to 463. show() calls this after
     * buildLevelGrid has filled scrollGroup and added its listeners.
     */
    void buildScrollPanel() {
        Panel cardPanel = new Panel();
        cardPanel.setHeight(480);
        cardPanel.setWidth(GMain.viewHeight);
        cardPanel.setClipBounds(17, 0, 446, GMain.viewHeight);
        cardPanel.addActor(scrollGroup);
        SceneManager.addActor(GLayer.ui, cardPanel);
    }

    /**
     * Invisible 70×80 hit areas over the arrow particles. The left one spans x 20..90 and the
     * right one x 390..460, both covering y viewHeight-190..-110, which holds the arrows drawn at
     * x 48 and 432, y viewHeight-143.
     */
    void buildPageTouchZones() {
        Actor leftTouchZone = new Actor();
        leftTouchZone.setPosition(20, GMain.viewHeight - 190);
        leftTouchZone.setWidth(70);
        leftTouchZone.setHeight(80);
        leftTouchZone.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Decrement then clamp, so a tap on page 0 goes to -1 and back to 0.
                if (--currentPage <= 0) currentPage = 0;
                updatePageScroll();
                super.clicked(event, x, y);
            }
        });
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, leftTouchZone);

        Actor rightTouchZone = new Actor();
        rightTouchZone.setPosition(390, GMain.viewHeight - 190);
        rightTouchZone.setWidth(70);
        rightTouchZone.setHeight(80);
        rightTouchZone.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same pattern at the top end: page 3 becomes 4 and is set back to 3, keeping the
                // page within 0..3.
                if (++currentPage >= 4) currentPage = 3;
                updatePageScroll();
                super.clicked(event, x, y);
            }
        });
        SceneManager.addActor(ui, rightTouchZone);
    }

    /**
     * titleGroup starts at y 0 and rises 168 in 0.5 s, so the image placed at -168 ends at y 0.
     * subtitleGroup starts at viewHeight and drops 192 in about 0.9 s, so the scene title at local
     * y 132 ends at viewHeight - 60.
     */
    void buildTitles() {
        Actor levelTitleLabel = new Image(UiPacks.publicPack.findRegion("a1"));
        levelTitleLabel.setPosition(0, -168);
        titleGroup.addActor(levelTitleLabel);
        Actor sceneTitleLabel = new Image(UiPacks.publicPack.findRegion("c2"));
        sceneTitleLabel.setPosition(0, 132);
        // subtitleGroup already holds the rank labels added by buildLevelGrid; their positions are
        // local, so they move with this slide and end at viewHeight - 103.
        subtitleGroup.setPosition(0, GMain.viewHeight);
        subtitleGroup.addActor(sceneTitleLabel);
        Actor rankTitleLabel = new Image(UiPacks.rank.findRegion("ui0"));
        rankTitleLabel.setPosition(35, -155);
        titleGroup.addActor(rankTitleLabel);
        titleGroup.addAction(Actions.moveBy(0, 168, 0.5f));
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, titleGroup);
        subtitleGroup.addAction(Actions.moveBy(0, -192, 0.899999f));
        SceneManager.addActor(ui, subtitleGroup);
    }

    /**
     * Creates looping arrow particles, sets their first visibility from currentPage, then adds the
     * touch zones that actually receive the taps.
     */
    void buildPageArrows() {
        Texture2 leftArrowTexture = GameStage.findParticle("ui_leftarrow");
        Texture2 rightArrowTexture = GameStage.findParticle("ui_rightarrow");
        leftArrow = leftArrowTexture.createActor(48, GMain.viewHeight - 143);
        leftArrow.setLoop(true);
        rightArrow = rightArrowTexture.createActor(432, GMain.viewHeight - 143);
        rightArrow.setLoop(true);
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, leftArrow);
        SceneManager.addActor(ui, rightArrow);
        if (currentPage == 0) leftArrow.setVisible(false);
        else leftArrow.setVisible(true);
        if (currentPage == 3) rightArrow.setVisible(false);
        else rightArrow.setVisible(true);
        buildPageTouchZones();
    }

    /**
     * The group starts at y viewHeight and slides down 60 in 0.5 s, taking both buttons and the
     * treasure button with it.
     */
    void buildBottomButtons() {
        Group bottomButtonGroup = new Group();
        bottomButtonGroup.setPosition(0, GMain.viewHeight);
        // The listener tints the button gray on press and white on release.
        final Button confirmButton = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("c42up"),
                UiPacks.rank.findRegion("c41down"));
        confirmButton.setPosition(5, 2);
        confirmButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                confirmButton.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                confirmButton.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("back.ogg");
                // The 0.3 s fade with circleOut is passed to changeScreen, and then screenManager
                // is told the screen is being left.
                Transition transitionEffect = Transition.fade(0.3f, 2, 240, Interpolation.circleOut);
                LevelSelectScreen.this.changeScreen(GMain.createResultScreen(), transitionEffect);
                GMain.screenManager.onScreenLeave();
                super.clicked(event, x, y);
            }
        });
        bottomButtonGroup.addActor(confirmButton);
        final Button startButton = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("c32up"),
                UiPacks.rank.findRegion("c31down"));
        startButton.setPosition(344, -10);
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
                SoundManager.playSoundLoop("sure.ogg");
                // Here a level counts as locked when currentLevel >= GameData.getLevel().
                // Achievement 3 lifts this and the other stage lock checks on this screen.
                if (currentLevel >= GameData.getLevel() && !Achievement.getAchievement(3).isUnlocked()) {
                    DialogManager.showMessage(GStrRes.locked.get());
                } else {
                    showStarDialog();
                }
                super.clicked(event, x, y);
            }
        });
        bottomButtonGroup.addActor(startButton);
        bottomButtonGroup.addAction(Actions.moveBy(0, -60, 0.5f));
        SceneManager.addActor(GLayer.ui, bottomButtonGroup);
        // Placed inside bottomButtonGroup at (230, 15), so the treasure button slides in with the
        // other buttons.
        DialogManager.addTreasureButton(230, 15, bottomButtonGroup);
    }

    /**
     * Resets levelInfoPanel to scale 0 and alpha 0 with a centred origin, fills it with the boss
     * animation, labels, star icon and markers, then fades it in over 0.1 s while it waits
     * delayTime, grows to full size with swingOut and spawns the scan. show() passes 0.8 s and
     * node clicks pass 0.
     */
    void showLevelInfo(float delayTime) {
        levelInfoPanel.setPosition(25, 124);
        levelInfoPanel.setWidth(433);
        levelInfoPanel.setHeight(248);
        levelInfoPanel.setOrigin(levelInfoPanel.getWidth() / 2.0f, levelInfoPanel.getHeight() / 2.0f);
        levelInfoPanel.setScale(0);
        levelInfoPanel.setColor(1, 1, 1, 0);
        // currentLevel must lie in 1..12, because it indexes both the boss data and
        // levelMarkerData at currentLevel - 1.
        AnimationData bossData = AnimationData.getBossAni(currentLevel - 1);
        Panel infoAnimPanel = new Panel();
        Actor levelAnimActor = new AnimationActor(bossData.getPrimaryName() + "_2", "g_0");
        levelAnimActor.setScale(levelMarkerData[currentLevel - 1][2] - 0.1f);
        levelAnimActor.setPosition(levelMarkerData[currentLevel - 1][0] + 110, levelMarkerData[currentLevel - 1][1] + 110);
        levelAnimActor.setOrigin(levelAnimActor.getWidth() / 2.0f, levelAnimActor.getHeight() / 2.0f);
        levelAnimActor.setTouchable(Touchable.disabled);
        // Uses a strict >, so only levels beyond GameData.getLevel() are drawn almost black (0.1
        // gray).
        if (currentLevel > GameData.getLevel() && !Achievement.getAchievement(3).isUnlocked()) {
            levelAnimActor.setColor(0.1f, 0.1f, 0.1f, 1);
        }
        Actor infoLabel = new Image(UiPacks.rank.findRegion("c1"));
        Texture2 scanEffect = GameStage.findParticle("ui_rank_scan");
        // Looping is set on the shared texture before the deferred action creates the actor from
        // it.
        scanEffect.setLoop(true);
        // Goes through moveActorTo so the scan is created only after the delay and the scaleTo
        // step have run.
        CallbackAction runScanAction = moveActorTo(scanEffect, levelInfoPanel.getWidth() / 2 - 2, 124, levelInfoPanel);
        // The scaleTo in this sequence acts on levelInfoPanel itself, because the sequence is
        // added to it at the end of this method.
        AbstractAction scanSequence = Actions.sequence(Actions.delay(delayTime), Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.swingOut), runScanAction);
        infoLabel.setOrigin(infoLabel.getWidth() / 2.0f, infoLabel.getHeight() / 2.0f);
        infoLabel.setPosition(0, 0);
        levelInfoPanel.addActor(infoLabel);

        Image const1;
        Image const2;
        Image const3;

        // A locked level gets three fixed regions. An open level gets names derived from its
        // number: level 3 uses formatLevelNumber(31) and "3".
        if (!Achievement.getAchievement(3).isUnlocked()) {
            if (currentLevel >= GameData.getLevel()) {
                const1 = new Image(UiPacks.rank.findRegion("047"));
                const2 = new Image(UiPacks.rank.findRegion("050"));
                const3 = new Image(UiPacks.rank.findRegion("049-1"));
            } else {
                const1 = new Image(UiPacks.rank.findRegion(LevelSelectScreen2.formatLevelNumber(currentLevel - 1 + 29)));
                const2 = new Image(UiPacks.rank.findRegion(String.valueOf(currentLevel)));
                const3 = new Image(UiPacks.rank.findRegion("049"));
            }
        } else {
            const1 = new Image(UiPacks.rank.findRegion(LevelSelectScreen2.formatLevelNumber(currentLevel - 1 + 29)));
            const2 = new Image(UiPacks.rank.findRegion(String.valueOf(currentLevel)));
            const3 = new Image(UiPacks.rank.findRegion("049"));
        }
        const1.setPosition(275, 10);
        const2.setPosition(265, 60);
        const3.setPosition(265, 150);
        levelInfoPanel.addActor(const1);
        levelInfoPanel.addActor(const2);
        levelInfoPanel.addActor(const3);

        // The star icon region follows the level's counter. Counter 1 gives "043-0" and counter 3
        // gives "045-0". It sits 10 px below the panel's top edge.
        if (GameData.getCounter(currentLevel - 1) != 0) {
            Image starIcon = new Image(UiPacks.rank.findRegion("0" + (GameData.getCounter(currentLevel - 1) + 42) + "-0"));
            starIcon.setPosition(13, levelInfoPanel.getHeight() - 10 - starIcon.getHeight());
            levelInfoPanel.addActor(starIcon);
        }

        infoAnimPanel.setWidth(433);
        infoAnimPanel.setHeight(248);
        // The boss animation is clipped to y 8..240 of the 433×248 panel.
        infoAnimPanel.setClipBounds(0, 8, 433, 232);
        infoAnimPanel.addActor(levelAnimActor);
        levelInfoPanel.addActor(infoAnimPanel);
        // Touchable.disabled keeps the panel and all its children from taking touch events.
        levelInfoPanel.setTouchable(Touchable.disabled);
        levelInfoPanel.addAction(Actions.sequence(
                Actions.parallel(Actions.fadeIn(0.1f), scanSequence)));
        // Markers are laid out from const3's position (265, 150), so the first one lands at (303,
        // 156).
        buildStarGrid(currentLevel - 1, const3.getX(), const3.getY());
        SceneManager.addActor(GLayer.ui, levelInfoPanel);
    }

    /**
     * Each call removes the previous dialog and builds a new one that grows about its centre from
     * scale 0 to 1 in 0.2 s. Closing only shrinks it back to 0, and the group stays until the next
     * call removes it.
     */
    void showStarDialog() {
        if (dialogGroup != null) dialogGroup.remove();
        dialogGroup = new Group();
        dialogGroup.setWidth(480);
        dialogGroup.setHeight(GMain.viewHeight);
        dialogGroup.setOrigin(dialogGroup.getWidth() / 2.0f, dialogGroup.getHeight() / 2.0f);
        dialogGroup.setScale(0);
        dialogGroup.addActor(dimmer);

        Image starLabel = new Image(UiPacks.rank.findRegion("046"));
        Image diffLabel = new Image(UiPacks.rank.findRegion("046"));
        // Both labels use region "046", are centred 30 px right of x 240 and sit at y 498 and 587.
        starLabel.setPosition(240 - starLabel.getWidth() / 2.0f + 30, 498);
        diffLabel.setPosition(240 - diffLabel.getWidth() / 2.0f + 30, 587);
        starLabel.setVisible(false);
        diffLabel.setVisible(false);

        Button easy = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("043"));
        Button middle = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("044"));
        Button hard = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("045"));

        // The level's counter decides which difficulties are open. At 0 only easy is open, at 1
        // middle is added, and at 2 or more all three are open. Closed ones are tinted Color.DARK_GRAY.
        if (GameData.getCounter(currentLevel - 1) == 1) {
            middle.setColor(1, 1, 1, 1);
            hard.setColor(Color.DARK_GRAY);
            starLabel.setVisible(false);
            diffLabel.setVisible(true);
        } else if (GameData.getCounter(currentLevel - 1) >= 2) {
            starLabel.setVisible(false);
            diffLabel.setVisible(false);
            middle.setColor(1, 1, 1, 1);
            hard.setColor(1, 1, 1, 1);
        } else {
            starLabel.setVisible(true);
            diffLabel.setVisible(true);
            middle.setColor(Color.DARK_GRAY);
            hard.setColor(Color.DARK_GRAY);
        }

        // The button's y comes from its index (easy 392, middle 468, hard 564). Easy is added
        // last, so scene2d draws it on top.
        setupDifficultyButton(hard, 2);
        setupDifficultyButton(middle, 1);
        setupDifficultyButton(easy, 0);
        dialogGroup.addActor(hard);
        dialogGroup.addActor(middle);
        dialogGroup.addActor(easy);
        dialogGroup.addActor(starLabel);
        dialogGroup.addActor(diffLabel);
        dialogGroup.addAction(Actions.scaleTo(1, 1, 0.2f));
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, dialogGroup);
    }

    /**
     * scrollGroup is shifted by -480 per page, and rankGroup, holding the board background at
     * scale 2, by 35% of that. Page 2 gives -960 and -336 (integer maths).
     */
    void buildLevelGrid(int xOffset, int yOffset) {
        final Actor rankCaption = new Image(UiPacks.rankBg.findRegion("002"));
        rankCaption.setPosition(xOffset, yOffset);
        rankCaption.setScale(2);
        Actor rankTopLabel = new Image(UiPacks.rank.findRegion("041"));
        currentRankLabel = new Image(UiPacks.rank.findRegion("042"));
        rankTopLabel.setPosition(xOffset + 187, yOffset + 89);
        // Uses the same 212 + 13 × page rule as updatePageScroll, here offset by xOffset.
        currentRankLabel.setPosition(xOffset + 212 + currentPage * 13, yOffset + 89);
        currentRankLabel.setOrigin(currentRankLabel.getWidth() / 2.0f, currentRankLabel.getHeight() / 2.0f);
        rankGroup.addActor(rankCaption); //level-select board's background label
        subtitleGroup.addActor(rankTopLabel);
        subtitleGroup.addActor(currentRankLabel);
        Texture2 currentScan = GameStage.findParticle("ui_current_rank");
        // The highlight particle starts on the current level's node; each node's click listener
        // moves this same actor.
        ParticleActor currentRankScan = currentScan.createActorIn(starIconGroup,
                levelButtonPositions[currentLevel - 1][0], levelButtonPositions[currentLevel - 1][1]);
        for (int i = 0; i < levelButtonPositions.length; i++) {
            // Node backgrounds use regions "016" to "027" for i = 0..11.
            Actor levelNodeBg = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("0" + (i + 16)));
            levelNodeBg.setPosition(levelButtonPositions[i][0] - levelNodeBg.getWidth() / 2.0f,
                    levelButtonPositions[i][1] - levelNodeBg.getHeight() / 2.0f);
            String unlockCode;
            // A node shows its own label (padNumber(i + 4), from "004" to "015") when achievement
            // 3 is unlocked or its level number i + 1 is below GameData.getLevel(). Otherwise it
            // shows "003".
            if (Achievement.getAchievement(3).isUnlocked()) {
                unlockCode = padNumber(i + 4);
            } else if (GameData.getLevel() > i + 1) {
                unlockCode = padNumber(i + 4);
            } else {
                unlockCode = "003";
            }
            Image levelNameLabel = new Image(UiPacks.rank.findRegion(unlockCode));
            levelNameLabel.setPosition(levelButtonPositions[i][0] - levelNameLabel.getWidth() / 2.0f,
                    levelButtonPositions[i][1] + levelNameLabel.getHeight() / 2.0f);

            starIconGroup.addActor(currentRankScan);
            starIconGroup.addActor(levelNodeBg);
            labelGroup.addActor(levelNameLabel);
            // Copied into a final local so each listener keeps its own node index.
            final int sceneIndex = i;
            levelNodeBg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSoundLoop("button.ogg");
                    // Tapping the node that is already selected only plays the sound.
                    if (currentLevel == sceneIndex + 1) return;
                    currentLevel = sceneIndex + 1;
                    currentRankScan.setPosition(
                            levelButtonPositions[sceneIndex][0],
                            levelButtonPositions[sceneIndex][1]);
                    // showLevelInfo refills levelInfoPanel on every call, so clearChildren()
                    // runs on it first.
                    levelInfoPanel.clearChildren();
                    // Delay 0 makes the panel for the new level start growing at once.
                    showLevelInfo(0);
                    super.clicked(event, x, y);
                }
            });
        }
        scrollGroup.addActor(starIconGroup);
        scrollGroup.addActor(labelGroup);
        // Slides over 0.2 s here, while later page changes use 0.3 s.
        scrollGroup.addAction(Actions.moveTo(
                currentPage * -480, scrollGroup.getY(), 0.2f));
        rankGroup.addAction(Actions.moveTo(
                -currentPage * 480 * 35 / 100,
                rankGroup.getY(),
                0.3f));
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, rankGroup);
        SceneManager.addActor(ui, scrollGroup);
    }

    /**
     * Centres the button at x 240. A press is allowed only when diffIndex is no higher than the
     * level's counter.
     */
    void setupDifficultyButton(final Button diffButton, final int diffIndex) {
        diffButton.setPosition(240 - diffButton.getWidth() / 2.0f,
                diffIndex == 0 ? 392 : (diffIndex == 1 ? 468 : 564));
        diffButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true without super.touchDown keeps ClickListener from tracking the
                // press, so a closed difficulty only shows the locked1 message and never starts
                // the level.
                if (diffIndex > GameData.getCounter(currentLevel - 1)) {
                    DialogManager.showMessage(GStrRes.locked1.get());
                    return true;
                }
                diffButton.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // For a level beyond GameData.getLevel() (without achievement 3), touchUp returns
                // before restoring the colour, so the button stays gray.
                if (currentLevel > GameData.getLevel()
                        && !Achievement.getAchievement(3).isUnlocked()) {
                    return;
                }
                if (diffIndex <= GameData.getCounter(currentLevel - 1)) {
                    diffButton.setColor(1, 1, 1, 1);
                    super.touchUp(event, x, y, pointer, button);
                }
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("sure.ogg");
                // The difficulty, mode 1 and speed level are stored before the lock check.
                // initGroups reads the speed level back, so the screen reopens on this level.
                StageController.setDifficulty((byte) diffIndex);
                StageController.setMode((byte) 1);
                GameData.setSpeedLevel(currentLevel);
                if (currentLevel > GameData.getLevel()
                        && !Achievement.getAchievement(3).isUnlocked()) {
                    DialogManager.showMessage(GStrRes.locked.get());
                    dialogGroup.addAction(Actions.scaleTo(0, 0, 0.3f));
                    return;
                }
                // Hands over to the loading screen with argument 3 and this screen.
                LoadingScreen.showLoading(3, LevelSelectScreen.this);
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Shared by the touch zones. It moves to the same targets as the touchUp handlers in
     * addPageSwipeListener, and should be kept in step with them.
     */
    void updatePageScroll() {
        scrollGroup.addAction(Actions.moveTo(
                -currentPage * 480, scrollGroup.getY(), 0.3f));
        rankGroup.addAction(Actions.moveTo(
                -currentPage * 480 * 35 / 100,
                rankGroup.getY(),
                0.3f));
        // Actions.moveTo without a duration runs in zero time, so the page indicator jumps while
        // the groups slide.
        currentRankLabel.addAction(Actions.moveTo(
                currentPage * 13 + 212, currentRankLabel.getY()));
        leftArrow.setVisible(currentPage != 0);
        rightArrow.setVisible(currentPage != 3);
    }

    /**
     * Draws no markers for a locked level. Otherwise each row has levelRows[levelIndex][row]
     * markers, 12 px apart, with rows 22 px apart. Level 4 {4, 4, 3} gives 11 markers. levelIndex
     * must be in 0..11.
     */
    void buildStarGrid(int levelIndex, float startX, float startY) {
        if (!Achievement.getAchievement(3).isUnlocked()
                && currentLevel > GameData.getLevel()) return;
        for (int row = 0; row < levelRows[levelIndex].length; row++) {
            for (int col = 0; col < levelRows[levelIndex][row]; col++) {
                Actor marker = new Image(UiPacks.rank.findRegion("048"));
                marker.setPosition(38 + startX + col * 12, 6 + startY + row * 22);
                levelInfoPanel.addActor(marker);
            }
        }
    }

    /**
     * Creates fresh groups each time show() runs, so nothing carries over from an earlier showing
     * except the static level and page.
     */
    void initGroups() {
        levelInfoPanel = new Group();
        titleGroup = new Group();
        subtitleGroup = new Group();
        dialogGroup = new Group();
        starIconGroup = new Group();
        labelGroup = new Group();
        scrollGroup = new Group();
        rankGroup = new Group();
        currentLevel = GameData.getSpeedLevel();
        // Three levels per page: level 1 gives page 0, level 7 gives page 2 and level 12 gives
        // page 3.
        currentPage = (currentLevel - 1) / 3;
        dimmer = new ShapeActor();
        // Covers the full 480 × viewHeight screen, so any tap outside the dialog's buttons reaches
        // its listener.
        dimmer.setShape(true, 0, 0, 480, GMain.viewHeight);
        dimmer.setColor(0, 0, 0, 0.5f);
        dimmer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialogGroup.addAction(Actions.scaleTo(0, 0, 0.3f));
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Two listeners with the same handlers: one on a 465×300 invisible area at (15, 372) and one
     * on scrollGroup itself. pan drags the map by the finger delta, fling steps the page, and
     * touchUp snaps the groups and the indicator to currentPage and refreshes the arrows.
     */
    void addPageSwipeListener() {
        Actor swipeArea = new Actor();
        swipeArea.setPosition(15, 372);
        swipeArea.setWidth(465);
        swipeArea.setHeight(300);
        swipeArea.addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float x, float y, int pointer) {
                // x is the horizontal fling velocity. Zero or positive goes back a page and
                // negative goes forward, both clamped to 0..3.
                if (x >= 0) {
                    if (--currentPage <= 0) currentPage = 0;
                } else {
                    if (++currentPage >= 4) currentPage = 3;
                }
                super.fling(event, x, y, pointer);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float s, float t) {
                // Moves scrollGroup by s with setX on each call; touchUp later resets it to the page
                // position.
                scrollGroup.setX(scrollGroup.getX() + s);
                super.pan(event, x, y, s, t);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Snaps to -480 × currentPage over 0.3 s, undoing any offset left by pan.
                scrollGroup.addAction(Actions.moveTo(
                        -currentPage * 480, scrollGroup.getY(), 0.3f));
                rankGroup.addAction(Actions.moveTo(
                        -currentPage * 480 * 35 / 100,
                        rankGroup.getY(),
                        0.3f));
                currentRankLabel.addAction(Actions.moveTo(
                        currentPage * 13 + 212, currentRankLabel.getY()));
                leftArrow.setVisible(currentPage != 0);
                rightArrow.setVisible(currentPage != 3);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        // Scroll area: allows dragging on the level grid itself
        scrollGroup.addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float x, float y, int pointer) {
                // Same velocity rule as the swipe area: zero or positive steps back, negative
                // steps forward.
                if (x >= 0) {
                    if (--currentPage <= 0) currentPage = 0;
                } else {
                    if (++currentPage >= 4) currentPage = 3;
                }
                super.fling(event, x, y, pointer);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float s, float t) {
                // Same drag as the swipe area: scrollGroup follows the finger by the horizontal
                // delta.
                scrollGroup.setX(scrollGroup.getX() + s);
                super.pan(event, x, y, s, t);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Same snap targets as the swipe area's touchUp and updatePageScroll.
                scrollGroup.addAction(Actions.moveTo(
                        -currentPage * 480, scrollGroup.getY(), 0.3f));
                rankGroup.addAction(Actions.moveTo(
                        -currentPage * 480 * 35 / 100,
                        rankGroup.getY(),
                        0.3f));
                currentRankLabel.addAction(Actions.moveTo(
                        currentPage * 13 + 212, currentRankLabel.getY()));
                leftArrow.setVisible(currentPage != 0);
                rightArrow.setVisible(currentPage != 3);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        GLayer ui = GLayer.ui;
        // Only the swipe area is added here; scrollGroup was placed by buildLevelGrid.
        SceneManager.addActor(ui, swipeArea);
    }

    @Override
    public void dispose() {
        // Undoes show(): it clears the UI layer, unloads the boss textures and rank pack, resets
        // the scene id and drops instance.
        SceneManager.disposeLayer(GLayer.ui);
        GameDataLoader.unloadBossTextures();
        GMain.setSceneId(-1);
        UiPacks.unloadRank();
        instance = null;
    }

    @Override
    public void show() {
        GameDataLoader.loadBossTextures();
        UiPacks.loadRank();
        // Asset loading is finished before the build steps below look up texture regions.
        AssetLoader.finishLoading();
        GMain.setSceneId(4);
        initGroups();
        buildLevelGrid(0, 0);
        buildTitles();
        buildBottomButtons();
        addPageSwipeListener();
        buildScrollPanel();
        // Uses a 0.8 s delay so the info panel grows after the title and button slides have begun.
        showLevelInfo(0.8f);
        // Runs last among the build steps, after currentPage has been set and scrollGroup placed,
        // so the arrows start with the right visibility.
        buildPageArrows();
        GMain.screenManager.onScreenEnter();
    }
}
