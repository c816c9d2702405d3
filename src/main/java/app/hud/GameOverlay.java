/*
 * Builds and refreshes the in-game HUD on the ui layer. init loads the packs and creates the top
 * bar, labels, bomb and shield buttons, dimmer, bottom progress panel and time bar; update then
 * copies GameData values into them and resizes clip widths to show fractions. Shared actors live
 * in static fields so the static entry points (useBomb, useShield, showLibao, countdownAction) can
 * reach them from listeners, which means init must run before any of them. Opening the pause panel
 * freezes the stage and pauses sound and the screen manager. Its first slot ends with
 * countdownAction, which undoes all of that, and exit disposes the ui layer and unloads the packs.
 */
package app.hud;

import app.action.CallbackAction;
import app.action.ShakeAction;
import app.core.AssetLoader;
import app.core.BaseScreen;
import app.core.GameState;
import app.core.Panel;
import app.core.PatchFactory;
import app.core.SceneManager;
import app.core.SoundManager;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.UiPacks;
import app.levelselect.LevelSelectScreen2;
import app.particle.ParticleActor;
import app.ui.GlyphLabel;
import app.ui.ShapeActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.flyer.plane.BossPlane;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

/**
 * Much of the state is static so listeners and other classes can reach it without a reference; the
 * single instance carries the members that only init, update and the panel builders use.
 */
public class GameOverlay {
  public static ShapeActor dimmer;
  public static GlyphLabel bombLabel;
  public static GlyphLabel scoreLabel;
  public static GlyphLabel coinLabel;
  public static GlyphLabel shieldLabel;
  public static byte state;
  public static boolean interactionLocked;
  /**
   * Recomputed by every update from whether GameData holds a plane; it decides whether the bottom
   * progress bar shows.
   */
  static boolean hasBonus;
  static boolean gameOverFlag;
  static boolean timeWarning;
  /**
   * Holds the row of status icons; rebuildStatusIcons clears and refills it, and init adds it to
   * the ui layer.
   */
  static Group root;
  /**
   * Holds the pause panel while it is open and null otherwise. progressAction checks it so a shop
   * dialog never opens over the panel, and countdownAction clears it when it removes the panel.
   */
  public static Group libaoPanel;
  public static BaseScreen gameContext;
  public static Group activeDialog;
  public static Group tipPanel;
  private static GameOverlay instance = new GameOverlay();
  static String[] labelKeys = new String[] {"001", "002", "020", "031", "031"};
  Panel progressBar;
  Group bottomGroup;
  Image hintImage;
  Image resumeIcon;
  Image panelIcon;
  /**
   * True while no plane is present. The first update that sees a plane uses it up to reset the
   * bottom bar and start progressAction once; the next update without a plane sets it again.
   */
  boolean pendingRebuild;
  Panel timeBar;
  Image timeIcon;
  /**
   * Spends one hit count to start bombing. With none left it freezes the stage, pauses sound and
   * opens shop dialog 2. Pressing during an active bombing only plays the sound, because the sound
   * comes before the check.
   */
  public static void useBomb() {
    SoundManager.playSoundLoop("sure.ogg");

    if (BombPlane.isBombing()) return;
    if (GameData.getHitCount() > 0) {
      // When this press takes the count from 1 to 0 past level 1, the tip panel becomes visible.
      // This is the same condition showTip uses when it creates the panel, so tipPanel must
      // already exist.
      if (GameData.getHitCount() == 1 && GameData.getLevel() > 1) {
        tipPanel.setVisible(true);
      }
      GameData.setHitCount(GameData.getHitCount() - 1);
      BombPlane.startBombing();
      GameData.incrementCounter();
    } else {
      GameStage.setFrozen(true);
      SoundManager.pauseAll();
      DialogManager.showShopDialog(2);
    }
  }

  /**
   * Lays out one icon per GameData.getBombs() in a row, each spaced its own width plus 2 from the
   * last. The region name comes from getLives() plus 22; for example, lives 1 gives "023-2".
   */
  public static void rebuildStatusIcons() {
    // drop the icons of the previous rebuild
    if (root.getChildren().size > 0) root.clearChildren();
    // With a plane present the row is lifted 30 units; with GMain.score at 0, that puts it at y 90
    // instead of 60.
    float topOffset = GameData.getPlane() != null ? 30f : 0;
    root.setPosition(10, topOffset + 50 + GMain.score + 10);
    for (int i = 0; i < GameData.getBombs(); i++) {
      Actor stateIcon = new Image(UiPacks.play.findRegion("0" + (GameData.getLives() + 22) + "-2"));
      stateIcon.setPosition(i * (stateIcon.getWidth() + 2), 0);
      stateIcon.setOrigin(stateIcon.getWidth() / 2, stateIcon.getHeight() / 2);
      root.addActor(stateIcon);
    }
  }

  /**
   * Creates tipPanel with an icon and a looping particle effect and adds it to the ui layer. It
   * starts visible only when the hit count is zero past level 1, and useBomb later toggles it.
   */
  static void showTip() {
    tipPanel = new Group();
    if (GameData.getHitCount() == 0 && GameData.getLevel() > 1) {
      tipPanel.setVisible(true);
    } else {
      tipPanel.setVisible(false);
    }
    Actor icon = new Image(UiPacks.play.findRegion("026"));
    icon.setPosition(8, GMain.viewHeight - 110);
    ParticleActor tip = GameStage.findParticle("tishi").startIn(tipPanel, 43, GMain.viewHeight - 42);
    tip.setLooping(true);
    tipPanel.addActor(tip);
    tipPanel.addActor(icon);
    SceneManager.addActor(GLayer.ui, tipPanel);
  }

  /**
   * Returns a callback that plays the countdown effect once, then fades the dimmer from alpha 0.8
   * toward 0.3 over the duration; with 3 seconds it is 0.55 at 1.5 seconds. When time runs out it
   * resets the dimmer, unfreezes the stage, resumes sound and the screen manager, removes the
   * target and returns true to finish.
   */
  public static CallbackAction countdownAction(float duration, Group target) {
    return CallbackAction.obtain(new CallbackAction.Callback() {
      float t;

      @Override
      public boolean run(float delta, Actor self) {
        // t is exactly zero only before the first delta is added, so the effect and sound start
        // just once.
        if (t == 0) {
          GameStage.playEffect("ui_countdown", GLayer.ui.getGroup(), 240, GMain.viewHeight / 2, false);
          SoundManager.playSoundLoop("count.ogg");
        }
        // lighten the dimmer while the countdown runs
        dimmer.setColor(0.0F, 0.0F, 0.0F, 0.8F - t / duration / 2);
        t += delta;
        if (t >= duration) {
          // Alpha goes back to 0.8 so the next time the dimmer is shown it does not start from the
          // faded value.
          dimmer.setColor(0.0F, 0.0F, 0.0F, 0.8F);
          dimmer.setVisible(false);
          GameStage.setFrozen(false);
          SoundManager.resumeAll();
          Actor notifyTarget = target;
          if (notifyTarget != null) {
            notifyTarget.remove();
            libaoPanel = null;
          }
          self.remove();
          GMain.screenManager.resume();
          return true;
        } else return false;
      }
    });
  }

  /**
   * Every call also sets GMain.sceneId to 7 before returning the shared instance.
   */
  public static GameOverlay getInstance() {
    GMain.sceneId = 7;
    return instance;
  }

  /**
   * Builds the pause panel only when the stage is not frozen and the player still has hp. The
   * panel starts at scale 0 and grows with an elastic ease, then the dimmer shows, the stage
   * freezes, and sound and the screen manager pause.
   */
  public static void showLibao() {
    if (GameStage.isFrozen()) return;
    if (GameStage.getUserPlane().getHp() > 0) {
      libaoPanel = new Group();
      libaoPanel.setPosition(0.0F, 150.0F);
      libaoPanel.setWidth(480);
      libaoPanel.setHeight(415);
      libaoPanel.setOrigin(libaoPanel.getWidth() / 2, libaoPanel.getHeight() / 2);
      libaoPanel.setScale(0.0F);
      // When tutorialShown is set there are five slots plus an extra button at y 0; otherwise only
      // slots 0 to 2 are built.
      int slotCount = GMain.tutorialShown ? 5 : 3;
      if (GMain.tutorialShown) {
        final com.badlogic.gdx.scenes.scene2d.ui.Button libaoButton = PatchFactory.createPatchDrawable(UiPacks.pause.findRegion("007"));
        libaoButton.setPosition(240 - libaoButton.getWidth() / 2, 0);
        libaoButton.addListener(new ClickListener() {
          @Override
          public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            libaoButton.setColor(Color.GRAY);
            return super.touchDown(event, x, y, pointer, button);
          }

          @Override
          public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            libaoButton.setColor(Color.WHITE);
            super.touchUp(event, x, y, pointer, button);
          }

          @Override
          public void clicked(InputEvent event, float x, float y) {
            GameOverlay.interactionLocked = false;
            SoundManager.playSoundLoop("sure.ogg");
            GameState.trigger(15, 6);
            GameStage.setFrozen(true);
            super.clicked(event, x, y);
          }
        });
        libaoPanel.addActor(libaoButton);
        DialogManager.addEffect(libaoButton, "ui_libao", libaoPanel);
      }
      for (int i = 0; i < slotCount; i++) {
        com.badlogic.gdx.scenes.scene2d.ui.Button item;
        if (i == 2) {
          // the state order depends on the current toggle value
          if (!GameData.isBossMode()) {
            // For i equal to 2 the names are "003-3", "003-4", "003" and "003-2", passed as two
            // pairs whose order swaps with the toggle.
            item = PatchFactory.createPatchDrawable(UiPacks.pause.findRegion("00" + (i + 1) + "-3"), UiPacks.pause.findRegion("00" + (i + 1) + "-4"),
                UiPacks.pause.findRegion("00" + (i + 1)), UiPacks.pause.findRegion("00" + (i + 1) + "-2"));
          } else {
            item = PatchFactory.createPatchDrawable(UiPacks.pause.findRegion("00" + (i + 1)), UiPacks.pause.findRegion("00" + (i + 1) + "-2"),
                UiPacks.pause.findRegion("00" + (i + 1) + "-3"), UiPacks.pause.findRegion("00" + (i + 1) + "-4"));
          }
        } else {
          item = PatchFactory.createPatchDrawable(UiPacks.pause.findRegion("00" + (i + 1)));
        }
        // Slots stack upward 80 apart from y 100, centred on x 240 of the 480-wide panel; slot 4,
        // for example, sits at y 420.
        item.setPosition(240 - item.getWidth() / 2, i * 80 + 100);
        // Final copies let the anonymous listener capture the loop index and the button.
        final int index = i;
        final com.badlogic.gdx.scenes.scene2d.ui.Button slotButton = item;
        item.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            SoundManager.playSoundLoop("sure.ogg");
            switch (index) {
              case 0:
                // Shrinks the panel away, then the countdown unfreezes the game and removes the
                // panel after 3 seconds.
                libaoPanel.addAction(Actions.sequence(Actions.scaleTo(0.0F, 0.0F, 0.3F, Interpolation.elasticOut),
                    countdownAction(3.0F, libaoPanel)));
                break;
              case 1:
                DialogManager.showConfirmDialog(1);
                break;
              case 2:
                // Flips the flag, then mutes music and pauses sounds to match the new value.
                GameData.setBossMode(!GameData.isBossMode());
                SoundManager.setMusicMuted(GameData.isBossMode());
                SoundManager.setSoundsPaused(GameData.isBossMode());
                break;
              case 3:
                DialogManager.showShopDialog(3);
                // The shop dialogs leave the stage frozen; the panel itself stays open.
                GameStage.setFrozen(true);
                break;
              case 4:
                DialogManager.showShopDialog(2);
                GameStage.setFrozen(true);
                break;
              default:
                break;
            }
            super.clicked(event, x, y);
          }

          @Override
          public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            slotButton.setColor(Color.GRAY);
            return super.touchDown(event, x, y, pointer, button);
          }

          @Override
          public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            slotButton.setColor(Color.WHITE);
            super.touchUp(event, x, y, pointer, button);
          }
        });
        libaoPanel.addActor(item);
      }
      libaoPanel.addAction(Actions.scaleTo(1, 1, 0.3F, Interpolation.elasticOut));
      dimmer.setVisible(true);
      GameStage.setFrozen(true);
      SoundManager.pauseAll();
      SceneManager.addActor(GLayer.ui, libaoPanel);
      GMain.screenManager.setState(1);
      GMain.screenManager.pause();
    }
  }

  /**
   * Loads the same UI packs as init plus two particle packs, including "libao2", which buildHud
   * looks up with findParticle.
   */
  public static void loadAssets() {
    UiPacks.loadPlayPause();
    UiPacks.loadSupply();
    GameStage.loadPack("warning", "p/warning.p", "p/warning.pack");
    GameStage.loadPack("libao2", "p/libao2.p", "p/libao2.pack");
  }

  /**
   * Shows the mission effect and a number label: LevelSelectScreen2.unlockedCount in mode 0,
   * otherwise the speed level.
   */
  public static void showMission() {
    int y = GMain.viewHeight / 2 - 50;
    Group missionGroup = GameStage.getFlashes();
    GameStage.playEffect("mission", missionGroup, 240, y, false);
    int level = StageController.getMode() == 0 ? LevelSelectScreen2.unlockedCount : GameData.getSpeedLevel();
    GlyphLabel label = new GlyphLabel(UiPacks.play.findRegion("14"), level, -15);
    label.setScale(0.2F);
    label.setAlign(4);
    label.setColor(1.0F, 1.0F, 1.0F, 0.0F);
    // The assignment also lowers y, so the label starts 150 below the effect, at viewHeight/2 −
    // 200, transparent and at scale 0.2.
    label.setPosition(340, y -= 150);
    missionGroup.addActor(label);
    // rise and fade in, hold, then slide out to the right
    SequenceAction seq = Actions.sequence();
    // After 0.1 seconds it rises 150 back to the effect's height while fading in and scaling to 1
    // over 0.5 seconds. It holds for 1.1 seconds, then slides 300 right and is removed, 2.2
    // seconds in all.
    seq.addAction(Actions.delay(0.1F));
    seq.addAction(Actions.parallel(Actions.moveBy(0, 150, 0.5F, Interpolation.pow3Out),
        Actions.fadeIn(0.5F),
        Actions.scaleTo(1.0F, 1.0F, 0.5F)));
    seq.addAction(Actions.delay(1.1F));
    seq.addAction(Actions.moveBy(300, 0, 0.5F));
    seq.addAction(Actions.removeActor());
    label.addAction(seq);
  }

  /**
   * Spending a gem adds a shake action, one second of invincibility, a shield refresh and an
   * effect at the player's position. With no gems it freezes the stage, pauses sound and opens
   * shop dialog 3.
   */
  public static void useShield() {
    SoundManager.playSoundLoop("shield.ogg");
    if (GameData.getGems() > 0) {
      GameData.useGem();
      ShakeAction shake = ShakeAction.obtain(0.5F, GLayer.sprite);
      PlayerPlane player = GameStage.getUserPlane();
      player.addAction(shake);
      player.setInvincibleTimer(1.0F);
      player.updateShield();
      GameStage.playEffect("useshield", GameStage.getCrystalEffects(), player.getX(), player.getY(), false);
    } else {
      GameStage.setFrozen(true);
      SoundManager.pauseAll();
      DialogManager.showShopDialog(3);
    }
  }

  /**
   * Places the top row at y 10 + GMain.score: the coin icon at x 1, the score icon at x 215 with
   * each label 95 right and 13 up of its icon, and pause at x 431. The bomb and shield buttons sit
   * at viewHeight − 88, with their counters at viewHeight − 25.
   */
  private void buildHud() {
    Actor topBar = new Image(UiPacks.play.findRegion("01"));
    topBar.setPosition(0.0F, 10 + GMain.score);
    Actor coinIcon = new Image(UiPacks.play.findRegion("10"));
    Actor scoreIcon = new Image(UiPacks.play.findRegion("9"));
    com.badlogic.gdx.scenes.scene2d.ui.Button pauseButton = PatchFactory.createPatchDrawable(UiPacks.play.findRegion("13-2"), UiPacks.play.findRegion("13-4"));
    Actor bombButton = PatchFactory.createPatchDrawable(UiPacks.play.findRegion("5"));
    Actor shieldButton = PatchFactory.createPatchDrawable(UiPacks.play.findRegion("7"));
    coinLabel = new GlyphLabel(UiPacks.play.findRegion("12"), GameData.getDistance(), -3);
    scoreLabel = new GlyphLabel(UiPacks.play.findRegion("12"), GameData.getTotalScore(), -3);
    bombLabel = new GlyphLabel(UiPacks.play.findRegion("11"), GameData.getHitCount(), 0, (byte) 0);
    shieldLabel = new GlyphLabel(UiPacks.play.findRegion("11"), GameData.getGems(), 0, (byte) 6);
    coinIcon.setPosition(1, 10 + GMain.score);
    coinLabel.setPosition(95 + coinIcon.getX(), 13 + coinIcon.getY());
    scoreIcon.setPosition(215, 10 + GMain.score);
    scoreLabel.setPosition(95 + scoreIcon.getX(), 13 + scoreIcon.getY());
    pauseButton.setPosition(431, 13 + GMain.score);
    bombButton.setPosition(0, GMain.viewHeight - 88);
    shieldButton.setPosition(392, GMain.viewHeight - 88);
    bombLabel.setPosition(95 + bombButton.getX(), GMain.viewHeight - 25);
    shieldLabel.setPosition(-5 + shieldButton.getX(), GMain.viewHeight - 25);
    GLayer ui = GLayer.ui;

    SceneManager.addActor(ui, topBar);
    SceneManager.addActor(ui, coinIcon);
    SceneManager.addActor(ui, scoreIcon);
    SceneManager.addActor(ui, coinLabel);
    SceneManager.addActor(ui, scoreLabel);
    SceneManager.addActor(ui, pauseButton);
    SceneManager.addActor(ui, bombButton);
    SceneManager.addActor(ui, shieldButton);
    SceneManager.addActor(ui, bombLabel);
    SceneManager.addActor(ui, shieldLabel);
    ParticleActor libaoEffect = GameStage.findParticle("libao2").startAt(35, GMain.viewHeight - 125);
    libaoEffect.setLooping(true);
    // invisible touch area over the gift effect
    Actor libaoTouch = new Actor();
    // The 80 by 80 area starting at (25, viewHeight − 160) covers the gift effect started at (35,
    // viewHeight − 125).
    libaoTouch.setPosition(25, GMain.viewHeight - 160);
    libaoTouch.setWidth(80);
    libaoTouch.setHeight(80);
    libaoTouch.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSoundLoop("sure.ogg");
        GameStage.setFrozen(true);
        SoundManager.pauseAll();
        GameState.trigger(15, 7);
        super.clicked(event, x, y);
      }
    });
    SceneManager.addActor(ui, libaoEffect);
    SceneManager.addActor(ui, libaoTouch);

    pauseButton.addListener(new ClickListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        pauseButton.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        pauseButton.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
      }

      @Override
      public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSoundLoop("pause.mp3");
        GameOverlay.showLibao();
        // Acts on whatever panel libaoPanel holds after the call, repeating the scale, dimmer,
        // freeze and pause on it.
        if (libaoPanel != null) {
          Actor panel = libaoPanel;
          panel.addAction(Actions.scaleTo(1, 1, 0.3F, Interpolation.elasticOut));
          dimmer.setVisible(true);
          GameStage.setFrozen(true);
          SoundManager.pauseAll();
        }
        super.clicked(event, x, y);
      }
    });
    bombButton.addListener(new ClickListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Fires on touch down rather than on click, so the bomb goes off as soon as the finger
        // lands; returning true keeps this listener on the touch.
        useBomb();
        return true;
      }

      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
      }
    });
    shieldButton.addListener(new ClickListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        useShield();
        return true;
      }

      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
      }
    });
  }

  /**
   * Tears down what init built: disposes the ui layer, unloads the packs and assets, clears the
   * plane and sets the scene id to −1.
   */
  public void exit() {
    SceneManager.disposeLayer(GLayer.ui);
    UiPacks.unloadPlayPause();
    UiPacks.unloadSupply();
    AssetLoader.unloadAll();
    GameData.setPlane(null);
    GMain.setSceneId(-1);
  }

  /**
   * bottomGroup holds resumeIcon and progressBar, a Panel sized to hintImage at (66, 47); init
   * adds bottomGroup to the ui layer. timeBar wraps timeText at the same size so that its clip
   * width can show a fraction.
   */
  void buildPanels() {
    bottomGroup = new Group();
    bottomGroup.setPosition(0, 10 + GMain.score);

    panelIcon = new Image(UiPacks.play.findRegion("1"));
    panelIcon.setPosition(11, 46 + 10 + GMain.score);
    panelIcon.setVisible(false);

    hintImage = new Image(UiPacks.play.findRegion("2-2"));
    resumeIcon = new Image(UiPacks.play.findRegion("2"));
    resumeIcon.setPosition(66, 47);
    resumeIcon.setVisible(false);

    progressBar = new Panel();
    progressBar.setPosition(66, 47);
    progressBar.setWidth(hintImage.getWidth());
    progressBar.setHeight(hintImage.getHeight());
    progressBar.setVisible(false);

    bottomGroup.addActor(resumeIcon);
    bottomGroup.addActor(progressBar);

    GLayer ui = GLayer.ui;
    SceneManager.addActor(ui, panelIcon);

    timeIcon = new Image(UiPacks.play.findRegion("3"));
    timeIcon.setPosition(110, GMain.viewHeight - 40);

    Actor timeText = new Image(UiPacks.play.findRegion("4"));
    timeBar = new Panel();
    timeBar.setVisible(false);
    timeBar.setPosition(163, GMain.viewHeight - 40 + 3);
    timeBar.setWidth(timeText.getWidth());
    timeBar.setHeight(timeText.getHeight());
    timeBar.addActor(timeText);

    SceneManager.addActor(ui, timeIcon);
    SceneManager.addActor(ui, timeBar);
  }

  /**
   * Over the duration, the first half widens the bar's clip from 0 to full with resumeIcon inside
   * the bar. The second half moves resumeIcon back out, puts hintImage in the bar and widens it
   * again from at least 1 unit. With duration 2, t at 0.5 shows half the width.
   */
  CallbackAction progressAction(float duration, Panel bar) {
    return CallbackAction.obtain(new CallbackAction.Callback() {
      float t;

      @Override
      public boolean run(float delta, Actor actor) {
        t += delta;
        // first half fills the bar, second half runs it again with the hint image
        if (t <= duration / 2) {
          // resumeIcon's parent serves as the marker, so each half's setup runs only once.
          if (resumeIcon.getParent() != bar) {
            panelIcon.setVisible(true);
            resumeIcon.setVisible(true);
            resumeIcon.setPosition(0.0F, 0.0F);
            rebuildStatusIcons();
            bar.addActor(resumeIcon);
          }

          bar.setClipBounds(0, 0, t * bar.getWidth() / (duration / 2), bar.getHeight());
        } else {
          if (resumeIcon.getParent() == bar) {
            resumeIcon.setPosition(66, 47);
            bottomGroup.addActor(resumeIcon);
            bar.addActor(hintImage);
            // The swap puts the bar after resumeIcon among bottomGroup's children, so the bar
            // draws on top.
            bottomGroup.swapActor(resumeIcon, bar);
          }

          float u1 = Math.max((t - duration / 2) * bar.getWidth() / (duration / 2), 1);
          bar.setClipBounds(0, 0, u1, bar.getHeight());
        }
        if (t >= duration) {
          t = 0;

          // At the end, when vibration is enabled and the roll succeeds, it opens shop dialog 15
          // past level 1, or dialog 3 with gameOverFlag at level 1 when gems are out. Either
          // happens only when no dialog, panel or freeze is active.
          if (GMain.vibrationEnabled && GMain.rollChance()) {
            if (GameData.getLevel() > 1) {
              if (activeDialog == null && !GameStage.isFrozen() && libaoPanel == null) {
                GameStage.setFrozen(true);
                SoundManager.pauseAll();
                DialogManager.showShopDialog(15);
              }
            } else {
              if (GameData.getGems() <= 0 && activeDialog == null && !GameStage.isFrozen() && libaoPanel == null) {
                gameOverFlag = true;
                GameStage.setFrozen(true);
                SoundManager.pauseAll();
                DialogManager.showShopDialog(3);
              }
            }
          }
          return true;
        } else return false;
      }
    });
  }

  /**
   * The order matters: buildHud sets the static labels, rebuildStatusIcons needs root, and showTip
   * sets tipPanel for useBomb. The dimmer is added last, so it draws above everything added here.
   */
  public void init(BaseScreen context) {
    UiPacks.loadPlayPause();
    UiPacks.loadSupply();
    pendingRebuild = true;
    root = new Group();
    libaoPanel = null;
    GameStage.setFrozen(false);
    gameContext = context;
    buildHud();
    dimmer = new ShapeActor();
    dimmer.setRect(true, 0.0F, 0.0F, 480, GMain.viewHeight);
    dimmer.setColor(0.0F, 0.0F, 0.0F, 0.6F);
    dimmer.setVisible(false);
    buildPanels();
    rebuildStatusIcons();
    GLayer ui = GLayer.ui;
    SceneManager.addActor(ui, bottomGroup);
    SceneManager.addActor(ui, root);
    showTip();
    SceneManager.addActor(ui, dimmer);
    DialogManager.showOverlay();
  }

  /**
   * Undoes progressAction's second half by returning resumeIcon, hidden, to bottomGroup and taking
   * hintImage out of the bar.
   */
  void resetTimeBar() {
    resumeIcon.setPosition(66, 47);
    resumeIcon.setVisible(false);
    bottomGroup.addActor(resumeIcon);
    progressBar.removeActor(hintImage);
  }

  /**
   * Copies the counters into the labels. The time bar's width is its full width times
   * getPlaneValue over getBulletLevel, with a minimum of 1; for example, width 200, value 3 and
   * level 6 give 100.
   */
  public void update() {
    coinLabel.setNumber(GameData.getDistance());
    scoreLabel.setNumber(GameData.getScore());
    bombLabel.setNumber(GameData.getHitCount());
    shieldLabel.setNumber(GameData.getGems());
    hasBonus = GameData.getPlane() != null;
    timeWarning = GameData.getPlaneValue() > 0;
    float t1 = GameData.getPlaneValue();
    float u1 = timeBar.getWidth() * t1 / GameData.getBulletLevel();

    if (u1 < 1) u1 = 1;
    if (hasBonus) {
      // On the first update with a plane, the bar is reset, then a 4 second delay runs followed by
      // the 2 second progressAction, and the icons move up for the plane.
      if (pendingRebuild) {
        resetTimeBar();
        DelayAction show = Actions.delay(4);
        CallbackAction callback = progressAction(2, progressBar);
        progressBar.addAction(Actions.sequence(show, callback));
        rebuildStatusIcons();
        pendingRebuild = false;
      }
      progressBar.setVisible(true);
      BossPlane plane = GameData.getPlane();
      // above the stage threshold the bar shows the remaining part above it
      if (plane.getCurrentHp() > plane.getStageHp()) {
        // Above the stage hp the bar shows the part above it: max 1000, stage 400, current 700 and
        // width 200 give 300 × 200 / 600 = 100.
        float f3 = (plane.getCurrentHp() - plane.getStageHp()) * progressBar.getWidth() / (plane.getMaxHp() - plane.getStageHp());
        if (f3 < 1) f3 = 1;
        progressBar.setClipBounds(0, 0, f3, progressBar.getHeight());
      } else {
        // At or below the stage hp the bar scales against the stage hp: current 200 with stage 400
        // gives half the width.
        float f3 = plane.getCurrentHp() * progressBar.getWidth() / plane.getStageHp();
        if (f3 < 1) f3 = 1;
        if (resumeIcon.getParent() != progressBar) {
          resumeIcon.setPosition(0.0F, 0.0F);
          progressBar.addActor(resumeIcon);
        }
        progressBar.setClipBounds(0, 0, f3, progressBar.getHeight());
      }
    } else {
      // A false pendingRebuild means a plane was present on the previous update, so the icons are
      // rebuilt once to drop the 30-unit lift.
      if (!pendingRebuild) rebuildStatusIcons();
      panelIcon.setVisible(false);
      progressBar.setVisible(false);
      pendingRebuild = true;
    }
    if (timeWarning) {
      timeIcon.setVisible(true);
      timeBar.setClipBounds(0, 0, u1, timeBar.getHeight());
      timeBar.setVisible(true);
    } else {
      timeIcon.setVisible(false);
      timeBar.setVisible(false);
    }
  }
}
