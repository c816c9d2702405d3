package app.levelselect;

import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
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

/**
 * Level-select screen: twelve levels, three per page, over four 480-wide pages. currentLevel is
 * 1-based and indexes every per-level table as currentLevel - 1.
 */
public class LevelSelectScreen extends BaseScreen {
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
    Image currentRankLabel;
    ParticleActor leftArrow;
    ParticleActor rightArrow;
    ShapeActor dimmer;
    final int spareOffsetX = 0, spareOffsetY = 0;//spare offset value
    /**
     * One row per level, indexed by currentLevel - 1. Columns 0 and 1 are each added to 110 to
     * place the boss animation, and column 2 minus 0.1 goes to N0. Level 1 gives 150, 110 and
     * 0.55.
     */
    float[][] levelMarkerData = {{40, 0, 0.6499999f}, {30, -10, 0.8f}, {40, -3, 0.6499999f}, {30, 10, 0.8f}, {30, -10, 0.8f},
            {30, 0, 0.6499999f}, {30, -10, 0.6499999f}, {30, -10, 0.8f}, {30, 0, 0.6499999f}, {40, 10, 0.8f}, {30, -10, 0.8f}, {30, 0, 0.6499999f}};
    byte[][] levelRows = {{2, 3, 2}, {2, 3, 3}, {4, 3, 2}, {4, 4, 3}, {4, 3, 4}, {5, 4, 3}, {4, 4, 5}, {5, 4, 4}, {5, 4, 5}, {5, 5, 4}, {4, 5, 5}, {5, 5, 5}};
    int panelHeight = 405;
    /**
     * One point per level, indexed by level - 1. Page p holds the three points with x from p*480
     * up to (p+1)*480: page 0 has 108, 248 and 396, page 3 has 1527, 1682 and 1836.
     */
    int[][] levelButtonPositions = {{108, 554}, {248, 435}, {396, 583}, {563, 467}, {694, 579}, {855, 435}, {1053, 585}, {1196, 441}, {1358, 592}, {1527, 438}, {1682, 612}, {1836, 435}};

    public LevelSelectScreen() {
        instance = this;
    }

    /**
     * Defers creating the particle until the action runs, so in a sequence it appears only after
     * the steps before it.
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
     * Pads to three digits for 0..99, so 4 gives "004" and 15 gives "015". Values of 100 or more
     * come out with four digits.
     */
    static String padNumber(int i) {
        return (i >= 10) ? "0" + i : "00" + i;
    }

    public static void disposeAssets() {
        GameDataLoader.loadBossTextures();
        UiPacks.loadRank();
    }

    @Override
    public void onHide() {
    }

    void buildScrollPanel() {
        Panel cardPanel = new Panel();
        cardPanel.G0(480);
        cardPanel.V0(GMain.viewHeight);
        cardPanel.setClipBounds(17, 0, 446, GMain.viewHeight);
        cardPanel.b1(scrollGroup);
        SceneManager.addActor(GLayer.ui, cardPanel);
    }

    /**
     * Each zone steps the page by one and clamps it to 0..3, the range updatePageScroll and the
     * arrows rely on.
     */
    void buildPageTouchZones() {
        Actor leftTouchZone = new Actor();
        leftTouchZone.K0(20, GMain.viewHeight - 190);
        leftTouchZone.V0(70);
        leftTouchZone.G0(80);
        leftTouchZone.R(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                if (--currentPage <= 0) currentPage = 0;
                updatePageScroll();
                super.l(event, x, y);
            }
        });
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, leftTouchZone);

        Actor rightTouchZone = new Actor();
        rightTouchZone.K0(390, GMain.viewHeight - 190);
        rightTouchZone.V0(70);
        rightTouchZone.G0(80);
        rightTouchZone.R(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                if (++currentPage >= 4) currentPage = 3;
                updatePageScroll();
                super.l(event, x, y);
            }
        });
        SceneManager.addActor(ui, rightTouchZone);
    }

    void buildTitles() {
        Actor levelTitleLabel = new Image(UiPacks.publicPack.findRegion("a1"));
        levelTitleLabel.K0(0, -168);
        titleGroup.b1(levelTitleLabel);
        Actor sceneTitleLabel = new Image(UiPacks.publicPack.findRegion("c2"));
        sceneTitleLabel.K0(0, 132);
        subtitleGroup.K0(0, GMain.viewHeight);
        subtitleGroup.b1(sceneTitleLabel);
        Actor rankTitleLabel = new Image(UiPacks.rank.findRegion("ui0"));
        rankTitleLabel.K0(35, -155);
        titleGroup.b1(rankTitleLabel);
        titleGroup.P(Actions.i(0, 168, 0.5f));
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, titleGroup);
        subtitleGroup.P(Actions.i(0, -192, 0.899999f));
        SceneManager.addActor(ui, subtitleGroup);
    }

    /**
     * Must run after buildLevelGrid, because the touch zones built here call updatePageScroll,
     * which uses currentRankLabel. Each arrow is hidden on the page at its end.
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
        if (currentPage == 0) leftArrow.U0(false);
        else leftArrow.U0(true);
        if (currentPage == 3) rightArrow.U0(false);
        else rightArrow.U0(true);
        buildPageTouchZones();
    }

    void buildBottomButtons() {
        Group bottomButtonGroup = new Group();
        bottomButtonGroup.K0(0, GMain.viewHeight);
        final Button confirmButton = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("c42up"),
                UiPacks.rank.findRegion("c41down"));
        confirmButton.K0(5, 2);
        confirmButton.R(new ClickListener() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                confirmButton.k(Color.GRAY);
                return super.i(event, x, y, pointer, button);
            }

            @Override
            public void k(InputEvent event, float x, float y, int pointer, int button) {
                confirmButton.k(Color.WHITE);
                super.k(event, x, y, pointer, button);
            }

            @Override
            public void l(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("back.ogg");
                Transition transitionEffect = Transition.fade(0.3f, 2, 240, Interpolation.circleOut);
                LevelSelectScreen.this.changeScreen(GMain.createResultScreen(), transitionEffect);
                GMain.screenManager.onScreenLeave();
                super.l(event, x, y);
            }
        });
        bottomButtonGroup.b1(confirmButton);
        final Button startButton = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("c32up"),
                UiPacks.rank.findRegion("c31down"));
        startButton.K0(344, -10);
        startButton.R(new ClickListener() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                startButton.k(Color.GRAY);
                return super.i(event, x, y, pointer, button);
            }

            @Override
            public void k(InputEvent event, float x, float y, int pointer, int button) {
                startButton.k(Color.WHITE);
                super.k(event, x, y, pointer, button);
            }

            @Override
            public void l(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("sure.ogg");
                // Here a level counts as locked when currentLevel >= GameData.getLevel().
                // Achievement 3 lifts this and the other stage lock checks on this screen.
                if (currentLevel >= GameData.getLevel() && !Achievement.getAchievement(3).isUnlocked()) {
                    DialogManager.showMessage(GStrRes.locked.get());
                } else {
                    showStarDialog();
                }
                super.l(event, x, y);
            }
        });
        bottomButtonGroup.b1(startButton);
        bottomButtonGroup.P(Actions.i(0, -60, 0.5f));
        SceneManager.addActor(GLayer.ui, bottomButtonGroup);
        DialogManager.addTreasureButton(230, 15, bottomButtonGroup);
    }

    /**
     * Rebuilds the info panel for currentLevel. delayTime holds back the scan effect: show passes
     * 0.8 and level taps pass 0.
     */
    void showLevelInfo(float delayTime) {
        levelInfoPanel.K0(25, 124);
        levelInfoPanel.V0(433);
        levelInfoPanel.G0(248);
        levelInfoPanel.I0(levelInfoPanel.n0() / 2.0f, levelInfoPanel.d0() / 2.0f);
        levelInfoPanel.N0(0);
        levelInfoPanel.H(1, 1, 1, 0);
        // currentLevel must be 1..12 here. With 0, the field's default, every [currentLevel - 1]
        // lookup throws ArrayIndexOutOfBoundsException.
        AnimationData bossData = AnimationData.getBossAni(currentLevel - 1);
        Panel infoAnimPanel = new Panel();
        Actor levelAnimActor = new AnimationActor(bossData.getPrimaryName() + "_2", "g_0");
        levelAnimActor.N0(levelMarkerData[currentLevel - 1][2] - 0.1f);
        levelAnimActor.K0(levelMarkerData[currentLevel - 1][0] + 110, levelMarkerData[currentLevel - 1][1] + 110);
        levelAnimActor.I0(levelAnimActor.n0() / 2.0f, levelAnimActor.d0() / 2.0f);
        levelAnimActor.T0(Touchable.disabled);
        if (currentLevel > GameData.getLevel() && !Achievement.getAchievement(3).isUnlocked()) {
            levelAnimActor.H(0.1f, 0.1f, 0.1f, 1);
        }
        Actor infoLabel = new Image(UiPacks.rank.findRegion("c1"));
        DelayAction delayAction = Actions.e(delayTime);
        Texture2 scanEffect = GameStage.findParticle("ui_rank_scan");
        scanEffect.setLoop(true);
        // Goes through moveActorTo so the scan is created only after the delay and the Actions.y
        // step have run.
        CallbackAction runScanAction = moveActorTo(scanEffect, levelInfoPanel.n0() / 2 - 2, 124, levelInfoPanel);
        AbstractAction scanSequence = Actions.C(delayAction, Actions.y(1.0f, 1.0f, 0.3f, Interpolation.swingOut), runScanAction);
        infoLabel.I0(infoLabel.n0() / 2.0f, infoLabel.d0() / 2.0f);
        infoLabel.K0(0, 0);
        levelInfoPanel.b1(infoLabel);

        Image const1;
        Image const2;
        Image const3;

        // Locked levels get fixed placeholder regions. Open levels get per-level ones: level 1
        // uses formatLevelNumber(29) and "1", level 12 uses formatLevelNumber(40) and "12".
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
        const1.K0(275, 10);
        const2.K0(265, 60);
        const3.K0(265, 150);
        levelInfoPanel.b1(const1);
        levelInfoPanel.b1(const2);
        levelInfoPanel.b1(const3);

        if (GameData.getCounter(currentLevel - 1) != 0) {
            // The region name comes from the level's counter: 1 gives "043-0" and 2 gives "044-0".
            // A counter of 0 draws no icon.
            Image starIcon = new Image(UiPacks.rank.findRegion("0" + (GameData.getCounter(currentLevel - 1) + 42) + "-0"));
            starIcon.K0(13, levelInfoPanel.d0() - 10 - starIcon.d0());
            levelInfoPanel.b1(starIcon);
        }

        infoAnimPanel.V0(433);
        infoAnimPanel.G0(248);
        // Keeps the boss animation inside the panel, cutting 8 px from the top and the bottom of
        // its 248 height.
        infoAnimPanel.setClipBounds(0, 8, 433, 232);
        infoAnimPanel.b1(levelAnimActor);
        levelInfoPanel.b1(infoAnimPanel);
        levelInfoPanel.T0(Touchable.disabled);
        levelInfoPanel.P(Actions.A(
                Actions.n(Actions.f(0.1f), scanSequence)));
        // Reads const3's position, so this must come after const3 is placed.
        buildStarGrid(currentLevel - 1, const3.o0(), const3.q0());
        SceneManager.addActor(GLayer.ui, levelInfoPanel);
    }

    /**
     * Any earlier dialog is removed first, so repeated taps on the start button don't stack
     * dialogs. The single dimmer from initGroups is added to each new group.
     */
    void showStarDialog() {
        if (dialogGroup != null) dialogGroup.z0();
        dialogGroup = new Group();
        dialogGroup.V0(480);
        dialogGroup.G0(GMain.viewHeight);
        dialogGroup.I0(dialogGroup.n0() / 2.0f, dialogGroup.d0() / 2.0f);
        dialogGroup.N0(0);
        dialogGroup.b1(dimmer);

        Image starLabel = new Image(UiPacks.rank.findRegion("046"));
        Image diffLabel = new Image(UiPacks.rank.findRegion("046"));
        starLabel.K0(240 - starLabel.n0() / 2.0f + 30, 498);
        diffLabel.K0(240 - diffLabel.n0() / 2.0f + 30, 587);
        starLabel.U0(false);
        diffLabel.U0(false);

        Button easy = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("043"));
        Button middle = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("044"));
        Button hard = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("045"));

        // The level's counter decides which difficulties are open. At 0 only easy is open, at 1
        // middle is added, and at 2 or more all three are open. Closed ones are tinted Color.DARK_GRAY.
        if (GameData.getCounter(currentLevel - 1) == 1) {
            middle.H(1, 1, 1, 1);
            hard.k(Color.DARK_GRAY);
            starLabel.U0(false);
            diffLabel.U0(true);
        } else if (GameData.getCounter(currentLevel - 1) >= 2) {
            starLabel.U0(false);
            diffLabel.U0(false);
            middle.H(1, 1, 1, 1);
            hard.H(1, 1, 1, 1);
        } else {
            starLabel.U0(true);
            diffLabel.U0(true);
            middle.k(Color.DARK_GRAY);
            hard.k(Color.DARK_GRAY);
        }

        setupDifficultyButton(hard, 2);
        setupDifficultyButton(middle, 1);
        setupDifficultyButton(easy, 0);
        dialogGroup.b1(hard);
        dialogGroup.b1(middle);
        dialogGroup.b1(easy);
        dialogGroup.b1(starLabel);
        dialogGroup.b1(diffLabel);
        dialogGroup.P(Actions.x(1, 1, 0.2f));
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, dialogGroup);
    }

    /**
     * Builds the level nodes and the rank backdrop. Node regions are "016".."027". Name labels are
     * "004".."015" when open and "003" while still locked.
     */
    void buildLevelGrid(int xOffset, int yOffset) {
        final Actor rankCaption = new Image(UiPacks.rankBg.findRegion("002"));
        rankCaption.K0(xOffset, yOffset);
        rankCaption.N0(2);
        Actor rankTopLabel = new Image(UiPacks.rank.findRegion("041"));
        currentRankLabel = new Image(UiPacks.rank.findRegion("042"));
        rankTopLabel.K0(xOffset + 187, yOffset + 89);
        currentRankLabel.K0(xOffset + 212 + currentPage * 13, yOffset + 89);
        currentRankLabel.I0(currentRankLabel.n0() / 2.0f, currentRankLabel.d0() / 2.0f);
        rankGroup.b1(rankCaption); //level-select board's background label
        subtitleGroup.b1(rankTopLabel);
        subtitleGroup.b1(currentRankLabel);
        Texture2 currentScan = GameStage.findParticle("ui_current_rank");
        ParticleActor currentRankScan = currentScan.createActorIn(starIconGroup,
                levelButtonPositions[currentLevel - 1][0], levelButtonPositions[currentLevel - 1][1]);
        for (int i = 0; i < levelButtonPositions.length; i++) {
            Actor levelNodeBg = PatchFactory.createPatchDrawable(UiPacks.rank.findRegion("0" + (i + 16)));
            levelNodeBg.K0(levelButtonPositions[i][0] - levelNodeBg.n0() / 2.0f,
                    levelButtonPositions[i][1] - levelNodeBg.d0() / 2.0f);
            String unlockCode;
            if (Achievement.getAchievement(3).isUnlocked()) {
                unlockCode = padNumber(i + 4);
            } else if (GameData.getLevel() > i + 1) {
                unlockCode = padNumber(i + 4);
            } else {
                unlockCode = "003";
            }
            Image levelNameLabel = new Image(UiPacks.rank.findRegion(unlockCode));
            levelNameLabel.K0(levelButtonPositions[i][0] - levelNameLabel.n0() / 2.0f,
                    levelButtonPositions[i][1] + levelNameLabel.d0() / 2.0f);

            starIconGroup.b1(currentRankScan);
            starIconGroup.b1(levelNodeBg);
            labelGroup.b1(levelNameLabel);
            final int sceneIndex = i;
            levelNodeBg.R(new ClickListener() {
                @Override
                public void l(InputEvent event, float x, float y) {
                    SoundManager.playSoundLoop("button.ogg");
                    // Tapping the level that is already selected does nothing, so the panel isn't
                    // rebuilt.
                    if (currentLevel == sceneIndex + 1) return;
                    currentLevel = sceneIndex + 1;
                    currentRankScan.K0(
                            levelButtonPositions[sceneIndex][0],
                            levelButtonPositions[sceneIndex][1]);
                    // showLevelInfo adds fresh children to levelInfoPanel on every call, so S()
                    // runs on it first.
                    levelInfoPanel.S();
                    showLevelInfo(0);
                    super.l(event, x, y);
                }
            });
        }
        scrollGroup.b1(starIconGroup);
        scrollGroup.b1(labelGroup);
        scrollGroup.P(Actions.l(
                currentPage * -480, scrollGroup.q0(), 0.2f));
        // The backdrop moves 35% as far as the grid: page 1 gives -168 and page 3 gives -504.
        rankGroup.P(Actions.l(
                -currentPage * 480 * 35 / 100,
                rankGroup.q0(),
                0.3f));
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, rankGroup);
        SceneManager.addActor(ui, scrollGroup);
    }

    /**
     * Places a difficulty button at y 392, 468 or 564 for index 0, 1 or 2.
     */
    void setupDifficultyButton(final Button diffButton, final int diffIndex) {
        diffButton.K0(240 - diffButton.n0() / 2.0f,
                diffIndex == 0 ? 392 : (diffIndex == 1 ? 468 : 564));
        diffButton.R(new ClickListener() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                // A closed difficulty shows locked1 and returns true without the press tint or the
                // super call.
                if (diffIndex > GameData.getCounter(currentLevel - 1)) {
                    DialogManager.showMessage(GStrRes.locked1.get());
                    return true;
                }
                diffButton.k(Color.GRAY);
                return super.i(event, x, y, pointer, button);
            }

            @Override
            public void k(InputEvent event, float x, float y, int pointer, int button) {
                // For a locked level this returns before any tint reset or super call.
                if (currentLevel > GameData.getLevel()
                        && !Achievement.getAchievement(3).isUnlocked()) {
                    return;
                }
                if (diffIndex <= GameData.getCounter(currentLevel - 1)) {
                    diffButton.H(1, 1, 1, 1);
                    super.k(event, x, y, pointer, button);
                }
            }

            @Override
            public void l(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("sure.ogg");
                // Difficulty, mode and speed level are stored before the lock check. initGroups
                // restores currentLevel from the speed level, so even a refused choice becomes the
                // level selected the next time the screen opens.
                StageController.setDifficulty((byte) diffIndex);
                StageController.setMode((byte) 1);
                GameData.setSpeedLevel(currentLevel);
                if (currentLevel > GameData.getLevel()
                        && !Achievement.getAchievement(3).isUnlocked()) {
                    DialogManager.showMessage(GStrRes.locked.get());
                    // This is the same action the dimmer tap runs on the dialog.
                    dialogGroup.P(Actions.x(0, 0, 0.3f));
                    return;
                }
                LoadingScreen.showLoading(3, LevelSelectScreen.this);
                super.l(event, x, y);
            }
        });
    }

    /**
     * The two h handlers in addPageSwipeListener repeat these steps and must stay in step with
     * them. The marker's x is 212 + page * 13, so page 3 gives 251.
     */
    void updatePageScroll() {
        scrollGroup.P(Actions.l(
                -currentPage * 480, scrollGroup.q0(), 0.3f));
        rankGroup.P(Actions.l(
                -currentPage * 480 * 35 / 100,
                rankGroup.q0(),
                0.3f));
        currentRankLabel.P(Actions.k(
                currentPage * 13 + 212, currentRankLabel.q0()));
        leftArrow.U0(currentPage != 0);
        rightArrow.U0(currentPage != 3);
    }

    /**
     * Draws "048" markers starting at startX + 38, startY + 6, stepping 12 per column and 22 per
     * row.
     */
    void buildStarGrid(int levelIndex, float startX, float startY) {
        if (!Achievement.getAchievement(3).isUnlocked()
                && currentLevel > GameData.getLevel()) return;
        for (int row = 0; row < levelRows[levelIndex].length; row++) {
            for (int col = 0; col < levelRows[levelIndex][row]; col++) {
                Actor marker = new Image(UiPacks.rank.findRegion("048"));
                marker.K0(38 + startX + col * 12, 6 + startY + row * 22);
                levelInfoPanel.b1(marker);
            }
        }
    }

    /**
     * Creates the groups every build method fills, so it must run first in show. currentPage is
     * derived from the level: level 7 gives (7 - 1) / 3 = page 2.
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
        currentPage = (currentLevel - 1) / 3;
        dimmer = new ShapeActor();
        dimmer.setShape(true, 0, 0, 480, GMain.viewHeight);
        dimmer.H(0, 0, 0, 0.5f);
        // A tap on the dimmer runs the close action on the current dialogGroup.
        dimmer.R(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                dialogGroup.P(Actions.x(0, 0, 0.3f));
                super.l(event, x, y);
            }
        });
    }

    /**
     * Two drag listeners with identical bodies: one on a fixed area over the grid and one on
     * scrollGroup itself.
     */
    void addPageSwipeListener() {
        Actor swipeArea = new Actor();
        swipeArea.K0(15, 372);
        swipeArea.V0(465);
        swipeArea.G0(300);
        swipeArea.R(new ActorGestureListener() {
            @Override
            public void b(InputEvent event, float x, float y, int pointer) {
                // The direction depends only on the sign of x: x >= 0 goes back one page, anything
                // else goes forward. The result is clamped to 0..3.
                if (x >= 0) {
                    if (--currentPage <= 0) currentPage = 0;
                } else {
                    if (++currentPage >= 4) currentPage = 3;
                }
                super.b(event, x, y, pointer);
            }

            @Override
            public void d(InputEvent event, float x, float y, float s, float t) {
                // Shifts scrollGroup by s through W0 on each call. h later resets it to the page
                // position.
                scrollGroup.W0(scrollGroup.o0() + s);
                super.d(event, x, y, s, t);
            }

            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
            }

            @Override
            public void h(InputEvent event, float x, float y, int pointer, int button) {
                scrollGroup.P(Actions.l(
                        -currentPage * 480, scrollGroup.q0(), 0.3f));
                rankGroup.P(Actions.l(
                        -currentPage * 480 * 35 / 100,
                        rankGroup.q0(),
                        0.3f));
                currentRankLabel.P(Actions.k(
                        currentPage * 13 + 212, currentRankLabel.q0()));
                leftArrow.U0(currentPage != 0);
                rightArrow.U0(currentPage != 3);
                super.h(event, x, y, pointer, button);
            }
        });
        // Scroll area: allows dragging on the level grid itself
        scrollGroup.R(new ActorGestureListener() {
            @Override
            public void b(InputEvent event, float x, float y, int pointer) {
                if (x >= 0) {
                    if (--currentPage <= 0) currentPage = 0;
                } else {
                    if (++currentPage >= 4) currentPage = 3;
                }
                super.b(event, x, y, pointer);
            }

            @Override
            public void d(InputEvent event, float x, float y, float s, float t) {
                scrollGroup.W0(scrollGroup.o0() + s);
                super.d(event, x, y, s, t);
            }

            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
            }

            @Override
            public void h(InputEvent event, float x, float y, int pointer, int button) {
                scrollGroup.P(Actions.l(
                        -currentPage * 480, scrollGroup.q0(), 0.3f));
                rankGroup.P(Actions.l(
                        -currentPage * 480 * 35 / 100,
                        rankGroup.q0(),
                        0.3f));
                currentRankLabel.P(Actions.k(
                        currentPage * 13 + 212, currentRankLabel.q0()));
                leftArrow.U0(currentPage != 0);
                rightArrow.U0(currentPage != 3);
                super.h(event, x, y, pointer, button);
            }
        });
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, swipeArea);
    }

    @Override
    public void dispose() {
        // Releases what show loaded, then clears the scene id and the static instance.
        SceneManager.disposeLayer(GLayer.ui);
        GameDataLoader.unloadBossTextures();
        GMain.setSceneId(-1);
        UiPacks.unloadRank();
        instance = null;
    }

    @Override
    public void show() {
        // Order matters here. The boss and rank textures must finish loading before any
        // UiPacks.rank lookup. initGroups sets currentLevel and currentPage before the builders
        // read them. buildLevelGrid fills subtitleGroup and creates currentRankLabel before
        // buildTitles adds that group to the scene.
        GameDataLoader.loadBossTextures();
        UiPacks.loadRank();
        AssetLoader.finishLoading();
        GMain.setSceneId(4);
        initGroups();
        buildLevelGrid(0, 0);
        buildTitles();
        buildBottomButtons();
        addPageSwipeListener();
        buildScrollPanel();
        showLevelInfo(0.8f);
        buildPageArrows();
        GMain.screenManager.onScreenEnter();
    }
}
