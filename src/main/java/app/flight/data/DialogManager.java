/*
 * Builds and animates the game's modal interface from scene2d actors: a short toast message, a
 * sliding achievement banner, pop-up panels for unlocking, per-stage pay and the shop, a tappable
 * alert and a two-button confirm tip, plus helpers for particle effects and typewriter text. Every
 * member is static, and the methods share one set of static groups, so opening a panel first
 * detaches whatever panelGroup and dimOverlay hold, and close handlers remove both again.
 * initOverlay and initDecorImages create the actors that showAchievement and showAlertDialog
 * reuse, and font must be set before any label is built. Button handlers pass control on to
 * GameState, GameData, SaveSync and the screen manager, and pay panels opened during a battle
 * route back to the shop through goOnAfterPay and the stored shopFocus.
 */
package app.flight.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.game.GStrRes;

import app.action.CallbackAction;
import app.action2.AbstractAction;
import app.core.GameState;
import app.core.PatchFactory;
import app.core.SaveSync;
import app.core.SceneManager;
import app.core.SoundManager;
import app.core2.GdxHolder;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.levelselect.PlaneSelectScreen;
import app.particle.ParticleActor;
import app.particle.Texture2;
import app.ui.ShapeActor;

public class DialogManager {
    /**
     * Read by createTextLabel each time a label is built, so it must be assigned before any toast,
     * alert, banner text or typewriter line is created.
     */
    public static BitmapFont font;

    /**
     * Semi-transparent black backdrop behind the current panel. Each panel method builds a new
     * one, and the close handlers hide it and remove it from the ui layer.
     */
    private static ShapeActor dimOverlay;
    /** The focus the shop was last opened with, for going back to it from a pay panel. */
    private static int shopFocus;

    /**
     * The single panel currently owned by this class: the unlock, stage pay or shop panel. Each
     * panel method detaches the previous panel before building its own, so only one of them is on
     * screen through this field.
     */
    static Group panelGroup;
    /**
     * The current confirm tip; showConfirmDialog detaches any earlier tip before it builds a new
     * one.
     */
    static Group tipGroup;
    /**
     * The current toast. A new message detaches the old toast at once instead of queueing behind
     * it.
     */
    static Group toastGroup;
    /**
     * Banner group built by initOverlay. It is parked below the screen at y -90, and
     * showAchievement slides it up to y 5 and back down.
     */
    static Group overlayGroup;
    /**
     * Shared by every alert and created once in initDecorImages. Group.addActor moves an actor out
     * of its old parent, so each showAlertDialog takes this image and glowImage away from any
     * earlier alert.
     */
    static Image titleImage;
    static Image glowImage;
    /**
     * Banner text. It is rewritten to an achievement description when each banner step starts, not
     * when the step is queued.
     */
    static Label textLabel;
    static Image hintLabel;
    /**
     * The sequence of banner steps attached to overlayGroup. It is kept in a field so later
     * achievements can append to it while earlier ones are still playing.
     */
    static ParallelAction planeAction;
    static String[] groupCodeA = new String[]{"002", "005", "008"};
    static String[] groupCodeB = new String[]{"001", "006", "007"};
    /**
     * Indexed by targetIndex - 24 in showStrengthenDialog, so only targetIndex values 24 to 27 are
     * valid. rankNames below uses the same index.
     */
    private static String[] kqTextureKeys = new String[]{"kq_boss", "kq_xyh", "kq_thh", "kq_zjjj"};
    /**
     * Built once at class load from GStrRes entries. The unlock panel reads it when it closes, to
     * show the matching name as a toast.
     */
    private static String[] rankNames = new String[]{GStrRes.rank12.get(), GStrRes.rank4.get(), GStrRes.rank6.get(), GStrRes.rank10.get()};

    /**
     * Returns an action that sets label to the description of achievement id and finishes on the
     * tick it is reached, because run returns true. Looking the text up inside the callback means
     * the label changes only when the sequence reaches this step.
     */
    static AbstractAction buildTextAction(final Label label, final int id) {
        return CallbackAction.obtain(new CallbackAction.Callback() {
            @Override
            public boolean run(float dt, Actor target) {
                label.setText(Achievement.getAchievement(id).getDescription());
                return true;
            }
        });
    }

    /**
     * overlayGroup must already exist through initOverlay. Actions on the banner only advance
     * while it is on the stage, so queued banners play only after this has been called.
     */
    public static void showOverlay() {
        SceneManager.addActor(GLayer.top, overlayGroup);
    }

    /**
     * Spawns the effect found by GameStage.findParticle(id) at the centre of anchor's bounds, sets
     * it to loop and scales it. The centre is worked out in anchor's parent coordinates, so it
     * only lines up when anchor sits in parent. Example: an anchor at (100, 50) of size 120 x 80
     * gives a centre of (160, 90).
     */
    public static void addEffectAt(Actor anchor, String id, Group parent, float scaleX, float scaleY) {
        ParticleActor particle = GameStage.findParticle(id).create(parent, anchor.getX() + anchor.getWidth() / 2, anchor.getY() + anchor.getHeight() / 2);
        particle.setLoop(true);
        particle.setScaleX(scaleX);
        particle.setScaleY(scaleY);
        parent.addActor(particle);
    }

    /**
     * Unscaled form of addScaledBigButtonEffect.
     */
    public static void addBigButtonEffect(Button button, Group parent) {
        addScaledBigButtonEffect(button, parent, 1.0f, 1.0f);
    }

    public static void addScaledBigButtonEffect(Button button, Group parent, float scaleX, float scaleY) {
        // Same placement as addEffectAt, with the effect fixed to "ui_bigbutton". Callers add it
        // after the button, so it draws on top of the button.
        ParticleActor particle = GameStage.findParticle("ui_bigbutton").create(
                parent, button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
        particle.setLoop(true);
        particle.setScaleX(scaleX);
        particle.setScaleY(scaleY);
        parent.addActor(particle);
    }

    /**
     * Unscaled form of addEffectAt.
     */
    public static void addEffect(Actor actor, String effectId, Group parent) {
        addEffectAt(actor, effectId, parent, 1.0f, 1.0f);
    }

    /**
     * Returns an action that starts soundName through SoundManager.playSoundLoop and finishes on
     * the same tick, so a sound can sit between timed steps in a sequence.
     */
    public static AbstractAction playSoundAction(final String soundName) {
        return CallbackAction.obtain(new CallbackAction.Callback() {
            @Override
            public boolean run(float dt, Actor target) {
                SoundManager.playSoundLoop(soundName);
                return true;
            }
        });
    }

    /**
     * Toast shown for the default 2 seconds.
     */
    public static void showMessage(String message) {
        showMessageFor(message, 2.0f);
    }

    /**
     * The toast is centred at x 240, 100 units below the top of the view. It fades in over 0.2 s,
     * holds for duration, fades out over 0.2 s and then detaches itself, so it lives for duration
     * + 0.4 s.
     */
    public static void showMessageFor(String message, float duration) {
        if (toastGroup != null) {
            toastGroup.remove();
        }
        // For a null or empty message the old toast is still removed, but nothing new is shown.
        if (message != null && !message.equals("")) {
            // long messages stretch the background
            float scale = 1.0f;
            if (message.length() > 10) {
                // The background widens in proportion to the text: 25 characters gives scale 2.5,
                // and 10 or fewer keep scale 1.
                scale = message.length() / 10.0f;
            }
            toastGroup = new Group();
            toastGroup.setPosition(240.0f, GMain.viewHeight - 100);
            Actor bgImage = new Image(UiPacks.publicPack.region("7"));
            bgImage.setScale(scale);
            // Scaling is about the image's own origin at (0, 0), so the drawn width is width *
            // scale. Moving left by half of that centres the background on the group origin.
            bgImage.setX((-bgImage.getWidth()) * scale / 2f);
            toastGroup.addActor(bgImage);
            // The group starts fully transparent, so the fadeIn below animates from alpha 0.
            toastGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            Actor textLabel = createTextLabel(message, Color.WHITE, 1.0f);
            // Centres the text on the same x origin as the background and raises it 5 units.
            textLabel.setPosition(-textLabel.getWidth() / 2, 5.0f);
            toastGroup.addActor(textLabel);
            ParallelAction action = Actions.sequence(
                    Actions.fadeIn(0.2f),
                    Actions.delay(duration),
                    Actions.fadeOut(0.2f),
                    Actions.removeActor()
            );
            toastGroup.addAction(action);
            SceneManager.addActor(GLayer.ui, toastGroup);
        }
    }

    /**
     * Places an invisible 120 x 80 hit area centred on (x, y) over a looping "tuhaojin" effect.
     * Tapping it records event 15, with a second argument that depends on the current scene.
     */
    public static void addTreasureButton(int x, int y, Group parent) {
        Actor hotspot = new Actor();
        // The hit area is offset by half its size so that (x, y) becomes its centre.
        hotspot.setBounds(x - 60, y - 40, 120.0f, 80.0f);
        GameStage.playEffect("tuhaojin", parent, x, y, true);
        hotspot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float clickX, float clickY) {
                SoundManager.playSoundLoop("sure.ogg");
                // the second event argument depends on the current scene
                int sceneId = GMain.sceneId;
                // Scene 2 gives 8, 4 gives 9, 3 gives 10 and 6 gives 11. Any other scene gives 0.
                GameState.recordEvent(15, sceneId == 2 ? 8 : sceneId == 4 ? 9 : sceneId == 3 ? 10 : sceneId == 6 ? 11 : 0);
                super.clicked(event, clickX, clickY);
            }
        });
        parent.addActor(hotspot);
    }

    /**
     * Queues a banner of a sound, a text change, a 0.5 s slide up to y 5, a 1 s hold and a 0.5 s
     * slide back to y -90. It does nothing until initOverlay has run.
     */
    public static void showAchievement(int achievementId) {
        if (overlayGroup == null) {
            return;
        }
        // A fresh parallel action is created only when overlayGroup has no actions. Otherwise each
        // call appends its sound and banner steps to the planeAction already attached.
        if (overlayGroup.getActions().size == 0) {
            planeAction = Actions.sequence();
            overlayGroup.addAction(planeAction);
        }
        // Each call appends two steps, so several achievements play back to back at about 2
        // seconds each instead of overlapping.
        planeAction.addAction(playSoundAction("planebigtosmall.ogg"));
        planeAction.addAction(Actions.sequence(buildTextAction(textLabel, achievementId), Actions.moveTo(90.0f, 5.0f, 0.5f), Actions.delay(1.0f), Actions.moveTo(90.0f, -90.0f, 0.5f)));
    }

    /**
     * Shows the unlock panel for targetIndex 24 to 27. Confirm starts the level with (targetMode,
     * targetIndex). Close shows the matching rank name and, in one case, a teaching hint. Both
     * buttons remove the panel and the backdrop.
     */
    public static void showStrengthenDialog(final int targetMode, final int targetIndex) {
        if (panelGroup != null) {
            panelGroup.remove();
        }
        panelGroup = new Group();
        dimOverlay = new ShapeActor();
        dimOverlay.setColor(0.0f, 0.0f, 0.0f, 0.7f);
        dimOverlay.setPosition(0.0f, 0.0f);
        // The backdrop starts at (-300, -200) and is 1000 wide and viewHeight + 400 tall, so it
        // covers past every edge of a 480-wide view.
        dimOverlay.setShape(true, -300, -200, 1000, GMain.viewHeight + 400);
        final GLayer dialogLayer = GLayer.ui;
        SceneManager.addActor(dialogLayer, dimOverlay);
        panelGroup = new Group();
        final Actor panelBg = new Image(UiPacks.open.region("tiqiankaiqi_bj"));
        panelGroup.setSize(panelBg.getWidth(), panelBg.getHeight());
        // Centres the panel on x 240 and on the vertical middle of the view, then lowers it by 20.
        panelGroup.setPosition((240.0f - (panelGroup.getWidth() / 2.0f)), ((GMain.viewHeight / 2) - (panelGroup.getHeight() / 2.0f)) - 20.0f);
        panelGroup.setOrigin(panelGroup.getWidth() / 2.0f, panelGroup.getHeight() / 2.0f);
        // With the origin at the centre and the scale at 0, the scaleTo at the end grows the panel
        // out from its middle.
        panelGroup.setScale(0.0f);
        panelGroup.addActor(panelBg);
        // targetIndex 24 picks the first key. Values outside 24 to 27 throw
        // ArrayIndexOutOfBoundsException here.
        Actor titleImage = new Image(UiPacks.open.region(kqTextureKeys[targetIndex - 24]));
        titleImage.setPosition((panelGroup.getWidth() / 2.0f) - (titleImage.getWidth() / 2.0f), 70.0f);
        panelGroup.addActor(titleImage);
        final Button confirmBtn = PatchFactory.createPatchDrawable(UiPacks.open.region("anniu_kq"));
        // The confirm button sits on the top edge of the panel: its y is the panel height minus
        // half the button height minus 10.
        confirmBtn.setPosition((panelGroup.getWidth() - confirmBtn.getWidth()) / 2.0f, (panelGroup.getHeight() - (confirmBtn.getHeight() / 2.0f)) - 10.0f);
        confirmBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("strengthen.ogg");
                // The level is started before the panel and the backdrop are torn down.
                GMain.screenManager.startLevel(targetMode, targetIndex);
                panelGroup.remove();
                dimOverlay.setVisible(false);
                SceneManager.removeActor(dialogLayer, dimOverlay);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The button is tinted grey while pressed and turns white again on release. Every
                // button in this file uses the same pattern.
                confirmBtn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                confirmBtn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        panelGroup.addActor(confirmBtn);
        // A glow stretched 1.5 wide and 1.1 tall around the confirm button.
        addScaledBigButtonEffect(confirmBtn, panelGroup, 1.5f, 1.1f);
        final Actor closeBtn = PatchFactory.createPatchDrawable(UiPacks.open.region("guanbi"));
        closeBtn.setPosition((panelGroup.getWidth() - closeBtn.getWidth()) - 5.0f, 15.0f);
        closeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("button.ogg");
                panelGroup.remove();
                dimOverlay.setVisible(false);
                SceneManager.removeActor(dialogLayer, dimOverlay);
                // The teaching hint only appears when closing from mode 21 in scene 2, and it
                // needs PlaneSelectScreen.instance to exist at that point.
                if (targetMode == 21 && GMain.sceneId == 2) {
                    PlaneSelectScreen.instance.showTeachHint();
                }
                // Uses the same targetIndex - 24 index as the title image.
                showMessage(rankNames[targetIndex - 24]);
                super.clicked(event, x, y);
            }
        });
        panelGroup.addActor(closeBtn);
        // Grows the panel to full size over 0.2 s. exp10Out moves fast at first and then settles.
        panelGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.exp10Out));
        SceneManager.addActor(dialogLayer, panelGroup);
    }

    /**
     * Takes one of three paths depending on the sound and music flags. With soundEnabled it may
     * start the level directly and never builds a panel. With musicEnabled and a previous panel it
     * shows that panel again. Otherwise it builds a new pay panel for stageIndex, with ok and menu
     * buttons that both end in goOnAfterPay.
     */
    public static void showStageResult(final int stageIndex, final int modeIndex) {
        if (panelGroup != null) {
            panelGroup.remove();
        }
        // On this path only the listed stages start their level. Any other stage, for example 4,
        // returns with nothing shown.
        if (GMain.soundEnabled) {
            // only these stages are started directly in this state
            if (stageIndex == 16 || stageIndex == 17 ||
                    (stageIndex >= 6 && stageIndex <= 11) || stageIndex == 2 || stageIndex == 3 ||
                    stageIndex == 13 || stageIndex == 14 || stageIndex == 15 || stageIndex == 5 ||
                    stageIndex == 18 || stageIndex == 20) {
                GMain.screenManager.startLevel(stageIndex, modeIndex);
            }
            return;
        } else if (GMain.musicEnabled && panelGroup != null) {
            panelGroup.setScale(0.0f);
            panelGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            panelGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f));
            panelGroup.addAction(Actions.fadeIn(0.3f));
            SceneManager.addActor(GLayer.ui, panelGroup);
            return;
        }
        UiPacks.loadEmpty();
        if (dimOverlay != null) {
            dimOverlay.remove();
        }
        dimOverlay = new ShapeActor();
        dimOverlay.setColor(0.0f, 0.0f, 0.0f, 0.7f);
        dimOverlay.setPosition(0.0f, 0.0f);
        dimOverlay.setShape(true, -300, -200, 1000, GMain.viewHeight + 400);
        SceneManager.addActor(GLayer.ui, dimOverlay);
        panelGroup = new Group();
        final Actor panelBg = new Image(UiPacks.pay.region("1"));
        panelGroup.setSize(panelBg.getWidth(), panelBg.getHeight());
        panelGroup.setPosition((240.0f - (panelGroup.getWidth() / 2.0f)), ((GMain.viewHeight / 2) - (panelGroup.getHeight() / 2.0f)) - 45.0f);
        panelGroup.setOrigin(panelGroup.getWidth() / 2.0f, panelGroup.getHeight() / 2.0f);
        panelGroup.setScale(0.0f);
        panelGroup.addActor(panelBg);
        // Region keys come from stageIndex + 1, padded to two digits: stage 4 gives "05" and stage
        // 12 gives "13".
        String nextStageStr = String.valueOf(stageIndex + 1);
        if (nextStageStr.length() < 2) {
            nextStageStr = "0" + nextStageStr;
        }
        // Stage 14 would give "15" but uses "13" instead, so stages 12 and 14 share the same
        // images.
        if (stageIndex + 1 == 15) {
            nextStageStr = "13";
        }
        // For example, stage 4 reads region "005".
        Actor stageImage = new Image(UiPacks.pay.region("0" + nextStageStr));
        stageImage.setPosition((panelGroup.getWidth() - stageImage.getWidth()) / 2.0f, 99.0f);
        panelGroup.addActor(stageImage);
        Actor cardFrame = new Image(UiPacks.pay.region("2"));
        cardFrame.setPosition((panelGroup.getWidth() - cardFrame.getWidth()) / 2.0f, 165.0f);
        panelGroup.addActor(cardFrame);
        // The card image uses the "-1" variant only for stage 16 while GMain.paused is set. The
        // stageImage variable is reused for each layer.
        if (stageIndex == 16 && GMain.paused) {
            stageImage = new Image(UiPacks.pay.region("3" + nextStageStr + "-1"));
        } else {
            stageImage = new Image(UiPacks.pay.region("3" + nextStageStr));
        }
        // Centres the card image inside the card frame and raises it 3 units.
        stageImage.setPosition(cardFrame.getX() + ((cardFrame.getWidth() - stageImage.getWidth()) / 2.0f), cardFrame.getY() + ((cardFrame.getHeight() - stageImage.getHeight()) / 2.0f) + 3.0f);
        panelGroup.addActor(stageImage);
        // The plain bottom image is used unless the stage is 15 or 16 and the game is paused, in
        // which case the "-1" variant is read.
        if (!(stageIndex == 15 || stageIndex == 16) || !GMain.paused) {
            stageImage = new Image(UiPacks.pay.region("4" + nextStageStr));
        } else {
            stageImage = new Image(UiPacks.pay.region("4" + nextStageStr + "-1"));
        }
        stageImage.setPosition((panelGroup.getWidth() - stageImage.getWidth()) / 2.0f, 381.0f);
        panelGroup.addActor(stageImage);
        String scoreStageStr;
        // Picks the ok button art prefix: stage 0 gives "6", 1 or 19 gives "9", 4 gives "7", 6 to
        // 11 give "8", and every other stage gives "5". Example: stage 8 reads regions "801" and
        // "802" for the up and down states.
        if (stageIndex == 0) {
            scoreStageStr = "6";
        } else if (stageIndex == 1 || stageIndex == 19) {
            scoreStageStr = "9";
        } else if (stageIndex == 4) {
            scoreStageStr = "7";
        } else if (stageIndex < 6 || stageIndex > 11) {
            scoreStageStr = "5";
        } else {
            scoreStageStr = "8";
        }
        final Button okBtn = PatchFactory.createPatchDrawable(UiPacks.pay.region(scoreStageStr + "01"), UiPacks.pay.region(scoreStageStr + "02"));
        okBtn.setPosition((panelGroup.getWidth() - okBtn.getWidth()) / 2.0f, 471.0f);
        // Ok starts the level, tears down the panel and the backdrop, and then continues through
        // goOnAfterPay.
        okBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GMain.screenManager.startLevel(stageIndex, modeIndex);
                panelGroup.remove();
                // Clearing the field means a later call on the musicEnabled path finds no old
                // panel to show again.
                panelGroup = null;
                dimOverlay.setVisible(false);
                SceneManager.removeActor(GLayer.ui, dimOverlay);
                goOnAfterPay(modeIndex);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                okBtn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                okBtn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        final Button menuBtn = PatchFactory.createPatchDrawable(UiPacks.pay.region("7"), UiPacks.pay.region("8"));
        menuBtn.setPosition((panelGroup.getWidth() - menuBtn.getWidth()) - 5.0f, 131.0f);
        // Menu only selects the stage through GameState.selectStage before going on.
        menuBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the ok button, this path does not start the level directly. It selects
                // the stage and goes on as the ok button does.
                panelGroup.remove();
                panelGroup = null;
                GameState.selectStage(stageIndex);
                dimOverlay.setVisible(false);
                SceneManager.removeActor(GLayer.ui, dimOverlay);
                goOnAfterPay(modeIndex);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                menuBtn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                menuBtn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        // The menu button is added before ok, so ok and its glow draw above it.
        panelGroup.addActor(menuBtn);
        panelGroup.addActor(okBtn);
        // The glow is flattened to 0.6 of its height to fit the ok button.
        addScaledBigButtonEffect(okBtn, panelGroup, 1.0f, 0.6f);
        panelGroup.setScale(0.0f);
        panelGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        // The scale and fade actions are added separately, so they run at the same time over 0.3
        // s.
        panelGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f));
        panelGroup.addAction(Actions.fadeIn(0.3f));
        SceneManager.addActor(GLayer.ui, panelGroup);
    }

    /**
     * After a pay panel closes: in a battle, a pack of the shop (entries 12..17) goes back to the
     * shop, whose close lets the battle go on or end; anything else goes on through GameState.
     */
    private static void goOnAfterPay(int modeIndex) {
        // Example: in scene 7 with modeIndex 14, the shop reopens with the stored shopFocus. With
        // modeIndex 20, or outside scene 7, GameState.startBattle runs.
        if (GMain.sceneId == 7 && modeIndex >= 12 && modeIndex <= 17) {
            showShopDialog(shopFocus);
        } else {
            GameState.startBattle();
        }
    }

    /**
     * Builds the shop panel: two packs, a 2 x 2 grid of four items and a row of three score
     * exchanges. focusIndex picks which buy button glows (15, 5, or 2 to 4). In scene 7, focus 4
     * makes a bomb exchange or the close button continue the challenge. The close button always
     * ends with returnHome, and showScreen(1) runs once the panel is added.
     */
    public static void showShopDialog(final int focusIndex) {
        // Stored before anything else, so a pay panel opened from here can reopen the shop with
        // the same focus.
        shopFocus = focusIndex;
        if (panelGroup != null) {
            panelGroup.remove();
        }
        if (dimOverlay != null) {
            dimOverlay.remove();
        }
        dimOverlay = new ShapeActor();
        dimOverlay.setColor(0.0f, 0.0f, 0.0f, 0.7f);
        dimOverlay.setPosition(0.0f, 0.0f);
        dimOverlay.setShape(true, -300, -200, 1000, GMain.viewHeight + 400);
        SceneManager.addActor(GLayer.ui, dimOverlay);
        panelGroup = new Group();
        final Actor panelBg = new Image(UiPacks.shopping.region("shangcheng_bj"));
        panelGroup.setSize(panelBg.getWidth(), panelBg.getHeight());
        panelGroup.setPosition((240.0f - (panelGroup.getWidth() / 2.0f)), ((GMain.viewHeight / 2) - (panelGroup.getHeight() / 2.0f)) - 20.0f);
        panelGroup.setOrigin(panelGroup.getWidth() / 2.0f, panelGroup.getHeight() / 2.0f);
        panelGroup.setScale(0.0f);
        panelGroup.addActor(panelBg);
        final Actor histBgImg = new Image(UiPacks.shopping.region("haohualibao"));
        histBgImg.setPosition((panelGroup.getWidth() / 2.0f) - (histBgImg.getWidth() / 2.0f), 125.0f);
        panelGroup.addActor(histBgImg);
        final Button histBuyBtn = PatchFactory.createPatchDrawable(UiPacks.shopping.region("buy"));
        // Places the buy button in the top-right corner of its pack image, inset 10 units.
        histBuyBtn.setPosition((histBgImg.getX() + histBgImg.getWidth()) - histBuyBtn.getWidth() - 10.0f, (histBgImg.getY() + histBgImg.getHeight()) - histBuyBtn.getHeight() - 10.0f);
        panelGroup.addActor(histBuyBtn);
        if (focusIndex == 15) {
            addScaledBigButtonEffect(histBuyBtn, panelGroup, 0.9f, 0.9f);
        }
        histBuyBtn.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                histBuyBtn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                histBuyBtn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("button.ogg");
                // Only plays a sound and records event (22, 12). The shop stays open.
                GameState.recordEvent(22, 12);
            }
        });
        final Actor giftBgImg = new Image(UiPacks.shopping.region("tuhaolibao"));
        // y is the first pack's height plus 135, which puts this pack 10 units above the first in
        // y-up coordinates. Its x is centred using the first pack's width.
        giftBgImg.setPosition((panelGroup.getWidth() / 2.0f) - (histBgImg.getWidth() / 2.0f), histBgImg.getHeight() + 125.0f + 10.0f);
        panelGroup.addActor(giftBgImg);
        final Button giftBuyBtn = PatchFactory.createPatchDrawable(UiPacks.shopping.region("buy"));
        giftBuyBtn.setPosition((giftBgImg.getX() + giftBgImg.getWidth()) - giftBuyBtn.getWidth() - 10.0f, (giftBgImg.getY() + giftBgImg.getHeight()) - giftBuyBtn.getHeight() - 10.0f);
        panelGroup.addActor(giftBuyBtn);
        giftBuyBtn.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                giftBuyBtn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                giftBuyBtn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("button.ogg");
                // Only plays a sound and records event (28, 17).
                GameState.recordEvent(28, 17);
            }
        });
        // Used as the 5-unit gap between grid cells and between exchange slots.
        final int buttonWidth = 5;
        for (int i = 0; i < 4; i++) {
            Group g = new Group();
            Actor image = new Image(UiPacks.shopping.region("bs" + (i + 1)));
            image.setPosition(0.0f, 0.0f);
            g.setSize(image.getWidth(), image.getHeight());
            // These names let the exchange handler find the third item with findActor("bsGroup2").
            g.setName("bsGroup" + i);
            // Even i goes to the left column at x 20, and odd i is right-aligned 15 from the edge.
            // Row i / 2 is stacked by cell height + 5, starting at 256 plus the upper pack's
            // height. Example: i = 3 lands in the right column of row 1.
            g.setPosition((i % 2) == 0 ? 20.0f : (panelGroup.getWidth() - g.getWidth()) - 15.0f, ((i / 2) * (g.getHeight() + buttonWidth)) + 256.0f + giftBgImg.getHeight());
            g.addActor(image);
            final Button bsBuyBt = PatchFactory.createPatchDrawable(UiPacks.shopping.region("bs_buy"));
            bsBuyBt.setPosition((image.getX() + image.getWidth()) - bsBuyBt.getWidth() - 10.0f, (image.getY() + image.getHeight()) - bsBuyBt.getHeight() - 10.0f);
            bsBuyBt.setName("bsBtn" + i);
            g.addActor(bsBuyBt);
            // The glow is added to the cell group g, so it stays positioned relative to the cell.
            if (i == 2 && focusIndex == 5) {
                addScaledBigButtonEffect(bsBuyBt, g, 0.6f, 0.6f);
            }
            final int itemIndex = i;
            bsBuyBt.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSoundLoop("button.ogg");
                    // Event ids follow the item index: item 0 records (23, 13) and item 3 records
                    // (26, 16).
                    GameState.recordEvent(itemIndex + 23, itemIndex + 13);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    bsBuyBt.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    bsBuyBt.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            panelGroup.addActor(g);
        }
        for (int i2 = 0; i2 < 3; i2++) {
            Actor image2 = new Image(UiPacks.shopping.region("dj" + (i2 + 1)));
            // The three slots sit in one row at y 606, at x = 20 + i * (slot width + 5).
            image2.setPosition((i2 * (image2.getWidth() + buttonWidth)) + 20.0f, 606.0f);
            panelGroup.addActor(image2);
            final Button djbtn = PatchFactory.createPatchDrawable(UiPacks.shopping.region("exchange"));
            djbtn.setPosition((image2.getX() + image2.getWidth()) - djbtn.getWidth() - 5.0f, ((image2.getY() + image2.getHeight()) - djbtn.getHeight()) - 2.0f);
            panelGroup.addActor(djbtn);
            // Focus 2, 3 or 4 makes slot 0, 1 or 2 glow.
            if (focusIndex == i2 + 2) {
                addScaledBigButtonEffect(djbtn, panelGroup, 0.6f, 0.6f);
            }
            final int exchangeIndex = i2;
            djbtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSoundLoop("button.ogg");
                    // Slot 2 costs 40000 score for 2 bombs. Slots 0 and 1 cost 18000 for 5 gems or
                    // 5 hit count. Example: 50000 score spent on slot 2 leaves 10000 and adds 2
                    // bombs.
                    int needScore = exchangeIndex == 2 ? 40000 : 18000;
                    int amount = exchangeIndex == 2 ? 2 : 5;
                    // A score equal to the cost is enough.
                    if (GameData.getScore() >= needScore) {
                        GameData.setScore(GameData.getScore() - needScore);
                        if (exchangeIndex == 2) {
                            GameData.setBombs(GameData.getBombs() + amount);
                        } else if (exchangeIndex == 1) {
                            GameData.setGems(GameData.getGems() + amount);
                        } else {
                            GameData.setHitCount(GameData.getHitCount() + amount);
                        }
                        // Saves right after the score and item counts change.
                        SaveSync.save(0, null);
                        showMessage(GStrRes.exchange_success.get());
                        // Continuing here removes the shop panel and at once spends one of the
                        // bombs just bought.
                        if (GMain.sceneId == 7 && focusIndex == 4 && exchangeIndex == 2) {
                            continueChallenge();
                        }
                    } else {
                        showMessage(GStrRes.not_enough.get());
                        // blink the third gem pack to point at it
                        Actor bsBtn2 = panelGroup.findActor("bsGroup2");
                        ParallelAction delay = Actions.sequence(
                                Actions.alpha(0.6f, 0.2f, Interpolation.bounce),
                                Actions.alpha(1.0f, 0.2f, Interpolation.bounce));
                        // Three 0.4 s dips to alpha 0.6 and back, 1.2 s in all, point the player
                        // at that item.
                        bsBtn2.addAction(Actions.repeat(3, delay));
                    }
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    djbtn.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    djbtn.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }
        Actor closeBtn = PatchFactory.createPatchDrawable(UiPacks.shopping.region("guanbi"));
        closeBtn.setPosition((panelGroup.getWidth() - closeBtn.getWidth()) - 5.0f, 92.0f);
        closeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundLoop("button.ogg");
                // In scene 7, focus 4 continues the challenge if bombs remain, or else drops the
                // panel and shows a type 3 alert. Any other focus drops the panel and unfreezes
                // the stage and music unless GameOverlay.libaoPanel is set. Outside scene 7 the
                // panel is only dropped.
                if (GMain.sceneId == 7) {
                    if (focusIndex == 4) {
                        if (GameData.getBombs() > 0) {
                            continueChallenge();
                        } else {
                            panelGroup.remove();
                            // Tapping a type 3 alert opens the result screen.
                            showAlertDialog(GStrRes.challenge_failed.get(), (byte) 3);
                        }
                    } else {
                        panelGroup.remove();
                        if (GameOverlay.libaoPanel == null) {
                            GameStage.setFrozen(false);
                            SoundManager.resumeMusic();
                        }
                    }
                } else {
                    panelGroup.remove();
                }
                dimOverlay.setVisible(false);
                SceneManager.removeActor(GLayer.ui, dimOverlay);
                // Runs on every close path, including after continueChallenge.
                GMain.screenManager.returnHome();
                super.clicked(event, x, y);
            }
        });
        panelGroup.addActor(closeBtn);
        panelGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.exp10Out));
        SceneManager.addActor(GLayer.ui, panelGroup);
        GMain.screenManager.showScreen(1);
    }

    /**
     * Shows a dimmed alert with the shared title and glow images and the message. The whole group
     * slides in from x 480, and a tap anywhere removes it and runs actionType: 0 enters a level
     * (mode 1 in scene 5, else 0), 1 enters the selected plane, 2 sets mode 1 and enters the
     * scene, 3 opens the result screen. Any other value only closes it. A null or empty message
     * shows nothing.
     */
    public static void showAlertDialog(String message, final byte actionType) {
        if (message != null && !message.equals("")) {
            Group group = new Group();
            ShapeActor dim = new ShapeActor();
            dim.setShape(true, -480, -400, 1000, GMain.viewHeight + 800);
            dim.setColor(0.0f, 0.0f, 0.0f, 0.8f);
            group.addActor(dim);
            // A bare actor sized 480 by viewHeight gives the group a large area that picks up taps
            // for the click listener.
            Actor hitArea = new Actor();
            hitArea.setWidth(480.0f);
            hitArea.setHeight(GMain.viewHeight);
            hitArea.setPosition(0.0f, -200.0f);
            group.addActor(hitArea);
            // The alert starts off the right edge at x 480 and moves to (15, viewHeight - 600)
            // over 0.3 s.
            group.setPosition(480.0f, GMain.viewHeight - 300);
            // The origin is set to the top-right corner, so after a 0.1 s delay the glow grows
            // from there over 0.2 s. glowImage must already exist through initDecorImages.
            glowImage.setOrigin(glowImage.getWidth(), glowImage.getHeight());
            glowImage.setScale(0.0f);
            ParallelAction action = Actions.sequence(
                    Actions.delay(0.1f),
                    Actions.scaleTo(1.0f, 1.0f, 0.2f)
            );
            glowImage.addAction(action);
            titleImage.setPosition(170.0f, 0.0f);
            group.addActor(titleImage);
            group.addActor(glowImage);
            Actor label = createTextLabel(message, Color.WHITE, 1.0f);
            label.setPosition(25.0f, 48.0f);
            // The text stays hidden until 0.3 s, then fades in over 0.1 s, after the glow has
            // finished.
            label.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            ParallelAction action2 = Actions.sequence(
                    Actions.delay(0.3f),
                    Actions.fadeIn(0.1f)
            );
            label.addAction(action2);
            group.addActor(label);
            ParallelAction action3 = Actions.sequence(
                    Actions.moveTo(15.0f, GMain.viewHeight - 600, 0.3f)
            );
            group.addAction(action3);
            SceneManager.addActor(GLayer.ui, group);
            group.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    group.remove();
                    SoundManager.playSoundLoop("button.ogg");
                    switch (actionType) {
                        case 0:
                            // Mode is 1 when called from scene 5 and 0 otherwise, and is set
                            // before enterLevel reads GameState.
                            GameState.mode = GMain.sceneId == 5 ? 1 : 0;
                            GameState.enterLevel();
                            break;
                        case 1:
                            PlaneSelectScreen.instance.enterSelectedPlane();
                            break;
                        case 2:
                            GameState.mode = 1;
                            GameState.enterScene();
                            break;
                        case 3:
                            GameOverlay.gameContext.open(GMain.createResultScreen());
                            break;
                    }
                    super.clicked(event, x, y);
                }
            });
        }
    }

    /**
     * Two-button tip. Confirm opens the result screen and loads the save for type 1, and calls
     * GdxHolder.app.exit() for any other type; the other button only closes the tip.
     */
    public static void showConfirmDialog(final int type) {
        if (tipGroup != null) {
            tipGroup.remove();
        }
        // A 262 x 122 tip centred on x 240 and the vertical middle of the view, scaled from its
        // centre.
        tipGroup = new Group();
        tipGroup.setWidth(262.0f);
        tipGroup.setHeight(122.0f);
        tipGroup.setOrigin(tipGroup.getWidth() / 2.0f, tipGroup.getHeight() / 2.0f);
        tipGroup.setPosition((240.0f - (tipGroup.getWidth() / 2.0f)), ((GMain.viewHeight / 2) - (tipGroup.getHeight() / 2.0f)));
        ShapeActor sp = new ShapeActor();
        sp.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        // The backdrop is shifted back by the group's own position, so it starts at the screen
        // origin and covers 480 by viewHeight + 7.
        sp.setShape(true, -tipGroup.getX(), -tipGroup.getY(), 480, GMain.viewHeight + 7);
        tipGroup.addActor(sp);
        Image backgroundImg = new Image(UiPacks.publicPack.region("6"));
        tipGroup.addActor(backgroundImg);
        // The prompt image key is type + 4 as text, so type 1 reads region "5".
        Actor tipModeImg = new Image(UiPacks.publicPack.region("" + (type + 4)));
        tipModeImg.setPosition((tipGroup.getWidth() - tipModeImg.getWidth()) / 2.0f, 10.0f);
        tipGroup.addActor(tipModeImg);
        final Button confirmBtn = PatchFactory.createPatchDrawable(UiPacks.publicPack.region("007"));
        // Confirm sits at the right, overhanging the group's right and top edges by 10. The other
        // button mirrors it at x 10 and uses confirmBtn's height for the same y.
        confirmBtn.setPosition((10.0f + tipGroup.getWidth()) - confirmBtn.getWidth(), (10.0f + tipGroup.getHeight()) - confirmBtn.getHeight());
        confirmBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (type == 1) {
                    GameOverlay.gameContext.open(GMain.createResultScreen());
                    // The result screen is opened before the save is loaded.
                    SaveSync.load(0, null);
                } else {
                    GdxHolder.app.exit();
                }
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                confirmBtn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                confirmBtn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        tipGroup.addActor(confirmBtn);
        Button btn = PatchFactory.createPatchDrawable(UiPacks.publicPack.region("006"));
        btn.setPosition(10.0f, (10.0f + tipGroup.getHeight()) - confirmBtn.getHeight());
        tipGroup.addActor(btn);
        btn.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btn.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                btn.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                tipGroup.remove();
                super.clicked(event, x, y);
            }
        });
        tipGroup.setScale(0.0f);
        // Pops the tip in from scale 0 over 0.2 s with elasticIn easing.
        tipGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.elasticIn));
        SceneManager.addActor(GLayer.ui, tipGroup);
    }

    /**
     * Returns an action that spawns texture's effect centred at (centerX, centerY) in parent, or
     * in the ui layer when parent is null, and then holds the sequence until delay has passed.
     * Example with delay 0.5 and ticks of 0.2: it spawns on tick 1, elapsed reaches 0.2, 0.4 and
     * 0.6, and tick 4 returns true. With delay 0 it spawns and finishes on the first tick.
     */
    public static CallbackAction createDelayedScaledEffect(final Texture2 texture, final float centerX, final float centerY, final float scaleX, final float scaleY, final Group parent, final float delay) {
        return CallbackAction.obtain(new CallbackAction.Callback() {
            float elapsed;

            @Override
            public boolean run(float dt, Actor target) {
                // spawn the effect on the first tick, then wait for the delay
                if (elapsed == 0.0f) {
                    ParticleActor particle;
                    if (parent == null) {
                        particle = texture.create(SceneManager.getGroup(GLayer.ui), centerX, centerY);
                    } else {
                        particle = texture.create(parent, centerX, centerY);
                    }
                    if (scaleX == 1.0f && scaleY == 1.0f) {
                        particle.setScale(1.0f, 1.0f);
                    } else {
                        particle.setScale(scaleX, scaleY);
                    }
                }
                // Checked before adding dt, so the action finishes one tick after elapsed first
                // reaches delay.
                if (elapsed >= delay) {
                    return true;
                }
                elapsed += dt;
                return false;
            }
        });
    }

    public static CallbackAction createDelayedEffect(Texture2 texture, float centerX, float centerY, Group parent, float delay) {
        return createDelayedScaledEffect(texture, centerX, centerY, 1.0f, 1.0f, parent, delay);
    }

    public static Label createTextLabel(String text, Color color, float scale) {
        // Each label gets its own LabelStyle built on the shared font.
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setFontScale(scale);
        return label;
    }

    /**
     * Returns an action that reveals text one more character each charInterval seconds, playing
     * "word.ogg" for each, and finishes once all of it is shown. Empty text finishes on the first
     * tick.
     */
    public static AbstractAction createTypewriterAction(final String text, final float charInterval, final Label label) {
        return CallbackAction.obtain(new CallbackAction.Callback() {
            int index;
            float timer;

            @Override
            public boolean run(float dt, Actor target) {
                // The loop can reveal several characters in one long frame. Example with interval
                // 0.1: the first tick reveals nothing and leaves timer at 0.25, and the next tick
                // reveals two characters, taking timer to 0.05 before adding that tick's dt.
                for (int i = 0; i < text.length(); i++) {
                    if (timer >= charInterval) {
                        // Clamps index at the text length so substring never runs past the end.
                        index = Math.min(index + 1, text.length());
                        label.setText(text.substring(0, index));
                        SoundManager.playSoundLoop("word.ogg");
                        timer -= charInterval;
                    }
                }
                timer += dt;
                return index >= text.length();
            }
        });
    }

    /**
     * Adds one empty label per line, spaced upward by lineSpacing from (startX, startY) at font
     * scale 1.2. The typewriter actions are chained in one sequence on group, so the lines type
     * out one after another.
     */
    public static void addTypewriterLines(String[] texts, Color color, float charInterval, Group group, int startX, int startY, int lineSpacing, float duration) {
        ParallelAction parallelAction = Actions.sequence();
        for (int j = 0; j < texts.length; j++) {
            Label label = createTextLabel("", color, 1.2f);
            label.setPosition(startX, (j * lineSpacing) + startY);
            parallelAction.addAction(createTypewriterAction(texts[j], charInterval, label));
            group.addActor(label);
        }
        group.addAction(parallelAction);
    }

    /**
     * Builds the banner: background, hint image at (260, 24) and text at (66, 30). It is parked at
     * (90, -90), which is the same point showAchievement slides back to. It must run before
     * showAchievement can queue anything.
     */
    public static void initOverlay() {
        overlayGroup = new Group();
        Image imageA = new Image(UiPacks.publicPack.region("1"));
        hintLabel = new Image(UiPacks.publicPack.region("2"));
        hintLabel.setPosition(260.0f, 24.0f);
        overlayGroup.addActor(imageA);
        overlayGroup.addActor(hintLabel);
        overlayGroup.setPosition(90.0f, -90.0f);
        textLabel = createTextLabel("", Color.WHITE, 1.0f);
        textLabel.setPosition(66.0f, 30.0f);
        overlayGroup.addActor(textLabel);
    }

    /**
     * Creates the two images that every alert reuses. showAlertDialog dereferences glowImage, so
     * this must run before the first alert.
     */
    public static void initDecorImages() {
        titleImage = new Image(UiPacks.publicPack.region("003-2"));
        glowImage = new Image(UiPacks.publicPack.region("014"));
    }

    /**
     * Removes and clears any panel and hides the backdrop. In scene 7 with at least one bomb, it
     * spends one, refreshes the status icons, resets the player's plane, unlocks achievement 7,
     * unfreezes the stage, resumes music, sets overlay state 1 and saves. dimOverlay must already
     * exist, because it is used without a null check.
     */
    public static void continueChallenge() {
        if (panelGroup != null) {
            panelGroup.remove();
            panelGroup = null;
        }
        // Only hidden here, not removed from the ui layer.
        dimOverlay.setVisible(false);
        // The bomb count is checked again, so a caller with no bombs only gets the panel closed.
        if (GMain.sceneId == 7 && GameData.getBombs() > 0) {
            GameData.setBombs(GameData.getBombs() - 1);
            GameOverlay.rebuildStatusIcons();
            GameStage.getUserPlane().clearBullets();
            GameStage.getUserPlane().resetState();
            Achievement.unlock(7);
            GameOverlay.dimmer.setVisible(false);
            GameStage.setFrozen(false);
            SoundManager.resumeMusic();
            GameOverlay.state = 1;
            SaveSync.save(0, null);
        }
    }
}
