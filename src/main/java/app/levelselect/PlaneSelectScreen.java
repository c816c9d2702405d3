/*
 * Runs the plane selection screen. onEnter clears per-level locks, then builds the header, the
 * name and stats art, the buttons, the swipe area and the arrow particles on the ui layer, and
 * resets the preview plane. The choice lives in the static selectedIndex (0 to 3, wrapping), which
 * arrow taps and swipes change; refreshNameAndStats slides in new art, and 0.3 s later a callback
 * copies the index into lastIndex and rebuilds the preview panel. tickAnimation runs only while
 * the two indices match, stepping the preview plane's power level. The go button checks
 * isSelectable and isUnlocked before loading, and the back button picks the next screen by stage
 * mode.
 */
package app.levelselect;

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
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;
import com.cylaza.flight.gameLogic.game.GStrRes;

import java.util.Comparator;

import app.action.CallbackAction;
import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import app.core.BaseScreen;
import app.core.GameState;
import app.core.Panel;
import app.core.PatchFactory;
import app.core.SaveSync;
import app.core.SceneManager;
import app.core.SoundManager;
import app.core2.GdxHolder;
import app.flight.data.Achievement;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.UiPacks;
import app.flight.data.Upgrade;
import app.hud.GameStage;
import app.hud.StageController;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import app.particle.ParticleActor;
import app.particle.Texture2;
import app.transition.Transition;

public class PlaneSelectScreen extends BaseScreen {
    /**
     * Set by the constructor and cleared in onExit; resetPlaneState and enterSelectedPlane reach
     * the screen through it, so they need a live screen.
     */
    public static PlaneSelectScreen instance;

    /**
     * Plane being shown, 0 to 3; taps and flings wrap it, for example 3 plus one becomes 0. It is
     * read from and written back to GameData's lives value.
     */
    public static int selectedIndex;

    /**
     * Index whose preview panel was last built; initLayers sets it to -1 so the first switch
     * callback always builds one. While it differs from selectedIndex a slide is under way and
     * tickAnimation does nothing.
     */
    public static int lastIndex;
    /**
     * Orders actors by ascending y, equal y comparing as 0; built in initSortComparator.
     */
    static Comparator yComparator;

    /**
     * Set by the first back click so repeated clicks during the fade start only one transition;
     * onEnter clears it.
     */
    static boolean leaving;
    static float[] tmpValues = new float[3];

    /**
     * Per-plane lock flags, static so onEnter's unlocks carry over between visits; index 0 starts
     * unlocked.
     */
    public static boolean[] locked = {false, true, true, true};

    Group headerGroup;
    Panel infoPanel;
    //飞机
    Group planeGroup;
    //图标
    Image lockIcon;
    Group mainGroup;
    Group tipGroup;
    ParticleActor background;
    Group bottomGroup;

    private Group planeDisplay;
    private Group overlayGroup;
    private Group nameGroup;
    private Group statsGroup;
    private Group backGroup;
    private ParticleActor leftArrow;
    private ParticleActor rightArrow;
    //应该是按下锁定飞机
    private boolean flagDown = false;
    private String[] planeKeys = {"kq_xyh", "kq_thh", "kq_zjjj"};
    //解锁等级
    String[] rankNames = {GStrRes.rank1.get(), GStrRes.rank4.get(), GStrRes.rank6.get(), GStrRes.rank10.get()};
    /**
     * Seconds since the preview last changed power level; tickAnimation acts every 0.8 s.
     */
    float idleTime = 0.0F;

    public PlaneSelectScreen() {
        instance = this;
    }

    /**
     * Puts the preview plane back to a fresh start for the selected plane: stores the index,
     * clears power level and idle timer, sets the shield pool to 6, resets and reactivates the
     * plane at health 100, and explodes homing bullets left from the last preview. Reads instance,
     * so it must run while the screen is live.
     */
    public static void resetPlaneState() {
        GameData.setLives(selectedIndex);
        PlayerPlane plane = GameStage.getUserPlane();
        GameData.setPowerLevel(0);
        instance.idleTime = 0.0F;
        GameData.setShieldPool(6);
        plane.reset(selectedIndex);
        plane.setActive(true);
        plane.setHealth(100);
        plane.refresh();
        GameStage.explodeHomingBullets();
    }

    /**
     * 建立头标
     */
    private void buildHeader() {
        // Background at the origin; the header and bottom groups built below slide in over it.
        Actor headerActor = new Image(UiPacks.publicBg.getRegion("001"));
        headerActor.setPosition(0.0F, 0.0F);
        SceneManager.addActor(GLayer.ui, headerActor);
        Actor arrowActor = new Image(UiPacks.publicPack.getRegion("a1"));
        // Placed 168 below the bottom group so that group's upward move of 168 brings it to y 0.
        arrowActor.setPosition(0.0F, -168.0F);
        bottomGroup.addActor(arrowActor);

        // Starts at the top edge of the view; the 279 downward move below slides the header into
        // sight over 0.9 s.
        this.headerGroup.setPosition(0.0F, GMain.viewHeight);
        Actor ddActor = new Image(UiPacks.plane.getRegion("4"));
        this.headerGroup.addActor(ddActor);

        Actor bddActor = new Image(UiPacks.plane.getRegion("11"));
        bddActor.setPosition(35.0F, -155.0F);
        bottomGroup.addActor(bddActor);

        // Both groups move with the same duration so header and footer arrive together.
        bottomGroup.addAction(Actions.moveBy(0.0F, 168.0F, 0.899999F));
        headerGroup.addAction(Actions.moveBy(0.0F, -279.0F, 0.899999F));

        SceneManager.addActor(GLayer.ui, headerGroup);
        SceneManager.addActor(GLayer.ui, bottomGroup);
    }

    @Override
    public void refreshPlane() {
        // Updates the game stage, keeps the plane's group aligned with it, then advances the idle
        // power cycle, whose timer moves only when this runs.
        GameStage.updateAll();
        PlayerPlane plane = GameStage.getUserPlane();
        plane.syncGroupPosition();
        tickAnimation();
    }

    /**
     * 建立箭头按钮
     */
    void buildArrowButtons() {
        //向前
        Actor leftBtn = new Actor();
        // Invisible 70 by 80 hit area on the left, under the left arrow particle placed in
        // buildArrows.
        leftBtn.setPosition(20.0F, 245.0F);
        leftBtn.setWidth(70.0F);
        leftBtn.setHeight(80.0F);
        leftBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Step back with wrap, so 0 goes to 3. Name and stats rebuild at once; the preview
                // follows after the slide's callback.
                if (--selectedIndex < 0) selectedIndex = 3;
                refreshNameAndStats();
                SoundManager.playSoundLoop("select.ogg");
                super.clicked(event, x, y);
            }
        });
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, leftBtn);

        //向后
        Actor rightBtn = new Actor();
        // Mirror of the left hit area on the right side.
        rightBtn.setPosition(390.0F, 245.0F);
        rightBtn.setWidth(70.0F);
        rightBtn.setHeight(80.0F);
        rightBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Step forward with wrap, so 3 goes to 0.
                if (++selectedIndex > 3) selectedIndex = 0;
                refreshNameAndStats();
                SoundManager.playSoundLoop("select.ogg");
                super.clicked(event, x, y);
            }
        });
        SceneManager.addActor(ui, rightBtn);
    }

    /**
     * Three planes open through GameState flags (index 3 by flag 1, index 2 by 19, index 1 by 21),
     * and index 0 always passes. Otherwise the lock flag must be clear and Upgrade.getMinLevel()
     * must exceed the required level, which is the index itself except for index 3, which uses 2;
     * for example index 2 needs a minimum level of 3 or more.
     */
    boolean isUnlocked(int planeIndexAction) {
        if ((planeIndexAction == 3) && (GameState.isUnlocked(1))) return true;
        if ((planeIndexAction == 2) && (GameState.isUnlocked(19))) return true;
        if ((planeIndexAction == 1) && (GameState.isUnlocked(21))) return true;
        if (planeIndexAction == 0) return true;
        if (locked[planeIndexAction]) return false;
        int requiredLevel = planeIndexAction == 3 ? 2 : planeIndexAction;

        return Upgrade.getMinLevel() > requiredLevel;
    }

    public void initSortComparator() {
        yComparator = new Comparator<Actor>() {
            @Override
            public int compare(Actor a1, Actor a2) {
                return (a1.getY() < a2.getY()) ? -1 : ((a1.getY() > a2.getY()) ? 1 : 0);
            }
        };
    }

    void buildArrows() {

        // Both names must have been registered by initLayers' loadPack calls before this runs.
        Texture2 leftArrowParticle = GameStage.findParticle("leftarrow");
        Texture2 rightArrowParticle = GameStage.findParticle("rightarrow");
        //粒子位置
        this.leftArrow = leftArrowParticle.attachTo(78.0F, 258.0F);
        this.rightArrow = rightArrowParticle.attachTo(402.0F, 258.0F);
        //激活
        this.leftArrow.setEmittersEnabled(true);
        this.rightArrow.setEmittersEnabled(true);
        //加入
        GLayer ui = GLayer.ui;
        SceneManager.addActor(ui, this.leftArrow);
        SceneManager.addActor(ui, this.rightArrow);
        //添加动作
        buildArrowButtons();
    }

    /**
     * 做按钮
     */
    void buildButtons() {
        // Drops any earlier back and go group so rebuilding does not stack duplicate buttons.
        if (backGroup != null) backGroup.remove();

        this.backGroup = new Group();
        // Starts at the top edge and slides down 279 like the header.
        this.backGroup.setPosition(0.0F, GMain.viewHeight);

        //返回按钮
        final Button backwardBtn = PatchFactory.createPatchDrawable(UiPacks.plane.getRegion("421"), UiPacks.plane.getRegion("422"));
        backwardBtn.setPosition(5.0F, 198.0F);
        backwardBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Greys the button while pressed; touchUp restores white whether or not the
                // release counts as a click.
                backwardBtn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                backwardBtn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("back.ogg");
                if (!PlaneSelectScreen.leaving) {
                    PlaneSelectScreen.leaving = true;
                    // Leaving while a locked plane is shown stores plane 0 instead of the locked
                    // index.
                    if (PlaneSelectScreen.locked[PlaneSelectScreen.selectedIndex])
                        GameData.setLives(0);
                    Transition screenEffect = Transition.fade(0.3F, 2, 240, Interpolation.circleOut);
                    // Mode 1 returns to the level screen; any other mode goes to the result screen
                    // and resets the screen manager.
                    if (StageController.getMode() == 1) {
                        transitionTo(GMain.createLevelScreen(), screenEffect);
                    } else {
                        transitionTo(GMain.createResultScreen(), screenEffect);
                        GMain.screenManager.reset();
                    }
                }
                super.clicked(event, x, y);
            }
        });

        backGroup.addActor(backwardBtn);
        final Button goBtn = PatchFactory.createPatchDrawable(UiPacks.plane.getRegion("411"), UiPacks.plane.getRegion("412"));
        goBtn.setPosition(342.0F, 198.0F);
        goBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                goBtn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                goBtn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("sure.ogg");
                flagDown = false;
                // Plane 0 always takes this branch; planes 1 to 3 take it only when isSelectable
                // passes.
                if (((selectedIndex != 3) && (selectedIndex != 2) && (selectedIndex != 1)) || (isSelectable(selectedIndex))) {
                    // When this check fails the message shows and the click is not passed on to
                    // super.
                    if (!isUnlocked(selectedIndex)) {
                        DialogManager.showMessage(GStrRes.locked2.get() + selectedIndex);
                        return;
                    }
                    // Mode 0 loads with 2, every other mode with 0.
                    if (StageController.getMode() == 0) {
                        LoadingScreen.showLoading(2, PlaneSelectScreen.this);
                    } else {
                        LoadingScreen.showLoading(0, PlaneSelectScreen.this);
                    }
                    super.clicked(event, x, y);
                } else if (GameData.getLevel() > 1) {
                    flagDown = true;
                    showUnlockRequirement();
                } else {
                    DialogManager.showMessage(rankNames[selectedIndex]);
                }
            }
        });

        backGroup.addActor(goBtn);
        backGroup.addAction(Actions.moveBy(0.0F, -279.0F, 0.9F));

        SceneManager.addActor(GLayer.ui, backGroup);
        DialogManager.addTreasureButton(240, 207, backGroup);
    }

    /**
     * Removes the current overlay group, if any.
     */
    public void clearOverlay(float delay1, float delay2) {
        if (overlayGroup != null) overlayGroup.remove();
    }

    void refreshNameAndStats() {
        //选择移动速度
        int moveSpeed = (lastIndex < selectedIndex) ? 1 : -1;
        if ((lastIndex == 0) && (selectedIndex == 3)) {
            moveSpeed = -1;
        } else if ((lastIndex == 3) && (selectedIndex == 0)) {
            moveSpeed = 1;
        }
        //创建选择动作组
        if (nameGroup != null) nameGroup.remove();

        this.nameGroup = new Group();
        // Starts 480 to one side and moves back to x 0 over 0.9 s.
        this.nameGroup.setPosition(moveSpeed * 480, GMain.viewHeight - 279);
        // Region names are p, the 1-based plane number, then a suffix; plane index 0 uses p12, p11
        // and p13.
        Actor wbActor = new Image(UiPacks.plane.getRegion(new StringBuilder().append("p").append(selectedIndex + 1).append("2").toString()));
        wbActor.setPosition(129.0F, 40.0F);
        nameGroup.addActor(wbActor);
        Actor plActor = new Image(UiPacks.plane.getRegion(new StringBuilder().append("p").append(selectedIndex + 1).append("1").toString()));
        plActor.setPosition(26.0F, 35.0F);
        nameGroup.addActor(plActor);
        Actor wb2Actor = new Image(UiPacks.plane.getRegion(new StringBuilder().append("p").append(selectedIndex + 1).append("3").toString()));
        wb2Actor.setPosition(127.0F, 88.0F);
        nameGroup.addActor(wb2Actor);

        nameGroup.addAction(Actions.moveBy(-moveSpeed * 480, 0.0F, 0.9F));
        // The single lock icon moves into each new name group; updateLockIcon sets its alpha
        // later.
        nameGroup.addActor(lockIcon);

        SceneManager.addActor(GLayer.ui, nameGroup);

        // Removing the old stats group also removes the preview panel that showInfoPanel put
        // inside it.
        if (statsGroup != null) statsGroup.remove();
        //创建样式新组
        statsGroup = new Group();
        Actor planeRegion = new Image(UiPacks.plane.getRegion("p0"));
        planeRegion.setPosition(18.0F, 69.0F);
        statsGroup.addActor(planeRegion);
        Actor planeRegion2 = new Image(UiPacks.plane.getRegion(new StringBuilder().append("p").append(selectedIndex + 1).toString()));
        planeRegion2.setPosition(31.0F, 92.0F);
        statsGroup.addActor(planeRegion2);
        // After 0.3 s the switch callback decides whether the preview must be rebuilt.
        statsGroup.addAction(Actions.sequence(Actions.delay(0.3F), buildSwitchAction(0.0F)));
        SceneManager.addActor(GLayer.ui, statsGroup);
    }

    /**
     * Builds the callback that ends a switch. If the index has not moved it only refreshes the
     * lock icon; otherwise it records the index in lastIndex, which lets tickAnimation run again,
     * and rebuilds the preview fading in after delay seconds.
     */
    AbstractAction buildSwitchAction(final float delay) {
        return CallbackAction.obtain(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor target) {
                if (PlaneSelectScreen.lastIndex == PlaneSelectScreen.selectedIndex) {
                    PlaneSelectScreen.this.updateLockIcon();
                    return true;
                }
                PlaneSelectScreen.lastIndex = PlaneSelectScreen.selectedIndex;
                PlaneSelectScreen.this.updateLockIcon();
                PlaneSelectScreen.this.showInfoPanel(delay);
                return true;
            }
        });
    }

    void initLayers() {
        this.planeGroup = new Group();
        this.bottomGroup = new Group();
        this.headerGroup = new Group();
        this.tipGroup = new Group();
        this.mainGroup = new Group();
        // Restores the plane chosen last time, as stored by resetPlaneState.
        selectedIndex = GameData.getLives();
        lastIndex = -1;
        UiPacks.loadPlane();
        UiPacks.unloadPlane();
        // Registers the particle sources that clearDimLayer and buildArrows later look up by these
        // names.
        GameStage.loadPack("plane1", "p/plane1.p", "p/plane1.pack");
        GameStage.loadPack("leftarrow", "p/leftarrow.p", "p/arrow.pack");
        GameStage.loadPack("rightarrow", "p/rightarrow.p", "p/arrow.pack");
        this.lockIcon = new Image(UiPacks.plane.getRegion("lock"));
        // Origin at the centre so any scale or rotation acts around the middle.
        lockIcon.setOrigin(lockIcon.getWidth() / 2.0F, lockIcon.getHeight() / 2.0F);
        lockIcon.setPosition(37.0F, 47.0F);
        lockIcon.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Same three GameState flags as isUnlocked; otherwise the plane needs a clear lock flag and
     * must also pass isUnlocked.
     */
    boolean isSelectable(int planeIndexAction) {
        if ((planeIndexAction == 3) && (GameState.isUnlocked(1))) return true;
        if ((planeIndexAction == 2) && (GameState.isUnlocked(19))) return true;
        if ((planeIndexAction == 1) && (GameState.isUnlocked(21))) return true;
        return (!locked[planeIndexAction]) && (isUnlocked(planeIndexAction));
    }

    void buildSwipeArea() {
        // Large invisible area over the plane preview that turns swipes into selection changes.
        Actor swipeActor = new Actor();
        swipeActor.setPosition(40.0F, 132.0F);
        swipeActor.setWidth(405.0F);
        swipeActor.setHeight(450.0F);
        swipeActor.addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float x, float y, int pointer) {
                // The selection changes when a swipe is flung: x is its speed, so x >= 0 (rightward)
                // steps back and anything less steps forward. The name and stats only refresh on
                // touchUp, and only if the index has moved.
                if (x >= 0.0F) {
                    if (--PlaneSelectScreen.selectedIndex < 0) PlaneSelectScreen.selectedIndex = 3;
                } else if (++PlaneSelectScreen.selectedIndex > 3) {
                    PlaneSelectScreen.selectedIndex = 0;
                }
                super.fling(event, x, y, pointer);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A tap with no fling leaves the index unchanged, so nothing is rebuilt.
                if (PlaneSelectScreen.lastIndex != PlaneSelectScreen.selectedIndex)
                    PlaneSelectScreen.this.refreshNameAndStats();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        SceneManager.addActor(GLayer.ui, swipeActor);
    }

    /**
     * 检查放行提示
     */
    void checkUnlockHint() {
        // Hints wait until achievements 1 and 6 are both set, and only for a plane that isUnlocked
        // rejects.
        if ((GameData.isAchieved(1)) && (GameData.isAchieved(6)))
            if (!isUnlocked(selectedIndex)) {
                if ((locked[selectedIndex]) && ((selectedIndex != 3) && (selectedIndex != 2) && (selectedIndex != 1))) {
                    lockIcon.addAction(Actions.fadeIn(0.3F));
                    DialogManager.showMessage(rankNames[selectedIndex]);
                }

                // Planes 1 to 3 that isSelectable rejects show their unlock requirement.
                if (((selectedIndex == 3) || (selectedIndex == 2) || (selectedIndex == 1)) && (!isSelectable(selectedIndex)))
                    showUnlockRequirement();
            }
    }

    /**
     * 飞机预览动画
     */
    public void tickAnimation() {

        // Paused while a switch is under way so the preview built for the old index is not
        // stepped.
        if (lastIndex != selectedIndex) return;
        //累计时间
        idleTime += GdxHolder.graphics.getDeltaTime();
        //开始动作
        if (idleTime >= 0.8F) {
            PlayerPlane plane = GameStage.getUserPlane();

            // Below 4, nextPowerLevel's result is checked, and on 4 every plane except index 3
            // plays g_13 and rests on g_8.
            if (GameData.getPowerLevel() != 4) {
                if ((GameData.nextPowerLevel() == 4) && (selectedIndex != 3)) {
                    plane.playAnim("g_13", (byte) 2);
                    plane.setDefaultAnim("g_8");
                }
                // As a pick-up does, the step to 4 starts the power timer, so 4 holds until the next step.
                if (GameData.getPowerLevel() == 4) plane.setPowerTimer(GameData.getBulletLevel());
            } else {
                // At 4 the level drops to 0, and planes other than index 3 play g_13 with variant
                // 3 and rest on g_3.
                GameData.setPowerLevel(0);
                if (selectedIndex != 3) {
                    plane.playAnim("g_13", (byte) 3);
                    plane.setDefaultAnim("g_3");
                }
            }
            plane.refresh();
            // Restarts the 0.8 s wait after each step.
            idleTime = 0.0F;
        }
    }

    public void showTeachHint() {
        // Shows teaching dialog 14 only while achievement 14 is not set.
        if (!GameData.isAchieved(14))
            MenuScreen.showDialog(this, 14, new String[]{GStrRes.teach14.get()}, null);
    }

    void updateLockIcon() {
        // Hidden by alpha 0 rather than removed, so it keeps its place in the name group.
        if (isUnlocked(selectedIndex))
            lockIcon.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        else
            lockIcon.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Jumps to plane 0; the slide direction comes from lastIndex as usual.
     */
    public void resetSelection() {
        selectedIndex = 0;
        refreshNameAndStats();
    }

    /**
     * 展示飞机预览面板
     *
     * @param delay 淡入前的延迟
     */
    void showInfoPanel(float delay) {
        //移除信息面板
        if (infoPanel != null) this.infoPanel.remove();
        //设置信息面板
        this.infoPanel = new Panel();
        // Starts transparent and fades in over 0.3 s after delay.
        this.infoPanel.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        this.infoPanel.setPosition(50.0F, 158.0F);
        this.infoPanel.setWidth(380.0F);
        this.infoPanel.setHeight(298.0F);
        // Clips children to a 370 by 294 box set 2 px in from the panel's corner.
        this.infoPanel.setClipBounds(2.0F, 2.0F, 370.0F, 294.0F);
        // The preview only shows the plane; the arrows and the swipe strip under it keep their touches.
        this.infoPanel.setTouchable(Touchable.disabled);
        // Moves the game stage's layers into the panel so the preview draws inside it; the add
        // order sets draw order, homing bullets first and special planes last.
        this.infoPanel.addActor(GameStage.getHomingBullets());
        this.infoPanel.addActor(GameStage.getBackground());
        this.infoPanel.addActor(GameStage.getSparks());
        this.infoPanel.addActor(GameStage.getSpecialPlanes());
        // Places the plane in the panel before resetPlaneState resets it for the selected index.
        GameStage.getUserPlane().setPosition(190.0F, 192.0F);
        this.infoPanel.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.3F)));

        resetPlaneState();

        // Owned by statsGroup, so the next refreshNameAndStats removes it with the group.
        this.statsGroup.addActor(this.infoPanel);

        // The unlock hint comes 0.5 s after the panel starts fading in.
        this.statsGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.delay(0.5F), Actions.run(new Runnable() {
            @Override
            public void run() {
                PlaneSelectScreen.this.checkUnlockHint();
            }
        })));
    }

    @Override
    public void onExit() {
        // Tears down the ui layer the screen filled and clears instance, so the static helpers
        // that use it cannot run after exit.
        SceneManager.disposeLayer(GLayer.ui);
        UiPacks.unloadAchievement();
        UiPacks.unloadRank();
        GMain.setSceneId(-1);
        this.background = null;
        instance = null;
    }

    void showUnlockRequirement() {
        // Past level 1, planes 3 and 2 each open their own teaching entry pairing the flag that
        // unlocks them with a message id; any other index takes the 21 and 25 pair. At level 1 the
        // rank name is shown.
        if (GameData.getLevel() > 1) {
            if (selectedIndex == 3) {
                GameState.showTeach(1, 27);
            } else if (selectedIndex == 2) {
                GameState.showTeach(19, 26);
            } else {
                GameState.showTeach(21, 25);
            }
        } else {
            DialogManager.showMessage(rankNames[selectedIndex]);
        }
    }

    public void enterSelectedPlane() {
        // Acts only after the go button showed a requirement; mode 1 loads with 0, others with 2.
        if (flagDown) {
            if (StageController.getMode() == 1) LoadingScreen.showLoading(0, instance);
            else LoadingScreen.showLoading(2, instance);
        }
    }

    @Override
    public void onEnter() {
        //按等级解锁飞机
        int powerLevel = -1;
        // Levels 2, 7 and 11 unlock up to planes 1, 2 and 3; any other level leaves powerLevel at
        // -1 and changes no flag. For example, level 7 clears locked[0] to locked[2].
        if (GameData.getLevel() == 2) powerLevel = 1;
        else if (GameData.getLevel() == 7) powerLevel = 2;
        else if (GameData.getLevel() == 11) powerLevel = 3;

        for (int i = 0; i < locked.length; i++)
            if (powerLevel >= i) locked[i] = false;

        // Plane 3 being unlocked sets achievement 8 unlocked.
        if (!locked[3]) Achievement.getAchievement(8).setUnlocked(true);

        GMain.setSceneId(2);
        // Order matters: initLayers creates the groups and lock icon that buildHeader and
        // refreshNameAndStats use.
        initLayers();
        initSortComparator();
        buildHeader();

        clearOverlay(1.2F, 0.3F);
        clearDimLayer();

        refreshNameAndStats();
        buildButtons();
        buildSwipeArea();
        buildArrows();

        DialogManager.showOverlay();
        SaveSync.save(0, null);
        // Teaching dialog 1 shows while achievement 1 is not set; dialog 6 also needs plane 1
        // unlocked.
        if (!GameData.isAchieved(1))
            MenuScreen.showDialog(this, 1, new String[]{GStrRes.teach3.get()}, null);

        if ((!locked[1]) && (!GameData.isAchieved(6))) {
            MenuScreen.showDialog(this, 6, new String[]{GStrRes.teach1.get()}, null);
        }
        // Allows the back button again for this visit.
        leaving = false;
        resetPlaneState();
        GMain.screenManager.refresh();
    }

    private void clearDimLayer() {
        if (planeDisplay != null) planeDisplay.remove();

        planeDisplay = new Group();

        Actor planeDimLayer = new Image(UiPacks.plane.getRegion("ui03"));
        // Heights are measured from the top of the view, so the dim layer and plane particle keep
        // their distance from the top edge.
        planeDimLayer.setPosition(52.0F, GMain.viewHeight - 408);
        planeDisplay.addActor(planeDimLayer);

        // Attached to the group so the particle bobs with the image.
        GameStage.findParticle("plane1").attachTo(planeDisplay, 240.0F, GMain.viewHeight - 345);

        // The plane image bobs between y 0 and +5, taking 0.7 s each way, for as long as the group
        // exists.
        RepeatAction planeAnim = Actions.forever(Actions.sequence(Actions.moveBy(0, 5, 0.7F), Actions.moveBy(0, -5, 0.7F)));

        planeDisplay.addAction(planeAnim);

        SceneManager.addActor(GLayer.ui, planeDisplay);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview panel is disabled while paused and enabled again on resume.
        if (infoPanel != null) infoPanel.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (infoPanel != null) infoPanel.setEnabled(true);
    }
}
